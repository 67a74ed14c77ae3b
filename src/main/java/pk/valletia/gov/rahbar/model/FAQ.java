/*
 * Holds one question's text; the Context passed to the constructor is neither kept nor used.
 */
package pk.valletia.gov.rahbar.model;

import android.content.Context;

/**
 * One question read from the FAQ sheet.
 */
public class FAQ {
    private String name;

    public FAQ(Context context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
