/*
 * Callback that hands one boolean result to its implementer.
 */
package pk.valletia.gov.rahbar.callback;

public interface BooleanCallback {
    void onResult(boolean isComplete);
}
