/*
 * Callback that receives the scope, the kind of update and the Bundle passed to dispatch.
 */
package pk.valletia.gov.rahbar.updates;

import android.os.Bundle;

public interface UpdateListener {
	public void onUpdate(UpdateScope scope, UpdateType type, Bundle extras);
}
