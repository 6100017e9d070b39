package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeeSubwayMapTest {

	/** Map position of a station as the asset gives it (x stored +172). */
	private static int[] position(Context c, String name) throws Exception {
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
		float x = p[0] / 2.0f * v[0] + v[2], y = p[1] / 2.0f * v[4] + v[5];
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	@Test
	public void launcherResolvesToMapAndTapsSetStartAndDestination() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(c.getPackageName());
		ResolveInfo ri = c.getPackageManager().resolveActivity(launch, 0);
		assertNotNull(ri);
		assertEquals(SeeSubwayMap.class.getName(), ri.activityInfo.name);
		launch.setClassName(c, ri.activityInfo.name);

		Activity a = Robolectric.buildActivity(SeeSubwayMap.class, launch).setup().visible().get();
		assertNotNull(((ImageViewEx) a.findViewById(R.id.subwayimage)).getDrawable());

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
		c.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit()
				.putString("startstation", "서울").putString("deststation", "동대문").commit();
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().get();
		StringBuilder failed = new StringBuilder(), opened = new StringBuilder();
		for (int id = 1; id <= 12; id++) {
			shadowOf(a).clickMenuItem(id);
			Intent next = shadowOf(a).getNextStartedActivity();
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Robolectric.buildActivity(cls, next).setup();
				opened.append(cls.getSimpleName()).append(' ');
			} catch (Throwable t) {
				t.printStackTrace();
				failed.append(id).append(' ').append(t).append('\n');
			}
		}
		assertEquals("", failed.toString());
		assertEquals("ListReportActivity WayInfoActivity ViewTimeTableActivity FindNearStationActivity FavoriteTabActivity HistoryActivity "
				+ "FindFullWayTab5 SelectSubwayStation SelectStartWayDlg FileListActivity MySubway Settings ", opened.toString());
	}
}
