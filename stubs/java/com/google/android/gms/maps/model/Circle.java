// Stand-in for Google Maps' Circle: made by GoogleMap.addCircle from its options.
package com.google.android.gms.maps.model;

public final class Circle {
    /**
     * It lacks Google Maps' setters and remove().
     */
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
