/*
 * Callback that hands one boolean flag to its implementer.
 */
package pk.valletia.gov.rahbar.callback;

public interface FlagCallback {
    void onFlag(boolean flag);
}
