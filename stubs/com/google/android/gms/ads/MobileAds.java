// Stand-in for the ad SDK's MobileAds: no ad service is reached; it only notes the call in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds
{
    public static void initialize(Context context, String applicationCode)
    {
        Log.i("Ads", "initialize " + applicationCode);
    }
}
