/*
 * Tests SelectedCurrentStation, which lists the stations of the saved route for picking one. The
 * @Before method clears the widget's static screenReceiver and subwayData and saves 충무로 → 종각, so
 * each test starts from its own application and route. One test picks a row and applies it as the
 * widget's currentStation. The other passes an empty list and an unknown station through extras
 * and checks that no activity is started and the name is returned.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SelectedCurrentStationTest {
	private Application app;

	@Before
	public void routeSet() throws Exception {
		// the widget's screen receiver is static, the test application is not
		java.lang.reflect.Field f = MySubwayWidgetProvider.class.getDeclaredField("screenReceiver");
		f.setAccessible(true);
		f.set(null, null);
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit()
				.putString("startstation", "충무로").putString("deststation", "종각").commit();
		// Nulled so that nothing from an earlier test's route stays behind in the widget.
		MySubwayWidgetProvider.subwayData = null;
	}

	@Test
	public void pickedRouteStationBecomesWidgetCurrentStation() {
		Activity a = Robolectric.buildActivity(SelectedCurrentStation.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvSubList);
		// More than two rows ensures that row 1 exists and lies between the two ends of the route.
		assertTrue(lv.getAdapter().getCount() > 2);
		View row = lv.getAdapter().getView(1, null, lv);
		String name = ((TextView) row.findViewById(R.id.tvStationName)).getText().toString();
		// The row is selected through its lyMain before btSet applies it.
		row.findViewById(R.id.lyMain).performClick();
		a.findViewById(R.id.btSet).performClick();

		assertEquals(name, MySubwayWidgetProvider.currentStation);
		assertTrue(a.isFinishing());
	}

	@Test
	public void realTimeWithEmptyListAndMapOfUnknownStationDoNotCrash() {
		Intent it = new Intent(app, SelectedCurrentStation.class);
		// isset false, blist true and a listsize of 0 give the activity an empty station list.
		it.putExtra("isset", false).putExtra("blist", true).putExtra("listsize", 0);
		Activity a = Robolectric.buildActivity(SelectedCurrentStation.class, it).setup().get();
		a.findViewById(R.id.ivRealTime).performClick();
		// With no stations, the real-time button must start no activity.
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());

		// backupRoutes is given the current subwayData before the map-from-service mode is tried.
		MySubwayWidgetProvider.backupRoutes = MySubwayWidgetProvider.subwayData;
		// The same intent is reused with one unknown station name to build a second activity.
		it.putExtra("bstartfromserviceformap", true).putExtra("listsize", 1).putExtra("list0", "없는역");
		a = Robolectric.buildActivity(SelectedCurrentStation.class, it).setup().get();
		a.findViewById(R.id.btSet).performClick();
		// btSet returns the name unchanged as selectedstation and starts nothing.
		assertEquals("없는역", Shadows.shadowOf(a).getResultIntent().getStringExtra("selectedstation"));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}
}
