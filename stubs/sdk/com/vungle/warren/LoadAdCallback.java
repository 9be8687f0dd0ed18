// Stand-in for the Vungle SDK (com.vungle.warren), which no registry serves: the members that VungleAdsManager calls.
package com.vungle.warren;

public interface LoadAdCallback
{
    void onAdLoad( String placementId );

    void onError( String placementId, Throwable throwable );
}
