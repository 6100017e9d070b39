package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class BusIdFetcherTest {
	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();

	@Test
	public void aDeadArrivalUrlIsReplacedFromTheConfigServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SubwayDataStore store = new SubwayDataStore();
		store.setLiveUrl(context, "http://m.bus.go.kr/gone.bms");
		store.setLiveUrl2(context, "http://m.bus.go.kr/gone.html");

		new BusIdFetcher().fetchBusIds(context, "2", "시청");

		assertEquals("http://m.bus.go.kr/mBus/subway/getArvlByInfo.bms", store.getLiveUrl(context));
		assertEquals("http://m.bus.go.kr/mBus/subway.bms", store.getLiveUrl2(context));
		// load returns null unless the reply has resultList, so the not-null check proves the list
		// came back.
		JSONObject arrivals = new ArrivalCache().load(context, store.lookupStationId("2", "시청"));
		assertNotNull(arrivals);
		JSONArray list = arrivals.getJSONArray("resultList");
		// Each train heading must be one of the two directions from that station; a list with no
		// entries passes this loop.
		for (int i = 0; i < list.length(); i++) {
			String name = list.getJSONObject(i).getString("trainLineNm");
			assertTrue(name, name.matches("(성수행 - 을지로입구|신도림행 - 신도림)방면"));
		}
	}
}
