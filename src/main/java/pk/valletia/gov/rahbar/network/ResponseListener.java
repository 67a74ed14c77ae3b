/*
 * Receives ApiCallback outcomes; each method gets a ServerResponse stamped with its requestCode.
 */
package pk.valletia.gov.rahbar.network;

import pk.valletia.gov.rahbar.response.ServerResponse;

public interface ResponseListener {
    void onSuccess(ServerResponse response);
    void onError(ServerResponse response);
}
