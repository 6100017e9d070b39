// Part of the stand-in for the outside servers (see StandInServer): the operator's timetable pages
// (dmzap1.seoulmetro.co.kr /station/trainschedule.action?stationId=<Seoul Metro no.>&mainLine=<line>
// &weekTag=1|2|3), rendered (EUC-KR) from the app's timetables with the markers ScheduleUpdater reads,
// and the data server's prepared timetable files (data-server.example /subwaydata4/<code>_<line>_<day>.txt).
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class TimetablePages {
	private final NetworkData data;

	public TimetablePages(NetworkData data) {
		this.data = data;
	}

	/** The prepared file of that name (the app's own timetable format), or null. */
	public byte[] preparedFile(String name) throws IOException {
		if (!name.matches("s?\\d{4}_[0-9a-z]_(week|sat|holy)\\.txt")) return null;
		if (!name.startsWith("s")) name = "s" + name;
		if (!data.exists(name)) return null;
		return Files.readAllBytes(new File(data.dir, name).toPath());
	}

	/** The timetable page of one station, line and day type, or null for an unknown one. */
	public byte[] schedulePage(Map<String, String> q) throws IOException {
		String id = q.get("stationId"), line = q.get("mainLine"), tag = q.get("weekTag");
		String name = data.metroIds.get(line + ":" + id);
		String day = "1".equals(tag) ? "week" : "2".equals(tag) ? "sat" : "3".equals(tag) ? "holy" : null;
		if (name == null || day == null) return null;
		NetworkData.Timetable t = data.timetable(name, line, day);
		if (t == null) return null;
		String link = "trainschedule.action?eng=&searchValue=&stationId=" + id + "&mainLine=" + line + "&weekTag=";
		String dayName = "week".equals(day) ? "평일" : "sat".equals(day) ? "토요일" : "공휴일";
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\n<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=euc-kr\"><title>열차시각표</title></head>\n<body>\n");
		sb.append("<div class=\"tab\"><a href=\"").append(link).append("1\">평일</a> <a href=\"").append(link)
			.append("2\">토요일</a> <a href=\"").append(link).append("3\">공휴일</a></div>\n");
		sb.append("<div class=\"direction\">");
		for (int k = 0; k < t.kinds.size(); k++) {
			sb.append("<a href=\"#\" onclick=\"javascript:show('").append(code(k)).append("','").append(line).append("');\">")
				.append(t.kinds.get(k)).append("</a> ");
		}
		sb.append("</div>\n<p><b>").append(dayName).append("</b> 시간표</p>\n");
		sb.append("<table><tr><td class=\"line\" title=\"").append(line).append("호선\" align=\"center\">").append(line).append("</td></tr></table>\n");
		sb.append("<div class=\"title\">역별 열차 운행 시각 안내 (서울 도시철도) &quot;").append(name).append("&quot; 열차시각표&nbsp;</div>\n");
		// the end station of each direction, then the hour blocks of both directions
		sb.append("<table class=\"head\"><tr><td id='time00_up'>").append(t.kinds.get(first(t.dir0, 0))).append("</td><th>종착</th>")
			.append("<td id='time00_dn'>").append(t.kinds.get(first(t.dir1, t.kinds.size() - 1))).append("</td></tr></table>\n");
		sb.append("<div class=\"form_schedule_left\"></div>\n");
		for (int hour = 5; hour <= 24; hour++) {
			sb.append("<div class=\"hour\">").append(String.format("%02d", hour)).append("</div>\n<div class=\"up\">");
			entries(sb, t, t.dir0, hour);
			sb.append("</div><div class=\"form_schedule_right\"></div>\n<div class=\"down\">");
			entries(sb, t, t.dir1, hour);
			sb.append("</div><div class=\"form_schedule_left\"></div>\n");
		}
		sb.append("</body>\n</html>\n");
		return sb.toString().getBytes(NetworkData.EUC_KR);
	}

	private static int first(List<int[]> times, int otherwise) {
		return times.isEmpty() ? otherwise : times.get(0)[1];
	}

	private static String code(int kind) {
		return String.format("%07d", kind);
	}

	/** The departures of one hour (hour 24 takes every later one too) as showtrainschedule links. */
	private static void entries(StringBuilder sb, NetworkData.Timetable t, List<int[]> times, int hour) {
		for (int[] dep : times) {
			int h = Math.min(dep[0] / 60, 24);
			if (h != hour && !(hour == 5 && h < 5)) continue;
			String hhmm = String.format("%02d:%02d", dep[0] / 60, dep[0] % 60);
			sb.append("<a href=\"#\" onclick=\"javascript:showtrainschedule('").append(hhmm).append("','T_").append(code(dep[1]))
				.append("');\">").append(hhmm).append(' ').append(t.kinds.get(dep[1])).append("</a> ");
		}
	}
}
