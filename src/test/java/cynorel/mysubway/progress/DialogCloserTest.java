/*
 * Checks that DialogCloser.requestClose sends the handler a message whose data holds "close" set
 * to true.
 */
package cynorel.mysubway.progress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogCloserTest {
	@Test
	public void aCloseRequestReachesItsHandler() {
		// One-slot array so the anonymous handler can store the received Bundle.
		final Bundle[] received = new Bundle[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received[0] = msg.getData();
			}
		};
		new DialogCloser(handler).requestClose();
		// The message is queued on the main looper; idling delivers it before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received[0].getBoolean("close"));
	}
}
