/*
 * Gson fills data from the "data" key alongside ServerResponse's common fields. getData returns
 * null when the answer has no such key.
 */
package pk.valletia.gov.rahbar.response.facilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pk.valletia.gov.rahbar.response.ServerResponse;

/**
 * Answer of nearbylocations: the hospitals and quarantine lists under "data".
 */
public class FacilitiesResponse extends ServerResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
