/*
 * Stand-in for the ad service's interstitial (ads are not rebuilt here): a load always succeeds,
 * and show() opens a plain dialog that says "Ad", so a shown ad is seen; each load is shown once.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context);
        TextView textView = new TextView(context);
        textView.setText("Ad");
        dialog.setContentView(textView);
        dialog.show();
    }
}
