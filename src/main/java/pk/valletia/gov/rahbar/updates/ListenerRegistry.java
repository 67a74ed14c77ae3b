/*
 * Keeps an ordered list of UpdateListener instances and calls each of them, in the order they were
 * added, on every dispatch.
 */
package pk.valletia.gov.rahbar.updates;

import android.os.Bundle;

import java.util.ArrayList;

public class ListenerRegistry {
	private ArrayList<UpdateListener> listeners = null;

	public ListenerRegistry() {
		this.listeners = new ArrayList<>();
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice, and each removeListener call
	 * takes out one entry.
	 */
	public void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public void dispatch(UpdateScope scope, UpdateType type, Bundle extras) {
		for (UpdateListener listener : listeners) {
			listener.onUpdate(scope, type, extras);
		}
	}

	public void removeListener(UpdateListener listener) {
		listeners.remove(listener);
	}
}
