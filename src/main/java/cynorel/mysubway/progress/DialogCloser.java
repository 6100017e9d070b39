/*
 * Asks for a dialog to close by sending the given handler a message whose bundle holds close set
 * to true, so the handler's thread carries out the close.
 */
package cynorel.mysubway.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class DialogCloser {

	private Handler handler;

	public DialogCloser(Handler handler) {
		this.handler = handler;
	}
	
	public void requestClose(){
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putBoolean("close", true);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
