// Stand-in for the Play billing helper and its service (com.android.vending.billing): the members that GoogleIABManager calls.
package com.android.vending.billing;

public class IabResult
{
    private final int _Response;
    private final String _Message;

    IabResult( int response, String message )
    {
        this._Response = response;
        this._Message = message;
    }

    public boolean isSuccess()
    {
        return this._Response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure()
    {
        return !this.isSuccess();
    }

    @Override
    public String toString()
    {
        return "IabResult: " + this._Message + " (response: " + this._Response + ")";
    }
}
