// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback
{
    public abstract void onUserEarnedReward( RewardItem reward );

    public void onRewardedAdClosed() {}
}
