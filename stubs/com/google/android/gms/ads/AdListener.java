// Stand-in for the ad SDK's AdListener: the two events that the app overrides, a() and b(), doing nothing.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void a()
    {
    }

    public void b()
    {
    }
}
