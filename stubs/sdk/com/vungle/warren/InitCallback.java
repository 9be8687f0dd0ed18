// Stand-in for the Vungle SDK (com.vungle.warren), which no registry serves: the members that VungleAdsManager calls.
package com.vungle.warren;

public interface InitCallback
{
    void onSuccess();

    void onError( Throwable throwable );

    void onAutoCacheAdAvailable( String placementId );
}
