/*
 * Takes a single location snapshot at construction from the providers' last known positions and
 * exposes it as latitude and longitude. Nothing listens for updates, so values stay as they were
 * when the object was built. When no position was found, both getters return 0. showSettingsAlert
 * offers to open the system location settings.
 */
package com.BrileDex.apes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private Location location;

    public GpsTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is asked first and kept when it has a position, and GPS is used
        // only when network gave none. canGetLocation becomes true if either provider is enabled,
        // even when neither has a last position.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                try {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (location == null) {
                        location = last;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
