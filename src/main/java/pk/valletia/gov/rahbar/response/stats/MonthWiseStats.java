/*
 * Holds one row of the month_wise_stats array: active cases, deaths, new cases and recoveries for
 * a date and a day. All values are kept as the raw strings sent by the server, so any arithmetic,
 * charting or sorting needs the caller to parse them. Implementing Serializable lets whole rows be
 * written with Java serialization.
 */
package pk.valletia.gov.rahbar.response.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthWiseStats implements Serializable {
    /**
     * A missing key leaves the field null, and a non-numeric value is stored as sent, so
     * Integer.parseInt on any count can throw.
     */
    @SerializedName("active_cases")
    @Expose
    private String activeCases;
    /**
     * Neither date nor day is checked or parsed here; their format is whatever the payload
     * carries.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("deaths")
    @Expose
    private String deaths;
    @SerializedName("new_cases")
    @Expose
    private String newCases;
    @SerializedName("recovered")
    @Expose
    private String recovered;

    public String getActiveCases() {
        return activeCases;
    }

    public void setActiveCases(String activeCases) {
        this.activeCases = activeCases;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDeaths() {
        return deaths;
    }

    public void setDeaths(String deaths) {
        this.deaths = deaths;
    }

    public String getNewCases() {
        return newCases;
    }

    public void setNewCases(String newCases) {
        this.newCases = newCases;
    }

    public String getRecovered() {
        return recovered;
    }

    public void setRecovered(String recovered) {
        this.recovered = recovered;
    }

}
