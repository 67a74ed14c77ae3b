/*
 * Kind of update, passed through to listeners; dispatch does not route on it.
 */
package pk.valletia.gov.rahbar.updates;

public enum UpdateType {
	UPDATE_LIST,
	UPDATE_CODE
};
