// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
// A load succeeds; show() earns the reward, then closes the ad and leaves it unloaded.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd
{
    private final String _AdUnitId;
    private boolean _IsLoaded = false;

    public RewardedAd( Context context, String adUnitId )
    {
        this._AdUnitId = adUnitId;
    }

    public void loadAd( AdRequest adRequest, RewardedAdLoadCallback callback )
    {
        Log.i( "AdMob", "load " + this._AdUnitId );
        this._IsLoaded = true;
        callback.onRewardedAdLoaded();
    }

    public boolean isLoaded()
    {
        return this._IsLoaded;
    }

    public void show( Activity activity, RewardedAdCallback callback )
    {
        Log.i( "AdMob", "show " + this._AdUnitId );
        this._IsLoaded = false;
        callback.onUserEarnedReward( new RewardItem() {} );
        callback.onRewardedAdClosed();
    }
}
