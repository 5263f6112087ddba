// Stand-in for the ad SDK's AdListener: the two events that the app overrides, onAdLoaded() and onAdClosed(), doing nothing.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdClosed()
    {
    }
}
