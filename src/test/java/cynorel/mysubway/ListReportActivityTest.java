/*
 * Computes a route with the router shared through SeeSubwayMap and opens the route report for the
 * same stations. It then checks the list rows, the title summary, and that a long press on a row
 * opens that station's dialog.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class ListReportActivityTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The map's route lists its stations in travel order with the route's own counts. */
	@Test
	public void listsMapRouteAndOpensStationDialog() {
		Context ctx = RuntimeEnvironment.getApplication();
		SubwayRouter r = SeeSubwayMap.pathFinder;
		// The router is static and may already hold a loaded timetable from another test, so it is
		// only loaded when it has no stations.
		if (r.stationCount == 0)
			r.initTimetable(ctx);
		r.findRoute("충무로", "종각", ctx, true);

		Intent it = new Intent(ctx, ListReportActivity.class);
		it.putExtra("szStartStation", "충무로");
		it.putExtra("szEndStation", "종각");
		ListReportActivity a = Robolectric.buildActivity(ListReportActivity.class, it).setup().get();

		ListView lv = (ListView) a.findViewById(R.id.lvSubList);
		int n = lv.getAdapter().getCount();
		assertEquals(r.pathStations.size(), n);
		// the station count is the route's, not the size of the whole graph
		assertEquals(String.format("%d번 환승, %d역, %d분 소요", r.resultCount, n - 1, r.totalTime),
				((TextView) a.findViewById(R.id.tvTitle)).getText().toString());

		// Row 0 is labelled 출발 and the last row 도착, which carries the route's total minutes; the
		// title's station count is rows minus one, e.g. a 5-row list reads 4역.
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("출발", text(first, R.id.tvTop));
		assertEquals(true, text(first, R.id.tvBottom).contains("충무로"));
		View last = lv.getAdapter().getView(n - 1, null, lv);
		assertEquals("도착", text(last, R.id.tvTop));
		assertEquals(r.totalTime + "분", text(last, R.id.tvSpendTime));

		// a long press on a row shown in the list opens the station dialog
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// The list creates its child rows only once it is measured and laid out; 480 by 800 px
		// leaves room for the first row that getChildAt(0) returns.
		lv.layout(0, 0, 480, 800);
		lv.getChildAt(0).findViewById(R.id.lyMain).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertEquals("충무로", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
	}
}
