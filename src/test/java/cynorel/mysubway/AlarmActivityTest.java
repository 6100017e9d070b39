/*
 * Checks the cancel path of the arrival alarm. It first builds the state the route detail screen
 * leaves when it sets the alarm: the flag, the pending intent, a scheduled alarm, a shown
 * notification and that notification's stored id. It then opens AlarmActivity with the cancel
 * action and confirms its dialog, and expects all of that state to be gone and the activity to be
 * finishing.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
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
@Config(qualifiers = "ko")
public class AlarmActivityTest {
	@Test
	public void tappingTheArrivalAlarmNotificationAndYesCancelsAlarmAndNotification() {
		Application app = RuntimeEnvironment.getApplication();
		// what the route detail screen leaves when it sets the arrival alarm
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		WayInfoActivity.alarmSet = true;
		// The alarm below is scheduled with this same PendingIntent, the one
		// WayInfoActivity.alarmIntent holds.
		WayInfoActivity.alarmIntent = PendingIntent.getActivity(app, 0, new Intent(app, AlarmActivity.class), 0);
		// 600000 ms puts the alarm ten minutes ahead, so it is still pending when the dialog is
		// confirmed.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 600000, WayInfoActivity.alarmIntent);
		nm.notify(90123, new Notification());
		// The stored id matches the notification just posted. After the cancel it must read back
		// as -1.
		new SubwayDataStore().setNotiId(app, 90123);

		Activity a = Robolectric.buildActivity(AlarmActivity.class, new Intent("alarm.cancel")).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.cancel_alarm_msg2), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(WayInfoActivity.alarmSet);
		assertNull(WayInfoActivity.alarmIntent);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertEquals(0, shadowOf(nm).size());
		assertEquals(-1, new SubwayDataStore().getNotiId(app));
		assertTrue(a.isFinishing());
	}
}
