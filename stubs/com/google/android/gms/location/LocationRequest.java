// Stand-in for Google Play services location (no Play services here): hands on to
// android.location.LocationManager. Only the members this app calls, with their real signatures.
package com.google.android.gms.location;

public final class LocationRequest {
    private final long intervalMillis;
    private final int maxUpdates;

    private LocationRequest(long intervalMillis, int maxUpdates) {
        this.intervalMillis = intervalMillis;
        this.maxUpdates = maxUpdates;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getMaxUpdates() {
        return maxUpdates;
    }

    /**
     * LocationManager's request takes only an interval, so priority, the fastest interval and the
     * wait for an accurate fix are accepted but not passed on.
     */
    public static final class Builder {
        private final long intervalMillis;
        private int maxUpdates = Integer.MAX_VALUE;

        public Builder(int priority, long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            return this;
        }

        public Builder setMaxUpdates(int maxUpdates) {
            this.maxUpdates = maxUpdates;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis, maxUpdates);
        }
    }
}
