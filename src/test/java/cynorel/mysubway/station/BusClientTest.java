package cynorel.mysubway.station;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cynorel.mysubway.StandInOnPort80;


@RunWith(RobolectricTestRunner.class)
public class BusClientTest {
	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();

	@Test
	public void fetchBusInfoReadsTheArrivalsOfTheStopFoundInTheAssets() {
		BusClient client = new BusClient();
		String stop = client.findStopBetween(RuntimeEnvironment.getApplication(), "402", "시청", "서울역");
		String info = client.fetchBusInfo(RuntimeEnvironment.getApplication(), stop, new ArrayList<String>(Arrays.asList("402", "150")));
		assertTrue(info, info.matches("버스\\(402\\) 도착 \\d+분전\n버스\\(150\\) 도착 \\d+분전"));
	}
}
