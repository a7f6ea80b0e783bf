// Stand-in for the Places SDK's Autocomplete (the SDK needs Google's Places service and an API key).
// IntentBuilder asks for a place picker by action; getPlaceFromIntent reads the picked place from the result intent.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import java.util.List;

public final class Autocomplete {
    public static final String ACTION_PICK_PLACE = "com.google.android.libraries.places.PICK_PLACE";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";

    private Autocomplete() {}

    /**
     * Builds the place from latitude, longitude and address extras, with a null LatLng unless both
     * coordinates are present, unlike the Places SDK, which reads back its own Place.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)
                ? new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0))
                : null;
        return new Place(latLng, intent.getStringExtra(EXTRA_ADDRESS));
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        /**
         * Gives an implicit intent that another activity must answer, unlike the Places SDK, which
         * starts its own autocomplete activity.
         */
        public Intent build(Context context) {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.putExtra("mode", mode.name());
            for (Place.Field field : fields) intent.putExtra(field.name(), true);
            return intent;
        }
    }
}
