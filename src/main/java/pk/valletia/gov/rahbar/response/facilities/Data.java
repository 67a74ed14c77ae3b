/*
 * Gson target for the facilities payload: the HospitalsModel and QuarantineModel arrays become
 * lists of Hospitals and Quarantine records, and the getters hand back those same list objects.
 */
package pk.valletia.gov.rahbar.response.facilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Facilities data schema holding the hospitals and quarantine lists
 */
public class Data{

    @SerializedName("HospitalsModel")
    @Expose
    private List<Hospitals> hospitals;

    @SerializedName("QuarantineModel")
    @Expose
    private List<Quarantine> quarantine;


    /**
     * Returns null, not an empty list, when the payload has no HospitalsModel key, so check before
     * iterating.
     */
    public List<Hospitals> getHospitals() {
        return hospitals;
    }

    public List<Quarantine> getQuarantine() {
        return quarantine;
    }

    public void setHospitals(List<Hospitals> hospitals) {
        this.hospitals = hospitals;
    }

    public void setQuarantine(List<Quarantine> quarantine) {
        this.quarantine = quarantine;
    }
}
