// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds
{
    public static void initialize( Context context )
    {
        Log.i( "AdMob", "initialize " + context.getPackageName() );
    }
}
