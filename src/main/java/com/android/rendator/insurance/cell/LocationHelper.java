package com.android.rendator.insurance.cell;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gets one network location fix, keeps its latitude and longitude and reverse-geocodes it with
 * ReverseGeocodeTask.
 */
final class LocationHelper implements LocationListener {
    final Context context;
    double latitude;
    double longitude;
    private final LocationManager locationManager;

    LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        new ReverseGeocodeTask(this, (byte) 0).execute();
    }

    // Abstract on the old platforms the app supports.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
