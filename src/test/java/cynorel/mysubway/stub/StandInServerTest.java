package cynorel.mysubway.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cynorel.mysubway.StandInOnPort80;
import cynorel.mysubway.SubwayDataStore;
import cynorel.mysubway.SubwayTimeTableActivity.TimeTableData;
import cynorel.mysubway.station.ScheduleUpdater;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The app's timetable update code against the stand-in servers (stubs/standin) on port 80, where
 * the hosts file of surefire's argLine sends the code's host names.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
	private static final File SDCARD = new File("/sdcard");
	private static final File DATA_DIR = new File("/sdcard/mysubwaydata2");
	/**
	 * Deleted before and after each test, so a file left by an earlier run cannot pass the isFile
	 * check in the second test.
	 */
	private static final String[] WRITTEN = { "s0204_2_week.txt", "s0204_2_sat.txt", "s0204_2_holy.txt",
		"s0425_4_week.txt", "s0425_4_sat.txt", "s0425_4_holy.txt", "aaa.txt", "down.txt" };

	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();
	/**
	 * Set only when mkdir created the folder, so stop removes an /sdcard or data folder that this
	 * test made and never one that already existed.
	 */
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
		// File.delete removes only an empty directory, so the files must be deleted first.
		if (madeDataDir) DATA_DIR.delete();
		if (madeSdcard) SDCARD.delete();
	}

	@Test
	public void theOperatorPagesRebuildTheTimetableTheAppReads() {
		SubwayDataStore store = new SubwayDataStore();
		// Loaded before the update, as the baseline the rebuilt file is compared against.
		TimeTableData shipped = store.loadTimeTable(ctx, "s0204_2_sat.txt");
		ScheduleUpdater updater = new ScheduleUpdater();
		updater.loadStationList(ctx);

		assertTrue(updater.updateStation(ctx, "을지로4가"));

		TimeTableData updated = store.loadTimeTable(ctx, "s0204_2_sat.txt");
		// read from the rebuilt file: the page's 7-char direction codes stand for the asset's 0 and 1
		assertEquals(Arrays.asList("0000000", "0000001"), updated.kindCodes);
		// Only the direction codes may change; names, stations and both time lists must match the
		// baseline.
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
		// Only the departure times are compared with the baseline.
		assertEquals(shipped.times, downloaded.times);
	}
}
