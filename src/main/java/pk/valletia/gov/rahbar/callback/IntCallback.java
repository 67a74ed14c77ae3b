/*
 * Callback that hands one int value to its implementer.
 */
package pk.valletia.gov.rahbar.callback;

public interface IntCallback {
    void onValue(int value);
}
