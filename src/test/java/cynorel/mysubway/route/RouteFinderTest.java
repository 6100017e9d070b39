/*
 * Serves a fixed route-search JSON from a local HTTP server and checks how RouteFinder turns it
 * into Route, RouteStep and LineDetail values. serve starts the server and re-registers the
 * commons-httpclient "http" protocol so every http socket connects to it; tearDown removes both.
 */
package cynorel.mysubway.route;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;
import cynorel.mysubway.model.StationInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route server's reply comes from a local HTTP server: every http connection is sent there. */
@RunWith(RobolectricTestRunner.class)
public class RouteFinderTest {
	private HttpServer server;

	private void serve(final String body) throws Exception {
		// Port 0 lets the system pick a free loopback port, read back below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			// Content-Length is the UTF-8 byte count, not the String length, since the Korean text
			// takes more than one byte per character.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream os = exchange.getResponseBody();
			os.write(bytes);
			os.close();
		});
		server.start();
		final int port = server.getAddress().getPort();
		// Each createSocket overload ignores the requested host and port and connects to the local
		// server; 80 is the protocol's default port.
		Protocol.registerProtocol("http", new Protocol("http", new ProtocolSocketFactory() {
			public Socket createSocket(String host, int p, InetAddress a, int lp) throws java.io.IOException {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			}
			public Socket createSocket(String host, int p, InetAddress a, int lp, HttpConnectionParams params) throws java.io.IOException {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			}
			public Socket createSocket(String host, int p) throws java.io.IOException {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			}
		}, 80));
	}

	@After
	public void tearDown() {
		// Unregistering drops the redirect so it does not reach later tests.
		Protocol.unregisterProtocol("http");
		if (server != null) server.stop(0);
	}

	private static StationInfo place(String name) {
		StationInfo p = new StationInfo();
		p.setName(name);
		p.setLine("서울 중구");
		p.setCode("126.97");
		p.setExit("37.56");
		return p;
	}

	@Test
	public void routeWithWalkSubwayAndTwoLaneBusStepsIsParsed() throws Exception {
		// Bare keys (quoteKeys quotes them); the bus step has two lanes.
		serve("{result:{path:[{info:{payment:\"1350\",totalDistance:\"5200\",totalTime:\"25\"},"
				+ "subPath:["
				+ "{trafficType:\"3\",distance:\"120\",sectionTime:\"2\",guide:\"walk\"},"
				+ "{trafficType:\"1\",distance:\"3000\",sectionTime:\"9\",startName:\"충무로\",endName:\"종각\",guide:\"ride\",lane:{name:\"3호선\",subwayCode:\"3\"}},"
				+ "{trafficType:\"2\",distance:\"2000\",sectionTime:\"14\",startName:\"종로\",endName:\"광화문\",guide:\"bus\","
				+ "lane:[{busNo:\"470\",busID:\"100100073\",type:\"1\"},{busNo:\"601\",busID:\"100100095\",type:\"1\"}]}"
				+ "]}]}}");

		// Both ends are built by place and differ only in name.
		List<Route> routes = new RouteFinder().findRoutes(place("충무로역"), place("광화문"));

		assertEquals(1, routes.size());
		Route route = routes.get(0);
		// RouteFinder stores totalTime in the departure field and payment in the start station
		// field, as these two checks show.
		assertEquals("25", route.getDeparture());
		assertEquals("1350", route.getStartStation());
		assertEquals(3, route.getSteps().size());
		// The subway step's single lane object gives a one-item list of lane names.
		assertEquals(Arrays.asList("3호선"), route.getSteps().get(1).getDetails().getTimes());
		RouteStep bus = route.getSteps().get(2);
		// A lane array gives one entry per lane, in order: busID into lines and busNo into names.
		assertEquals(Arrays.asList("100100073", "100100095"), bus.getDetails().getLines());
		assertEquals(Arrays.asList("470", "601"), bus.getDetails().getNames());
	}
}
