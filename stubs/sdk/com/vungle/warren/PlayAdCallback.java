// Stand-in for the Vungle SDK (com.vungle.warren), which no registry serves: the members that VungleAdsManager calls.
package com.vungle.warren;

public interface PlayAdCallback
{
    void onAdStart( String placementId );

    void onAdEnd( String placementId, boolean completed, boolean isCTAClicked );

    void onError( String placementId, Throwable throwable );
}
