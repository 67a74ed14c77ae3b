package pk.valletia.gov.rahbar.response.facilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Hospitals Model holding the hospital related data
 * Solely based on the 'HospitalsModel' json
 *
 * extending the SugarRecord will save the class to database
 */
public class Hospitals extends SugarRecord {

    /**
     * Every field is a String, including coordinates and counts. Callers parse them and must
     * handle null or non-numeric values themselves.
     */
    @SerializedName("District")
    @Expose
    private String districtName;
    /**
     * Latitude and Longitude must be checked for null or blank before Double.parseDouble, which
     * throws on either.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Gov_Pvt")
    @Expose
    private String govPvt;
    @SerializedName("tehsil_id")
    @Expose
    private String tehsilId;
    /**
     * fID and facilityId are read from different keys, and SugarRecord adds its own Long id. None
     * of the three stands in for another.
     */
    @SerializedName("FID")
    @Expose
    private String fID;
    @SerializedName("Ventilator")
    @Expose
    private String Ventilator;
    @SerializedName("Name")
    @Expose
    private String facilityName;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("Beds")
    @Expose
    private String Beds;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("Tehsil")
    @Expose
    private String tehsilName;
    @SerializedName("type_id")
    @Expose
    private String typeId;
    /**
     * facilityId reads "Hospital_ID" here but "Quarantine_ID" in Quarantine. The same getter name
     * reads a different key in each model.
     */
    @SerializedName("Hospital_ID")
    @Expose
    private String facilityId;
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Sub_Cat")
    @Expose
    private String subCategory;
    @SerializedName("district_id")
    @Expose
    private String districtId;

    /**
     *
     * @return
     * The beds
     */
    public String getBeds() {
        // Returns the raw string; a response without "Beds" gives null, and a count of zero
        // arrives as text.
        return Beds;
    }

    /**
     *
     * @return
     * The category
     */
    public String getCategory() {
        return category;
    }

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
     * The govPvt
     */
    public String getGovPvt() {
        return govPvt;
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
     * The subCategory
     */
    public String getSubCategory() {
        return subCategory;
    }

    /**
     *
     * @return
     * The tehsilId
     */
    public String getTehsilId() {
        return tehsilId;
    }

    /**
     *
     * @return
     * The tehsilName
     */
    public String getTehsilName() {
        return tehsilName;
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
     * @return
     * The typeId
     */
    public String getTypeId() {
        return typeId;
    }

    /**
     *
     * @return
     * The Ventilator
     */
    public String getVentilator() {
        return Ventilator;
    }

    /**
     *
     * @return
     * The fID
     */
    public String getfID() {
        return fID;
    }

    /**
     *
     * @param beds
     * The Beds
     */
    public void setBeds(String beds) {
        // Setters change only this object; the stored row changes only after save() is called on
        // it.
        this.Beds = beds;
    }

    /**
     *
     * @param category
     * The category
     */
    public void setCategory(String category) {
        this.category = category;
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
     * @param govPvt
     * The govPvt
     */
    public void setGovPvt(String govPvt) {
        this.govPvt = govPvt;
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
     * @param subCategory
     * The subCategory
     */
    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    /**
     *
     * @param tehsilId
     * The tehsilId
     */
    public void setTehsilId(String tehsilId) {
        this.tehsilId = tehsilId;
    }

    /**
     *
     * @param tehsilName
     * The tehsilName
     */
    public void setTehsilName(String tehsilName) {
        this.tehsilName = tehsilName;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @param typeId
     * The typeId
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     *
     * @param ventilator
     * The Ventilator
     */
    public void setVentilator(String ventilator) {
        this.Ventilator = ventilator;
    }

    /**
     *
     * @param fID
     * The fID
     */
    public void setfID(String fID) {
        this.fID = fID;
    }
}
