// Stand-in for the ad SDK's banner view: an empty view inflated from the layouts; loadAd asks no ad service
// and only notes the request in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        Log.i("Ads", "banner requested");
    }
}
