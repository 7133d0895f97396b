package com.android.rendator.insurance.cell;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Background thread that performs reverse-geocoding.
 */
final class ReverseGeocodeTask extends AsyncTask<Object, Object, Integer> {
    final LocationHelper location;

    ReverseGeocodeTask(LocationHelper location) {
        this.location = location;
    }

    private Integer geocode() {
        Geocoder geo = new Geocoder(location.context, Locale.CHINA);
        try {
            double lat, lng;
            lat = location.latitude;
            lng = location.longitude;
            List<Address> list = geo.getFromLocation(lat, lng, 1);
            // The geocoder may find no address for the position
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                address.toString();
            }
        } catch (IOException e) {
        }
        return null;
    }

    @Override
    protected final Integer doInBackground(Object[] params) {
        return geocode();
    }
}
