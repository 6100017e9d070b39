/*
 * Exercises the station picker in its start-station and home-station modes: filtering by full
 * names, by initial consonants or by a mix, picking a row by its main area, and saving the pick
 * with the set button. The two favourites tests check that reordering the list, by the
 * favourites-first toggle or by refiltering, does not change which station gets saved.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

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
public class HomeStationFindActivityTest {

	@Before
	public void freshWidgetState() throws Exception {
		// the widget's screen receiver is static, the test application is not
		java.lang.reflect.Field f = MySubwayWidgetProvider.class.getDeclaredField("screenReceiver");
		f.setAccessible(true);
		// The field is static, so null is passed as the target object.
		f.set(null, null);
		// Cleared too, so each test's activity starts without widget data left by an earlier test.
		MySubwayWidgetProvider.subwayData = null;
	}

	private static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lvSubway);
		return lv.getAdapter().getView(i, null, lv);
	}

	private static List<String> shown(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.lvSubway)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++)
			names.add(((TextView) row(a, i).findViewById(R.id.tvStation)).getText().toString());
		return names;
	}

	private static void pick(Activity a, String name) {
		// The name must be in the shown list; rows are found by their station text, not by a fixed
		// index.
		row(a, shown(a).indexOf(name)).findViewById(R.id.flMain).performClick();
	}

	@Test
	public void startPickerFindsByNameAndInitialsAndSetsWidgetStart() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), HomeStationFindActivity.class);
		// Together these two extras make the picker save a start station and set the widget's
		// start, while the tests without them save a home station.
		it.putExtra("isstartstation", 0);
		it.putExtra("startfromserviceforstartstation", true);
		Activity a = Robolectric.buildActivity(HomeStationFindActivity.class, it).setup().get();
		EditText et = (EditText) a.findViewById(R.id.etFind);

		et.setText("을지로");
		assertEquals(3, shown(a).size());
		et.setText("ㅈ로");
		// A leading initial consonant followed by a whole syllable: ㅈ matches the first syllable
		// of both 종로 stations.
		assertEquals("[종로3가, 종로5가]", shown(a).toString());
		et.setText("ㅅㅊ");
		assertEquals("[시청]", shown(a).toString());

		pick(a, "시청");
		a.findViewById(R.id.btSetHome).performClick();

		assertEquals("시청", a.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("startstation", ""));
		assertEquals("시청", MySubwayWidgetProvider.startStation);
		assertEquals("시청", Shadows.shadowOf(a).getResultIntent().getStringExtra("Selected Station"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void favouritesFirstToggleKeepsThePickedStation() {
		Context ctx = RuntimeEnvironment.getApplication();
		// With favourites-first off, the list starts in its plain order, so rows 1 and 2 below are
		// known before the toggle.
		ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit().putBoolean("bFavoriteList", false).commit();
		Activity a = Robolectric.buildActivity(HomeStationFindActivity.class,
				new Intent(ctx, HomeStationFindActivity.class)).setup().get();
		List<String> all = shown(a);
		String picked = all.get(1);
		row(a, 2).findViewById(R.id.ivFavorite).performClick();
		pick(a, picked);

		a.findViewById(R.id.ibFavorite).performClick();
		// The station starred at row 2 now heads the list, so the picked station has moved; the
		// home station saved next must still be the picked one.
		assertEquals(all.get(2), shown(a).get(0));
		a.findViewById(R.id.btSetHome).performClick();

		assertEquals(picked, ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("homestation", ""));
	}

	@Test
	public void refilteringWithFavouritesFirstKeepsThePickedStation() {
		Context ctx = RuntimeEnvironment.getApplication();
		Activity a = Robolectric.buildActivity(HomeStationFindActivity.class,
				new Intent(ctx, HomeStationFindActivity.class)).setup().get();
		EditText et = (EditText) a.findViewById(R.id.etFind);
		et.setText("ㄷㄷ");
		row(a, shown(a).indexOf("동대문역사문화공원")).findViewById(R.id.ivFavorite).performClick();
		pick(a, "동대문");
		et.setText("ㄷㄷㅁ");
		assertEquals("동대문역사문화공원", shown(a).get(0));
		a.findViewById(R.id.btSetHome).performClick();

		assertEquals("동대문", ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("homestation", ""));
	}
}
