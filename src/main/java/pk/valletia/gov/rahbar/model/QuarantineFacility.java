/*
 * Extends BaseFacility with gender, bed count and ventilator count for a quarantine site; the
 * counts are kept as strings, so callers parse them before doing any arithmetic.
 */
package pk.valletia.gov.rahbar.model;

public class QuarantineFacility extends BaseFacility {

    public String gender, noOfBeds, noOfVentilators;

    public QuarantineFacility() {
        //empty
    }


    public String getGender() {
        return gender;
    }

    public String getNoOfBeds() {
        return noOfBeds;
    }


    public String getNoOfVentilators() {
        return noOfVentilators;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNoOfBeds(String noOfBeds) {
        this.noOfBeds = noOfBeds;
    }

    public void setNoOfVentilators(String noOfVentilators) {
        this.noOfVentilators = noOfVentilators;
    }
}
