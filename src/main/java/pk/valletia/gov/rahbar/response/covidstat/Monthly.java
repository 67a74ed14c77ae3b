/*
 * Holds one month of case figures for a region, as Gson decodes it from JSON with PascalCase keys,
 * each bound by @SerializedName. Running totals such as ActiveCases, Deaths and TestsPerformed sit
 * beside Recent* figures of the same kinds, and Month names the period as text. The class is plain
 * data; its instances appear in the Monthly lists of ProvinceStat and SubEntity.
 */
package pk.valletia.gov.rahbar.response.covidstat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Monthly implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible edits to
     * the class; without it the JVM derives an id from the class shape, and most changes would
     * make old data unreadable.
     */
    private final static long serialVersionUID = -5460496171738401847L;
    /**
     * Counts are boxed Integer, so a missing JSON key leaves null rather than 0, and unboxing such
     * a value, e.g. int n = getDeaths(), throws NullPointerException.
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
     * Month is kept as the raw string from the JSON; its form is not parsed or checked.
     */
    @SerializedName("Month")
    @Expose
    private String month;
    /**
     * The Recent* fields are separate JSON values, and nothing here derives them from the totals
     * or checks them against the totals.
     */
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
    @SerializedName("TestsPerformed")
    @Expose
    private Integer testsPerformed;

    public Integer getActiveCases() {
        return activeCases;
    }

    public Integer getConfirmedCases() {
        return confirmedCases;
    }

    public Integer getDeaths() {
        return deaths;
    }

    public String getMonth() {
        return month;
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

    public Integer getTestsPerformed() {
        return testsPerformed;
    }

    public void setActiveCases(Integer activeCases) {
        this.activeCases = activeCases;
    }

    public void setConfirmedCases(Integer confirmedCases) {
        this.confirmedCases = confirmedCases;
    }

    public void setDeaths(Integer deaths) {
        this.deaths = deaths;
    }

    public void setMonth(String month) {
        this.month = month;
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

    public void setTestsPerformed(Integer testsPerformed) {
        this.testsPerformed = testsPerformed;
    }
}
