package cynorel.mysubway.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import cynorel.mysubway.R;

/**
 * Shows a progress bar and a line of text in a dialog built from the progressbardlg layout.
 * setPercent and setMessage only post a message to the handler created in the constructor, whose
 * code 0 sets the text and 1 sets the bar, so the view change runs on the thread that built the
 * dialog. Any other code, including the missing-key default of -1, is ignored.
 */
public class ProgressDialog2 extends Dialog {

	private Handler handler = null;
	private ProgressBar progressBar = null;
	private TextView messageView = null;

	public ProgressDialog2(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setContentView(R.layout.progressbardlg);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch(msg.getData().getInt("whattodo", -1)){
				case 0: // update text
					messageView.setText(msg.getData().getString("data1"));
					break;
				case 1: // update progress bar
					progressBar.setProgress(msg.getData().getInt("data1"));
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The views are looked up after setContentView, and messages can only be sent once the
		// constructor has returned, so they are set before any update runs.
		progressBar = (ProgressBar)findViewById(R.id.pbPercent);
		messageView = (TextView)findViewById(R.id.tvMsg);
	}
	public void setPercent(int percent){
		// Clamps to 0 to 100, so 130 becomes 100 and -5 becomes 0.
		percent = Math.min(percent, 100);
		percent = Math.max(percent, 0);
		Message m = handler.obtainMessage();
		Bundle d = new Bundle();
		d.putInt("whattodo", 1);
		d.putInt("data1", percent);
		m.setData(d);
		handler.sendMessage(m);
	}
	public void setMessage(String msg){
		Message m = handler.obtainMessage();
		Bundle d = new Bundle();
		d.putInt("whattodo", 0);
		d.putString("data1", msg);
		m.setData(d);
		handler.sendMessage(m);
	}
}
