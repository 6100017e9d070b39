/*
 * Feeds simulated GPS fixes to LocationFinder for a 서울 to 동대문 journey and checks the widget's
 * static fields. A station on the journey becomes both found and current, while a station off it
 * is only recorded as found, each with its own toast mode.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class LocationFinderTest {

	private static void fix(LocationFinder f, SubwayData route, double lat, double lon) {
		Context c = RuntimeEnvironment.getApplication();
		// Reset to 1 before every fix, so the assertions show the mode this fix set.
		MySubwayWidgetProvider.pendingToastMode = 1;
		f.startLocating(route);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Runs whatever the simulated fix posted to the main looper before the assertions read the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearestStationOnTheJourneyBecomesTheCurrentStation() {
		Context c = RuntimeEnvironment.getApplication();
		SubwayData route = new SubwayData(c);
		route.setStartStation(c, "서울");
		route.setEndStation(c, "동대문");
		LocationFinder f = new LocationFinder(c);
		f.requestUpdates(0, 0);
		// Cleared so the first assertion can only pass if the 명동 fix sets it.
		MySubwayWidgetProvider.currentStation = "";

		// Next to 명동 (37.560989, 126.986325), which the journey (line 4) passes.
		fix(f, route, 37.5610, 126.9864);
		assertEquals("명동", MySubwayWidgetProvider.currentStation);
		assertEquals("명동", MySubwayWidgetProvider.foundStationName);
		assertEquals(3, MySubwayWidgetProvider.pendingToastMode);

		// Next to 시청, off the journey: found, but the current station stays.
		fix(f, route, 37.5658, 126.9772);
		assertEquals("명동", MySubwayWidgetProvider.currentStation);
		assertEquals("시청", MySubwayWidgetProvider.foundStationName);
		assertEquals(2, MySubwayWidgetProvider.pendingToastMode);
	}
}

