/*
 * Gives game code two static helpers that work through the Activity held by _Instance, so
 * _Instance must be assigned first. One logs a Firebase Analytics event carrying a single
 * "event_arguments" string, and the other checks whether a package is installed.
 */
package telteto.base.cocos2dextension;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsService 
{
    public static AnalyticsService _Instance = null;

    private Activity _MainActivity = null;

    public AnalyticsService( Activity mainActivity )
    {
        this._MainActivity = mainActivity;        
    }

    public static void TriggerEvent( final String enentID, final String eventArguments )
    {
        Bundle parameters = new Bundle();
        parameters.putString( "event_arguments", eventArguments );

        FirebaseAnalytics.getInstance( _Instance._MainActivity ).logEvent( enentID, parameters );
    }

    public static boolean IsGameInstalled( String gameID )
    {
        try
        {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            _Instance._MainActivity.getPackageManager().getPackageInfo( gameID, 0 );
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            return false;
        }

        return true;
    }
}
