// Stand-in for the Places SDK's Place (the SDK needs Google's Places service and an API key): only the called members.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { LAT_LNG, ADDRESS }

    private final LatLng latLng;
    private final String address;

    public Place(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() { return latLng; }

    public String getAddress() { return address; }
}
