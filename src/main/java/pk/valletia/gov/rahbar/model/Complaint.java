/*
 * Persists one complaint record through Sugar ORM, holding the complaint text, an image reference,
 * the date and time as separate strings, and a status string. Fields are public and also have
 * getters and setters, so callers may use either route; the five-argument constructor fills every
 * field at once while the empty constructor leaves them all null.
 */
package pk.valletia.gov.rahbar.model;

import com.orm.SugarRecord;

/**
 * The type Complaint.
 */
public class Complaint extends SugarRecord {
    /**
     * All five values are stored as plain strings; the class does no parsing or checking, so date,
     * time and status formats are whatever the caller supplies.
     */
    public String complaintString, image, dateString, timeString, complaintStatus;

    /**
     * Instantiates a new Complaint.
     */
    public Complaint() {
    }

    /**
     * Instantiates a new Complaint.
     *
     * @param complaintString the complaint string
     * @param dateString      the date string
     * @param timeString      the time string
     */
    public Complaint(String complaintString,String image,String dateString,String timeString, String complaintStatus) {
        // Arguments go in the order text, image, date, time, status; because all are strings, a
        // swapped pair compiles silently and lands in the wrong column.
        this.complaintString=complaintString;
        this.image=image;
        this.dateString=dateString;
        this.timeString=timeString;
        this.complaintStatus=complaintStatus;
    }

    /**
     * Gets complaint status.
     *
     * @return the complaint status
     */
    public String getComplaintStatus() {
        // Returned as stored; it is null when the record was built with the empty constructor and
        // never set.
        return complaintStatus;
    }

    /**
     * Gets complaint string.
     *
     * @return the complaint string
     */
    public String getComplaintString() {
        return complaintString;
    }

    /**
     * Gets date string.
     *
     * @return the date string
     */
    public String getDateString() {
        return dateString;
    }

    /**
     * Gets image.
     *
     * @return the image
     */
    public String getImage(){return image;}

    /**
     * Gets time string.
     *
     * @return the time string
     */
    public String getTimeString() {
        return timeString;
    }

    /**
     * Sets complaint status.
     *
     * @param complaintStatus the complaint status
     */
    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    /**
     * Sets complaint string.
     *
     * @param complaintString the complaint string
     */
    public void setComplaintString(String complaintString) {
        this.complaintString = complaintString;
    }

    /**
     * Sets date string.
     *
     * @param dateString the date string
     */
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * Sets image.
     *
     * @param image the image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Sets time string.
     *
     * @param timeString the time string
     */
    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
