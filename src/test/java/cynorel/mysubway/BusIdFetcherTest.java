package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.BindException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BusIdFetcherTest {
	private StandInServer server;

	/** The stand-in on port 80, where the hosts file (surefire's jdk.net.hosts.file) sends the code's hosts. */
	public static StandInServer startOnPort80() throws Exception {
		for (int i = 0; ; i++) {
			try {
				return StandInServer.start(80);
			} catch (BindException e) {
				if (i == 30) throw e;
				Thread.sleep(1000);
			}
		}
	}

	@Before
	public void start() throws Exception {
		server = startOnPort80();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aDeadArrivalUrlIsReplacedFromTheConfigServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SubwayDataStore store = new SubwayDataStore();
		store.setLiveUrl(context, "http://m.bus.go.kr/gone.bms");
		store.setLiveUrl2(context, "http://m.bus.go.kr/gone.html");

		new BusIdFetcher().fetchBusIds(context, "2", "시청");

		assertEquals("http://m.bus.go.kr/mBus/subway/getArvlByInfo.bms", store.getLiveUrl(context));
		assertEquals("http://m.bus.go.kr/mBus/subway.bms", store.getLiveUrl2(context));
		JSONObject arrivals = new ArrivalCache().load(context, store.lookupStationId("2", "시청"));
		assertNotNull(arrivals);
		JSONArray list = arrivals.getJSONArray("resultList");
		for (int i = 0; i < list.length(); i++) {
			String name = list.getJSONObject(i).getString("trainLineNm");
			assertTrue(name, name.matches("(성수행 - 을지로입구|신도림행 - 신도림)방면"));
		}
	}
}
