/*
 * Places the shortcut widget through Robolectric's widget manager with layout main2 and checks
 * that tapping its arrival-time icon starts HomeStationFindActivity2.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySubwayWidgetProvider2Test {
	@Test
	public void shortcutWidgetOpensTheLiveArrivalStationPicker() {
		Application app = RuntimeEnvironment.getApplication();
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MySubwayWidgetProvider2.class, R.layout.main2);
		// The started activity is recorded on the application's shadow, since no activity is
		// running here.
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.ivArrivalTime).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeStationFindActivity2.class.getName(), started.getComponent().getClassName());
	}
}
