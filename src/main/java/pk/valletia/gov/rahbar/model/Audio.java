/*
 * Holds one persisted audio entry for Sugar ORM: a string payload plus a separate numeric mId,
 * exposed through plain getters and setters with no other logic.
 */
package pk.valletia.gov.rahbar.model;

import com.orm.SugarRecord;

/**
 * The type Audio.
 */
public class Audio extends SugarRecord {

    private String audioString;
    /**
     * Kept apart from the id that SugarRecord manages itself; nothing here links the two, so
     * callers set it explicitly through setmId.
     */
    private long mId;

    /**
     * Instantiates a new Audio.
     */
    public Audio() {
    }


    /**
     * Gets audio string.
     *
     * @return the audio string
     */
    public String getAudioString() {
        return audioString;
    }

    /**
     * Gets m id.
     *
     * @return the m id
     */
    public long getmId() {
        return mId;
    }

    /**
     * Sets audio string.
     *
     * @param audioString the audio string
     */
    public void setAudioString(String audioString) {
        this.audioString = audioString;
    }

    /**
     * Sets id.
     *
     * @param mId the m id
     */
    public void setmId(long mId) {
        this.mId = mId;
    }


}
