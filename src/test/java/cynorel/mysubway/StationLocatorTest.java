/*
 * Checks route search through SubwayData and a transfer note lookup through StationLocator, both
 * reading the app's bundled data under Robolectric.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationLocatorTest {

	@Test
	public void routeSearchGivesStationsLinesAndMinutes() {
		Context ctx = RuntimeEnvironment.getApplication();
		SubwayData data = new SubwayData(ctx);
		// Both ends are set before any route field is read, since the checks below read the result
		// SubwayData leaves in data.db.
		data.setStartStation(ctx, "종각");
		data.setEndStation(ctx, "을지로입구");

		assertTrue(data.hasRouteData());
		// the router lists the path from the destination back to the start
		assertEquals(Arrays.asList("을지로입구", "시청", "종각"), data.db.pathStations);
		assertEquals(Arrays.asList("2", "1", "1"), data.db.pathLines);
		// 종각-시청 2 min, transfer at 시청 4 min, 시청-을지로입구 2 min
		assertEquals(8, data.db.totalTime);
		// travelTime gives seconds: the 8-minute total above times 60 is 480.
		assertEquals(480, data.travelTime(ctx, "종각", "을지로입구"));
	}

	@Test
	public void quickTransferNoteIsFoundPastTheFirstGroup() {
		StationLocator locator = new StationLocator(RuntimeEnvironment.getApplication());
		// A locator built on the application context answers this lookup at 종로3가 with the note
		// "4-3".
		assertEquals("4-3", locator.getStationNote(RuntimeEnvironment.getApplication(), "종로3가", "1", "3", 1, 0));
	}
}
