package cynorel.mysubway.station;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cynorel.mysubway.BusIdFetcherTest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BusClientTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = BusIdFetcherTest.startOnPort80();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void fetchBusInfoReadsTheArrivalsOfTheStopFoundInTheAssets() {
		BusClient client = new BusClient();
		String stop = client.findStopBetween(RuntimeEnvironment.getApplication(), "402", "시청", "서울역");
		String info = client.fetchBusInfo(RuntimeEnvironment.getApplication(), stop, new ArrayList<String>(Arrays.asList("402", "150")));
		assertTrue(info, info.matches("버스\\(402\\) 도착 \\d+분전\n버스\\(150\\) 도착 \\d+분전"));
	}
}
