// Stand-in for the game's C++ side, which implements every `native` method of the managers: one Robolectric shadow
// per manager (robolectric.properties lists them). The getters answer the game's own fixed strings, GetAppDescUrl the
// system property "game.appDescUrl"; each callback logs one line under tag "Game".
package telteto.base.cocos2dextension;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GameNatives
{
    @Implements( GoogleAdsManager.class )
    public static class Ads
    {
        @Implementation
        protected static String GetAdmobBannerADID()
        {
            return "game-banner";
        }

        @Implementation
        protected static String GetAdmobFullScreenADID()
        {
            return "game-fullscreen";
        }

        @Implementation
        protected static String GetAdmobRewardVideoADID()
        {
            return "game-reward";
        }

        @Implementation
        protected static void OnRewardADEnded( String rewardItem )
        {
            Log.i( "Game", "OnRewardADEnded " + rewardItem );
        }
    }

    @Implements( GoogleIABManager.class )
    public static class Billing
    {
        @Implementation
        protected static void OnIAPSucceeded( String sku, String signature )
        {
            Log.i( "Game", "OnIAPSucceeded " + sku + " " + signature );
        }
    }

    @Implements( UpdateManager.class )
    public static class Update
    {
        @Implementation
        protected static String GetAppDescUrl()
        {
            return System.getProperty( "game.appDescUrl" );
        }
    }

    @Implements( VungleAdsManager.class )
    public static class Vungle
    {
        @Implementation
        protected static String GetVungleID()
        {
            return "game-vungle-app";
        }

        @Implementation
        protected static String[] GetVunglePacementIDs()
        {
            return new String[] { "game-video", "game-rewarded-video" };
        }

        @Implementation
        protected static void OnVunGleAdEnd( String placementId, boolean isCompletedView, boolean userActionValue )
        {
            Log.i( "Game", "OnVunGleAdEnd " + placementId + " " + isCompletedView + " " + userActionValue );
        }
    }
}
