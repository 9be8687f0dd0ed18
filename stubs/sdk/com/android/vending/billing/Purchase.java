// Stand-in for the Play billing helper and its service (com.android.vending.billing): the members that GoogleIABManager calls.
package com.android.vending.billing;

public class Purchase
{
    private final String _Sku;
    private final String _Signature;

    Purchase( String sku, String signature )
    {
        this._Sku = sku;
        this._Signature = signature;
    }

    public String getSku()
    {
        return this._Sku;
    }

    public String getSignature()
    {
        return this._Signature;
    }
}
