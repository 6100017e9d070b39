// Part of the stand-in for the outside servers (see StandInServer): the map service's place search
// (map.naver.com /search2/local.nhn) over the stations of the app's network plus the few places
// below, and its public-transport route (/findroute2/findPubTransRoute.nhn): walk to the nearest
// station, ride the subway over the app's route graph (seoul_for_seoul.txt, fewest seconds), walk on
// (no walk step where the place is the station itself); plus a bus path where a bus of the app's
// bus_<n>.txt (running its stops in file order, BusArrivals' schedule) links stops near both ends.
// Every value is a JSON string, as RouteFinder reads them.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {
	/** Places besides the stations: name, address, latitude, longitude. */
	static final String[][] PLACES = {
		{ "덕수궁", "서울 중구 세종대로 99", "37.565804", "126.975146" },
		{ "서울시청", "서울 중구 세종대로 110", "37.566295", "126.977945" },
		{ "남대문시장", "서울 중구 남대문시장4길 21", "37.559297", "126.977623" },
		{ "명동성당", "서울 중구 명동길 74", "37.563277", "126.987385" },
		{ "동대문디자인플라자", "서울 중구 을지로 281", "37.566676", "127.009151" },
		{ "탑골공원", "서울 종로구 종로 99", "37.571079", "126.988213" },
		{ "광장시장", "서울 종로구 창경궁로 88", "37.570028", "126.999669" },
	};
	static final double WALK_METERS_PER_MINUTE = 70;
	/** Where the stops of the app's bus_<n>.txt files stand (latitude, longitude). */
	static final Map<String, double[]> BUS_STOPS = new HashMap<String, double[]>();
	static {
		String[][] stops = { { "광화문", "37.571000", "126.976800" }, { "시청앞.덕수궁", "37.565700", "126.976900" },
			{ "숭례문", "37.560000", "126.975300" }, { "서울역버스환승센터", "37.553600", "126.972600" },
			{ "남대문시장", "37.559300", "126.977600" }, { "종로3가", "37.570400", "126.992000" },
			{ "종로2가", "37.570100", "126.987000" }, { "종각", "37.570000", "126.983000" } };
		for (String[] s : stops) BUS_STOPS.put(s[0], new double[] { Double.parseDouble(s[1]), Double.parseDouble(s[2]) });
	}
	static final double MAX_BUS_WALK = 500;
	static final int BUS_FARE = 1200;

	private final NetworkData data;

	public RouteSearch(NetworkData data) {
		this.data = data;
	}

	private List<String[]> allPlaces() {
		List<String[]> all = new ArrayList<String[]>();
		for (Map.Entry<String, double[]> e : data.positions.entrySet()) {
			all.add(new String[] { e.getKey() + "역", "서울 " + e.getKey() + "역",
				String.format(java.util.Locale.US, "%.6f", e.getValue()[0]), String.format(java.util.Locale.US, "%.6f", e.getValue()[1]) });
		}
		all.addAll(Arrays.asList(PLACES));
		return all;
	}

	/** {"result":{"site":{"list":[{name,address,x,y}]}}} for the places whose name holds the query. */
	public String places(String query) {
		String q = query.trim();
		StringBuilder sb = new StringBuilder("{\"result\":{\"site\":{\"list\":[");
		boolean first = true;
		for (String[] p : allPlaces()) {
			if (q.length() == 0 || !p[0].contains(q)) continue;
			if (!first) sb.append(',');
			first = false;
			sb.append("{\"name\":").append(StandInServer.json(p[0])).append(",\"address\":").append(StandInServer.json(p[1]))
				.append(",\"x\":").append(StandInServer.json(p[3])).append(",\"y\":").append(StandInServer.json(p[2])).append('}');
		}
		return sb.append("]}}}").toString();
	}

	static double meters(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private String nearestStation(double lat, double lon) {
		String best = null;
		double bestM = Double.MAX_VALUE;
		for (Map.Entry<String, double[]> e : data.positions.entrySet()) {
			double m = meters(lat, lon, e.getValue()[0], e.getValue()[1]);
			if (m < bestM && data.fileCodes.containsKey(e.getKey())) {
				bestM = m;
				best = e.getKey();
			}
		}
		return best;
	}

	/** The nodes of the fastest ride from any node of station a to any node of station b. */
	List<Integer> path(String a, String b) {
		int n = data.nodeNames.size();
		int[] dist = new int[n], prev = new int[n];
		boolean[] done = new boolean[n];
		Arrays.fill(dist, Integer.MAX_VALUE);
		Arrays.fill(prev, -1);
		for (int i = 0; i < n; i++) if (a.equals(data.nodeNames.get(i))) dist[i] = 0;
		while (true) {
			int u = -1;
			for (int i = 0; i < n; i++) if (!done[i] && dist[i] != Integer.MAX_VALUE && (u < 0 || dist[i] < dist[u])) u = i;
			if (u < 0) return null;
			if (b.equals(data.nodeNames.get(u))) {
				List<Integer> p = new ArrayList<Integer>();
				for (int v = u; v >= 0; v = prev[v]) p.add(0, v);
				while (p.size() > 1 && data.nodeNames.get(p.get(0)).equals(data.nodeNames.get(p.get(1)))) p.remove(0);
				return p;
			}
			done[u] = true;
			for (NetworkData.Edge e : data.edgesOf(u)) {
				if (dist[u] + e.seconds < dist[e.to]) {
					dist[e.to] = dist[u] + e.seconds;
					prev[e.to] = u;
				}
			}
		}
	}

	private int seconds(int a, int b) {
		for (NetworkData.Edge e : data.edgesOf(a)) if (e.to == b) return e.seconds;
		return 0;
	}

	/** The public-transport routes (subway, bus) between "x,y,address" start and destination, fastest first. */
	public String route(String start, String destination) {
		String[] s = start.split(",", 3), d = destination.split(",", 3);
		double sLon = Double.parseDouble(s[0]), sLat = Double.parseDouble(s[1]);
		double dLon = Double.parseDouble(d[0]), dLat = Double.parseDouble(d[1]);
		String from = nearestStation(sLat, sLon), to = nearestStation(dLat, dLon);
		List<Integer> p = from == null || to == null || from.equals(to) ? null : path(from, to);
		List<String[]> paths = busPaths(sLat, sLon, dLat, dLon);
		if (p != null) paths.add(subwayPath(p, from, to, sLat, sLon, dLat, dLon));
		Collections.sort(paths, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) { return Integer.parseInt(a[0]) - Integer.parseInt(b[0]); }
		});
		StringBuilder sb = new StringBuilder("{\"result\":{\"path\":[");
		for (int k = 0; k < paths.size(); k++) sb.append(k > 0 ? "," : "").append(paths.get(k)[1]);
		return sb.append("]}}").toString();
	}

	/** The subway path over the nodes p as {total minutes, JSON}. */
	private String[] subwayPath(List<Integer> p, String from, String to, double sLat, double sLon, double dLat, double dLon) {
		List<String> steps = new ArrayList<String>();
		int walkIn = (int) meters(sLat, sLon, data.positions.get(from)[0], data.positions.get(from)[1]);
		int walkOut = (int) meters(dLat, dLon, data.positions.get(to)[0], data.positions.get(to)[1]);
		if (walkIn > 0) steps.add(walk(walkIn, from + "역까지 도보 이동"));
		int rideSeconds = 0, rideMeters = 0, stationCount = 0, legs = 0;
		int i = 0;
		while (i < p.size() - 1) {
			int j = i;
			int secs = 0;
			String line = data.nodeLines.get(p.get(i));
			while (j + 1 < p.size() && line.equals(data.nodeLines.get(p.get(j + 1))) && !data.nodeNames.get(p.get(j)).equals(data.nodeNames.get(p.get(j + 1)))) {
				secs += seconds(p.get(j), p.get(j + 1));
				j++;
			}
			if (j == i) { // a change between lines of the same station
				rideSeconds += seconds(p.get(i), p.get(i + 1));
				i++;
				continue;
			}
			String a = data.nodeNames.get(p.get(i)), b = data.nodeNames.get(p.get(j)), way = data.nodeNames.get(p.get(i + 1));
			double[] pa = data.positions.get(a), pb = data.positions.get(b);
			int m = 0;
			for (int k = i; k < j; k++) {
				double[] x = data.positions.get(data.nodeNames.get(p.get(k))), y = data.positions.get(data.nodeNames.get(p.get(k + 1)));
				m += (int) meters(x[0], x[1], y[0], y[1]);
			}
			steps.add("{\"trafficType\":\"1\",\"distance\":" + StandInServer.json("" + m)
				+ ",\"sectionTime\":" + StandInServer.json("" + Math.max(1, secs / 60))
				+ ",\"stationCount\":" + StandInServer.json("" + (j - i))
				+ ",\"startName\":" + StandInServer.json(a) + ",\"endName\":" + StandInServer.json(b)
				+ ",\"startID\":" + StandInServer.json(idOf(a, line)) + ",\"endID\":" + StandInServer.json(idOf(b, line))
				+ ",\"startX\":" + StandInServer.json(String.format(java.util.Locale.US, "%.6f", pa[1])) + ",\"startY\":" + StandInServer.json(String.format(java.util.Locale.US, "%.6f", pa[0]))
				+ ",\"endX\":" + StandInServer.json(String.format(java.util.Locale.US, "%.6f", pb[1])) + ",\"endY\":" + StandInServer.json(String.format(java.util.Locale.US, "%.6f", pb[0]))
				+ ",\"way\":" + StandInServer.json(way) + ",\"door\":\"null\""
				+ ",\"guide\":" + StandInServer.json("&lt;" + a + "&gt;에서 " + line + "호선 " + way + " 방면 승차@&lt;" + b + "&gt;에서 하차 (" + (j - i) + "개 역)")
				+ ",\"lane\":{\"name\":" + StandInServer.json(line + "호선") + ",\"subwayCode\":" + StandInServer.json(line) + "}}");
			rideSeconds += secs;
			rideMeters += m;
			stationCount += j - i;
			legs++;
			i = j;
		}
		if (walkOut > 0) steps.add(walk(walkOut, "도착지까지 도보 이동"));
		int totalMinutes = (int) Math.ceil(rideSeconds / 60.0 + (walkIn + walkOut) / WALK_METERS_PER_MINUTE);
		int fare = 1250 + (rideMeters > 10000 ? (rideMeters - 10000 + 4999) / 5000 * 100 : 0);
		String info = "{\"busStationCount\":\"0\",\"busTransitCount\":\"0\""
			+ ",\"firstStartStation\":" + StandInServer.json(from) + ",\"lastEndStation\":" + StandInServer.json(to)
			+ ",\"pathType\":\"1\",\"payment\":" + StandInServer.json("" + fare)
			+ ",\"subwayStationCount\":" + StandInServer.json("" + stationCount) + ",\"subwayTransitCount\":" + StandInServer.json("" + legs)
			+ ",\"totalDistance\":" + StandInServer.json("" + (rideMeters + walkIn + walkOut))
			+ ",\"totalStationCount\":" + StandInServer.json("" + stationCount) + ",\"totalTime\":" + StandInServer.json("" + totalMinutes)
			+ ",\"totalWalk\":" + StandInServer.json("" + (walkIn + walkOut)) + ",\"trafficDistance\":" + StandInServer.json("" + rideMeters) + "}";
		return new String[] { "" + totalMinutes, "{\"info\":" + info + ",\"subPath\":[" + String.join(",", steps) + "]}" };
	}

	/**
	 * The bus paths: per bus of BusArrivals.SCHEDULE, the stops (in its running order) nearest to the
	 * start and the destination within MAX_BUS_WALK, when the ride beats walking; buses between the
	 * same two stops share one path (several lanes). Each as {total minutes, JSON}.
	 */
	private List<String[]> busPaths(double sLat, double sLon, double dLat, double dLon) {
		Map<String, List<Integer>> groups = new LinkedHashMap<String, List<Integer>>();
		Map<String, int[]> rides = new HashMap<String, int[]>();
		for (int[] bus : BusArrivals.SCHEDULE) {
			List<String[]> stops;
			try {
				stops = data.busStops(bus[0]);
			} catch (java.io.IOException e) {
				continue;
			}
			int best = Integer.MAX_VALUE, bi = -1, bj = -1;
			for (int i = 0; i < stops.size(); i++) {
				double[] a = BUS_STOPS.get(stops.get(i)[0]);
				if (a == null || meters(sLat, sLon, a[0], a[1]) > MAX_BUS_WALK) continue;
				for (int j = i + 1; j < stops.size(); j++) {
					double[] b = BUS_STOPS.get(stops.get(j)[0]);
					if (b == null || meters(dLat, dLon, b[0], b[1]) > MAX_BUS_WALK) continue;
					int minutes = walkMinutes(meters(sLat, sLon, a[0], a[1])) + (j - i) * BusArrivals.MINUTES_PER_STOP
						+ walkMinutes(meters(dLat, dLon, b[0], b[1]));
					if (minutes < best) { best = minutes; bi = i; bj = j; }
				}
			}
			if (bi < 0 || best >= walkMinutes(meters(sLat, sLon, dLat, dLon))) continue;
			String key = stops.get(bi)[0] + ";" + stops.get(bj)[0];
			if (!groups.containsKey(key)) groups.put(key, new ArrayList<Integer>());
			groups.get(key).add(bus[0]);
			if (!rides.containsKey(key)) rides.put(key, new int[] { bi, bj, bus[0] });
		}
		List<String[]> result = new ArrayList<String[]>();
		for (Map.Entry<String, List<Integer>> g : groups.entrySet()) {
			String[] ends = g.getKey().split(";");
			int[] ride = rides.get(g.getKey());
			List<String[]> stops;
			try {
				stops = data.busStops(ride[2]);
			} catch (java.io.IOException e) {
				continue;
			}
			double[] a = BUS_STOPS.get(ends[0]), b = BUS_STOPS.get(ends[1]);
			int walkIn = (int) meters(sLat, sLon, a[0], a[1]), walkOut = (int) meters(dLat, dLon, b[0], b[1]);
			int rideMeters = 0, count = ride[1] - ride[0];
			for (int k = ride[0]; k < ride[1]; k++) {
				double[] x = BUS_STOPS.get(stops.get(k)[0]), y = BUS_STOPS.get(stops.get(k + 1)[0]);
				rideMeters += (int) meters(x[0], x[1], y[0], y[1]);
			}
			StringBuilder lanes = new StringBuilder();
			for (int busNo : g.getValue()) {
				lanes.append(lanes.length() > 0 ? "," : "").append("{\"busNo\":").append(StandInServer.json("" + busNo))
					.append(",\"busID\":").append(StandInServer.json("" + (100100000 + busNo))).append(",\"type\":\"1\"}");
			}
			List<String> steps = new ArrayList<String>();
			if (walkIn > 0) steps.add(walk(walkIn, ends[0] + " 정류장까지 도보 이동"));
			steps.add("{\"trafficType\":\"2\",\"distance\":" + StandInServer.json("" + rideMeters)
				+ ",\"sectionTime\":" + StandInServer.json("" + count * BusArrivals.MINUTES_PER_STOP)
				+ ",\"stationCount\":" + StandInServer.json("" + count)
				+ ",\"startName\":" + StandInServer.json(ends[0]) + ",\"endName\":" + StandInServer.json(ends[1])
				+ ",\"startID\":" + StandInServer.json(stops.get(ride[0])[1]) + ",\"endID\":" + StandInServer.json(stops.get(ride[1])[1])
				+ ",\"startX\":" + StandInServer.json(coord(a[1])) + ",\"startY\":" + StandInServer.json(coord(a[0]))
				+ ",\"endX\":" + StandInServer.json(coord(b[1])) + ",\"endY\":" + StandInServer.json(coord(b[0]))
				+ ",\"way\":" + StandInServer.json(stops.get(ride[0] + 1)[0]) + ",\"door\":\"null\""
				+ ",\"guide\":" + StandInServer.json("&lt;" + ends[0] + "&gt;에서 " + g.getValue().get(0) + "번 승차@&lt;" + ends[1] + "&gt;에서 하차 (" + count + "개 정류장)")
				+ ",\"lane\":[" + lanes + "]}");
			if (walkOut > 0) steps.add(walk(walkOut, "도착지까지 도보 이동"));
			int total = walkMinutes(walkIn) + count * BusArrivals.MINUTES_PER_STOP + walkMinutes(walkOut);
			String info = "{\"busStationCount\":" + StandInServer.json("" + count) + ",\"busTransitCount\":\"1\""
				+ ",\"firstStartStation\":" + StandInServer.json(ends[0]) + ",\"lastEndStation\":" + StandInServer.json(ends[1])
				+ ",\"pathType\":\"2\",\"payment\":" + StandInServer.json("" + BUS_FARE)
				+ ",\"subwayStationCount\":\"0\",\"subwayTransitCount\":\"0\""
				+ ",\"totalDistance\":" + StandInServer.json("" + (rideMeters + walkIn + walkOut))
				+ ",\"totalStationCount\":" + StandInServer.json("" + count) + ",\"totalTime\":" + StandInServer.json("" + total)
				+ ",\"totalWalk\":" + StandInServer.json("" + (walkIn + walkOut)) + ",\"trafficDistance\":" + StandInServer.json("" + rideMeters) + "}";
			result.add(new String[] { "" + total, "{\"info\":" + info + ",\"subPath\":[" + String.join(",", steps) + "]}" });
		}
		return result;
	}

	private static int walkMinutes(double meters) {
		return (int) Math.ceil(meters / WALK_METERS_PER_MINUTE);
	}

	private static String coord(double v) {
		return String.format(java.util.Locale.US, "%.6f", v);
	}

	private String idOf(String name, String line) {
		for (NetworkData.StationLine s : data.stationLines) if (s.name.equals(name) && s.line.equals(line)) return s.statnId;
		return "";
	}

	private static String walk(int meters, String guide) {
		return "{\"trafficType\":\"3\",\"distance\":" + StandInServer.json("" + meters)
			+ ",\"sectionTime\":" + StandInServer.json("" + (int) Math.ceil(meters / WALK_METERS_PER_MINUTE))
			+ ",\"guide\":" + StandInServer.json(guide) + "}";
	}
}
