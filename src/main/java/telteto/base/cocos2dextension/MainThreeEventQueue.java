/*
 * Lets billing code hand callbacks and message dialogs to the host for display.
 */
package telteto.base.cocos2dextension;

public interface MainThreeEventQueue 
{
	void PushEvent( Runnable eventHandler );

	void ShowDlg( final String title, final String message );
}
