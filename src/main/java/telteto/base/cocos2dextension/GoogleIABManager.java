/*
 * Runs Google Play in-app billing through IabHelper and reports each consumed purchase to native
 * code. When Play is installed, the constructor schedules Init on the UI thread. A successful
 * setup marks billing as supported and queries the owned inventory, whose purchases are then
 * consumed one at a time. RequestPurchase starts a purchase flow whose result, delivered through
 * handleActivityResult, is consumed in turn. Each successful consume pushes OnIAPSucceeded with
 * the SKU and signature onto the MainThreeEventQueue, and every billing callback first checks
 * _IabHelper so that results arriving after onDestroy are ignored.
 */
package telteto.base.cocos2dextension;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

public class GoogleIABManager
{
    public static GoogleIABManager _Instance = null;
	
	/**
	 * Request code for the purchase activity; handleActivityResult hands it on to IabHelper to
	 * match the result.
	 */
	static final int RC_REQUEST = 10001;
	
    private Activity _Context = null; 
    
    private MainThreeEventQueue _MainThreeEventQueue = null;
    private IabHelper _IabHelper = null;
    private boolean _IsGooglePlayInstalled = false;
    /**
     * True only after setup succeeds. RequestPurchase checks it to choose between launching a
     * purchase and showing the billing-unavailable dialog.
     */
    private boolean _IsIABSupported = false;

    private Inventory _Inventory = null;
    
    GoogleIABKeyProvider _IABKeyProvider;
    
    public GoogleIABManager( Activity context, boolean isGooglePlayInstalled, MainThreeEventQueue mainThreeEventQueue, GoogleIABKeyProvider iabProvider )
    {
    	this._Context = context;
        this._IsGooglePlayInstalled = isGooglePlayInstalled;
        this._MainThreeEventQueue = mainThreeEventQueue;
        this._IABKeyProvider = iabProvider;
        
        if( this._IsGooglePlayInstalled )
        {
        	// Init is posted rather than run directly, so _IabHelper stays null until the UI
        	// thread reaches it. Without Play installed it is never created, and purchase requests
        	// show the store-missing dialog.
        	this._Context.runOnUiThread( new Runnable() {
	            @Override
	            public void run() 
	            {
			        GoogleIABManager.this.Init();
	            }
	        });
        }
    }
    
    /**
     * Disposing and nulling the helper is the signal each pending listener checks in order to drop
     * late results.
     */
    public void onDestroy() 
	{
        if ( this._IabHelper != null )
		{
            this._IabHelper.dispose();
            this._IabHelper = null;
        }
    }

