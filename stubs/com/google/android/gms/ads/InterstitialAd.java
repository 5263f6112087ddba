// Stand-in for the ad SDK's InterstitialAd: no ad service and no ad content. An ad counts as loaded once
// loadAd was called, and show() uses it up; both are noted in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
    private String adUnitId;
    private boolean loaded;

    /**
     * The context is ignored here, whereas the SDK's InterstitialAd uses it to load and show the
     * ad.
     */
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
        Log.i("Ads", "interstitial requested " + adUnitId);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        loaded = false;
        Log.i("Ads", "interstitial shown " + adUnitId);
    }

    // The stand-in shows nothing, so no event ever reaches the listener.
    public void setAdListener(AdListener listener)
    {
    }
}
