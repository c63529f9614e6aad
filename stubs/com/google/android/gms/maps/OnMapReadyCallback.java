// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms:play-services-maps), which needs
// the Google Play services app, absent here: told once the map is ready to use.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
