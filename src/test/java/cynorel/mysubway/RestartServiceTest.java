/*
 * Checks that the boot receiver RestartService, given ACTION_BOOT_COMPLETED, reads the route saved
 * through the WidgetRoute rule into MySubwayWidgetProvider's static fields, recomputes its path
 * and starts UpdateService with timerAction. The assertions read static state and the
 * started-service queue right after onReceive returns, so the test relies on the receiver doing
 * its work synchronously.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartServiceTest {
	@Rule
	public final WidgetRoute route = new WidgetRoute();

	@Test
	public void bootRestoresTheSavedRouteAndRestartsTheWidgetService() {
		Application app = RuntimeEnvironment.getApplication();
		route.save(app, "종각", "충무로");

		new RestartService().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertEquals("종각", MySubwayWidgetProvider.startStation);
		assertEquals("충무로", MySubwayWidgetProvider.destStation);
		// pathStations runs from the destination back to the start, so 충무로 comes first and 종각
		// last.
		assertEquals("[충무로, 을지로3가, 종로3가, 종각]", MySubwayWidgetProvider.subwayData.db.pathStations.toString());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MySubwayWidgetProvider.UpdateService.class.getName(), started.getComponent().getClassName());
		assertEquals(MySubwayWidgetProvider.timerAction, started.getAction());
	}
}
