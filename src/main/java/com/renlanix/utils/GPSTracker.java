/*
 * Takes one snapshot of the device's last known location when constructed, and offers a dialog
 * that sends the user to the system location settings. Nothing here listens for updates, so a new
 * instance is needed to see a newer fix.
 */
package com.renlanix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.renlanix.hindtv.R;

public class GPSTracker {

    private Context mContext;
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried before network; the null check stops at the first enabled provider that
            // has a cached fix, and a provider with none lets the next one be tried.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // A missing location permission throws SecurityException, which leaves the tracker
            // with no location.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation() returns true; location is null otherwise.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /*-------------------------Asks to turn location on in the settings-----------------*/
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.turn_on_location)
                .setMessage(R.string.location_settings)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
