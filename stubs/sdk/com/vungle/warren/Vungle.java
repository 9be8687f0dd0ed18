// Stand-in for the Vungle SDK (com.vungle.warren), which no registry serves: the members that VungleAdsManager calls.
// init succeeds; loadAd marks the placement loaded; playAd plays it to the end, unclicked, and leaves it unloaded.
package com.vungle.warren;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Vungle
{
    private static final Set<String> _LoadedPlacements = new HashSet<String>();

    public static void init( String appId, Context context, InitCallback callback )
    {
        Log.i( "Vungle", "init " + appId );
        callback.onSuccess();
    }

    public static void loadAd( String placementId, LoadAdCallback callback )
    {
        _LoadedPlacements.add( placementId );
        callback.onAdLoad( placementId );
    }

    public static boolean canPlayAd( String placementId )
    {
        return _LoadedPlacements.contains( placementId );
    }

    public static void playAd( String placementId, AdConfig adConfig, PlayAdCallback callback )
    {
        _LoadedPlacements.remove( placementId );
        callback.onAdStart( placementId );
        callback.onAdEnd( placementId, true, false );
    }
}
