/*
 * Tests the main widget end to end: the workers of UpdateService filling in the route, arrival
 * countdown, transfer and station strip, the on/off switch, every menu icon and button, widget
 * removal, two widgets sharing one worker, and screen on/off pacing. The provider keeps its state
 * in static fields, so setUp clears it, and the @After step switches the service off and waits for
 * its worker threads to end before the next test. Most tests follow the same order: save a route,
 * place the widget, deliver service starts, then poll the widget's texts.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The test plays the home screen: it places the widget (binds an id and sends APPWIDGET_UPDATE),
 * runs the service starts the widget asks for on one UpdateService, and applies the widget
 * updates through WidgetHostShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class, qualifiers = "ko")
public class MySubwayWidgetProviderTest {
	/**
	 * Any id works, since the test binds it itself; placing a second widget uses 8.
	 */
	private static final int WIDGET_ID = 7;
	private Application app;
	private ComponentName provider;
	@Rule
	public final WidgetRoute route = new WidgetRoute();
	/**
	 * One service instance receives every start, like the single instance the system keeps while
	 * it runs.
	 */
	private MySubwayWidgetProvider.UpdateService service;
	/**
	 * Increased for each start, so every onStartCommand gets a new id.
	 */
	private int startId = 0;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		provider = new ComponentName(app, MySubwayWidgetProvider.class);
		// the provider's state is static and outlives one test
		MySubwayWidgetProvider.menuItems = null;
		MySubwayWidgetProvider.stationText = "";
		MySubwayWidgetProvider.remainTimeText = "";
		MySubwayWidgetProvider.transferText = "";
		MySubwayWidgetProvider.lastDay = 0;
		MySubwayWidgetProvider.UpdateService.pageIndex = 0;
		// A short delay makes worker loop passes come every 200 ms so the polls below finish
		// quickly; @After puts back 5000.
		MySubwayWidgetProvider.refreshDelay = 200;
	}

	@After
	public void switchOffAndWaitForWorkers() throws Exception {
		new SubwayDataStore().setActiveService(app, false);
		// Up to 80 waits of 100 ms, 8 s in all, for the workers to notice the switch is off.
		for (int i = 0; i < 80 && workers() > 0; i++)
			Thread.sleep(100);
		idle();
		MySubwayWidgetProvider.testTimeEnabled = false;
		MySubwayWidgetProvider.refreshDelay = 5000;
	}

	/** This sandbox's workers (another test class's sandbox, as the start command's, may leave its own running). */
	private static int workers() {
		int n = 0;
		// Worker threads are recognised as instances of classes nested in UpdateService, whose
		// names start with UpdateService$.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith(MySubwayWidgetProvider.UpdateService.class.getName() + "$")
					&& t.getClass().getClassLoader() == MySubwayWidgetProvider.class.getClassLoader())
				n++;
		return n;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers every service start the app asked for, as the system would. */
	private void runServices() {
		idle();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			// Built on the first start and reused, so later starts reach the same running service.
			if (service == null)
				service = Robolectric.buildService(MySubwayWidgetProvider.UpdateService.class, i).create().get();
			service.onStartCommand(i, 0, ++startId);
			// Idling after each start runs what it posted, which may itself ask for another
			// service start; the loop runs until none is left.
			idle();
		}
	}

	private void placeWidget() {
		placeWidget(WIDGET_ID);
	}

	/** The update the home screen sends for a newly placed widget carries its id alone. */
	private void placeWidget(int id) {
		// Binding first gives the id to this provider, so the views pushed for it are the ones
		// widget() reads.
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, provider);
		// delivered to the provider alone (Robolectric would also hand it to MySubwayWidgetProvider2)
		new MySubwayWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		runServices();
	}

	private View widget() {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(WIDGET_ID);
	}

	private String text(int id) {
		return ((TextView) widget().findViewById(id)).getText().toString();
	}

	private void click(int id) {
		widget().findViewById(id).performClick();
		runServices();
	}

	private void waitFor(int id, String part) throws Exception {
		// Polls up to 200 times at 100 ms, about 20 s, delivering service starts between checks;
		// it returns without failing, and the assertions after it report a timeout.
		for (int i = 0; i < 200 && !text(id).contains(part); i++) {
			Thread.sleep(100);
			runServices();
		}
	}

	@Test
	public void placedWidgetShowsRouteArrivalAndTransferAndItsWorkersStopWhenSwitchedOff() throws Exception {
		route.save(app, "종각", "충무로");
		// Fixes the clock the provider reads at 10:00, so the timetable lookup does not depend on
		// when the test runs.
		MySubwayWidgetProvider.testTimeEnabled = true;
		MySubwayWidgetProvider.testHour = 10;
		MySubwayWidgetProvider.testMinute = 0;

		placeWidget();
		waitFor(R.id.tvRemainTime, "도착합니다");
		waitFor(R.id.tvTrainsferInfo, "환승 :");

		assertEquals("종각\n(종각 → 충무로)", text(R.id.tvStationName));
		// Accepts for example 3분 후 도착합니다.(다음열차 7분전) or the same with 20초 after the minutes; the
		// seconds and the trailing space are optional.
		assertTrue(text(R.id.tvRemainTime), text(R.id.tvRemainTime).matches("\\d+분( \\d+초)? 후 도착합니다.\\(다음열차 \\d+분전\\) ?"));
		assertTrue(text(R.id.tvTrainsferInfo), text(R.id.tvTrainsferInfo).startsWith("환승 : 종로3가, 3호선, "));
		// the strip runs from two stations back (서울) through the one before (시청) to the current one
		assertEquals("서울", text(R.id.tvStation1));
		assertEquals("시청", text(R.id.tvStation2));
		assertEquals("종각", text(R.id.tvStation3));
		int trains = 0;
		// Twelve strip positions, each with two train images named ivTrainImage1_i and
		// ivTrainImage2_i, looked up by name.
		for (int i = 1; i <= 12; i++)
			for (int half = 1; half <= 2; half++)
				if (widget().findViewById(app.getResources().getIdentifier("ivTrainImage" + half + "_" + i, "id",
						app.getPackageName())).getVisibility() == View.VISIBLE)
					trains++;
		assertTrue(trains >= 1);
		assertEquals("출발역", text(R.id.tvIcon1));
		assertTrue(workers() > 0);

		click(R.id.ivWidgetOnOff);
		for (int i = 0; i < 50 && workers() > 0; i++)
			Thread.sleep(100);
		// Turning the switch off must end every worker within 5 s (50 waits of 100 ms).
		assertEquals(0, workers());
		idle();
		assertFalse(new SubwayDataStore().isActiveService(app));
		assertEquals(R.drawable.widget_off,
				shadowOf(((ImageView) widget().findViewById(R.id.ivWidgetOnOff)).getDrawable()).getCreatedFromResId());

		click(R.id.ivWidgetOnOff);
		assertTrue(new SubwayDataStore().isActiveService(app));
		assertEquals(R.drawable.widget_on,
				shadowOf(((ImageView) widget().findViewById(R.id.ivWidgetOnOff)).getDrawable()).getCreatedFromResId());
		// Switching back on starts exactly one fresh worker.
		assertEquals(1, workers());
	}

	@Test
	public void startEqualToDestinationShowsArrivalOnceAndClearsTheForcedUpdate() throws Exception {
		route.save(app, "종각", "종각");
		// the map sets forceUpdate with a new start
		MySubwayWidgetProvider.forceUpdate = true;

		placeWidget();
		for (int i = 0; i < 100 && MySubwayWidgetProvider.forceUpdate; i++)
			Thread.sleep(50);
		assertFalse(MySubwayWidgetProvider.forceUpdate);
		waitFor(R.id.tvRemainTime, "목적지에 도착했습니다.");
		assertEquals("목적지에 도착했습니다.", text(R.id.tvRemainTime));
	}

	@Test
	public void eachMenuIconOpensTheScreenOfItsLabelAndRemovingTheWidgetEndsItsWorkers() throws Exception {
		placeWidget();
		String[] labels = { "출발역", "도착역", "노선도", "상세보기", "즐겨찾기", "검색 방식", "불러오기", "현재역 다시 조회",
				"반대 방향", "행선역", "위치 갱신", "전국 길찾기", "열차 시간표", "근처역 지도", "오류 보고", "설정" };
		Class<?>[] screens = { HomeStationFindActivity.class, HomeStationFindActivity.class, SeeSubwayMap.class, null,
				SelectFavoriteFunction.class, SearchingModeSelectDlg.class, SelectFavoriteFunction.class,
				HomeStationFindActivity.class, null, HomeStationFindActivity.class, null, FindWayTabActivity.class,
				SelectedCurrentStation.class, SelectedCurrentStation.class, null, Settings.class };
		int[] icons = { R.id.lyIcon1, R.id.lyIcon2, R.id.lyIcon3, R.id.lyIcon4 };
		int[] texts = { R.id.tvIcon1, R.id.tvIcon2, R.id.tvIcon3, R.id.tvIcon4 };
		// Sixteen icons on four pages of four: c % 4 picks the slot, and the right arrow is
		// pressed before icons 4, 8 and 12.
		for (int c = 0; c < 16; c++) {
			if (c > 0 && c % 4 == 0)
				click(R.id.lyRightArrow);
			assertEquals(labels[c], text(texts[c % 4]));
			click(icons[c % 4]);
			Intent started = shadowOf(app).getNextStartedActivity();
			if (c == 3) {
				// 상세보기 with no route saved only shows a toast and starts nothing, which screens[3]
				// being null also checks.
				assertEquals("출발 또는 도착역이 설정되지 않았습니다.", ShadowToast.getTextOfLatestToast());
			}
			if (c == 14) {
				// The error report starts a send intent with no component, so it is checked by its
				// action instead.
				assertEquals(Intent.ACTION_SEND, started.getAction());
			} else if (screens[c] == null) {
				assertNull(labels[c], started);
			} else {
				assertEquals(labels[c], screens[c].getName(), started.getComponent().getClassName());
			}
		}
		// After the last page the right arrow wraps to the first, and the left arrow from there
		// wraps back to the last.
		click(R.id.lyRightArrow);
		assertEquals("출발역", text(R.id.tvIcon1));
		click(R.id.lyLeftArrow);
		assertEquals("설정", text(R.id.tvIcon4));
		int[] buttons = { R.id.lySetting, R.id.lyReflash, R.id.lyLive };
		Class<?>[] targets = { SetOption.class, SelectedCurrentStation.class, HomeStationFindActivity2.class };
		for (int b = 0; b < 3; b++) {
			click(buttons[b]);
			assertEquals(targets[b].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// removing the widget ends its workers although the switch stays on
		new MySubwayWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID));
		for (int i = 0; i < 80 && workers() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, workers());
		assertTrue(new SubwayDataStore().isActiveService(app));
	}

	@Test
	public void aSecondWidgetSharesTheWorkerWhichOutlivesRemovingTheFirst() throws Exception {
		route.save(app, "종각", "충무로");
		placeWidget();
		placeWidget(WIDGET_ID + 1);
		assertEquals(1, workers());

		new MySubwayWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID));
		// several passes of the worker loop at refreshDelay 200
		Thread.sleep(1500);
		// About seven worker passes at 200 ms later, the worker still runs for the remaining
		// widget.
		assertEquals(1, workers());
	}

	@Test
	public void screenOffSlowsTheWorkerLoopAndScreenOnRestoresIt() {
		MySubwayWidgetProvider.restoreRouteState(app);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(MySubwayWidgetProvider.screenOnFlag);
		// Screen off sets the loop delay to 10000 ms, replacing the 200 set in setUp.
		assertEquals(10000, MySubwayWidgetProvider.refreshDelay);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(MySubwayWidgetProvider.screenOnFlag);
		// Screen on sets 5000, not the 200 setUp chose, so the earlier value is not restored.
		assertEquals(5000, MySubwayWidgetProvider.refreshDelay);
	}
}
