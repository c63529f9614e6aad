// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms:play-services-maps): a marker
// image; here the default pin's hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
