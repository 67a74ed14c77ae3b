/*
 * Holds the case figures of one region nested under a ProvinceStat, in the same PascalCase JSON
 * form and with the same Monthly, Weekly and DateWise series. It extends SugarRecord, so the
 * object that Gson fills can also be saved to and loaded from the Sugar ORM SQLite store. Besides
 * the JSON data it carries three stat strings and an isSelected flag, none of which is bound to a
 * JSON key.
 */
package pk.valletia.gov.rahbar.response.covidstat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

/**
 * SugarRecord supplies the id along with the save, find and delete calls. Sugar ORM creates loaded
 * objects through a no-argument constructor, so one must remain if other constructors are added.
 */
public class SubEntity extends SugarRecord implements Serializable {

    /**
     * Counts are boxed Integer, so an absent key stays null rather than 0, and unboxing it, e.g.
     * int d = getDeaths(), throws NullPointerException.
     */
    @SerializedName("ActiveCases")
    @Expose
    private Integer activeCases;
    @SerializedName("ConfirmedCases")
    @Expose
    private Integer confirmedCases;
    @SerializedName("Deaths")
    @Expose
    private Integer deaths;
    /**
     * LastUpdated is the server's text and is not parsed into a date.
     */
    @SerializedName("LastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("RecentActiveCases")
    @Expose
    private Integer recentActiveCases;
    @SerializedName("RecentConfirmedCases")
    @Expose
    private Integer recentConfirmedCases;
    @SerializedName("RecentDeaths")
    @Expose
    private Integer recentDeaths;
    @SerializedName("RecentRecoveries")
    @Expose
    private Integer recentRecoveries;
    @SerializedName("RecentTestPerformed")
    @Expose
    private Integer recentTestPerformed;
    @SerializedName("Recoveries")
    @Expose
    private Integer recoveries;
    /**
     * Declared as Object, so Gson keeps whatever it finds without a fixed shape: null stays null,
     * an array becomes a List of maps, and a number becomes a Double, e.g. 3 arrives as 3.0.
     */
    @SerializedName("SubEntities")
    @Expose
    private Object subEntities;
    @SerializedName("TestsPerformed")
    @Expose
    private Integer testsPerformed;
    @SerializedName("Monthly")
    @Expose
    private List<Monthly> monthly = null;
    /**
     * DateWise items reuse the Weekly class, one entry per Date value.
     */
    @SerializedName("DateWise")
    @Expose
    private List<Weekly> dateWise = null;
    @SerializedName("Weekly")
    @Expose
    private List<Weekly> weekly = null;
    /**
     * These three strings have no Gson annotations, so a Gson that reads only exposed fields skips
     * them, and they stay null until their setters are called.
     */
    private String weeklyStats;
    private String monthlyStats;
    private String dateStats;
    /**
     * Starts false on every new object and is not bound to any JSON key; only setSelected changes
     * it.
     */
    private boolean isSelected;

    public Integer getActiveCases() {
        return activeCases;
    }

    public Integer getConfirmedCases() {
        return confirmedCases;
    }

    public String getDateStats() {
        return dateStats;
    }

    public List<Weekly> getDateWise() {
        return dateWise;
    }

    public Integer getDeaths() {
        return deaths;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public List<Monthly> getMonthly() {
        return monthly;
    }

    public String getMonthlyStats() {
        return monthlyStats;
    }

    public String getName() {
        return name;
    }

    public Integer getRecentActiveCases() {
        return recentActiveCases;
    }

    public Integer getRecentConfirmedCases() {
        return recentConfirmedCases;
    }

    public Integer getRecentDeaths() {
        return recentDeaths;
    }

    public Integer getRecentRecoveries() {
        return recentRecoveries;
    }

    public Integer getRecentTestPerformed() {
        return recentTestPerformed;
    }

    public Integer getRecoveries() {
        return recoveries;
    }

    public Object getSubEntities() {
        return subEntities;
    }

    public Integer getTestsPerformed() {
        return testsPerformed;
    }

    public List<Weekly> getWeekly() {
        return weekly;
    }

    public String getWeeklyStats() {
        return weeklyStats;
    }

    /**
     * The getter isSelected and the setter setSelected form the pair that JavaBean-style tools
     * recognise as a property named selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setActiveCases(Integer activeCases) {
        this.activeCases = activeCases;
    }

    public void setConfirmedCases(Integer confirmedCases) {
        this.confirmedCases = confirmedCases;
    }

    public void setDateStats(String dateStats) {
        this.dateStats = dateStats;
    }

    public void setDateWise(List<Weekly> dateWise) {
        this.dateWise = dateWise;
    }

    public void setDeaths(Integer deaths) {
        this.deaths = deaths;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMonthly(List<Monthly> monthly) {
        this.monthly = monthly;
    }

    public void setMonthlyStats(String monthlyStats) {
        this.monthlyStats = monthlyStats;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecentActiveCases(Integer recentActiveCases) {
        this.recentActiveCases = recentActiveCases;
    }

    public void setRecentConfirmedCases(Integer recentConfirmedCases) {
        this.recentConfirmedCases = recentConfirmedCases;
    }

    public void setRecentDeaths(Integer recentDeaths) {
        this.recentDeaths = recentDeaths;
    }

    public void setRecentRecoveries(Integer recentRecoveries) {
        this.recentRecoveries = recentRecoveries;
    }

    public void setRecentTestPerformed(Integer recentTestPerformed) {
        this.recentTestPerformed = recentTestPerformed;
    }

    public void setRecoveries(Integer recoveries) {
        this.recoveries = recoveries;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSubEntities(Object subEntities) {
        this.subEntities = subEntities;
    }

    public void setTestsPerformed(Integer testsPerformed) {
        this.testsPerformed = testsPerformed;
    }

    public void setWeekly(List<Weekly> weekly) {
        this.weekly = weekly;
    }

    public void setWeeklyStats(String weeklyStats) {
        this.weeklyStats = weeklyStats;
    }
}
