/*
 * Drives WayInfoActivity, the detail screen for a route. The first test saves a start and
 * destination in the "savedata" preferences, waits for the route view, and checks the departure,
 * transfer and arrival rows and the summary texts. It then checks that a route changed in the
 * preferences shows after the screen is stopped and resumed. The second test clears the provider's
 * static route and turns on automatic updates, and expects the empty-screen title.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class WayInfoActivityTest {

	/** The widget's saved route (prefs) opens as departure, transfer and arrival rows. */
	@Test
	public void opensSavedRouteWithDepartureTransfersAndArrival() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// These are the preference keys the station pickers write; commit stores them before the
		// activity is built.
		ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit()
				.putString("startstation", "충무로").putString("deststation", "종각")
				.putBoolean("bshort", true).commit();

		ActivityController<WayInfoActivity> c = Robolectric.buildActivity(WayInfoActivity.class).setup();
		WayInfoActivity a = c.get();
		// loadRoute posts "open" from a Timer thread after 200 ms.
		for (int i = 0; i < 50 && a.findViewById(R.id.lyMain) == null; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		LinearLayout lyMain = (LinearLayout) a.findViewById(R.id.lyMain);
		assertNotNull("route view was not built", lyMain);

		List<DetailRowView2> legs = new ArrayList<DetailRowView2>();
		for (int i = 0; i < lyMain.getChildCount(); i++)
			if (lyMain.getChildAt(i) instanceof DetailRowView2)
				legs.add((DetailRowView2) lyMain.getChildAt(i));
		List<String> titles = new ArrayList<String>();
		for (DetailRowView2 r : legs)
			titles.add(r.getTitleTextView().getText().toString());

		// At least departure, one transfer and arrival; rows between the first and last are
		// transfers, which is why the count below is size minus 2.
		assertTrue(titles.toString(), legs.size() >= 3);
		assertTrue(titles.toString(), titles.get(0).contains("충무로"));
		assertTrue(titles.toString(), titles.get(titles.size() - 1).contains("종각"));
		String transfers = ((TextView) a.findViewById(R.id.tvSumBottomRight)).getText().toString();
		assertTrue(transfers, transfers.startsWith((legs.size() - 2) + "개의 환승역"));
		String times = ((TextView) a.findViewById(R.id.tvTopIcon1)).getText().toString();
		// (?s) lets . match line breaks, so the two labelled times may be on different lines of
		// the one TextView.
		assertTrue(times, times.matches("(?s)출발 시간 : .*\\d.*도착 예상 시간 : .*\\d.*"));
		DetailRowView2 arrival = legs.get(legs.size() - 1);
		assertEquals(View.GONE, arrival.findViewById(R.id.ivIcon2).getVisibility());

		// the start station picker, cancelled, skips one refresh; a route changed on the map
		// since then shows when the screen comes back
		legs.get(0).getTitleTextView().performClick();
		// Clicking the first row's title starts the start station picker for a result.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		c.pause().stop();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// This first return, after a cancelled pick, is the one refresh the screen skips, so the
		// destination is changed only after it.
		c.restart().start().resume();
		ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit().putString("deststation", "종로3가").commit();
		// A second stop and resume refreshes from the preferences, so the last row now names 종로3가.
		c.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		lyMain = (LinearLayout) a.findViewById(R.id.lyMain);
		DetailRowView2 last = null;
		for (int i = 0; i < lyMain.getChildCount(); i++)
			if (lyMain.getChildAt(i) instanceof DetailRowView2)
				last = (DetailRowView2) lyMain.getChildAt(i);
		String lastTitle = last.getTitleTextView().getText().toString();
		assertTrue(lastTitle, lastTitle.contains("종로3가"));
	}

	/** With batch updates on and no route anywhere (no widget route, none saved), the screen opens empty. */
	@Test
	public void autoUpdateWithNoRouteHeldOpensTheEmptyScreen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Automatic updates on and every static route holder emptied, with no preferences saved in
		// this test, so no route is held anywhere.
		new SubwayDataStore().setAutoUpdate(ctx, true);
		MySubwayWidgetProvider.subwayData = null;
		MySubwayWidgetProvider.startStation = MySubwayWidgetProvider.destStation = MySubwayWidgetProvider.currentStation = "";

		WayInfoActivity a = Robolectric.buildActivity(WayInfoActivity.class).setup().get();
		String empty = a.getString(R.string.no_infomation);
		TextView title = null;
		// Same 5 s polling as above, until tvTitle exists and shows the no-information string.
		for (int i = 0; i < 50 && (title == null || !empty.equals(title.getText().toString())); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			title = (TextView) a.findViewById(R.id.tvTitle);
		}
		assertEquals(empty, title.getText().toString());
	}
}
