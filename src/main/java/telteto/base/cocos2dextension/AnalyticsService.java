package telteto.base.cocos2dextension;

import android.app.Activity;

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

    }

    public static boolean IsGameInstalled( String gameID )
    {
        return true;
    }
}
