// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {}

    public void onAdFailedToLoad( int errorCode ) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdLeftApplication() {}
}
