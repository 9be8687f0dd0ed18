/*
 * Checks on a background thread whether a newer build of this app is published and, if so, offers
 * to open its download page. The worker fetches the XML descriptor from the URL returned by the
 * native GetAppDescUrl and parses it into _AppInfos. It then compares the descriptor's version
 * code for this package with the installed one. Only when the published code is higher does it
 * post a dialog to the UI thread, whose Update button opens the descriptor's Url with an
 * ACTION_VIEW intent.
 */
package telteto.base.cocos2dextension;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager
{
    private Activity _Context = null;

    private int GetLocalVersionCode()
    {
        // Stays 0 if looking up this app's own package fails.
        int versionCode = 0;
        
        try 
        {
            versionCode = this._Context.getPackageManager().getPackageInfo( this._Context.getPackageName(), 0).versionCode;
        }
        catch ( PackageManager.NameNotFoundException e ) 
        {
            e.printStackTrace();
        }
        
        return versionCode;
    }

    private static native String GetAppDescUrl();

    private String _LocalPackageName = "";

    private String GetLocalPackageName()
    {
        return this._Context.getApplication().getPackageName();
    }

    private AppInfos _AppInfos = new AppInfos();

    public UpdateManager( Activity context )
    {
        this._Context = context;
        this._LocalPackageName = GetLocalPackageName();
    }

    /**
     * Each call starts a new thread and returns at once; any dialog appears later.
     */
    public void ShowUpdateNoticeDialogIfApkUpdated()
    {
        AppInfoRequester appInfoRequester = new AppInfoRequester();
        appInfoRequester.start();
    }

    class AppInfoRequester extends Thread 
    {
        @Override
        public void run()
        {
            try 
            {
                URL url = new URL( GetAppDescUrl() );
                URLConnection urlc = url.openConnection();

                try ( InputStream appDescsInXmlForm = urlc.getInputStream() )
                {
                    // Example: installed code 12 and descriptor code 13 shows the dialog. If this
                    // package is missing from the descriptor, its code reads as 0, so 12 < 0 is
                    // false and nothing is shown.
                    if ( UpdateManager.this._AppInfos.ParseFormDesc( appDescsInXmlForm ) 
                            && ( GetLocalVersionCode() < _AppInfos.GetAppVersionCode( UpdateManager.this._LocalPackageName ) ) )
                    {
                        ShowUpdateNoticeDialog();
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure, such as a malformed URL, a network error or a bad VersionCode, is
                // printed and ends the check without a dialog.
                e.printStackTrace();
            }
        }
    }

    private void ShowUpdateNoticeDialog()
    {
        // Building and showing a dialog needs the UI thread, but this method is called from the
        // worker thread.
        this._Context.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                AlertDialog.Builder builder = new AlertDialog.Builder( UpdateManager.this._Context );
        	    builder.setTitle( "New version found" );
        	    builder.setMessage( "Update now?" );
        	    builder.setPositiveButton( "Update", new DialogInterface.OnClickListener() 
                {
        		    public void onClick( DialogInterface dialog, int which ) 
                    {
        		        dialog.dismiss();
        		        
        		        Intent intent = new Intent( Intent.ACTION_VIEW );  
        		        intent.setData( Uri.parse( UpdateManager.this._AppInfos.GetAppUrl( UpdateManager.this._LocalPackageName ) ) );  
        		        UpdateManager.this._Context.startActivity( intent );  
        		    }
        	    });
        	    
        	    builder.setNegativeButton( "Later", new DialogInterface.OnClickListener() 
                {
        	    	public void onClick( DialogInterface dialog, int which ) 
                    {
        	    		dialog.dismiss();
        	    	}
        	    });
        	    
        	    Dialog dlg = builder.create();
        	    dlg.show();

            }
        });
    }
}
