// Stand-in for Google Play services location (no Play services here): hands on to
// android.location.LocationManager. Only the members this app calls, with their real signatures.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
