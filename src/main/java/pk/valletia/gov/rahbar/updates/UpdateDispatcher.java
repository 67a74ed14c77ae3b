/*
 * Process-wide singleton that keeps one ListenerRegistry per UpdateScope, indexed by the scope's
 * ordinal, and sends register, unregister and dispatch to the registry for the given scope.
 */
package pk.valletia.gov.rahbar.updates;

import android.os.Bundle;

public class UpdateDispatcher {
	private static	UpdateDispatcher instance;

	private ListenerRegistry[] registries = null;

	private UpdateDispatcher() {
		// There is one slot per enum constant; for example, UPDATE_CODE has ordinal 1 and uses
		// registries[1].
		this.registries = new ListenerRegistry[UpdateScope.values().length];

		for (int i = 0; i < registries.length; i++) {
			registries[i] = new ListenerRegistry();
		}
	}

	public static UpdateDispatcher getInstance() {
		if (instance == null) {
			instance = new UpdateDispatcher();
		}
		return instance;
	}

	public void register(UpdateListener listener, UpdateScope scope) {
		registries[scope.ordinal()].addListener(listener);
	}

	/**
	 * Only listeners registered under this same scope are called, and a null scope throws at
	 * ordinal().
	 */
	public void dispatch(UpdateScope scope, UpdateType type, Bundle extras) {
		registries[scope.ordinal()].dispatch(scope, type, extras);
	}

	public void unregister(UpdateListener listener, UpdateScope scope) {
		registries[scope.ordinal()].removeListener(listener);
	}
}
