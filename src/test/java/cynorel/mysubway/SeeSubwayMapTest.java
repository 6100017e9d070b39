/*
 * Exercises the map screen SeeSubwayMap end to end under the Korean locale. A tap on a station
 * position read from the position asset opens a dialog. Its buttons set the start, destination or
 * transfer station, which lands in the savedata preferences, the widget's static route and the
 * shared SeeSubwayMap.pathFinder. Tests then follow menu items and started intents into the route
 * list, route detail, history and start-screen chooser activities, building each one from the
 * intent the map started. Routes are seeded with saveRoute before the activity is built, and the
 * last entry of pathStations is always the start.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.mysubway.database.HistoryDb2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SeeSubwayMapTest {

	/** Map position of a station as the asset gives it (x stored +172). */
	private static int[] position(Context c, String name) throws Exception {
		// Reads the asset line by line as semicolon-separated records whose first field is the
		// name. The byte order mark is stripped so the first line's name can still match. A name
		// that is never found fails the test with an AssertionError carrying that name.
		BufferedReader r = new BufferedReader(new InputStreamReader(c.getAssets().open("subway_position_for_seoul.txt"), "UTF-8"));
		String line;
		while ((line = r.readLine()) != null) {
			String[] f = line.replace("\uFEFF", "").split(";");
			if (f[0].equals(name))
				return new int[] { Integer.parseInt(f[1]) + 172, Integer.parseInt(f[2]) };
		}
		throw new AssertionError(name);
	}

	/** Taps the map where the station lies and picks a button of the dialog. */
	private static void tapAndChoose(Activity a, String name, int button) throws Exception {
		ImageViewEx map = (ImageViewEx) a.findViewById(R.id.subwayimage);
		int[] p = position(a, name);
		float[] v = new float[9];
		map.imageMatrix.getValues(v);
		// Halves the asset coordinate and maps it through the image matrix, where v[0] and v[4]
		// are the x and y scale and v[2] and v[5] the translation, so the tap lands on the station
		// however the image is placed. For example, with scale 1 and translation (10, 20),
		// position (400, 300) is tapped at (210, 170).
		float x = p[0] / 2.0f * v[0] + v[2], y = p[1] / 2.0f * v[4] + v[5];
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up 50 ms later at the same point form a tap, which the map is expected to
		// answer with the station dialog.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// If the tap missed a station, this is not the station dialog and the button lookup below
		// fails.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	@Test
	public void launcherResolvesToMapAndTapsSetStartAndDestination() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Resolves the package's launcher intent to prove that SeeSubwayMap is the launcher
		// activity, then starts the map with that same intent.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(c.getPackageName());
		ResolveInfo ri = c.getPackageManager().resolveActivity(launch, 0);
		assertNotNull(ri);
		assertEquals(SeeSubwayMap.class.getName(), ri.activityInfo.name);
		launch.setClassName(c, ri.activityInfo.name);

		Activity a = Robolectric.buildActivity(SeeSubwayMap.class, launch).setup().visible().get();
		assertNotNull(((ImageViewEx) a.findViewById(R.id.subwayimage)).getDrawable());

		// The start is picked first, then the destination; each pick is saved at once, as the
		// preference assertions below show.
		tapAndChoose(a, "충무로", R.id.btStartStation);
		tapAndChoose(a, "종각", R.id.btEndStation);

		SharedPreferences prefs = c.getSharedPreferences("savedata", Context.MODE_PRIVATE);
		assertEquals("충무로", prefs.getString("startstation", ""));
		assertEquals("종각", prefs.getString("deststation", ""));
		assertEquals("충무로", MySubwayWidgetProvider.startStation);
		assertEquals("종각", MySubwayWidgetProvider.destStation);
		assertTrue(MySubwayWidgetProvider.forceUpdate);
		// The route list reads this search.
		assertTrue(SeeSubwayMap.pathFinder.pathStations.contains("충무로"));
		assertTrue(SeeSubwayMap.pathFinder.pathStations.contains("종각"));

		// The menu reaches the route list with the pair.
		shadowOf(a).clickMenuItem(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ListReportActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("충무로", next.getStringExtra("szStartStation"));
		assertEquals("종각", next.getStringExtra("szEndStation"));
	}

	@Test
	public void eachMenuScreenOpens() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The saved pair gives every menu screen a route to open with.
		c.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit()
				.putString("startstation", "서울").putString("deststation", "동대문").commit();
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		StringBuilder failed = new StringBuilder(), opened = new StringBuilder();
		// Clicks menu ids 1 to 12 in turn and builds whatever activity each one started, using its
		// own intent. Failures are collected rather than thrown, so one run reports every broken
		// screen. The expected string fixes which activity each id leads to, in id order.
		for (int id = 1; id <= 12; id++) {
			shadowOf(a).clickMenuItem(id);
			Intent next = shadowOf(a).getNextStartedActivity();
			try {
				// A menu item that started nothing gives a null intent, which also ends up in the
				// catch as a NullPointerException.
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Robolectric.buildActivity(cls, next).setup();
				opened.append(cls.getSimpleName()).append(' ');
			} catch (Throwable t) {
				t.printStackTrace();
				failed.append(id).append(' ').append(t).append('\n');
			}
		}
		// An empty failure list means every id built its screen without throwing.
		assertEquals("", failed.toString());
		assertEquals("ListReportActivity WayInfoActivity ViewTimeTableActivity FindNearStationActivity FavoriteTabActivity HistoryActivity "
				+ "FindFullWayTab5 SelectSubwayStation SelectStartWayDlg FileListActivity MySubway Settings ", opened.toString());
	}

	/**
	 * Writes start, destination and transfer under the keys the map reads. It uses commit so the
	 * values are stored before the activity is built; an empty transfer string means no transfer
	 * is set.
	 */
	private static SharedPreferences saveRoute(String start, String dest, String transfer) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("savedata", Context.MODE_PRIVATE);
		prefs.edit().putString("startstation", start).putString("deststation", dest).putString("setastranstation", transfer).commit();
		return prefs;
	}

	@Test
	public void transferStationPickedOnTheMapIsListedInTheJoinedRoute() throws Exception {
		// No transfer is saved, so the transfer in the path comes only from the station tapped
		// below.
		saveRoute("서울", "종로3가", "");
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().visible().get();
		tapAndChoose(a, "을지로3가", R.id.btSetAsTransStation);
		// With the transfer at 을지로3가, the path runs back from 종로3가 through it and 시청 to 서울.
		assertEquals("[종로3가, 을지로3가, 을지로입구, 시청, 서울]", SeeSubwayMap.pathFinder.pathStations.toString());

		shadowOf(a).clickMenuItem(1);
		Activity list = Robolectric.buildActivity(ListReportActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("최단 시간 : ", ((TextView) list.findViewById(R.id.tvRecommand)).getText().toString());
		assertEquals("2번 환승, 5역, 15분 소요", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void newStartOnTheMapDropsTheTransferStation() throws Exception {
		// A transfer is seeded so the test can show that choosing a new start clears it.
		SharedPreferences prefs = saveRoute("서울", "종로3가", "을지로3가");
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().visible().get();
		tapAndChoose(a, "시청", R.id.btStartStation);
		assertEquals("", prefs.getString("setastranstation", null));
		// Without 을지로3가, the path from 시청 to 종로3가 goes through 종각 instead.
		assertEquals("[종로3가, 종각, 시청]", SeeSubwayMap.pathFinder.pathStations.toString());
	}

	@Test
	public void startScreenChooserIsOfferedUntilTheChoiceIsFixed() {
		// No fixstartway is saved, so building the map starts the SelectStartWayDlg chooser
		// straight away.
		saveRoute("서울", "동대문", "");
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Activity dlg = Robolectric.buildActivity(SelectStartWayDlg.class, chooser).setup().get();
		((CheckBox) dlg.findViewById(R.id.cbSetFixStartWay)).setChecked(true);
		((Gallery) dlg.findViewById(R.id.grFrame)).performItemClick(null, 1, 0);
		// Feeding RESULT_OK back makes the map open WayInfoActivity, the screen chosen by gallery
		// item 1.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(WayInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A second map instance finds the choice fixed: it goes straight to WayInfoActivity and
		// starts nothing else, so the chooser is not offered again.
		Activity b = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(WayInfoActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void pastRoutePickedFromTheMenuBecomesTheRoute() {
		// Seeds one past route 충무로 → 종각 for the history screen to offer. The database is closed
		// before the activity opens it.
		HistoryDb2 db = new HistoryDb2(RuntimeEnvironment.getApplication());
		db.ensureOpen();
		db.insertRecord("충무로", "종각", 1, "", "", "", "");
		db.close();
		SharedPreferences prefs = saveRoute("서울", "동대문", "");
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		// Menu item 6 opens HistoryActivity. Its btSet result intent is handed back to the map
		// through receiveResult, as if the history screen had returned it.
		shadowOf(a).clickMenuItem(6);
		Intent pick = shadowOf(a).getNextStartedActivity();
		Activity history = Robolectric.buildActivity(HistoryActivity.class, pick).setup().get();
		history.findViewById(R.id.btSet).performClick();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(history).getResultIntent());

		assertEquals("종각", prefs.getString("deststation", ""));
		assertEquals("충무로", MySubwayWidgetProvider.startStation);
		assertEquals("충무로 → 종각", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		// The path list ends at the start station, so its last element must be the picked start,
		// 충무로.
		assertEquals("충무로", SeeSubwayMap.pathFinder.pathStations.get(SeeSubwayMap.pathFinder.pathStations.size() - 1));
	}


	/**
	 * The station dialog shows the station's name in its tvTitle view.
	 */
	private static String title(Dialog d) {
		return ((TextView) d.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** Opens the route detail screen and gives the text of one view of each of its rows. */
	private static String detailRows(Intent open, int id) throws Exception {
		Activity d = Robolectric.buildActivity(WayInfoActivity.class, open).setup().get();
		// The route view is posted from a Timer thread.
		for (int i = 0; i < 50 && d.findViewById(R.id.lyMain) == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		LinearLayout rows = (LinearLayout) d.findViewById(R.id.lyMain);
		StringBuilder b = new StringBuilder();
		// Rows without a TextView of the given id are skipped. Each text found is followed by " |
		// ", so an empty text shows as "|  | ".
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).findViewById(id) instanceof TextView)
				b.append(((TextView) rows.getChildAt(i).findViewById(id)).getText()).append(" | ");
		return b.toString();
	}

	@Test
	@Config(qualifiers = "en")
	public void transferRouteIsListedAndDetailedInEnglish() throws Exception {
		// The same route and transfer as the Korean test, but here the station names and minute
		// units come from the English resources while the transfer phrases stay Korean.
		saveRoute("서울", "종로3가", "");
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().visible().get();
		tapAndChoose(a, "을지로3가", R.id.btSetAsTransStation);
		// The station dialog title shows the English name of the tapped station.
		assertEquals("Euljiro 3(sam)-ga", title(ShadowDialog.getLatestDialog()));

		shadowOf(a).clickMenuItem(1);
		Activity list = Robolectric.buildActivity(ListReportActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvSubList);
		StringBuilder rows = new StringBuilder();
		// Each adapter row is inflated directly and its top, bottom and time texts are joined with
		// spaces, so empty texts leave runs of spaces.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			for (int id : new int[] { R.id.tvTop, R.id.tvBottom, R.id.tvSpendTime })
				rows.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		assertEquals("Departure 1호선 Seoul Station역  City Hall역에서 2호선으로 환승 2mins    "
				+ "Euljiro 3(sam)-ga역에서 3호선으로 환승 14mins Arrival 3호선 Jongno 3(sam)-ga역 15mins ", rows.toString());
		// Measuring and laying out at 480×800 gives the list real child views. A long click on row
		// 1's lyMain then opens the dialog for City Hall, the first transfer.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		lv.getChildAt(1).findViewById(R.id.lyMain).performLongClick();
		assertEquals("City Hall", title(ShadowDialog.getLatestDialog()));
		// The dialog's timetable button starts SubwayTimeTableActivity from the list activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btTrainTimeTable).performClick();
		assertEquals(SubwayTimeTableActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// Menu item 2 opens the route detail. tvSimple2 holds each row's direction, and the last
		// row's direction is empty.
		shadowOf(a).clickMenuItem(2);
		assertEquals("Cheongnyangni Direction | Seongsu Direction | Daehwa Direction |  | ",
				detailRows(shadowOf(a).getNextStartedActivity(), R.id.tvSimple2));
	}

	@Test
	public void startScreenDetailShowsTheRoutePickedSince() throws Exception {
		// A fixed start screen with startway false makes every map build open WayInfoActivity
		// first.
		RuntimeEnvironment.getApplication().getSharedPreferences("savedata", Context.MODE_PRIVATE).edit()
				.putBoolean("fixstartway", true).putBoolean("startway", false).commit();
		saveRoute("서울", "종로3가", "을지로3가");
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		// This first detail build only waits for its rows; its text is not checked.
		detailRows(shadowOf(a).getNextStartedActivity(), R.id.tvTitle);

		// A history pick then replaces the saved route, and a rebuilt map's detail must follow the
		// new route rather than the one saved above.
		HistoryDb2 db = new HistoryDb2(RuntimeEnvironment.getApplication());
		db.ensureOpen();
		db.insertRecord("충무로", "종각", 1, "", "", "", "");
		db.close();
		shadowOf(a).clickMenuItem(6);
		Intent pick = shadowOf(a).getNextStartedActivity();
		Activity history = Robolectric.buildActivity(HistoryActivity.class, pick).setup().get();
		history.findViewById(R.id.btSet).performClick();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(history).getResultIntent());

		Activity b = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		// 충무로 on line 3 toward 대화, 종로3가 on line 1 toward 인천 (종각), then the arrival rows
		assertEquals("대화 방향 | 인천 방향 |  | ", detailRows(shadowOf(b).getNextStartedActivity(), R.id.tvSimple2));
	}
}
