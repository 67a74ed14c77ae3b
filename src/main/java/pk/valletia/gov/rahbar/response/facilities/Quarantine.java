package pk.valletia.gov.rahbar.response.facilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Quarantine entry parsed from the "QuarantineModel" JSON and storable through SugarRecord. Its
 * keys are lower-case ("lat", "lng", "name"), unlike Hospitals, so the two models cannot share one
 * mapping.
 */
public class Quarantine extends SugarRecord {

    /**
     * Bed and ventilator counts arrive as strings. Parse them before any arithmetic, and treat
     * null as absent rather than zero.
     */
    @SerializedName("no_of_beds")
    @Expose
    private String noOfBeds;
    @SerializedName("no_of_vents")
    @Expose
    private String noOfVentilators;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("lng")
    @Expose
    private String longitude;
    @SerializedName("district")
    @Expose
    private String districtName;
    /**
     * The id comes from "Quarantine_ID". Nothing here checks that it differs from the hospital
     * ids.
     */
    @SerializedName("Quarantine_ID")
    @Expose
    private String facilityId;
    /**
     * gender is kept as the server sends it; no set of allowed values is enforced.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("district_id")
    @Expose
    private String districtId;
    @SerializedName("lat")
    @Expose
    private String latitude;
    @SerializedName("name")
    @Expose
    private String facilityName;


    /**
     *
     * @return
     * The districtId
     */
    public String getDistrictId() {
        return districtId;
    }

    /**
     *
     * @return
     * The districtName
     */
    public String getDistrictName() {
        return districtName;
    }

    /**
     *
     * @return
     * The facilityId
     */
    public String getFacilityId() {
        return facilityId;
    }

    /**
     *
     * @return
     * The facilityName
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     *
     * @return
     * The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     *
     * @return
     * The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     *
     * @return
     * The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     *
     * @return
     * The noOfBeds
     */
    public String getNoOfBeds() {
        return noOfBeds;
    }

    /**
     *
     * @return
     * The noOfVentilators
     */
    public String getNoOfVentilators() {
        return noOfVentilators;
    }


    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param districtId
     * The districtId
     */
    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     *
     * @param districtName
     * The districtName
     */
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     *
     * @param facilityId
     * The facilityId
     */
    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    /**
     *
     * @param facilityName
     * The facilityName
     */
    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    /**
     *
     * @param gender
     * The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     *
     * @param latitude
     * The latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     *
     * @param longitude
     * The longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     *
     * @param noOfBeds
     * The noOfBeds
     */
    public void setNoOfBeds(String noOfBeds) {
        // Changes stay in memory until save() is called on the record.
        this.noOfBeds = noOfBeds;
    }

    /**
     *
     * @param noOfVentilators
     * The noOfVentilators
     */
    public void setNoOfVentilators(String noOfVentilators) {
        this.noOfVentilators = noOfVentilators;
    }


    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
