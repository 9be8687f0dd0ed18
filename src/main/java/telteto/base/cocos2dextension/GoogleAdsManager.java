/*
 * Wraps Google Mobile Ads for a host activity. The constructor builds a bottom banner, an
 * interstitial and a rewarded ad, and starts loading each of them. The static entry points reach
 * the ads through _Instance, so it must be assigned before any of them is called, and the ones
 * that touch views post their work to the UI thread. Ad unit IDs come from native methods, and an
 * earned reward is reported back through the native OnRewardADEnded.
 */
package telteto.base.cocos2dextension;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GoogleAdsManager
{
	public static GoogleAdsManager _Instance = null;
	
	private Activity _Context = null;
	
	private LinearLayout _BannerADContainer = null;

	private AdView _BannerAD = null;
	
	private InterstitialAd _FullScreenAD = null;

	private RewardedAd _RewardAD = null;
	
	/**
	 * Reward item from the latest ShowRewardAD call. The reward callback reads it only when the
	 * reward is earned, so a later call replaces the item that gets reported.
	 */
	private String currentRewardItem = "";
	
	private static native String GetAdmobBannerADID();
	private static native String GetAdmobFullScreenADID();
	private static native String GetAdmobRewardVideoADID();
	/**
	 * Implemented in native code; it receives the stored reward item once the user earns the
	 * reward.
	 */
	private static native void  OnRewardADEnded(String rewardItem);
	
	/**
	 * Must run on the UI thread, because it creates views and adds the banner container to the
	 * activity's content.
	 */
	public GoogleAdsManager( Activity context )
	{
		this._Context = context;

		this.CreateBannerAD();

		this.CreateFullScreenAD();

		this.CreateRewardAD();
	}

	/**
	 * Initializes the Mobile Ads SDK through the stored activity, after the constructor has
	 * already started loading the three ads.
	 */
	public static void init(){
		MobileAds.initialize( _Instance._Context );
	}
	
	/**
	 * Adds the current banner view to the bottom-aligned container on the UI thread; HideBanner
	 * removes the same view again.
	 */
	public static void ShowBannerAtBottom()
	{
		_Instance._Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

		_Instance._BannerADContainer.addView(GoogleAdsManager._Instance._BannerAD);

            }
        });
	}
	
	public static void HideBanner()
	{
		_Instance._Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

		_Instance._BannerADContainer.removeView(GoogleAdsManager._Instance._BannerAD);

            }
        });
	}
	
	public static void ShowFullScreenAD()
	{
		_Instance._Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

			// Nothing is shown while the interstitial is still loading, and no retry is scheduled
			// from here.
			if( GoogleAdsManager._Instance._FullScreenAD.isLoaded() )
			{
				GoogleAdsManager._Instance._FullScreenAD.show();
			}

            }
        });
	}

	/**
	 * Reads the load state on the calling thread; it is true once the current rewarded ad has
	 * finished loading.
	 */
	public static boolean CanRewardAD()
	{	
		return _Instance._RewardAD.isLoaded();
	}
	
	public static void ShowRewardAD( String rewardItem )
	{
		// Stored before posting so the UI-thread callback can read it later.
		_Instance.currentRewardItem = rewardItem;

		_Instance._Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

			// If the ad is not loaded, the request is dropped and OnRewardADEnded is not called
			// for it.
			if( GoogleAdsManager._Instance._RewardAD.isLoaded() )
			{
				GoogleAdsManager._Instance._RewardAD.show( GoogleAdsManager._Instance._Context, new RewardedAdCallback()
				{
				    @Override
				    public void onUserEarnedReward( RewardItem reward )
				    {
				        OnRewardADEnded( GoogleAdsManager._Instance.currentRewardItem );
				    }

				    @Override
				    public void onRewardedAdClosed()
				    {
				        // Replaces the shown ad with a new one that starts loading, so CanRewardAD
				        // reports false until that one is ready.
				        GoogleAdsManager._Instance.CreateRewardAD();
				    }
				});
			}

            }
        });
	}
	
	private void CreateBannerAD()
    {	
		// A full-size vertical layout with bottom gravity, laid over the activity's content, so a
		// banner added to it sits at the bottom of the screen.
		this._BannerADContainer = new LinearLayout( this._Context );
	    this._BannerADContainer.setOrientation( LinearLayout.VERTICAL );
	    this._BannerADContainer.setVerticalGravity( Gravity.BOTTOM );

        this._Context.addContentView(this._BannerADContainer, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ));

	    this.ResetBanner();
    }
	
	/**
	 * Creates a new smart banner, assigns it to _BannerAD and starts its load; it does not add the
	 * banner to the container.
	 */
	private void ResetBanner()
	{
		this._BannerAD = new AdView( this._Context );
        this._BannerAD.setAdUnitId(GetAdmobBannerADID());
        this._BannerAD.setAdSize(AdSize.SMART_BANNER);        
        
        this._BannerAD.setAdListener( new AdListener()
        {
			@Override
			public void onAdOpened() 
			{
				// When the user opens the banner's ad, the old view is removed and destroyed, and
				// a freshly loading banner takes its place in the container. The removal uses the
				// old field value, so it must come before ResetBanner reassigns it.
				GoogleAdsManager.this._BannerADContainer.removeView( GoogleAdsManager.this._BannerAD );
				GoogleAdsManager.this._BannerAD.destroy();
				
				GoogleAdsManager.this.ResetBanner();
				
				GoogleAdsManager.this._BannerADContainer.addView( GoogleAdsManager.this._BannerAD );
                super.onAdOpened();
			}
		});
        
        this._BannerAD.loadAd(new AdRequest.Builder().build());
	}
	
	private void CreateFullScreenAD()
	{	
		// The listener keeps an interstitial loading: after a failed load and after the ad is
		// closed, it requests a new one.
		this._FullScreenAD = new InterstitialAd( this._Context );
		this._FullScreenAD.setAdUnitId(GetAdmobFullScreenADID());

		this._FullScreenAD.setAdListener(new AdListener() 
		{
		    @Override
		    public void onAdFailedToLoad( int errorCode ) 
		    {
		        super.onAdFailedToLoad(errorCode);
		        
		        GoogleAdsManager.this._FullScreenAD.loadAd(new AdRequest.Builder().build());
		    }

		    @Override
		    public void onAdClosed() 
		    {
		        super.onAdClosed();
		     
		        GoogleAdsManager.this._FullScreenAD.loadAd(new AdRequest.Builder().build());
		    }

		    @Override
		    public void onAdOpened() 
		    {
		        super.onAdOpened();

		        GoogleAdsManager.ShowFullScreenAD();	        
		    }

		    @Override
		    public void onAdLeftApplication() 
		    {
		        super.onAdLeftApplication();
            }
		});
		
		this._FullScreenAD.loadAd(new AdRequest.Builder().build());
	}
	
	private void CreateRewardAD()
    {	
		// The empty load callback ignores the load result, so readiness is only seen through
		// isLoaded.
		this._RewardAD = new RewardedAd( this._Context, GetAdmobRewardVideoADID() );

		this._RewardAD.loadAd( new AdRequest.Builder().build(), new RewardedAdLoadCallback() {} );
    }
	
	/**
	 * These three methods pass the activity's lifecycle to the current banner, and each is
	 * synchronized on this manager.
	 */
	public final synchronized void onPause()
	{
		if ( this._BannerAD != null )
        {
            this._BannerAD.pause();
        }
	}
	
	public final synchronized void onResume()
    {
        if ( this._BannerAD != null )
        {
            this._BannerAD.resume();
        }
	}
	
	public final synchronized void onDestroy()
    {
        if ( this._BannerAD != null )
        {
            this._BannerAD.destroy();
        }
	}	
}
