// Stand-in for the old Google Places API's autocomplete picker (PlaceAutocomplete, not served any
// more). build() gives the Intent that starts the picker; the picker's result Intent carries the
// picked place as the extras "address" (CharSequence) and "latLng" (LatLng), or, with RESULT_ERROR,
// the extra "status" (a Status). Whoever hosts the app (a run or a test) answers the picker's
// request with such an Intent, which getPlace and getStatus read.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;

    /** Result code of a picker that failed; its Intent carries the Status. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        final CharSequence address = intent.getCharSequenceExtra("address");
        final LatLng latLng = intent.getParcelableExtra("latLng");
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return intent.getParcelableExtra("status");
    }

    public static class IntentBuilder {

        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** The Intent that starts the picker in this builder's mode. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.AUTOCOMPLETE").putExtra("mode", mode);
        }
    }
}
