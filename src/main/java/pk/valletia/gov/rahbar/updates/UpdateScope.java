/*
 * Keys for UpdateDispatcher; each constant's ordinal selects one listener registry.
 */
package pk.valletia.gov.rahbar.updates;

public enum UpdateScope {
	UPDATE_LIST,
	UPDATE_CODE
};
