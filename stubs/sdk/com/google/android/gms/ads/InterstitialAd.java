// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
// A load succeeds; show() opens and then closes the ad, and leaves it unloaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
    private String _AdUnitId = null;
    private AdListener _AdListener = null;
    private boolean _IsLoaded = false;

    public InterstitialAd( Context context ) {}

    public void setAdUnitId( String adUnitId )
    {
        this._AdUnitId = adUnitId;
    }

    public void setAdListener( AdListener adListener )
    {
        this._AdListener = adListener;
    }

    public void loadAd( AdRequest adRequest )
    {
        Log.i( "AdMob", "load " + this._AdUnitId );
        this._IsLoaded = true;
        this._AdListener.onAdLoaded();
    }

    public boolean isLoaded()
    {
        return this._IsLoaded;
    }

    public void show()
    {
        Log.i( "AdMob", "show " + this._AdUnitId );
        this._IsLoaded = false;
        this._AdListener.onAdOpened();
        this._AdListener.onAdClosed();
    }
}
