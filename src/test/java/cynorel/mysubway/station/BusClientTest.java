/*
 * Fetches bus arrival text for one bus at two stops through BusClient, with the StandInOnPort80
 * rule in place for each test, and checks that the second stop's answer is worked out for that
 * stop.
 */
package cynorel.mysubway.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cynorel.mysubway.StandInOnPort80;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusClientTest {
	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();

	/** A second fetch answers from its own stop: 402 stops at 01125 (광화문), 150 does not. */
	@Test
	public void aSecondFetchDoesNotReuseTheFirstStopsBuses() {
		Context ctx = RuntimeEnvironment.getApplication();
		BusClient client = new BusClient();
		ArrayList<String> bus150 = new ArrayList<String>(Arrays.asList("150"));
		// The same one-bus list is passed for both stops.
		String first = client.fetchBusInfo(ctx, "01218", bus150);
		assertTrue(first, first.startsWith("버스(150) 도착 "));
		// "정보 없음" is the answer when the listed bus has no arrival at the stop.
		assertEquals("정보 없음", client.fetchBusInfo(ctx, "01125", bus150));
	}
}
