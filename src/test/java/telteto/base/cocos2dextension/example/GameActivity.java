// The example: the game's own Activity, which creates every manager and passes the lifecycle on.
// PushEvent runs the event on the UI thread in place of the game's GL thread.
package telteto.base.cocos2dextension.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import telteto.base.cocos2dextension.AnalyticsService;
import telteto.base.cocos2dextension.GoogleAdsManager;
import telteto.base.cocos2dextension.GoogleIABKeyProvider;
import telteto.base.cocos2dextension.GoogleIABManager;
import telteto.base.cocos2dextension.MainThreeEventQueue;
import telteto.base.cocos2dextension.VungleAdsManager;

/**
 * Passes itself to GoogleIABManager as the event queue and the key provider through these two
 * interfaces.
 */
public class GameActivity extends Activity implements MainThreeEventQueue, GoogleIABKeyProvider
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Each manager's static _Instance is assigned here, and the tests and runner make static
        // calls only after onCreate has run.
        AnalyticsService._Instance = new AnalyticsService( this );

        GoogleAdsManager._Instance = new GoogleAdsManager( this );
        GoogleAdsManager.init();

        VungleAdsManager._Instance = new VungleAdsManager( this.getApplication() );
        VungleAdsManager.init();

        // The Play Store check is made once, here, so the package must be installed before the
        // activity is created.
        GoogleIABManager._Instance = new GoogleIABManager( this, AnalyticsService.IsGameInstalled( "com.android.vending" ), this, this );
    }

    public void PushEvent( Runnable eventHandler )
    {
        // runOnUiThread runs the handler at once when called on the main thread and posts it
        // otherwise.
        this.runOnUiThread( eventHandler );
    }

    public void ShowDlg( final String title, final String message )
    {
        new AlertDialog.Builder( this ).setTitle( title ).setMessage( message ).show();
    }

    public String GetPublicKey()
    {
        // A fixed string; the stub IabHelper ignores the key.
        return "the game's base64 public key";
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GoogleAdsManager._Instance.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GoogleAdsManager._Instance.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The managers are torn down before super.onDestroy.
        GoogleAdsManager._Instance.onDestroy();
        GoogleIABManager._Instance.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Falls back to the default handling only when GoogleIABManager reports that the result
        // was not its own.
        if ( !GoogleIABManager._Instance.handleActivityResult( requestCode, resultCode, data ) )
        {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }
}
