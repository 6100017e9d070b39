/*
 * Covers two settings screens. SetOption, opened with the widget's bstartfromservice extra, saves
 * the alarm minutes as they are typed. After HomeStationFindActivity returns a station, it stores
 * that station as homestation and shows it. Settings is checked at xxxhdpi through raw touches on
 * its GPS IPhoneStyleButton, whose release position decides the state saved for location updates.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cynorel.mysubway.ctrl.IPhoneStyleButton;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SettingsTest {
	@Test
	public void widgetGearScreenStoresAlarmMinutesAndTheHomeStationPicked() {
		// the widget's gear opens SetOption with this extra
		Intent gear = new Intent().putExtra("bstartfromservice", true);
		Activity a = Robolectric.buildActivity(SetOption.class, gear).setup().get();

		((EditText) a.findViewById(R.id.etAlarm)).setText("15");
		// The value is read from the store right after setText, so the screen must save as the
		// text changes.
		assertEquals(15, new SubwayDataStore().getAlarmLastTrainTime(a));

		a.findViewById(R.id.btFindStation).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(HomeStationFindActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker's result is fed back under the extra key "Selected Station".
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Station", "종각"));

		assertEquals("종각", a.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("homestation", ""));
		assertEquals("종각역이 설정되어 있습니다.", ((TextView) a.findViewById(R.id.tvSelectedStationName)).getText().toString());
	}

	private static void touch(IPhoneStyleButton b, int action, int x) {
		// Builds a single-point event at y = 5, with down and event times of 0, and dispatches it
		// straight to the button.
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
	}

	/** xxxhdpi: the switch is 320 px wide and its knob settles 10 px per 80 ms. */
	@Test
	@Config(qualifiers = "ko-xxxhdpi")
	public void aSwitchCaughtWhileSettlingFollowsTheFinger() throws Exception {
		Activity a = Robolectric.buildActivity(Settings.class).setup().visible().get();
		// Idling the main looper lets layout finish, so getWidth returns the real width.
		shadowOf(Looper.getMainLooper()).idle();
		IPhoneStyleButton gps = (IPhoneStyleButton) a.findViewById(R.id.chSetGPS);
		int w = gps.getWidth();
		// the knob dragged just past the middle and released: on, and it settles right
		touch(gps, MotionEvent.ACTION_DOWN, w / 4 - 1);
		touch(gps, MotionEvent.ACTION_MOVE, w / 2 + 5);
		touch(gps, MotionEvent.ACTION_UP, w / 2 + 5);
		assertTrue(gps.getCheck());
		// caught while settling and held just left of the middle, then released there: off
		touch(gps, MotionEvent.ACTION_DOWN, w / 2 + 10);
		touch(gps, MotionEvent.ACTION_MOVE, w / 2 - 5);
		Thread.sleep(300);
		touch(gps, MotionEvent.ACTION_UP, w / 2 - 5);
		assertFalse(gps.getCheck());
		// The off state is saved, so the location auto-update flag reads false.
		assertFalse(new SubwayDataStore().isAutoUpdateLocation(a));
	}
}
