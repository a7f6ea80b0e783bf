// Stand-in for Google Play services location (no Play services here): hands on to
// android.location.LocationManager. Only the members this app calls, with their real signatures.
package com.google.android.gms.location;

/** Given to the success listener of SettingsClient.checkLocationSettings. */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
