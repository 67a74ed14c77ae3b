// Stand-in for Google Maps' Marker: made by GoogleMap.addMarker from its options, carries a tag.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * There are no setters or remove(), unlike Google Maps' Marker.
     */
    private final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
