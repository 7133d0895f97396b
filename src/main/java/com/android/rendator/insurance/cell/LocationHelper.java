package com.android.rendator.insurance.cell;

import android.content.Context;

/**
 * The position that ReverseGeocodeTask reverse-geocodes, with the context for its Geocoder.
 */
final class LocationHelper {
    Context context;
    double latitude;
    double longitude;
}
