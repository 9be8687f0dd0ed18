// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
package com.google.android.gms.ads;

public class AdSize
{
    public static final AdSize SMART_BANNER = new AdSize();
}
