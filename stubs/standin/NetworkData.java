// Part of the stand-in for the outside servers (see StandInServer): the station network the stand-ins
// answer from, read from the app's own asset files (EUC-KR) in src/main/assets (or -Dstandin.assets).
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkData {
	static final Charset EUC_KR = Charset.forName("EUC-KR");

	/** One station on one line. */
	public static class StationLine {
		public String name;
		public String line;
		public String statnId;
	}

	/** One timetable file: destinations and the departures (minute of day, destination index) per direction. */
	public static class Timetable {
		public List<String> kinds = new ArrayList<String>();
		public List<int[]> dir0 = new ArrayList<int[]>();
		public List<int[]> dir1 = new ArrayList<int[]>();
	}

	/** A node of the route graph and its weighted edges. */
	public static class Edge {
		public int to;
		public int seconds;
		Edge(int to, int seconds) { this.to = to; this.seconds = seconds; }
	}

	public final File dir;
	public final List<StationLine> stationLines = new ArrayList<StationLine>();
	public final Map<String, String> fileCodes = new LinkedHashMap<String, String>();
	/** "line:Seoul Metro no." -> station name (updatedata_for_seoul.txt). */
	public final Map<String, String> metroIds = new LinkedHashMap<String, String>();
	public final Map<String, double[]> positions = new LinkedHashMap<String, double[]>();
	public final List<String> nodeNames = new ArrayList<String>();
	public final List<String> nodeLines = new ArrayList<String>();
	public final Map<Integer, List<Edge>> edges = new HashMap<Integer, List<Edge>>();

	public NetworkData(File dir) throws IOException {
		this.dir = dir;
		// name;line;statnId;
		for (String rec : records(read("stationidlist_for_seoul.txt"), 3)) {
			String[] f = rec.split(";");
			StationLine s = new StationLine();
			s.name = f[0];
			s.line = f[1];
			s.statnId = f[2];
			stationLines.add(s);
		}
		// code;name;
		for (String rec : records(read("stationlist.txt"), 2)) {
			String[] f = rec.split(";");
			fileCodes.put(f[1], f[0].startsWith("s") ? f[0] : "s" + f[0]);
		}
		// name;line;Seoul Metro no.;
		for (String rec : records(read("updatedata_for_seoul.txt"), 3)) {
			String[] f = rec.split(";");
			metroIds.put(f[1] + ":" + f[2], f[0]);
		}
		// k;name;(lat,lon)
		for (String row : read("stationposlist.txt").split("\r?\n")) {
			String[] f = row.split(";");
			if (f.length < 3) continue;
			String[] ll = f[2].replace("(", "").replace(")", "").trim().split(",");
			positions.put(f[1], new double[] { Double.parseDouble(ll[0]), Double.parseDouble(ll[1]) });
		}
		// nodes edges; then src dst seconds srcName dstName srcLine dstLine
		String[] rows = read("seoul_for_seoul.txt").split("\r\n");
		for (int i = 1; i < rows.length; i++) {
			String[] f = rows[i].split("\t");
			if (f.length < 7) continue;
			int a = Integer.parseInt(f[0]), b = Integer.parseInt(f[1]), sec = Integer.parseInt(f[2]);
			setNode(a, f[3], f[5]);
			setNode(b, f[4], f[6]);
			edgesOf(a).add(new Edge(b, sec));
			edgesOf(b).add(new Edge(a, sec));
		}
	}

	private void setNode(int i, String name, String line) {
		while (nodeNames.size() <= i) {
			nodeNames.add(null);
			nodeLines.add(null);
		}
		nodeNames.set(i, name);
		nodeLines.set(i, line);
	}

	public List<Edge> edgesOf(int node) {
		List<Edge> l = edges.get(node);
		if (l == null) {
			l = new ArrayList<Edge>();
			edges.put(node, l);
		}
		return l;
	}

	public int node(String name, String line) {
		for (int i = 0; i < nodeNames.size(); i++) {
			if (name.equals(nodeNames.get(i)) && line.equals(nodeLines.get(i))) return i;
		}
		return -1;
	}

	/** The stations next to name on the line (one or two), from the ride edges of the route graph. */
	public List<String> neighbours(String name, String line) {
		List<String> result = new ArrayList<String>();
		int n = node(name, line);
		if (n < 0) return result;
		for (Edge e : edgesOf(n)) {
			if (line.equals(nodeLines.get(e.to)) && !name.equals(nodeNames.get(e.to))) result.add(nodeNames.get(e.to));
		}
		return result;
	}

	/** The stops of a bus as {name, ARS id} in the order the bus runs (bus_<n>.txt: stop;id;stop;id;...), or none. */
	public List<String[]> busStops(int busNo) throws IOException {
		List<String[]> stops = new ArrayList<String[]>();
		String file = "bus_" + busNo + ".txt";
		if (!exists(file)) return stops;
		String[] f = read(file).trim().split(";");
		for (int i = 0; i + 1 < f.length; i += 2) stops.add(new String[] { f[i].trim(), f[i + 1].trim() });
		return stops;
	}

	public StationLine byStatnId(String statnId) {
		for (StationLine s : stationLines) {
			if (s.statnId.equals(statnId)) return s;
		}
		return null;
	}

	public String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(dir, file).toPath()), EUC_KR);
	}

	public boolean exists(String file) {
		return new File(dir, file).isFile();
	}

	/** "week", "sat" or "holy" for the day of cal (Sunday is a holiday). */
	public static String dayKind(Calendar cal) {
		int d = cal.get(Calendar.DAY_OF_WEEK);
		return d == Calendar.SATURDAY ? "sat" : d == Calendar.SUNDAY ? "holy" : "week";
	}

	/** The timetable of a station and line, or null when there is none. */
	public Timetable timetable(String name, String line, String day) throws IOException {
		String code = fileCodes.get(name);
		if (code == null) return null;
		String file = code + "_" + line + "_" + day + ".txt";
		if (!exists(file)) return null;
		String[] parts = read(file).split("\r\r\n");
		Timetable t = new Timetable();
		String[] k = parts[0].split(";");
		for (int i = 2; i < k.length; i += 2) t.kinds.add(k[i]);
		readTimes(parts[3], t.dir0);
		readTimes(parts[4], t.dir1);
		return t;
	}

	private static void readTimes(String part, List<int[]> out) {
		String[] f = part.split(";");
		for (int i = 1; i + 1 < f.length; i += 2) {
			out.add(new int[] { Integer.parseInt(f[i].trim()), Integer.parseInt(f[i + 1].trim()) });
		}
	}

	/** Records of n ';'-separated fields, each record followed by its line end. */
	private static List<String> records(String text, int n) {
		List<String> out = new ArrayList<String>();
		for (String row : text.split("\r?\n")) {
			String r = row.replace("\r", "").trim();
			if (r.split(";").length >= n) out.add(r);
		}
		return out;
	}
}
