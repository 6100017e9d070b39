/*
 * Checks the saved-search tab. The search state held in UpdateService's statics is written with
 * saveRoutes, and btAdd stores it as a favourite backed by a file in the app's files folder.
 * btSelect later brings that state back over a newer search, and btDel deletes the file. places
 * and route build the minimal one-station and one-step values this state needs.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.database.FullwayFavoriteDb;
import cynorel.mysubway.model.LineDetail;
import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;
import cynorel.mysubway.model.StationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindFullWayTab5Test {

	private static List<StationInfo> places(String name, String address) {
		StationInfo p = new StationInfo();
		p.setName(name);
		p.setLine(address);
		p.setCode("127.0");
		p.setExit("37.5");
		List<StationInfo> l = new ArrayList<StationInfo>();
		l.add(p);
		return l;
	}

	/**
	 * The departure set from totalTime is the value the test reads back to tell one saved route
	 * from another.
	 */
	private static Route route(String totalTime) {
		RouteStep step = new RouteStep();
		LineDetail d = new LineDetail();
		d.addTime("1호선");
		step.setDetails(d);
		step.setType("1");
		step.setFromStation("서울");
		step.setToStation("시청");
		Route r = new Route();
		r.addStep(step);
		r.setDeparture(totalTime);
		return r;
	}

	@Test
	public void savedSearchIsReopenedAndItsFileDeleted() {
		Context ctx = RuntimeEnvironment.getApplication();
		UpdateService.stationsUp = places("서울역", "서울 중구 봉래동");
		UpdateService.stationsDown = places("시청", "서울 중구 태평로");
		UpdateService.connections = new ArrayList<Route>();
		UpdateService.connections.add(route("12"));
		UpdateService.lastSetIndex = 0;
		UpdateService.lastDayIndex = 0;
		UpdateService.lastRouteIndex = 0;
		FindWayTabActivity.saveRoutes(ctx, "");

		Activity a = Robolectric.buildActivity(FindFullWayTab5.class).setup().get();
		a.findViewById(R.id.btAdd).performClick();
		FullwayFavoriteDb db = new FullwayFavoriteDb(ctx);
		// Reads the first favourite row, which is the one just added, because the app data starts
		// empty in each Robolectric test.
		String saved = db.loadAll().get(0).saveFileName;
		db.close();
		assertTrue(new File(ctx.getFilesDir(), saved).exists());

		// a later search replaces the state
		UpdateService.stationsUp = places("종각", "서울 종로구");
		UpdateService.connections = new ArrayList<Route>();
		UpdateService.connections.add(route("30"));
		UpdateService.connections.add(route("40"));
		// The second route and lastRouteIndex 1 differ from the saved state, so each check below
		// shows the saved values have come back.
		UpdateService.lastRouteIndex = 1;

		a.findViewById(R.id.btSelect).performClick();
		assertEquals(1, UpdateService.connections.size());
		assertEquals("12", UpdateService.connections.get(0).getDeparture());
		assertEquals("서울역", UpdateService.stationsUp.get(0).getName());
		assertEquals(0, UpdateService.lastRouteIndex);

		// Deleting the favourite also removes its file.
		a.findViewById(R.id.btDel).performClick();
		assertFalse(new File(ctx.getFilesDir(), saved).exists());
	}
}
