/*
 * Runs the timetable-based router on the bundled station graph and checks the fastest path, its
 * lines, its total minutes and its single transfer record.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubwayRouterTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new router and loads its timetable before searching, so no path from an
	 * earlier search remains in its fields.
	 */
	private SubwayRouter search(String start, String dest) {
		SubwayRouter router = new SubwayRouter();
		router.initTimetable(ctx);
		router.findRoute(start, dest, ctx, true);
		return router;
	}

	@Test
	public void fastestRouteOverTheAssetGraphChangesLinesOnce() {
		SubwayRouter router = search("충무로", "종각");

		// destination first, start last
		assertEquals(Arrays.asList("종각", "종로3가", "을지로3가", "충무로"), router.pathStations);
		assertEquals(Arrays.asList("1", "3", "3", "3"), router.pathLines);
		// 3 hops of 120 s and a 300 s change at 종로3가
		assertEquals(11, router.totalTime);
		assertEquals(1, router.resultCount);
		assertEquals("종로3가", router.pathNames[0]);
		assertEquals(300, router.pathTimes[0]);

		// choosing the stored fastest route again keeps it
		router.selectSearchMode(0);
		assertEquals(Arrays.asList("종각", "종로3가", "을지로3가", "충무로"), router.pathStations);
		assertEquals(11, router.totalTime);
	}
}
