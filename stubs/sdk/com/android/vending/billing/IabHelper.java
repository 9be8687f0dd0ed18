// Stand-in for the Play billing helper and its service (com.android.vending.billing): the members that GoogleIABManager calls.
// It answers unpaid: a purchase flow succeeds only for a sku that a test's own call put in _PaidSkus, and the
// inventory holds only what is in _OwnedSkus (sku to signature, both); setup and consuming succeed.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper
{
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public static final Map<String, String> _PaidSkus = new LinkedHashMap<String, String>();
    public static final Map<String, String> _OwnedSkus = new LinkedHashMap<String, String>();

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished( IabResult result );
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished( IabResult result, Inventory inventory );
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished( IabResult result, Purchase purchase );
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished( Purchase purchase, IabResult result );
    }

    public IabHelper( Context context, String base64PublicKey ) {}

    public void enableDebugLogging( boolean enable ) {}

    /**
     * Reports success at once, whereas the real helper binds to the billing service and answers
     * only after it connects.
     */
    public void startSetup( OnIabSetupFinishedListener listener )
    {
        listener.onIabSetupFinished( new IabResult( BILLING_RESPONSE_RESULT_OK, "Setup successful." ) );
    }

    /**
     * Calls back synchronously with _OwnedSkus, whereas the real helper queries the inventory on a
     * background thread.
     */
    public void queryInventoryAsync( QueryInventoryFinishedListener listener )
    {
        Inventory inventory = new Inventory();

        for ( Map.Entry<String, String> owned : _OwnedSkus.entrySet() )
        {
            inventory.AddPurchase( new Purchase( owned.getKey(), owned.getValue() ) );
        }

        listener.onQueryInventoryFinished( new IabResult( BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful." ), inventory );
    }

    public void launchPurchaseFlow( Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData )
    {
        String signature = _PaidSkus.get( sku );

        if ( signature == null )
        {
            listener.onIabPurchaseFinished( new IabResult( BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase of " + sku + " not paid." ), null );
            return;
        }

        _OwnedSkus.put( sku, signature );
        listener.onIabPurchaseFinished( new IabResult( BILLING_RESPONSE_RESULT_OK, "Success" ), new Purchase( sku, signature ) );
    }

    public void consumeAsync( Purchase purchase, OnConsumeFinishedListener listener )
    {
        _OwnedSkus.remove( purchase.getSku() );
        listener.onConsumeFinished( purchase, new IabResult( BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku() ) );
    }

    /**
     * Always false, whereas the real helper handles, and returns true for, results carrying its
     * purchase request code.
     */
    public boolean handleActivityResult( int requestCode, int resultCode, Intent data )
    {
        return false;
    }

    public void dispose() {}
}
