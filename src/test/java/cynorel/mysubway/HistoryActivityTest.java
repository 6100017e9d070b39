/*
 * Seeds the route favourites database with two entries, opens the history screen, and checks that
 * the entry inserted last is listed on top with its route, search kind and transfer station. It
 * also checks that the set button hands those values back as the activity result.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.mysubway.database.RouteFavoriteDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class HistoryActivityTest {
	@Test
	public void newestFavouriteIsListedFirstAndReturned() {
		RouteFavoriteDb db = new RouteFavoriteDb(RuntimeEnvironment.getApplication());
		db.reopen();
		// Kind 1 with an empty transfer station; the three trailing empty strings fill fields
		// these rows leave blank.
		db.insert("충무로", "종각", 1, "", "", "", "");
		db.insert("서울", "동대문", 2, "을지로3가", "", "", "");
		db.close();

		Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvSubList);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("서울 → 동대문", ((TextView) row.findViewById(R.id.tvWay)).getText().toString());
		assertEquals("최단환승", ((TextView) row.findViewById(R.id.tvWay2)).getText().toString());
		assertEquals("을지로3가 환승", ((TextView) row.findViewById(R.id.tvWay3)).getText().toString());

		a.findViewById(R.id.btSet).performClick();
		Intent result = Shadows.shadowOf(a).getResultIntent();
		assertEquals("서울", result.getStringExtra("szstartstation"));
		assertEquals("을지로3가", result.getStringExtra("sztransstation"));
		assertEquals(2, result.getIntExtra("nfindkind", 0));
		// pos follows insertion order rather than the list row: the second insert sits at row 0
		// yet returns 1.
		assertEquals(1, result.getIntExtra("pos", -1));
	}
}
