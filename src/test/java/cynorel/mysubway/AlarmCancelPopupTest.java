/*
 * Drives the last-train alarm through the widget's UpdateService, using lastTrainAction and a
 * saved route. With the last-train option on, the service schedules a later RTC_WAKEUP alarm and
 * starts AlarmCancelPopup. The popup shows its text, leaves alarmWakeLock null and keeps a
 * repeating vibration alarm until OK leaves nothing scheduled. With the option left unset, no
 * activity starts and the latest wake lock is not held.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class AlarmCancelPopupTest {
	/**
	 * Both tests save their start and destination through this rule.
	 */
	@Rule
	public final WidgetRoute route = new WidgetRoute();

	@Test
	public void lastTrainAlarmRearmsForTomorrowAndItsPopupVibratesUntilOk() {
		Application app = RuntimeEnvironment.getApplication();
		route.save(app, "종각", "충무로");
		// Only the first test turns the option on. The second leaves it unset and gets no popup.
		new SubwayDataStore().setAlarmLastTrain(app, true);

		// the AlarmManager delivers lastTrainAction to the widget's service
		MySubwayWidgetProvider.UpdateService svc = Robolectric.buildService(MySubwayWidgetProvider.UpdateService.class).create().get();
		// Flags 0 with startId 1 is a plain first start, with no redelivery or retry flag.
		svc.onStartCommand(new Intent(app, MySubwayWidgetProvider.UpdateService.class)
				.setAction(MySubwayWidgetProvider.lastTrainAction), 0, 1);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, next.type);
		assertTrue(next.triggerAtTime > System.currentTimeMillis());
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmCancelPopup.class.getName(), popup.getComponent().getClassName());

		Activity a = Robolectric.buildActivity(AlarmCancelPopup.class, popup).setup().get();
		// The class's ko qualifier selects the Korean resources that this literal is compared
		// with.
		assertEquals("막차 30분 전입니다.", ((TextView) a.findViewById(R.id.tvAlarmText)).getText().toString());
		assertNull(MySubwayWidgetProvider.alarmWakeLock);
		ShadowAlarmManager.ScheduledAlarm vib = alarms.getNextScheduledAlarm();
		// The vibration alarm repeats every 1500 ms and its PendingIntent carries vibAlarmAction.
		assertEquals(1500, vib.interval);
		assertEquals(MySubwayWidgetProvider.vibAlarmAction, shadowOf(vib.operation).getSavedIntent().getAction());

		a.findViewById(R.id.btOK).performClick();
		// After OK no alarm is left scheduled, so the vibration stops with the popup.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(a.isFinishing());
	}

	@Test
	public void lastTrainAlarmWithTheOptionOffReleasesItsWakeLock() {
		Application app = RuntimeEnvironment.getApplication();
		route.save(app, "종각", "충무로");

		MySubwayWidgetProvider.UpdateService svc = Robolectric.buildService(MySubwayWidgetProvider.UpdateService.class).create().get();
		svc.onStartCommand(new Intent(app, MySubwayWidgetProvider.UpdateService.class)
				.setAction(MySubwayWidgetProvider.lastTrainAction), 0, 1);

		// With the option unset the service starts no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
		// The most recent wake lock created during the test must not be held after the service
		// returns.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
