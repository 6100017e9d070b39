package cynorel.mysubway;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StationLocator {
	
	/**
	 * This and the other nested types are inner classes, so creating one needs an enclosing
	 * StationLocator instance.
	 */
	public class LineCode {
		public int index = -1;
		public String name = "";
	}
	
	public class StationRef {
		String station;
		String line;
		String stationCode;
	}
	
	public class StationInfo {
		public String name = "";
		public String code = "";
		public String altName = "";
		public int fromIndex = -1;
		public int endIndex = -1;
	}
	
	public class TrainInfo {
		public String stationName = "";
		public String lineName = "";
		public String lineName2 = "";
		public String code = "";
		public int hour = 0;
		public int minute = 0;
		public String note = "";
		public String destination = "";
		public boolean express = false;
	}
	
	public class LineGroup {
		public String lineName;
		public ArrayList<NearbyStation> entries = new ArrayList<>();
	}
	
	public class DirectionGroup {
		public String lineName = "";
		public ArrayList<StationInfo> stations = new ArrayList<>();
	}
	
	/**
	 * Static, so every instance reads the same lists. Each scan walks a list in its stored order,
	 * which fixes which way counts as forward. While a list is empty, its line yields an empty
	 * result.
	 */
	public static ArrayList<String> line1Main = new ArrayList<>();
	public static ArrayList<String> line1Branch = new ArrayList<>();
	public static ArrayList<String> line2Main = new ArrayList<>();
	public static ArrayList<String> line2Branch = new ArrayList<>();
	public static ArrayList<String> line2Branch2 = new ArrayList<>();
	public static ArrayList<String> line3 = new ArrayList<>();
	
	public static ArrayList<String> line4 = new ArrayList<>();
	public static ArrayList<String> line5Main = new ArrayList<>();
	public static ArrayList<String> line5Branch = new ArrayList<>();
	public static ArrayList<String> line6 = new ArrayList<>();
	public static ArrayList<String> line7 = new ArrayList<>();
	public static ArrayList<String> line8 = new ArrayList<>();
	public static ArrayList<String> line9 = new ArrayList<>();
	public static ArrayList<String> lineB = new ArrayList<>();
	public static ArrayList<String> lineG = new ArrayList<>();
	public static ArrayList<String> lineG2 = new ArrayList<>();
	public static ArrayList<String> lineI = new ArrayList<>();
	public static ArrayList<String> lineY = new ArrayList<>();
	
	public static ArrayList<String> lineJ = new ArrayList<>();
	public static ArrayList<String> lineA = new ArrayList<>();
	public static ArrayList<String> lineC = new ArrayList<>();
	public static ArrayList<String> lineS = new ArrayList<>();
	public static ArrayList<String> lineU = new ArrayList<>();
	public static ArrayList<String> lineL = new ArrayList<>();
	public static ArrayList<String> lineE = new ArrayList<>();
	public static ArrayList<String> lineO = new ArrayList<>();
	
	/**
	 * Static and filled once by loadStationPositions. Station is an inner class, so each entry
	 * keeps a reference to the StationLocator that parsed it.
	 */
	public static ArrayList<Station> routeList = new ArrayList<>();
	
	public class Station {
		public String name;
		public double latitude;
		public double longitude;
	}
	
	public String startStation = "";
	public String endStation = "";
	public SubwayTimeTableActivity.StationTimetable timetable = null;
	
	public SubwayRouter db = new SubwayRouter();

	/**
	 * Returns the stations ahead of a train running from `from` to the adjacent station `to` on
	 * the given line. The list starts with `to` and continues to the end of the list in the
	 * direction of travel. Only the first adjacent pair found counts. An unknown line code, or a
	 * from/to pair that is not adjacent on any list for that line, gives an empty list.
	 */
	public ArrayList<String> getStationsBetween(String from, String to, String line) {
		// This counter is shared by the while-loop scans below. Each line branch uses it at most
		// once, and the for-loops use their own counters, so it always starts from 0.
		int i = 0;
		ArrayList<String> stations = new ArrayList<>();
		if (line.equals("1")) {
			int size = line1Main.size();
			for (int i2 = 0; i2 < size - 1; i2++) {
				if (line1Main.get(i2).equals(from) && line1Main.get(i2 + 1).equals(to)) {
					for (int j = i2 + 1; j < size; j++) {
						stations.add(line1Main.get(j));
					}
					// Only a forward pair before index 41 of line1Main continues into line1Branch.
					// The branch is read backwards from its second-to-last entry, so its last
					// entry is never added, and the two fixed names follow it.
					if (i2 < 41) {
						for (int j2 = line1Branch.size() - 2; j2 >= 0; j2--) {
							stations.add(line1Branch.get(j2));
						}
						stations.add("광명");
						stations.add("서동탄");
					}
					return stations;
				} else if (line1Main.get(i2).equals(to) && line1Main.get(i2 + 1).equals(from)) {
					for (int j3 = i2; j3 >= 0; j3--) {
						stations.add(line1Main.get(j3));
					}
					return stations;
				}
			}
			int size2 = line1Branch.size();
			for (int i3 = 0; i3 < size2 - 1; i3++) {
				if (line1Branch.get(i3).equals(from) && line1Branch.get(i3 + 1).equals(to)) {
					for (int j4 = i3 + 1; j4 < size2; j4++) {
						stations.add(line1Branch.get(j4));
					}
					// Forward travel on line1Branch continues into this fixed sequence of names,
					// not into line1Main. Editing line1Main does not change this output.
					stations.add("신도림");
					stations.add("영등포");
					stations.add("신길");
					stations.add("대방");
					stations.add("용산");
					stations.add("남영");
					stations.add("서울");
					stations.add("시청");
					stations.add("종각");
					stations.add("종로3가");
					stations.add("종로5가");
					stations.add("동대문");
					stations.add("동묘앞");
					stations.add("신설동");
					stations.add("제기동");
					stations.add("청량리");
					stations.add("회기");
					stations.add("외대앞");
					stations.add("신이문");
					stations.add("석계");
					stations.add("광운대");
					stations.add("월계");
					stations.add("녹천");
					stations.add("창동");
					stations.add("방학");
					stations.add("도봉");
					stations.add("도봉산");
					stations.add("망월사");
					stations.add("회룡");
					stations.add("의정부");
					stations.add("가능");
					stations.add("녹양");
					stations.add("양주");
					stations.add("덕계");
					stations.add("덕정");
					stations.add("지행");
					stations.add("동두천중앙");
					stations.add("보산");
					stations.add("동두천");
					stations.add("소요산");
					return stations;
				} else if (line1Branch.get(i3).equals(to) && line1Branch.get(i3 + 1).equals(from)) {
					for (int j5 = i3; j5 >= 0; j5--) {
						stations.add(line1Branch.get(j5));
					}
					// Both tests can pass. From index 31 on, "서동탄" is added before "광명". From 18
					// to 30 only "서동탄" is added.
					if (i3 > 17) {
						stations.add("서동탄");
					}
					if (i3 > 30) {
						stations.add("광명");
					}
					return stations;
				} else if (from.equals("금천구청") && to.equals("광명")) {
					stations.add("광명");
					return stations;
				}
			}
		} else if (line.equals("2")) {
			int size3 = line2Main.size();
			for (int i4 = 0; i4 < size3 - 1; i4++) {
				if (line2Main.get(i4).equals(from) && line2Main.get(i4 + 1).equals(to)) {
					return stations;
				} else if (line2Main.get(i4).equals(to) && line2Main.get(i4 + 1).equals(from)) {
					return stations;
				}
			}
			int size4 = line2Branch.size();
			for (int i5 = 0; i5 < size4 - 1; i5++) {
				if (line2Branch.get(i5).equals(from) && line2Branch.get(i5 + 1).equals(to)) {
					for (int j6 = i5 + 1; j6 < size4; j6++) {
						stations.add(line2Branch.get(j6));
					}
					return stations;
				} else if (line2Branch.get(i5).equals(to) && line2Branch.get(i5 + 1).equals(from)) {
					for (int i6 = i5; i6 >= 0; i6--) {
						stations.add(line2Branch.get(i6));
					}
					return stations;
				}
			}
			int size5 = line2Branch2.size();
			while (i < size5 - 1) {
				if (line2Branch2.get(i).equals(from) && line2Branch2.get(i + 1).equals(to)) {
					for (int i7 = i + 1; i7 < size5; i7++) {
						stations.add(line2Branch2.get(i7));
					}
					return stations;
				} else if (line2Branch2.get(i).equals(to) && line2Branch2.get(i + 1).equals(from)) {
					for (int i8 = i; i8 >= 0; i8--) {
						stations.add(line2Branch2.get(i8));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("3")) {
			int size6 = line3.size();
			while (i < size6 - 1) {
				if (line3.get(i).equals(from) && line3.get(i + 1).equals(to)) {
					for (int i9 = i + 1; i9 < size6; i9++) {
						stations.add(line3.get(i9));
					}
					return stations;
				} else if (line3.get(i).equals(to) && line3.get(i + 1).equals(from)) {
					for (int i10 = i; i10 >= 0; i10--) {
						stations.add(line3.get(i10));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("4")) {
			int size7 = line4.size();
			while (i < size7 - 1) {
				if (line4.get(i).equals(from) && line4.get(i + 1).equals(to)) {
					for (int i11 = i + 1; i11 < size7; i11++) {
						stations.add(line4.get(i11));
					}
					return stations;
				} else if (line4.get(i).equals(to) && line4.get(i + 1).equals(from)) {
					for (int i12 = i; i12 >= 0; i12--) {
						stations.add(line4.get(i12));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("5")) {
			int size8 = line5Main.size();
			for (int i13 = 0; i13 < size8 - 1; i13++) {
				if (line5Main.get(i13).equals(from) && line5Main.get(i13 + 1).equals(to)) {
					for (int j7 = i13 + 1; j7 < size8; j7++) {
						stations.add(line5Main.get(j7));
					}
					return stations;
				} else if (line5Main.get(i13).equals(to) && line5Main.get(i13 + 1).equals(from)) {
					for (int j8 = i13; j8 >= 0; j8--) {
						stations.add(line5Main.get(j8));
					}
					// Only a reverse pair past index 6 of line5Main continues into line5Branch,
					// read back from its last entry. A forward pair on line5Main never does.
					if (i13 > 6) {
						for (int j9 = line5Branch.size() - 1; j9 >= 0; j9--) {
							stations.add(line5Branch.get(j9));
						}
					}
					return stations;
				}
			}
			int size9 = line5Branch.size();
			while (i < size9 - 1) {
				if (line5Branch.get(i).equals(from) && line5Branch.get(i + 1).equals(to)) {
					for (int i14 = i + 1; i14 < size9; i14++) {
						stations.add(line5Branch.get(i14));
					}
					return stations;
				} else if (line5Branch.get(i).equals(to) && line5Branch.get(i + 1).equals(from)) {
					for (int i15 = i; i15 >= 0; i15--) {
						stations.add(line5Branch.get(i15));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("6")) {
			int size10 = line6.size();
			while (i < size10 - 1) {
				if (line6.get(i).equals(from) && line6.get(i + 1).equals(to)) {
					for (int i16 = i + 1; i16 < size10; i16++) {
						stations.add(line6.get(i16));
					}
					return stations;
				} else if (line6.get(i).equals(to) && line6.get(i + 1).equals(from)) {
					for (int i17 = i; i17 >= 0; i17--) {
						stations.add(line6.get(i17));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("7")) {
			int size11 = line7.size();
			while (i < size11 - 1) {
				if (line7.get(i).equals(from) && line7.get(i + 1).equals(to)) {
					for (int i18 = i + 1; i18 < size11; i18++) {
						stations.add(line7.get(i18));
					}
					return stations;
				} else if (line7.get(i).equals(to) && line7.get(i + 1).equals(from)) {
					for (int i19 = i; i19 >= 0; i19--) {
						stations.add(line7.get(i19));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("8")) {
			int size12 = line8.size();
			while (i < size12 - 1) {
				if (line8.get(i).equals(from) && line8.get(i + 1).equals(to)) {
					for (int i20 = i + 1; i20 < size12; i20++) {
						stations.add(line8.get(i20));
					}
					return stations;
				} else if (line8.get(i).equals(to) && line8.get(i + 1).equals(from)) {
					for (int i21 = i; i21 >= 0; i21--) {
						stations.add(line8.get(i21));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("9")) {
			int size13 = line9.size();
			while (i < size13 - 1) {
				if (line9.get(i).equals(from) && line9.get(i + 1).equals(to)) {
					for (int i22 = i + 1; i22 < size13; i22++) {
						stations.add(line9.get(i22));
					}
					return stations;
				} else if (line9.get(i).equals(to) && line9.get(i + 1).equals(from)) {
					for (int i23 = i; i23 >= 0; i23--) {
						stations.add(line9.get(i23));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("b")) {
			int size14 = lineB.size();
			while (i < size14 - 1) {
				if (lineB.get(i).equals(from) && lineB.get(i + 1).equals(to)) {
					for (int i24 = i + 1; i24 < size14; i24++) {
						stations.add(lineB.get(i24));
					}
					return stations;
				} else if (lineB.get(i).equals(to) && lineB.get(i + 1).equals(from)) {
					for (int i25 = i; i25 >= 0; i25--) {
						stations.add(lineB.get(i25));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("g")) {
			int size15 = lineG.size();
			for (int i26 = 0; i26 < size15 - 1; i26++) {
				if (lineG.get(i26).equals(from) && lineG.get(i26 + 1).equals(to)) {
					for (int j10 = i26 + 1; j10 < size15; j10++) {
						stations.add(lineG.get(j10));
					}
					// lineG2 continues lineG. Forward travel on lineG runs on through all of
					// lineG2, and backward travel on lineG2 runs back through all of lineG.
					for (int j11 = 0; j11 < lineG2.size(); j11++) {
						stations.add(lineG2.get(j11));
					}
					return stations;
				} else if (lineG.get(i26).equals(to) && lineG.get(i26 + 1).equals(from)) {
					for (int j12 = i26; j12 >= 0; j12--) {
						stations.add(lineG.get(j12));
					}
					return stations;
				}
			}
			int size16 = lineG2.size();
			while (i < size16 - 1) {
				if (lineG2.get(i).equals(from) && lineG2.get(i + 1).equals(to)) {
					for (int i27 = i + 1; i27 < size16; i27++) {
						stations.add(lineG2.get(i27));
					}
					return stations;
				} else if (lineG2.get(i).equals(to) && lineG2.get(i + 1).equals(from)) {
					for (int i28 = i; i28 >= 0; i28--) {
						stations.add(lineG2.get(i28));
					}
					for (int j13 = lineG.size() - 1; j13 >= 0; j13--) {
						stations.add(lineG.get(j13));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("a")) {
			int size17 = lineA.size();
			while (i < size17 - 1) {
				if (lineA.get(i).equals(from) && lineA.get(i + 1).equals(to)) {
					for (int i29 = i + 1; i29 < size17; i29++) {
						stations.add(lineA.get(i29));
					}
					return stations;
				} else if (lineA.get(i).equals(to) && lineA.get(i + 1).equals(from)) {
					for (int i30 = i; i30 >= 0; i30--) {
						stations.add(lineA.get(i30));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("c")) {
			int size18 = lineC.size();
			while (i < size18 - 1) {
				if (lineC.get(i).equals(from) && lineC.get(i + 1).equals(to)) {
					for (int i31 = i + 1; i31 < size18; i31++) {
						stations.add(lineC.get(i31));
					}
					return stations;
				} else if (lineC.get(i).equals(to) && lineC.get(i + 1).equals(from)) {
					for (int i32 = i; i32 >= 0; i32--) {
						stations.add(lineC.get(i32));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("j")) {
			int size19 = lineJ.size();
			while (i < size19 - 1) {
				if (lineJ.get(i).equals(from) && lineJ.get(i + 1).equals(to)) {
					for (int i33 = i + 1; i33 < size19; i33++) {
						stations.add(lineJ.get(i33));
					}
					return stations;
				} else if (lineJ.get(i).equals(to) && lineJ.get(i + 1).equals(from)) {
					for (int i34 = i; i34 >= 0; i34--) {
						stations.add(lineJ.get(i34));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("i")) {
			int size20 = lineI.size();
			while (i < size20 - 1) {
				if (lineI.get(i).equals(from) && lineI.get(i + 1).equals(to)) {
					for (int i35 = i + 1; i35 < size20; i35++) {
						stations.add(lineI.get(i35));
					}
					return stations;
				} else if (lineI.get(i).equals(to) && lineI.get(i + 1).equals(from)) {
					for (int i36 = i; i36 >= 0; i36--) {
						stations.add(lineI.get(i36));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("y")) {
			int size21 = lineY.size();
			while (i < size21 - 1) {
				if (lineY.get(i).equals(from) && lineY.get(i + 1).equals(to)) {
					for (int i37 = i + 1; i37 < size21; i37++) {
						stations.add(lineY.get(i37));
					}
					return stations;
				} else if (lineY.get(i).equals(to) && lineY.get(i + 1).equals(from)) {
					for (int i38 = i; i38 >= 0; i38--) {
						stations.add(lineY.get(i38));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("o")) {
			int size22 = lineO.size();
			while (i < size22 - 1) {
				if (lineO.get(i).equals(from) && lineO.get(i + 1).equals(to)) {
					for (int i39 = i + 1; i39 < size22; i39++) {
						stations.add(lineO.get(i39));
					}
					return stations;
				} else if (lineO.get(i).equals(to) && lineO.get(i + 1).equals(from)) {
					for (int i40 = i; i40 >= 0; i40--) {
						stations.add(lineO.get(i40));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("s")) {
			int size23 = lineS.size();
			while (i < size23 - 1) {
				if (lineS.get(i).equals(from) && lineS.get(i + 1).equals(to)) {
					for (int i41 = i + 1; i41 < size23; i41++) {
						stations.add(lineS.get(i41));
					}
					return stations;
				} else if (lineS.get(i).equals(to) && lineS.get(i + 1).equals(from)) {
					for (int i42 = i; i42 >= 0; i42--) {
						stations.add(lineS.get(i42));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("u")) {
			int size24 = lineU.size();
			while (i < size24 - 1) {
				if (lineU.get(i).equals(from) && lineU.get(i + 1).equals(to)) {
					for (int i43 = i + 1; i43 < size24; i43++) {
						stations.add(lineU.get(i43));
					}
					return stations;
				} else if (lineU.get(i).equals(to) && lineU.get(i + 1).equals(from)) {
					for (int i44 = i; i44 >= 0; i44--) {
						stations.add(lineU.get(i44));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("l")) {
			int size25 = lineL.size();
			while (i < size25 - 1) {
				if (lineL.get(i).equals(from) && lineL.get(i + 1).equals(to)) {
					for (int i45 = i + 1; i45 < size25; i45++) {
						stations.add(lineL.get(i45));
					}
					return stations;
				} else if (lineL.get(i).equals(to) && lineL.get(i + 1).equals(from)) {
					for (int i46 = i; i46 >= 0; i46--) {
						stations.add(lineL.get(i46));
					}
					return stations;
				} else {
					i++;
				}
			}
		} else if (line.equals("e")) {
			int size26 = lineE.size();
			while (i < size26 - 1) {
				if (lineE.get(i).equals(from) && lineE.get(i + 1).equals(to)) {
					for (int i47 = i + 1; i47 < size26; i47++) {
						stations.add(lineE.get(i47));
					}
					return stations;
				} else if (lineE.get(i).equals(to) && lineE.get(i + 1).equals(from)) {
					for (int i48 = i; i48 >= 0; i48--) {
						stations.add(lineE.get(i48));
					}
					return stations;
				} else {
					i++;
				}
			}
		}
		return stations;
	}
	
	public void loadStationPositions(Context context) {
		try {
			int closeIndex = 0;
			// This loads only once per process. routeList is static, so after it holds entries
			// every instance returns here without reading the asset.
			if(routeList.size() <= 0) {
				InputStream inputStream = context.getAssets().open("stationposlist.txt");
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "euc-kr");
				if(inputStreamReader != null) {
					if(routeList != null) {
						routeList = new ArrayList<>();
					}
					routeList.clear();
					char[] cArr = new char[30720];
					inputStreamReader.read(cArr);
					String str2 = new String(cArr);
					// Each entry holds a station name followed by its coordinates in parentheses
					do {
						if(closeIndex < 0) {
							inputStreamReader.close();
							return;
						}
						int indexOf = str2.indexOf(";");
						if(indexOf < 0) {
							inputStreamReader.close();
							return;
						}
						// Everything before the first ';' is dropped. For example, ";A;(1.5,2.5)"
						// gives name "A", latitude 1.5 and longitude 2.5. The +2 below skips the
						// second ';' and the character after it.
						String str = str2.substring(indexOf + 1);
						Station station = new Station();
						int indexOf3 = str.indexOf(";");
						station.name = str.substring(0, indexOf3);
						String substring = str.substring(indexOf3 + 2);
						int indexOf4 = substring.indexOf(",");
						station.latitude = Double.parseDouble(substring.substring(0, indexOf4));
						String substring2 = substring.substring(indexOf4 + 1);
						closeIndex = substring2.indexOf(")");
						station.longitude = Double.parseDouble(substring2.substring(0, closeIndex));
						// This drops the ')' and the three characters after it. The next entry's
						// ';' must therefore lie at least three characters past ')', or that ';'
						// is skipped and the next name is read from the wrong place.
						str2 = substring2.substring(closeIndex + 4);
						routeList.add(station);
					} while(str2.length() >= 10);
					inputStreamReader.close();
				}
			}
		}catch(IOException e) {
			// Only IOException is caught. A NumberFormatException or
			// StringIndexOutOfBoundsException from a malformed entry leaves the method early. If
			// at least one entry was added, the size check at the top then blocks any later
			// reload.
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the router for a route as soon as either endpoint is non-empty, even while the other is
	 * still empty.
	 */
	public void setStartStation(Context context, String str) {
		startStation = str;
		if(startStation.length() > 0 || endStation.length() > 0) {
			db.findRoute(startStation, endStation, context, true);
		}
	}
	
	/**
	 * Replaces the router. containsItem then locks the new object, not the old one.
	 */
	public void setState(SubwayRouter database) {
		db = database;
	}
	
	/**
	 * A null db gives false. An empty path still counts as route data when the widget's start and
	 * destination are equal.
	 */
	public boolean hasRouteData() {
		return db != null && (db.pathStations.size() != 0 || MySubwayWidgetProvider.startStation.equals(MySubwayWidgetProvider.destStation));
	}
	
	public boolean containsItem(String str) {
		// db must not be null here, because synchronizing on null throws NullPointerException. The
		// lock guards this scan only against code that also synchronizes on the same router
		// object.
		synchronized (db) {
			int size = db.pathStations.size();
			for (int i = 0; i < size; i++) {
				if (db.pathStations.get(i).equals(str)) {
					return true;
				}
			}
			return false;
		}
	}
}
