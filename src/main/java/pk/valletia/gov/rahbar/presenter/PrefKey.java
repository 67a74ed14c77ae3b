/*
 * Maps each preference constant to the literal key string stored in app preferences.
 */
package pk.valletia.gov.rahbar.presenter;

public enum PrefKey {

    LANGUAGE("language"),
    USER_ID("user_id");

    private String value="";

    private PrefKey(String value)
    {
        this.value=value;
    }

    public String getValue()
    {
        return value;
    }

}
