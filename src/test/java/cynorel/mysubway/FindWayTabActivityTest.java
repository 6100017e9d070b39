package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.Route;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/** The place, route and bus servers are the stand-in (stubs/standin) on port 80 (surefire's hosts file). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class FindWayTabActivityTest {
	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();

	@Before
	public void standIn() throws Exception {
		UpdateService.connections = new ArrayList<Route>();
		UpdateService.stationsUp = UpdateService.stationsDown = null;
		UpdateService.wayTab1Data = null;
		UpdateService.wayTab2Data = null;
		UpdateService.wayTab3Data = null;
		MySubwayWidgetProvider.startStation = MySubwayWidgetProvider.destStation = "";
		FindWayTabActivity.startName = FindWayTabActivity.destName = "";
	}

	private final Locale locale = Locale.getDefault();

	@After
	public void tearDown() {
		MySubwayWidgetProvider.testTimeEnabled = false;
		Locale.setDefault(locale);
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	/** The remain text of the first detail row whose step text holds kind, on a newly opened detail screen. */
	private static String remain(String kind) {
		return remain(Robolectric.buildActivity(WayDetailView.class).setup().get(), kind);
	}

	/** The same on an open detail screen (opening one again clears the bus texts and fetches them anew). */
	private static String remain(Activity detail, String kind) {
		ListView lv = (ListView) detail.findViewById(R.id.lvResult);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.tvDetail)).getText().toString().contains(kind))
				return ((TextView) row.findViewById(R.id.tvRemain2)).getText().toString();
		}
		return null;
	}

	@Test
	public void searchedRoutesShowTheirStepsAndTheSubwayLegIsApplied() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Activity tab1 = Robolectric.buildActivity(FindFullWayTab1.class).setup().get();
		((EditText) tab1.findViewById(R.id.etStart)).setText("덕수궁");
		tab1.findViewById(R.id.btFindStart).performClick();
		await(() -> UpdateService.stationsUp != null && ((ListView) tab1.findViewById(R.id.lvStart)).getAdapter() != null);
		assertEquals("덕수궁", UpdateService.stationsUp.get(0).getName());

		Activity tab2 = Robolectric.buildActivity(FindFullWayTab2.class).setup().get();
		((EditText) tab2.findViewById(R.id.etDest)).setText("서울역");
		tab2.findViewById(R.id.btFindDest).performClick();
		await(() -> UpdateService.stationsDown != null && UpdateService.lastDayIndex == 0);
		assertEquals("서울역", UpdateService.stationsDown.get(0).getName());

		// a device whose locale writes a decimal comma
		Locale.setDefault(Locale.GERMANY);
		Activity tab3 = Robolectric.buildActivity(FindFullWayTab3.class).setup().get();
		tab3.findViewById(R.id.btFind).performClick();
		await(() -> FindWayTabActivity.destName.length() > 0 && ctx.getFileStreamPath("save.txt").length() > 0);
		assertEquals(2, UpdateService.connections.size());
		assertEquals("시청", FindWayTabActivity.startName);
		assertEquals("서울", FindWayTabActivity.destName);

		// route 0: the subway step shows the minutes to the next train
		MySubwayWidgetProvider.subwayData = new SubwayData(ctx);
		MySubwayWidgetProvider.testTimeEnabled = true; // noon, when trains run
		MySubwayWidgetProvider.testHour = 12;
		MySubwayWidgetProvider.testMinute = 0;
		assertTrue(remain("지하철").matches("열차 도착 \\d+분전"));

		// its subway leg goes to the widget
		Activity host = Robolectric.buildActivity(FindWayTabActivity.class).setup().get();
		Shadows.shadowOf(host).clickMenuItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("시청", MySubwayWidgetProvider.startStation);
		assertEquals("서울", ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("deststation", ""));

		// route 1 (picked in the list): the bus step gets its arrivals from the bus server
		ListView routes = (ListView) tab3.findViewById(R.id.lvFindResult);
		routes.getAdapter().getView(1, null, routes).performClick();
		assertEquals(1, UpdateService.lastRouteIndex);
		Activity detail = Robolectric.buildActivity(WayDetailView.class).setup().get();
		assertEquals("검색중...", remain(detail, "버스"));
		await(() -> UpdateService.connections.get(1).getSteps().get(1).label.length() > 0);
		String arrivals = remain(detail, "버스");
		assertTrue(arrivals, arrivals.startsWith("버스(150) 도착 "));

		// a saved list longer than one read of 100 K chars comes back whole
		ArrayList<Route> found = new ArrayList<Route>(UpdateService.connections);
		long size = ctx.getFileStreamPath("save.txt").length();
		for (long bytes = size; bytes <= 3 * 1024 * 100; bytes += size) // up to 3 bytes a char
			UpdateService.connections.addAll(found);
		FindWayTabActivity.saveRoutes(ctx, "");
		int saved = UpdateService.connections.size();
		FindWayTabActivity.loadRoutes(ctx, "");
		assertEquals(saved, UpdateService.connections.size());
	}
}
