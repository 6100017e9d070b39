/*
 * Checks ShowRealArrivalActivity with an English station name and a line. It must load the mobile
 * arrival page and, once that page has finished, call the page's makeArvlSubway script with codes
 * for that station and line. The StandInOnPort80 rule starts a server on port 80 before the test
 * and stops it afterwards.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;


@RunWith(RobolectricTestRunner.class)
public class ShowRealArrivalActivityTest {
	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();

	@Test
	@Config(qualifiers = "en")
	public void runsMakeArvlSubwayForTheChosenLineOfAnEnglishName() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRealArrivalActivity.class);
		intent.putExtra("data", "City Hall");
		intent.putExtra("linechar", "2");
		ShowRealArrivalActivity activity = Robolectric.buildActivity(ShowRealArrivalActivity.class, intent).setup().get();
		WebView wv = (WebView) activity.findViewById(R.id.wvRealArrival);
		ShadowWebView shadow = shadowOf(wv);
		assertEquals("http://m.bus.go.kr/mBus/subway.bms", shadow.getLastLoadedUrl());

		// Robolectric's web view does not actually load pages, so onPageFinished is called by
		// hand; the script call is issued from it.
		shadow.getWebViewClient().onPageFinished(wv, shadow.getLastLoadedUrl());

		assertEquals("javascript:makeArvlSubway(\"1002\", \"1002000201\", \"City\\u0020Hall\", \"arsIdList\", 1)",
				shadow.getLastLoadedUrl());
	}
}
