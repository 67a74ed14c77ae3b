/*
 * Marker interface with no methods, grouping the screen presenters under one type.
 */
package pk.valletia.gov.rahbar.presenter;

public interface Presenter {
}
