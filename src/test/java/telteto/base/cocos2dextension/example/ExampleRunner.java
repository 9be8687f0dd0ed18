// The example's runner: starts the game's Activity under Robolectric and makes the game's calls, one per job,
// printing what each did (every android.util.Log line too). Run it with: mvn -B test -Dtest=ExampleRunner
package telteto.base.cocos2dextension.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.vending.billing.IabHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import telteto.base.cocos2dextension.AnalyticsService;
import telteto.base.cocos2dextension.GoogleAdsManager;
import telteto.base.cocos2dextension.GoogleIABManager;
import telteto.base.cocos2dextension.UpdateManager;
import telteto.base.cocos2dextension.VungleAdsManager;

/**
 * Runs as a single JUnit test so that Robolectric provides the Android environment;
 * ExtensionJobsTest also reuses its static helpers.
 */
@RunWith( RobolectricTestRunner.class )
public class ExampleRunner
{
    /**
     * A bare PackageInfo with only the name is enough for the shadow package manager to report the
     * package as installed.
     */
    public static void InstallPackage( String packageName )
    {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).installPackage( packageInfo );
    }

    // Serves the app descriptor from a file: URL, runs the update check and waits for it; answers the dialog it showed.
    public static AlertDialog CheckUpdate( Activity activity, String versionCode, String url ) throws Exception
    {
        File descriptor = File.createTempFile( "apps", ".xml" );
        descriptor.deleteOnExit();
        // The entry uses the activity's own package name so that it matches this app. versionCode
        // and url are inserted as given, for example "2" and a .apk URL.
        Files.writeString( descriptor.toPath(), "<Apps><App PackageName=\"" + activity.getPackageName()
            + "\" VersionCode=\"" + versionCode + "\" Url=\"" + url + "\"/></Apps>" );
        // Read back by the GameNatives shadow for GetAppDescUrl, so the update check fetches this
        // local file.
        System.setProperty( "game.appDescUrl", descriptor.toURI().toString() );

        new UpdateManager( activity ).ShowUpdateNoticeDialogIfApkUpdated();

        // The check runs on a thread whose class name ends in AppInfoRequester; joining each such
        // thread waits until the descriptor has been fetched and parsed.
        for ( Thread thread : Thread.getAllStackTraces().keySet() )
        {
            if ( thread.getClass().getName().endsWith( "AppInfoRequester" ) )
            {
                thread.join();
            }
        }
        // Then runs whatever that work queued on the main looper, such as showing the dialog,
        // before the latest dialog is read.
        shadowOf( Looper.getMainLooper() ).idle();

        // Gives the latest dialog shown in this test, which is null only while none has been
        // shown, so callers must check the no-dialog cases first.
        return ( AlertDialog )ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void Say( String line )
    {
        // The "== " prefix sets the runner's own lines apart from the log lines printed to the
        // same stream.
        System.out.println( "== " + line );
    }

    @Test
    public void Run() throws Exception
    {
        // Echoes every android.util.Log call to standard output.
        ShadowLog.stream = System.out;
        // Both maps are filled before the activity is built, so billing sees them from its first
        // call.
        IabHelper._OwnedSkus.put( "starter_pack", "signature-of-starter_pack" );
        IabHelper._PaidSkus.put( "gems", "signature-of-gems" );

        Say( "Start: the game's Activity creates every manager; Play Store installed, starter_pack owned, gems paid" );
        // Installed before buildActivity because onCreate passes the Play Store's presence to
        // GoogleIABManager.
        InstallPackage( "com.android.vending" );
        // setup() drives the activity through create, start and resume, so onCreate has made every
        // manager by the next line.
        ActivityController<GameActivity> controller = Robolectric.buildActivity( GameActivity.class ).setup();
        GameActivity activity = controller.get();
        ViewGroup container = ( ViewGroup )( ( ViewGroup )activity.findViewById( android.R.id.content ) ).getChildAt( 0 );

        Say( "1. ShowBannerAtBottom()" );
        GoogleAdsManager.ShowBannerAtBottom();
        Say( "banners at the bottom: " + container.getChildCount() + "; a tap on it" );
        // The stub banner's click opens the ad, and the manager replaces the banner.
        container.getChildAt( 0 ).performClick();
        GoogleAdsManager.HideBanner();
        Say( "HideBanner(): banners at the bottom: " + container.getChildCount() );

        Say( "2. ShowFullScreenAD()" );
        GoogleAdsManager.ShowFullScreenAD();

        Say( "3. CanRewardAD() = " + GoogleAdsManager.CanRewardAD() + "; ShowRewardAD(\"coins\")" );
        GoogleAdsManager.ShowRewardAD( "coins" );

        Say( "4. CanShowAd(\"game-video\") = " + VungleAdsManager.CanShowAd( "game-video" ) + "; ShowAd(\"game-video\")" );
        VungleAdsManager.ShowAd( "game-video" );

        Say( "5. RequestPurchase(\"coins\"), unpaid; RequestPurchase(\"gems\"), paid" );
        // Not in _PaidSkus, so the stub helper cancels it; "gems" succeeds.
        GoogleIABManager.RequestPurchase( "coins", "" );
        GoogleIABManager.RequestPurchase( "gems", "" );

        Say( "6. ShowUpdateNoticeDialogIfApkUpdated(), the descriptor has VersionCode 2, this app 1" );
        AlertDialog dialog = CheckUpdate( activity, "2", "https://game.invalid/new.apk" );
        Say( "dialog: " + shadowOf( dialog ).getTitle() + " / " + shadowOf( dialog ).getMessage() + "; Update" );
        dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
        // Lets the button's action run so that the VIEW intent for the URL gets started.
        shadowOf( Looper.getMainLooper() ).idle();
        Intent started = shadowOf( activity ).getNextStartedActivity();
        Say( "started: " + started.getAction() + " " + started.getDataString() );

        Say( "7. TriggerEvent(\"level_up\", \"level=3\")" );
        AnalyticsService.TriggerEvent( "level_up", "level=3" );
        // Expected to print true and false, since only the Play Store was installed earlier.
        Say( "IsGameInstalled(\"com.android.vending\") = " + AnalyticsService.IsGameInstalled( "com.android.vending" )
            + ", IsGameInstalled(\"com.other.game\") = " + AnalyticsService.IsGameInstalled( "com.other.game" ) );

        Say( "pause, resume, destroy" );
        // Drives the overrides in GameActivity that pass pause, resume and destroy on to the
        // managers.
        controller.pause().resume().destroy();
    }
}
