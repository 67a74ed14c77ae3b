/*
 * Holds the figures for one named entry of the stats response. These are the cumulative confirmed,
 * recovered, death and active counts, the last-24-hour deaths, reports and recoveries, an update
 * stamp, and a list of per-date MonthWiseStats rows. Every figure is a string exactly as the
 * server sent it. Extending SugarRecord lets Sugar ORM save and reload instances as table rows.
 * Two more fields carry no payload mapping and hold state set by the client.
 */
package pk.valletia.gov.rahbar.response.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.List;

public class StatsData extends SugarRecord {
    @SerializedName("name")
    @Expose
   private String name;

    @SerializedName("confirmed")
    @Expose
    private String confirmed;

    @SerializedName("recovered")
    @Expose
    private String recovered;

    @SerializedName("deaths")
    @Expose
    private String deaths;

    @SerializedName("last_24_hr_deaths")
    @Expose
    private String last24HrDeaths;

    @SerializedName("last_24_hr_reported")
    @Expose
    private String last24HrReported;

    @SerializedName("last_24_hr_recovered")
    @Expose
    private String last24HrRecovered;

    @SerializedName("updated")
    @Expose
    private String updated;

    @SerializedName("active")
    @Expose
    private String active;

    /**
     * Nested array, with each element deserialized into a MonthWiseStats. The field stays null
     * when the key is absent.
     */
    @SerializedName("month_wise_stats")
    @Expose
    private List<MonthWiseStats> monthWiseStats;

   private String mothStats;
   /**
    * Client-side flag that is false until setSelected(true) is called. The accessors are named
    * isSelected() and setSelected(), not after the field.
    */
   private boolean isSelected;

    public String getName() {
        return name;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public String getRecovered() {
        return recovered;
    }

    public String getDeaths() {
        return deaths;
    }

    public String getLast24HrDeaths() {
        return last24HrDeaths;
    }

    public String getLast24HrReported() {
        return last24HrReported;
    }

    public String getLast24HrRecovered() {
        return last24HrRecovered;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this record.
     */
    public List<MonthWiseStats> getMonthWiseStats() {
        return monthWiseStats;
    }

    public String getUpdated() {
        return updated;
    }

    public String getActive() {
        return active;
    }

    public String getMothStats() {
        return mothStats;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public void setRecovered(String recovered) {
        this.recovered = recovered;
    }

    public void setDeaths(String deaths) {
        this.deaths = deaths;
    }

    public void setLast24HrDeaths(String last24HrDeaths) {
        this.last24HrDeaths = last24HrDeaths;
    }

    public void setLast24HrReported(String last24HrReported) {
        this.last24HrReported = last24HrReported;
    }

    public void setLast24HrRecovered(String last24HrRecovered) {
        this.last24HrRecovered = last24HrRecovered;
    }

    public void setMonthWiseStats(List<MonthWiseStats> monthWiseStats) {
        this.monthWiseStats = monthWiseStats;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setMothStats(String mothStats) {
        this.mothStats = mothStats;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
