/*
 * Tests SelectFavoriteFunction in history mode and in favourites mode. In history mode it lists
 * HistoryDb2 rows with the newest first. Applying one writes start, destination, transfer and
 * search mode to savedata, updates the widget's static route and forceUpdate, and adds no history
 * row. In favourites mode it adds the widget's current route to RouteFavoriteDb and deletes it
 * again, with a toast confirming each step.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import cynorel.mysubway.database.HistoryDb2;
import cynorel.mysubway.database.RouteFavoriteDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SelectFavoriteFunctionTest {

	/**
	 * Counts history rows through a connection of its own, opened and closed here, so it reads
	 * what the activity wrote.
	 */
	private static int historyRows(Context ctx) {
		HistoryDb2 db = new HistoryDb2(ctx);
		db.ensureOpen();
		int n = db.loadAll().size();
		db.close();
		return n;
	}

	@Rule
	public final WidgetRoute route = new WidgetRoute();

	@Test
	public void pickingTheNewestHistoryRouteSetsItAndAddsNoDuplicateRow() {
		Context ctx = RuntimeEnvironment.getApplication();
		HistoryDb2 db = new HistoryDb2(ctx);
		db.ensureOpen();
		// Two rows are inserted. The second, 종각 → 충무로 with transfer 종로3가, is expected at the top
		// of the list.
		db.insertRecord("시청", "종각", 1, "", "", "", "");
		db.insertRecord("종각", "충무로", 2, "종로3가", "", "", "");
		db.close();
		MySubwayWidgetProvider.forceUpdate = false;

		// The history extra selects the history rows; in this mode btAdd is expected to be gone.
		Intent it = new Intent(ctx, SelectFavoriteFunction.class).putExtra("history", true).putExtra("showadddel", true);
		Activity a = Robolectric.buildActivity(SelectFavoriteFunction.class, it).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvSubList);
		assertEquals(2, lv.getAdapter().getCount());
		View newest = lv.getAdapter().getView(0, null, lv);
		assertEquals("종각 → 충무로", ((TextView) newest.findViewById(R.id.tvWay)).getText().toString());
		// The newest row's mode reads 최단환승, and applying the row stores bshort as false below.
		assertEquals("최단환승", ((TextView) newest.findViewById(R.id.tvWay2)).getText().toString());
		assertEquals("종로3가", ((TextView) newest.findViewById(R.id.tvWay3)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.btAdd).getVisibility());

		// btSel applies row 0 with no earlier click on a row.
		a.findViewById(R.id.btSel).performClick();

		SharedPreferences p = ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE);
		assertEquals("종각", p.getString("startstation", ""));
		assertEquals("충무로", p.getString("deststation", ""));
		assertEquals("종로3가", p.getString("setastranstation", ""));
		assertFalse(p.getBoolean("bshort", true));
		assertEquals("충무로", MySubwayWidgetProvider.destStation);
		assertTrue(MySubwayWidgetProvider.forceUpdate);
		// the picked route is already the newest history row
		assertEquals(2, historyRows(ctx));
		assertTrue(a.isFinishing());
	}

	@Test
	public void addsTheWidgetRouteToFavouritesAndDeletesIt() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The add button takes its route from these static widget fields, as the listed 시청 → 종각
		// shows.
		MySubwayWidgetProvider.startStation = "시청";
		MySubwayWidgetProvider.destStation = "종각";

		Activity a = Robolectric.buildActivity(SelectFavoriteFunction.class, new Intent(ctx, SelectFavoriteFunction.class)).setup().get();
		a.findViewById(R.id.btAdd).performClick();
		assertEquals(ctx.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());

		// A new activity is built so the list is reloaded from the database, which now holds one
		// row.
		a = Robolectric.buildActivity(SelectFavoriteFunction.class, new Intent(ctx, SelectFavoriteFunction.class)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvSubList);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("시청 → 종각", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvWay)).getText().toString());
		// btDel removes that row, and a fresh RouteFavoriteDb then finds the table empty.
		a.findViewById(R.id.btDel).performClick();

		RouteFavoriteDb fav = new RouteFavoriteDb(ctx);
		fav.reopen();
		assertEquals(0, fav.loadAll().size());
		fav.close();
		assertEquals(ctx.getString(R.string.del_complete), ShadowToast.getTextOfLatestToast());
	}
}
