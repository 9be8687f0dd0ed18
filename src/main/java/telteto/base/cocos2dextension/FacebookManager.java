/*
 * Declares only a static instance slot and a private MainThreeEventQueue field.
 */
package telteto.base.cocos2dextension;

public class FacebookManager 
{
	public static FacebookManager _Instance = null;
	
	private MainThreeEventQueue _MainThreeEventQueue = null;
}
