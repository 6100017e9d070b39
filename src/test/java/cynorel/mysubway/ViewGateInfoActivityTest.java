/*
 * Shows a station's exits and nearby places, then long-presses a place to pick an app for a media
 * search. Both tests set the widget provider's shared SubwayData first, and the screen lists text
 * rows in lyMain: the station name, then each exit followed by its places. The second test
 * registers one handler for the media search intent so the chooser dialog has a single row to
 * click.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;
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
public class ViewGateInfoActivityTest {
	@Test
	public void showsEachExitWithThePlacesNearIt() {
		MySubwayWidgetProvider.subwayData = new SubwayData(RuntimeEnvironment.getApplication());
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ViewGateInfoActivity.class);
		it.putExtra("stationname", "동대문");
		Activity a = Robolectric.buildActivity(ViewGateInfoActivity.class, it).setup().get();

		LinearLayout ly = (LinearLayout) a.findViewById(R.id.lyMain);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < ly.getChildCount(); i++)
			shown.append(((TextView) ly.getChildAt(i)).getText()).append('|');
		// startsWith leaves room for further exits after exit 3; the failure message prints the
		// whole joined text.
		assertTrue(shown.toString(), shown.toString().startsWith("동대문|1번 출구|흥인지문|2번 출구|동대문종합시장|3번 출구|한양도성박물관|"));
	}

	/**
	 * Depth-first search of the view tree for the first ListView, returning null when there is
	 * none; used to find the list inside the dialog's decor view.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	@Test
	public void longPressHandsThePlaceToAMediaSearchApp() {
		MySubwayWidgetProvider.subwayData = new SubwayData(RuntimeEnvironment.getApplication());
		// One resolvable activity for the media search intent, with a fixed label that the
		// chooser's first row must show.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.name = "com.example.search.Search";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = "com.example.search";
		ri.activityInfo.packageName = "com.example.search";
		ri.nonLocalizedLabel = "검색앱";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_SEARCH), ri);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ViewGateInfoActivity.class);
		it.putExtra("stationname", "동대문");
		Activity a = Robolectric.buildActivity(ViewGateInfoActivity.class, it).setup().get();

		LinearLayout ly = (LinearLayout) a.findViewById(R.id.lyMain);
		// Child 0 is the station name and child 1 the exit row, so child 2 is the first place
		// under exit 1.
		ly.getChildAt(2).performLongClick(); // 흥인지문, near exit 1
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = findList(d.getWindow().getDecorView());
		assertEquals("검색앱", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.main_text)).getText().toString());
		// Position 0 is the only registered app; the started intent must carry its class name and
		// the place name as the search query.
		lv.performItemClick(null, 0, 0);

		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals("com.example.search.Search", search.getComponent().getClassName());
		assertEquals("흥인지문", search.getStringExtra(SearchManager.QUERY));
	}
}
