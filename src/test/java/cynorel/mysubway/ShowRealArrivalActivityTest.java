package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowRealArrivalActivityTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// The live-arrival API answers, so BusIdFetcher does not ask the config server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"resultList\":[]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		new SubwayDataStore().setLiveUrl(RuntimeEnvironment.getApplication(), base + "/arrivals");
		new SubwayDataStore().setLiveUrl2(RuntimeEnvironment.getApplication(), base + "/page");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	@Config(qualifiers = "en")
	public void runsMakeArvlSubwayForTheChosenLineOfAnEnglishName() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRealArrivalActivity.class);
		intent.putExtra("data", "City Hall");
		intent.putExtra("linechar", "2");
		ShowRealArrivalActivity activity = Robolectric.buildActivity(ShowRealArrivalActivity.class, intent).setup().get();
		WebView wv = (WebView) activity.findViewById(R.id.wvRealArrival);
		ShadowWebView shadow = shadowOf(wv);
		assertEquals(new SubwayDataStore().getLiveUrl2(activity), shadow.getLastLoadedUrl());

		shadow.getWebViewClient().onPageFinished(wv, shadow.getLastLoadedUrl());

		assertEquals("javascript:makeArvlSubway(\"1002\", \"1002000201\", \"City\\u0020Hall\", \"arsIdList\", 1)",
				shadow.getLastLoadedUrl());
	}
}
