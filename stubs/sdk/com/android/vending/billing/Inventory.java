// Stand-in for the Play billing helper and its service (com.android.vending.billing): the members that GoogleIABManager calls.
package com.android.vending.billing;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory
{
    private final Map<String, Purchase> _Purchases = new LinkedHashMap<String, Purchase>();

    void AddPurchase( Purchase purchase )
    {
        this._Purchases.put( purchase.getSku(), purchase );
    }

    public Purchase GetFirstPurchase()
    {
        return this._Purchases.isEmpty() ? null : this._Purchases.values().iterator().next();
    }

    public void erasePurchase( String sku )
    {
        this._Purchases.remove( sku );
    }
}
