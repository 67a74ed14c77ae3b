/*
 * Top-level reply for case figures: Gson fills data with one ProvinceStat per element of the JSON
 * data array, and leaves it null when the key is absent.
 */
package pk.valletia.gov.rahbar.response.covidstat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import pk.valletia.gov.rahbar.response.ServerResponse;

public class StatResponse extends ServerResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private List<ProvinceStat> data = null;

    public List<ProvinceStat> getData() {
        return data;
    }

    public void setData(List<ProvinceStat> data) {
        this.data = data;
    }
}
