/*
 * Supplies the public key that GoogleIABManager passes to IabHelper during billing setup.
 */
package telteto.base.cocos2dextension;

public interface GoogleIABKeyProvider 
{
	String GetPublicKey();
}
