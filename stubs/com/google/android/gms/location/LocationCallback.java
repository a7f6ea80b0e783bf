// Stand-in for Google Play services location (no Play services here): hands on to
// android.location.LocationManager. Only the members this app calls, with their real signatures.
package com.google.android.gms.location;

import androidx.annotation.NonNull;

public abstract class LocationCallback {
    public LocationCallback() {
    }

    public void onLocationResult(@NonNull LocationResult result) {
    }

    public void onLocationAvailability(@NonNull LocationAvailability availability) {
    }
}
