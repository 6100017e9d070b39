/*
 * Starts the arrival-time screen with a station name in the intent action, picks a line in the
 * dialog it shows, and checks that confirming starts the live arrival screen with the station and
 * the chosen line's code as extras.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainArrivalTimeTest {

	@Test
	@Config(qualifiers = "ko")
	public void theChosenLineOfTheStationOpensTheLiveArrivals() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainArrivalTime.class);
		// The station name travels in the action, not in an extra.
		intent.setAction("시청");
		TrainArrivalTime activity = Robolectric.buildActivity(TrainArrivalTime.class, intent).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		assertEquals("2호선", dialog.getListView().getAdapter().getItem(1));
		// Item 1 is chosen first and then confirmed with the positive button; idling the main
		// looper runs any work those clicks posted before the started intent is read.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowRealArrivalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("시청", next.getStringExtra("data"));
		// The extra carries "2", not the "2호선" label shown in the list.
		assertEquals("2", next.getStringExtra("linechar"));
	}
}
