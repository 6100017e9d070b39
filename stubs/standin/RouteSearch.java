// Part of the stand-in for the outside servers (see StandInServer): the map service's place search
// (map.naver.com /search2/local.nhn) over the stations of the app's network plus the few places
// below, and its public-transport route (/findroute2/findPubTransRoute.nhn): walk to the nearest
// station, ride the subway over the app's route graph (seoul_for_seoul.txt, fewest seconds), walk on.
// Every value is a JSON string, as RouteFinder reads them.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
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

	/** One public-transport route between "x,y,address" start and destination, or an empty path list. */
	public String route(String start, String destination) {
		String[] s = start.split(",", 3), d = destination.split(",", 3);
		double sLon = Double.parseDouble(s[0]), sLat = Double.parseDouble(s[1]);
		double dLon = Double.parseDouble(d[0]), dLat = Double.parseDouble(d[1]);
		String from = nearestStation(sLat, sLon), to = nearestStation(dLat, dLon);
		List<Integer> p = from == null || to == null || from.equals(to) ? null : path(from, to);
		if (p == null) return "{\"result\":{\"path\":[]}}";

		List<String> steps = new ArrayList<String>();
		int walkIn = (int) meters(sLat, sLon, data.positions.get(from)[0], data.positions.get(from)[1]);
		int walkOut = (int) meters(dLat, dLon, data.positions.get(to)[0], data.positions.get(to)[1]);
		steps.add(walk(walkIn, from + "역까지 도보 이동"));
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
		steps.add(walk(walkOut, "도착지까지 도보 이동"));
		int totalMinutes = (int) Math.ceil(rideSeconds / 60.0 + (walkIn + walkOut) / WALK_METERS_PER_MINUTE);
		int fare = 1250 + (rideMeters > 10000 ? (rideMeters - 10000 + 4999) / 5000 * 100 : 0);
		String info = "{\"busStationCount\":\"0\",\"busTransitCount\":\"0\""
			+ ",\"firstStartStation\":" + StandInServer.json(from) + ",\"lastEndStation\":" + StandInServer.json(to)
			+ ",\"pathType\":\"1\",\"payment\":" + StandInServer.json("" + fare)
			+ ",\"subwayStationCount\":" + StandInServer.json("" + stationCount) + ",\"subwayTransitCount\":" + StandInServer.json("" + legs)
			+ ",\"totalDistance\":" + StandInServer.json("" + (rideMeters + walkIn + walkOut))
			+ ",\"totalStationCount\":" + StandInServer.json("" + stationCount) + ",\"totalTime\":" + StandInServer.json("" + totalMinutes)
			+ ",\"totalWalk\":" + StandInServer.json("" + (walkIn + walkOut)) + ",\"trafficDistance\":" + StandInServer.json("" + rideMeters) + "}";
		return "{\"result\":{\"path\":[{\"info\":" + info + ",\"subPath\":[" + String.join(",", steps) + "]}]}}";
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
