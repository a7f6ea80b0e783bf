// Stand-in for Google Play services location (no Play services here): hands on to
// android.location.LocationManager. Only the members this app calls, with their real signatures.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The settings are satisfied when one of the providers FusedLocationProviderClient listens to is enabled. */
public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fails with a plain Exception in this stub, whereas Play services fails the task with an
     * ApiException, usually a ResolvableApiException.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        for (String provider : FusedLocationProviderClient.PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return Tasks.forResult(new LocationSettingsResponse());
            }
        }
        return Tasks.forException(new Exception("Location settings are not satisfied: no location provider is enabled"));
    }
}
