// Stand-in for Google Maps' UiSettings: keeps the switches it is given.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * These are only stored here; in Google Maps they change the map's controls.
     */
    private boolean zoomControls, zoomGestures, compass, rotateGestures, scrollGestures;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }
}