    /**
     * Must be called from the Activity's onActivityResult so the flow started with RC_REQUEST can
     * finish. It returns false when billing was never set up or was disposed, and otherwise
     * whatever IabHelper reports as handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	if ( this._IabHelper == null ) 
    	{
    		return false;
    	}
    	
    	return this._IabHelper.handleActivityResult( requestCode, resultCode, data );
    }        
    
    /**
     * Callable from any thread; the checks and the flow run on the UI thread. With no Play store
     * it shows one dialog, with a helper whose setup has not succeeded it shows another, with a
     * null helper it does nothing, and otherwise it launches the flow with the shared purchase
     * listener.
     */
    public static void RequestPurchase( final String productName, final String userData )
    {
        _Instance._Context.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
    	        if( _Instance != null && _Instance._IsGooglePlayInstalled )
    	        {
    	        	if ( _Instance._IabHelper != null )
    	        	{
    	        		if ( _Instance._IsIABSupported ) 
    	        		{
    	        			try
    	        			{
    	        				// An IllegalStateException here is only logged, so the player sees
    	        				// no dialog.
    	        				_Instance._IabHelper.launchPurchaseFlow( _Instance._Context, productName, RC_REQUEST, 
    				                                                         _Instance._PurchaseFinishedListener, "" );
    	        			}
    	        			catch ( IllegalStateException ex )
    	        			{
    	        				Log.d( _Instance._Context.getPackageName(), "IAB " +
    	        						"purchase error, pls try again later." + ex.toString());
    	        			}
    	        		}
    	        		else
    	        		{
    	        			_Instance._MainThreeEventQueue.ShowDlg( "Billing not avaliable!", "Billing service is not available now. " +
    	        					"You can continue to play this game normally without making purchases.");
    	        		}
    	        	}
    	        }
    	        else
    	        {
			        _Instance._MainThreeEventQueue.ShowDlg( "Google play store not found!", 
			        		                                                 "Please install google play store first." );
    	        }
            }
        });
    }

    /**
     * Builds the helper with the provider's key; setup finishes asynchronously in the listener
     * below.
     */
    private final void Init()
    {
	    this._IabHelper = new IabHelper( this._Context, this._IABKeyProvider.GetPublicKey() );
	
	    // enable debug logging (for a production application, you should set this to false).
	    this._IabHelper.enableDebugLogging(true);
	
	    this._IabHelper.startSetup( new IabHelper.OnIabSetupFinishedListener() 
	    {
	        public void onIabSetupFinished( IabResult result )
	        {
	            // On failure _IsIABSupported stays false, so later purchase requests show the
	            // billing-unavailable dialog.
	            if ( !result.isSuccess() )
	            {
	                Log.d( GoogleIABManager.this._Context.getPackageName(), "IAB setup error: " + result.toString() );
	                
	                return; 
	            }
	
	            // IAB is set up; query the inventory of owned items.
	            if ( GoogleIABManager.this._IabHelper != null )
	            {
	            	// Set before the inventory query, so purchases are allowed even if that query
	            	// then fails.
	            	GoogleIABManager.this._IsIABSupported = true;
	            	
	            	try
	            	{
	            		GoogleIABManager.this._IabHelper.queryInventoryAsync( GoogleIABManager.this._QueryInventoryFinishedListener );
	            	}
	            	catch ( IllegalStateException ex )
	            	{
	            		Log.d( _Instance._Context.getPackageName(), "IAB " +
	            				"query iventory error, pls try again later." + ex.toString());
	            	}
	            }
	        }
	    });
    }
    
    /**
     * A failed query is only logged; any inventory that comes back is still stored and its owned
     * purchases are consumed.
     */
    IabHelper.QueryInventoryFinishedListener _QueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished( IabResult result, Inventory inventory )
        {
            // have we been disposed of in the meantime? If so, quit.
            if ( GoogleIABManager.this._IabHelper != null )
            {
        		if ( result.isFailure() )
        		{
        			Log.d( GoogleIABManager.this._Context.getPackageName(), "IAB query inventory error: " + result.toString() );
        		}
        		
            	if ( inventory != null )
            	{
            		GoogleIABManager.this._Inventory = inventory;
            		GoogleIABManager.this.ComsumeFirstManagedPurchases();
            	}
            }
        }
    };
    
    /**
     * Consume callback for purchases found in the inventory. Unlike _ConsumeFinishedListener, it
     * drives the one-at-a-time chain.
     */
    IabHelper.OnConsumeFinishedListener _QueryInventoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
        public void onConsumeFinished( final Purchase purchase, IabResult result )
        {
        	// Have we been disposed of in the meantime? If so, quit.
            if ( GoogleIABManager.this._IabHelper != null )
            {
                if ( result.isSuccess() )
                {
                    // Queuing the call runs OnIAPSucceeded through the host's queue instead of
                    // inside the billing callback; purchase is final so the Runnable can read it
                    // later.
                    GoogleIABManager.this._MainThreeEventQueue.PushEvent(new Runnable() 
                    {
                        public void run() 
                        {                
                        	GoogleIABManager.OnIAPSucceeded( purchase.getSku(), purchase.getSignature() );              
                        }
                    });
                    
                    // The consumed SKU is erased before the next purchase is looked up, so the
                    // chain moves on. Example: with owned purchases A and B, it consumes A,
                    // reports A and erases it, then consumes B, reports B and erases it, and stops
                    // once GetFirstPurchase gives null.
                    GoogleIABManager.this._Inventory.erasePurchase( purchase.getSku() );
                    
                    GoogleIABManager.this.ComsumeFirstManagedPurchases();
                }
                else
                {
                	// A failure only logs, which ends the chain, and any remaining owned purchases
                	// stay unconsumed.
                	Log.d( GoogleIABManager.this._Context.getPackageName(), "IAB comsume failed: " + result.toString() );
                }
            }
        }
    };

    /**
     * Receives the purchase flow's result. A successful purchase is consumed right away, and only
     * the consume callback reports it to native code.
     */
    IabHelper.OnIabPurchaseFinishedListener _PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // if we were disposed of in the meantime, quit.
            if ( GoogleIABManager.this._IabHelper == null )
            {
            	return;
            }
        	
            if ( result.isFailure() ) 
            {
            	Log.d( GoogleIABManager.this._Context.getPackageName(), "IAB purchase error: " + result.toString() );
                
                return;
            }
            
            GoogleIABManager.this._IabHelper.consumeAsync( purchase, GoogleIABManager.this._ConsumeFinishedListener );
        }
    };
    
    /**
     * Consume callback for purchases made through RequestPurchase; it reports success but starts
     * no further consumes.
     */
    IabHelper.OnConsumeFinishedListener _ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
        public void onConsumeFinished( final Purchase purchase, IabResult result )
        {
        	// Have we been disposed of in the meantime? If so, quit.
            if ( GoogleIABManager.this._IabHelper != null )
            {
                if ( result.isSuccess() )
                {
                    GoogleIABManager.this._MainThreeEventQueue.PushEvent( new Runnable() 
                    {
                        public void run() 
                        {                
                        	GoogleIABManager.OnIAPSucceeded( purchase.getSku(), purchase.getSignature() );              
                        }
                    });
                }
                else
                {
                	Log.d( GoogleIABManager.this._Context.getPackageName(), "IAB comsume failed: " + result.toString() );
                }
            }
        }
    };
    
    /**
     * Implemented in native code; it receives the SKU and purchase signature of each consumed
     * purchase.
     */
    private static native void OnIAPSucceeded( String sku, String signature );
    private static native int GetTotalIabProductAmount();
    private static native String GetIabProductName( int productIndex );
    
    // The developer payload is not checked; every purchase is accepted.
    private boolean verifyDeveloperPayload( Purchase purchase )
    {
        return true;
    }
    
    /**
     * Consumes at most one purchase per call, and later ones are started from the consume
     * callback. It does nothing when no inventory has arrived yet or no purchase is found.
     */
    private void ComsumeFirstManagedPurchases()
    {
    	if ( this._Inventory != null )
    	{
    		Purchase purchase = this._Inventory.GetFirstPurchase();

    		if ( purchase != null )
    		{
    			if ( this.verifyDeveloperPayload( purchase ) )
    		    {
    				this._IabHelper.consumeAsync( purchase, GoogleIABManager.this._QueryInventoryConsumeFinishedListener );
    		    }
    		}
    	}
	}
}
