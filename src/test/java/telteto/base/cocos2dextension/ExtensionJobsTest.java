/*
 * Runs each manager job under Robolectric against the example GameActivity and checks the results
 * through what the stubs and shadows record: ShadowLog lines under the tags "AdMob", "Game" and
 * "FirebaseAnalytics", the activity's view tree, shown dialogs and started intents. Each test
 * calls Start to build a fresh activity, whose onCreate assigns every manager's static _Instance,
 * before making the static calls. Billing state and installed packages are set before Start where
 * onCreate reads them.
 */
package telteto.base.cocos2dextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;

import com.android.vending.billing.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import telteto.base.cocos2dextension.example.ExampleRunner;
import telteto.base.cocos2dextension.example.GameActivity;

// Each job through the example's GameActivity, as the game joins the managers.
@RunWith( RobolectricTestRunner.class )
public class ExtensionJobsTest
{
    private GameActivity _Activity = null;

    private void Start()
    {
        this._Activity = Robolectric.buildActivity( GameActivity.class ).setup().get();
    }

    /**
     * Joins every message logged under the tag, each followed by a newline, so an empty string
     * means nothing was logged and an exact comparison pins down both the order and the count of
     * lines.
     */
    private static String Logs( String tag )
    {
        StringBuilder logs = new StringBuilder();

        for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
        {
            logs.append( item.msg ).append( '\n' );
        }

        return logs.toString();
    }

    @Test
    public void BannerShowsHidesAndIsReplacedWhenOpened()
    {
        this.Start();
        // The content view's first child already exists right after Start and is the layout that
        // holds the banner, so it is taken before any banner is shown.
        ViewGroup container = ( ViewGroup )( ( ViewGroup )this._Activity.findViewById( android.R.id.content ) ).getChildAt( 0 );

        GoogleAdsManager.ShowBannerAtBottom();
        View banner = container.getChildAt( 0 );
        // The stub AdView's click calls onAdOpened. A count still of 1 with a different view at
        // index 0 shows that the opened banner was replaced, not joined by a second one.
        banner.performClick();

        assertEquals( 1, container.getChildCount() );
        assertNotSame( banner, container.getChildAt( 0 ) );

        GoogleAdsManager.HideBanner();

        assertEquals( 0, container.getChildCount() );
    }

    @Test
    public void FullScreenAdShowsAndTheNextOneLoads()
    {
        this.Start();

        GoogleAdsManager.ShowFullScreenAD();

        // Uses endsWith because initialize and the first loads are logged earlier; "show" followed
        // by "load" of the same unit id proves a fresh interstitial is requested after the one
        // shown.
        assertTrue( Logs( "AdMob" ).endsWith( "show game-fullscreen\nload game-fullscreen\n" ) );
    }

    @Test
    public void RewardAdGivesTheItemBackAndTheNextOneLoads()
    {
        this.Start();
        assertTrue( GoogleAdsManager.CanRewardAD() );

        GoogleAdsManager.ShowRewardAD( "coins" );

        assertEquals( "OnRewardADEnded coins\n", Logs( "Game" ) );
        // The stub RewardedAd is left unloaded by show, so true here means the manager loaded a
        // new one.
        assertTrue( GoogleAdsManager.CanRewardAD() );
    }

    @Test
    public void VungleLoadsEachPlacementAndReportsItsEnd()
    {
        this.Start();
        assertTrue( VungleAdsManager.CanShowAd( "game-rewarded-video" ) );
        // Only the placement ids that GameNatives returns are loaded, so an unknown id cannot be
        // shown.
        assertFalse( VungleAdsManager.CanShowAd( "not-a-placement" ) );

        VungleAdsManager.ShowAd( "game-video" );

        // The stub plays every ad to the end without a click, hence "true false".
        assertEquals( "OnVunGleAdEnd game-video true false\n", Logs( "Game" ) );
        // The stub removes the placement when it plays, so true again means the manager loaded it
        // once more.
        assertTrue( VungleAdsManager.CanShowAd( "game-video" ) );
    }

    @Test
    public void PurchaseGrantsWhatIsOwnedOrPaidAndNothingElse()
    {
        // Installed before Start because onCreate asks whether the Play Store is installed when it
        // creates GoogleIABManager.
        ExampleRunner.InstallPackage( "com.android.vending" );
        IabHelper._OwnedSkus.put( "starter_pack", "signature-1" );
        IabHelper._PaidSkus.put( "gems", "signature-2" );
        this.Start();

        GoogleIABManager.RequestPurchase( "coins", "" );
        GoogleIABManager.RequestPurchase( "gems", "" );

        // "coins" is not in _PaidSkus, so the stub cancels that purchase and no line appears for
        // it; only the owned and the paid sku are granted.
        assertEquals( "OnIAPSucceeded starter_pack signature-1\nOnIAPSucceeded gems signature-2\n", Logs( "Game" ) );
    }

    @Test
    public void PurchaseWithoutPlayStoreShowsTheDialog()
    {
        // No Play Store is installed in this test, so billing falls back to the dialog.
        this.Start();

        GoogleIABManager.RequestPurchase( "gems", "" );

        assertEquals( "Google play store not found!", shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getTitle() );
        assertEquals( "", Logs( "Game" ) );
    }

    @Test
    public void UpdateNoticeOnlyForANewerVersion() throws Exception
    {
        this.Start();
        // These null checks must come before the newer-version case, because getLatestAlertDialog
        // would otherwise still return that dialog. An equal code ("1") or one that is not a
        // number ("two") shows nothing.
        assertNull( ExampleRunner.CheckUpdate( this._Activity, "1", "https://game.invalid/same.apk" ) );
        assertNull( ExampleRunner.CheckUpdate( this._Activity, "two", "https://game.invalid/broken.apk" ) );

        AlertDialog dialog = ExampleRunner.CheckUpdate( this._Activity, "2", "https://game.invalid/new.apk" );
        assertEquals( "New version found", shadowOf( dialog ).getTitle() );
        dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
        // The button's action is run by idling the main looper, and only then is the started
        // intent recorded.
        shadowOf( Looper.getMainLooper() ).idle();

        Intent intent = shadowOf( this._Activity ).getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, intent.getAction() );
        assertEquals( "https://game.invalid/new.apk", intent.getDataString() );

        AppInfos appInfos = new AppInfos();
        // An unclosed root element fails to parse and gives false.
        assertFalse( appInfos.ParseFormDesc( new ByteArrayInputStream( "<Apps>".getBytes() ) ) );
        assertTrue( appInfos.ParseFormDesc( new ByteArrayInputStream(
            "<Apps><App PackageName=\"game\" VersionCode=\"2\" Url=\"https://game.invalid/new.apk\"/></Apps>".getBytes() ) ) );
        // The file name is the last path segment of the entry's Url.
        assertEquals( "new.apk", appInfos.GetAppFileName( "game" ) );
    }

    @Test
    public void AnalyticsSendsEventsAndKnowsInstalledGames()
    {
        this.Start();

        AnalyticsService.TriggerEvent( "level_up", "level=3" );

        // The stub FirebaseAnalytics logs the Bundle, which shows the arguments string stored
        // under the key "event_arguments".
        assertEquals( "level_up Bundle[{event_arguments=level=3}]\n", Logs( "FirebaseAnalytics" ) );
        assertFalse( AnalyticsService.IsGameInstalled( "com.other.game" ) );
        ExampleRunner.InstallPackage( "com.other.game" );
        // Installing after Start changes the answer, so the check asks the package manager on each
        // call rather than once at startup.
        assertTrue( AnalyticsService.IsGameInstalled( "com.other.game" ) );
    }
}
