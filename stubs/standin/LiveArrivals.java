// Part of the stand-in for the outside servers (see StandInServer): the live-arrival service
// (m.bus.go.kr /mBus/subway/getArvlByInfo.bms, JSON) and its web page (/mBus/subway.bms). Arrivals
// are computed from the app's timetables for the current time.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LiveArrivals {
	private final NetworkData data;

	public LiveArrivals(NetworkData data) {
		this.data = data;
	}

	/** {"resultList":[{trainLineNm, arvlMsg2, updnLine}, ...]} for statnId at the time now, or null for an unknown station. */
	public String arrivalsJson(Map<String, String> query, Calendar now) throws IOException {
		NetworkData.StationLine st = data.byStatnId(String.valueOf(query.get("statnId")));
		if (st == null || !("100" + st.line).equals(query.get("subwayId"))) return null;
		String day = NetworkData.dayKind(now);
		NetworkData.Timetable t = data.timetable(st.name, st.line, day);
		StringBuilder sb = new StringBuilder("{\"resultList\":[");
		if (t != null) {
			int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			if (minute < 240) minute += 1440;
			boolean first = true;
			for (int dir = 0; dir < 2; dir++) {
				String next = downstream(st, dir, day);
				int shown = 0;
				for (int[] dep : dir == 0 ? t.dir0 : t.dir1) {
					if (dep[0] < minute || shown == 2) continue;
					String dest = t.kinds.get(dep[1]);
					int wait = dep[0] - minute;
					String msg = wait == 0 ? st.name + " 도착" : wait <= 2 ? "전역 출발" : wait + "분 후";
					String updn = "2".equals(st.line) ? (dir == 0 ? "내선" : "외선") : (dir == 0 ? "하행" : "상행");
					if (!first) sb.append(',');
					first = false;
					sb.append("{\"trainLineNm\":").append(StandInServer.json(dest + "행 - " + (next != null ? next : dest) + "방면"))
						.append(",\"arvlMsg2\":").append(StandInServer.json(msg))
						.append(",\"updnLine\":").append(StandInServer.json(updn))
						.append(",\"statnNm\":").append(StandInServer.json(st.name)).append('}');
					shown++;
				}
			}
		}
		return sb.append("]}").toString();
	}

	/** The neighbour a train of direction dir reaches next: its departures there are later than here. */
	private String downstream(NetworkData.StationLine st, int dir, String day) throws IOException {
		NetworkData.Timetable here = data.timetable(st.name, st.line, day);
		if (here == null) return null;
		List<int[]> mine = dir == 0 ? here.dir0 : here.dir1;
		if (mine.isEmpty()) return null;
		for (String n : data.neighbours(st.name, st.line)) {
			NetworkData.Timetable there = data.timetable(n, st.line, day);
			if (there == null) continue;
			List<int[]> theirs = dir == 0 ? there.dir0 : there.dir1;
			if (!theirs.isEmpty() && theirs.get(0)[0] > mine.get(0)[0]) return n;
		}
		return null;
	}

	/** The live-arrival page: makeArvlSubway(subwayId, statnId, statnNm, listId, n) lists the arrivals. */
	public String page() {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>실시간 도착 정보</title></head>\n<body>\n"
			+ "<h3 id=\"statnNm\">실시간 도착 정보</h3>\n<ul id=\"arsIdList\"></ul>\n<script>\n"
			+ "function makeArvlSubway(subwayId, statnId, statnNm, listId, n) {\n"
			+ "  if (statnNm) document.getElementById('statnNm').textContent = statnNm;\n"
			+ "  var list = document.getElementById(listId);\n"
			+ "  var xhr = new XMLHttpRequest();\n"
			+ "  xhr.open('GET', '/mBus/subway/getArvlByInfo.bms?subwayId=' + subwayId + '&statnId=' + statnId);\n"
			+ "  xhr.onload = function() {\n"
			+ "    list.innerHTML = '';\n"
			+ "    var r = xhr.status == 200 ? JSON.parse(xhr.responseText).resultList : [];\n"
			+ "    if (r.length == 0) { var e = document.createElement('li'); e.textContent = '도착 정보 없음'; list.appendChild(e); }\n"
			+ "    for (var i = 0; i < r.length; i++) {\n"
			+ "      var li = document.createElement('li');\n"
			+ "      li.textContent = '[' + r[i].updnLine + '] ' + r[i].trainLineNm + ' : ' + r[i].arvlMsg2;\n"
			+ "      list.appendChild(li);\n"
			+ "    }\n"
			+ "  };\n"
			+ "  xhr.send();\n"
			+ "}\n"
			+ "var q = {}; location.search.substring(1).split('&').forEach(function(p) { var kv = p.split('='); q[kv[0]] = kv[1]; });\n"
			+ "if (q.subwayId && q.statnId) makeArvlSubway(q.subwayId, q.statnId, '', 'arsIdList', 1);\n"
			+ "</script>\n</body></html>\n";
	}
}
