// Stand-in for play-services-ads 19.0.1 (no ad service is reachable here): the members that GoogleAdsManager calls.
// A real View: a tap on it opens the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    private String _AdUnitId = null;
    private AdListener _AdListener = null;

    public AdView( Context context )
    {
        super( context );
        this.setOnClickListener( view -> this._AdListener.onAdOpened() );
    }

    public void setAdUnitId( String adUnitId )
    {
        this._AdUnitId = adUnitId;
    }

    public void setAdSize( AdSize adSize ) {}

    public void setAdListener( AdListener adListener )
    {
        this._AdListener = adListener;
    }

    public void loadAd( AdRequest adRequest )
    {
        Log.i( "AdMob", "load " + this._AdUnitId );
        this._AdListener.onAdLoaded();
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
