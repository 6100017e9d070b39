// Part of the stand-in for the outside servers (see StandInServer): the bus-arrival service
// (transit.example /dev/busapi/station.php?id=<stop id>). The buses are those of the app's
// bus_<n>.txt assets (stop;id;stop;id;...); each runs the small schedule below, 2 minutes per stop.
// The reply is the compact XML BusClient reads: <R><bus A="n"><x h="min" m="stops" s="at"/><y .../></bus>...</R>.
package standin;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class BusArrivals {
	/** Bus schedule: number, first departure and last departure from the first stop (minute of day), headway. */
	static final int[][] SCHEDULE = { { 150, 5 * 60, 23 * 60, 8 }, { 402, 5 * 60 + 30, 22 * 60 + 30, 10 } };
	static final int MINUTES_PER_STOP = 2;

	private final NetworkData data;

	public BusArrivals(NetworkData data) {
		this.data = data;
	}

	/** The arrivals of every scheduled bus that serves stopId, or null when no bus stops there. */
	public String arrivals(String stopId, Calendar now) throws IOException {
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		StringBuilder sb = new StringBuilder("<R>");
		boolean any = false;
		for (int[] bus : SCHEDULE) {
			List<String[]> stops = data.busStops(bus[0]);
			int index = -1;
			for (int i = 0; i < stops.size() && index < 0; i++) {
				if (stops.get(i)[1].equals(stopId)) index = i;
			}
			if (index < 0) continue;
			any = true;
			sb.append("<bus A=\"").append(bus[0]).append("\">");
			int found = 0;
			for (int dep = bus[1]; dep <= bus[2] && found < 2; dep += bus[3]) {
				int at = dep + index * MINUTES_PER_STOP;
				if (at < minute) continue;
				int wait = at - minute;
				int behind = Math.min(index, (wait + MINUTES_PER_STOP - 1) / MINUTES_PER_STOP);
				sb.append(found == 0 ? "<x" : "<y").append(" h=\"").append(wait).append("\" m=\"").append(behind)
					.append("\" s=\"").append(stops.get(index - behind)[0]).append("\"/>");
				found++;
			}
			for (; found < 2; found++) sb.append(found == 0 ? "<x" : "<y").append(" h=\"\" m=\"\" s=\"\"/>");
			sb.append("</bus>");
		}
		return any ? sb.append("</R>").toString() : null;
	}
}
