package telteto.base.cocos2dextension;

import android.app.Application;
import android.util.Log;

import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleAdsManager
{
	public static VungleAdsManager _Instance = null;

	private Application _Context = null;
    private static native void OnVunGleAdEnd( String placementId, boolean isCompletedView, boolean userActionValue );
	public VungleAdsManager( Application application )
	{
		this._Context = application;

	}
	private static native String GetVungleID();
	private static native String[] GetVunglePacementIDs();
    public static void init()
    {
		Vungle.init(GetVungleID(), _Instance._Context, new InitCallback() {

			@Override
			public void onSuccess() {
				String[] placementIDs = VungleAdsManager.GetVunglePacementIDs();
				if(placementIDs != null){
					for (int p = 0; p < placementIDs.length; p++) {
					}
					//load adds
					for (int p = 0; p < placementIDs.length; p++) {
						Vungle.loadAd(placementIDs[p], new LoadAdCallback() {
							@Override
							public void onAdLoad(final String placementReferenceId) {
								//Your ad is loaded and ready to be played! Found on the LoadAdCallback
							}

							@Override
							public void onError(final String placementReferenceId, final Throwable throwable) {
								//Vungle SDK reports an error.
							}
						});
					}
				}
			}

			@Override
			public void onError(Throwable throwable) {

			}

			@Override
			public void onAutoCacheAdAvailable(String placementId) {

			}
		});


	};

	public static boolean CanShowAd(String adId) {
		return Vungle.canPlayAd(adId);
	}


	public static void ShowAd(String adId)
	{


		if(Vungle.canPlayAd(adId))
		{

				Vungle.playAd(adId, new AdConfig(), new PlayAdCallback()
				{
					@Override
					public void onAdStart(final String placementReferenceId)
					{
					}

					@Override
					public void onAdEnd(final String placementReferenceId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked)
					{
						//The ad has finished; report the result to the native side.
						Log.i("VungleAdsManager", "onAdEnd" + wasSuccessfulView + wasCallToActionClicked);
						OnVunGleAdEnd(placementReferenceId, wasSuccessfulView, wasCallToActionClicked);
						Log.i("VungleAdsManager", "onAdEnd" + wasSuccessfulView + wasCallToActionClicked);


						// load ads again

						Vungle.loadAd(placementReferenceId, new LoadAdCallback() {
							@Override
							public void onAdLoad(final String placementReferenceId) {
								//Your ad is loaded and ready to be played! Found on the LoadAdCallback
							}

							@Override
							public void onError(final String placementReferenceId, final Throwable throwable) {
								//Vungle SDK reports an error.
							}
						});

					}

					@Override
					public void onError(final String placementReferenceId, final Throwable throwable)
					{
						//Vungle SDK reports and error.
					}
				});
		}
	}
}
