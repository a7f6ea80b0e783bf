// Stand-in for Google Play services location (no Play services here): hands on to
// android.location.LocationManager. Only the members this app calls, with their real signatures.
package com.google.android.gms.location;

/** Only named by the callers (LocationCallback.onLocationAvailability); this stand-in never reports it. */
public final class LocationAvailability {
    private LocationAvailability() {
    }
}
