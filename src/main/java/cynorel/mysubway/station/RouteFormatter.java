/*
 * Turns a Route's steps into Korean display text in three shapes: formatRoutes gives one numbered
 * block per step, getStartAndEnd returns only the first subway leg's origin and the last subway
 * leg's destination, and formatSummary gives one arrow line per subway or bus leg. Step types come
 * from parseIntSafe, so an unparsable type counts as 0 and is skipped.
 */
package cynorel.mysubway.station;

import java.util.ArrayList;
import java.util.List;

import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;

public class RouteFormatter {

	public static ArrayList<String> formatRoutes(Route r) {
		ArrayList<String> allData = new ArrayList<String>();
		String stepInfo = "";
		int c = 0;

		for (RouteStep s: r.getSteps()) {
			// Types 1 to 3 get a labeled line; a type of 4 or more still gets a number and the
			// distance and remarks lines, but no label line.
			int type = TextUtils.parseIntSafe(s.getType(), false);
			if (type >= 1) {
				if (!stepInfo.equals("")) {stepInfo += "\n";}
				stepInfo += ++c + ". ";

				if (type == 1) {
					// The times list is appended through ArrayList's toString, so it appears in
					// square brackets, such as [a, b].
					stepInfo += "지하철 : " + s.getDetails().getTimes() + " ";
					stepInfo += s.getFromStation() + "→" + s.getToStation() + "\n";
				} else if (type == 2) {
					stepInfo += "버스 : " + s.getDetails().getNames() + " ";
					stepInfo += s.getFromStation() + "→" + s.getToStation() + "\n";
				} else if (type == 3) {
					stepInfo += "걷기 : " + s.getDistance() + "m\n";
				}

				// Distance must parse as a number, or metersToKilometers throws and the whole call
				// fails; "2350" prints as "2.35km".
				String dist = TextUtils.metersToKilometers(s.getDistance()) + "km 이동.";
				stepInfo += " - " + dist + " 약" + s.getDuration() + "분 소요\n";
				String remarks = s.getRemarks();
				String buf = "";
				int pos = 0;

				// Only the &lt; and &gt; entity text is removed, and what lies between stays, so
				// "&lt;B&gt;" becomes "B". remarks must be non-null.
				while ( (pos = remarks.indexOf("&lt;")) >= 0) {
					buf = remarks.substring(0, pos);
					buf += remarks.substring(pos+"&lt;".length());
					remarks = buf;
				}
				while ( (pos = remarks.indexOf("&gt;")) >= 0) {
					buf = remarks.substring(0, pos);
					buf += remarks.substring(pos+"&gt;".length());
					remarks = buf;
				}
				// Each '@' starts a new " -" bullet line.
				remarks = remarks.replaceAll("@", "\n -");
				stepInfo += " - " + remarks;

				allData.add(stepInfo);
				stepInfo = "";
			}
		}

		return allData;
	}

	public static ArrayList<String> getStartAndEnd(Route r) {
		ArrayList<String> allData = new ArrayList<String>();
		List<RouteStep> steps = r.getSteps();
		String stepInfo = "";
		int c = 0;

		String startStation = "";
		String endStation = "";
		boolean startStationSet = false;

		// Runs the same text building as formatRoutes, so it needs the same non-null remarks and
		// numeric distance, but the text is discarded and only the stations are kept.
		for (RouteStep s: steps) {
			int type = TextUtils.parseIntSafe(s.getType(), false);
			if (type >= 1) {
				if (!stepInfo.equals("")) {
					stepInfo += "\n";
				}
				stepInfo += ++c + ". ";

				if (type == 1) {
					stepInfo += "지하철 : " + s.getDetails().getTimes() + " ";
					stepInfo += s.getFromStation() + "→" + s.getToStation() + "\n";

					if (startStationSet == false) {
						startStationSet = true;
						startStation = s.getFromStation();
					}
					endStation = s.getToStation();
				} else if (type == 2) {
					stepInfo += "버스 : " + s.getDetails().getNames() + " ";

					stepInfo += s.getFromStation() + "→" + s.getToStation() + "\n";
				} else if (type == 3) {
					stepInfo += "걷기 : " + s.getDistance() + "m\n";
				}

				String dist = TextUtils.metersToKilometers(s.getDistance()) + "km 이동.";
				stepInfo += " - " + dist + " 약" + s.getDuration() + "분 소요\n";
				String remarks = s.getRemarks();
				String buf = "";
				int pos = 0;

				while ( (pos = remarks.indexOf("&lt;")) >= 0) {
					buf = remarks.substring(0, pos);
					buf += remarks.substring(pos+"&lt;".length());
					remarks = buf;
				}
				while ( (pos = remarks.indexOf("&gt;")) >= 0) {
					buf = remarks.substring(0, pos);
					buf += remarks.substring(pos+"&gt;".length());
					remarks = buf;
				}
				remarks = remarks.replaceAll("@", "\n -");
				stepInfo += " - " + remarks;
			}
		}

		// A route with no subway step, or whose first subway origin is empty, gives an empty list;
		// otherwise the list is exactly [start, end].
		if (startStation.length() > 0) {
			allData.add(startStation);
			allData.add(endStation);
		}

		return allData;
	}

	public static String formatSummary(Route r) {
		String summary = "";

		for (RouteStep s: r.getSteps()) {
			int type = TextUtils.parseIntSafe(s.getType(), false);
			// Walking and other types add nothing, and each subway or bus leg goes on its own line
			// starting with " ☞ ".
			if (type == 1 || type == 2) {
				if (TextUtils.isEmpty(summary) == false) {
					summary += "\n";
				}
				summary += " ☞ ";
			}

			if (type == 1) {
				summary += "지하철 ";
				summary += s.getDetails().getTimes() + " ";
				summary += s.getFromStation() + "→" + s.getToStation();
			} else if (type == 2) {
				summary += "버스 ";
				summary += s.getDetails().getNames() + " ";
				summary += s.getFromStation() + "→" + s.getToStation();
			}
		}

		return summary;
	}

}
