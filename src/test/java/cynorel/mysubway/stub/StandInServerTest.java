package cynorel.mysubway.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cynorel.mysubway.StandInOnPort80;
import cynorel.mysubway.SubwayDataStore;
import cynorel.mysubway.SubwayTimeTableActivity.TimeTableData;
import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;
import cynorel.mysubway.model.StationInfo;
import cynorel.mysubway.route.RouteFinder;
import cynorel.mysubway.station.BusClient;
import cynorel.mysubway.station.RouteFormatter;
import cynorel.mysubway.station.ScheduleUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The app's own request code against the stand-in servers (stubs/standin) on port 80, where the
 * hosts file of surefire's argLine sends the code's host names. (The config server and the live
 * arrivals are used by BusIdFetcherTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
	private static final File SDCARD = new File("/sdcard");
	private static final File DATA_DIR = new File("/sdcard/mysubwaydata2");
	private static final String[] WRITTEN = { "s0204_2_week.txt", "s0204_2_sat.txt", "s0204_2_holy.txt",
		"s0425_4_week.txt", "s0425_4_sat.txt", "s0425_4_holy.txt", "aaa.txt", "down.txt" };

	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();
	private boolean madeSdcard, madeDataDir;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		// ScheduleUpdater writes to the fixed /sdcard/mysubwaydata2 (it mkdir()s only the last folder)
		madeSdcard = SDCARD.mkdir();
		madeDataDir = DATA_DIR.mkdir();
		for (String f : WRITTEN) new File(DATA_DIR, f).delete();
	}

	@After
	public void stop() {
		for (String f : WRITTEN) new File(DATA_DIR, f).delete();
		if (madeDataDir) DATA_DIR.delete();
		if (madeSdcard) SDCARD.delete();
	}

	@Test
	public void aRouteWithAChangeIsFoundBetweenSearchedPlaces() {
		RouteFinder finder = new RouteFinder();
		StationInfo from = finder.searchPlaces("충무로").get(0);
		StationInfo to = finder.searchPlaces("종각").get(0);
		List<Route> routes = finder.findRoutes(from, to);

		assertEquals(1, routes.size());
		assertEquals("11", routes.get(0).getDeparture());
		List<String> steps = RouteFormatter.formatRoutes(routes.get(0));
		assertEquals(2, steps.size());
		assertTrue(steps.get(0), steps.get(0).startsWith("1. 지하철 : [3호선] 충무로→종로3가"));
		assertTrue(steps.get(1), steps.get(1).startsWith("2. 지하철 : [1호선] 종로3가→종각"));
	}

	@Test
	public void aBusPathLeadsToTheArrivalsOfItsBoardingStop() {
		RouteFinder finder = new RouteFinder();
		List<Route> routes = finder.findRoutes(finder.searchPlaces("덕수궁").get(0), finder.searchPlaces("서울역").get(0));

		assertEquals(2, routes.size()); // 1호선 시청→서울, then the bus
		RouteStep bus = routes.get(1).getSteps().get(1);
		assertEquals("2", bus.getType());
		ArrayList<String> busNos = bus.getDetails().getNames();
		assertEquals(Arrays.asList("150", "402"), busNos);
		// as WayDetailView's BusIdFetchThread does with the step
		BusClient client = new BusClient();
		String stop = client.findStopBetween(ctx, busNos.get(0), bus.getFromStation(), bus.getToStation());
		assertEquals("02102", stop);
		String info = client.fetchBusInfo(ctx, stop, busNos);
		assertTrue(info, info.matches("버스\\(150\\) 도착 \\d+분전\n버스\\(402\\) 도착 \\d+분전"));
	}

	@Test
	public void theOperatorPagesRebuildTheTimetableTheAppReads() {
		SubwayDataStore store = new SubwayDataStore();
		TimeTableData shipped = store.loadTimeTable(ctx, "s0204_2_sat.txt");
		ScheduleUpdater updater = new ScheduleUpdater();
		updater.loadStationList(ctx);

		assertTrue(updater.updateStation(ctx, "을지로4가"));

		TimeTableData updated = store.loadTimeTable(ctx, "s0204_2_sat.txt");
		// read from the rebuilt file: the page's 7-char direction codes stand for the asset's 0 and 1
		assertEquals(Arrays.asList("0000000", "0000001"), updated.kindCodes);
		assertEquals(shipped.kindNames, updated.kindNames);
		assertEquals(shipped.leftStations, updated.leftStations);
		assertEquals(shipped.times, updated.times);
		assertEquals(shipped.altTimes, updated.altTimes);
	}

	@Test
	public void thePreparedTimetableFilesAreDownloadedForTheApp() {
		SubwayDataStore store = new SubwayDataStore();
		TimeTableData shipped = store.loadTimeTable(ctx, "s0425_4_holy.txt");
		ScheduleUpdater updater = new ScheduleUpdater();
		updater.loadStationList(ctx);

		assertTrue(updater.hasScheduleFiles(ctx, "회현"));

		TimeTableData downloaded = store.loadTimeTable(ctx, "s0425_4_holy.txt");
		assertTrue(new File(DATA_DIR, "s0425_4_holy.txt").isFile());
		assertEquals(shipped.times, downloaded.times);
	}
}
