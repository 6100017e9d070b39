package cynorel.mysubway;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The station lists are static, so every StationLocator instance shares them. They must be filled
 * before findDirection runs, because an empty list simply never matches.
 */
public class StationLocator {
	public static ArrayList<Station> stationLocations = new ArrayList<Station>();
	// 노선별 역 이름 리스트
	public static ArrayList<String> line1Main = new ArrayList<String>();
	public static ArrayList<String> line1Branch = new ArrayList<String>();
	public static ArrayList<String> line2Main = new ArrayList<String>();
	public static ArrayList<String> line2Branch = new ArrayList<String>();
	public static ArrayList<String> line2Branch2 = new ArrayList<String>();
	public static ArrayList<String> line3 = new ArrayList<String>();
	public static ArrayList<String> line4 = new ArrayList<String>();
	public static ArrayList<String> line5Main = new ArrayList<String>();
	public static ArrayList<String> line5Branch = new ArrayList<String>();
	public static ArrayList<String> line6 = new ArrayList<String>();
	public static ArrayList<String> line7 = new ArrayList<String>();
	public static ArrayList<String> line8 = new ArrayList<String>();
	public static ArrayList<String> line9 = new ArrayList<String>();
	public static ArrayList<String> lineB = new ArrayList<String>();
	public static ArrayList<String> lineG = new ArrayList<String>();
	public static ArrayList<String> lineG2 = new ArrayList<String>();
	public static ArrayList<String> lineI = new ArrayList<String>();
	public static ArrayList<String> lineY = new ArrayList<String>();
	public static ArrayList<String> lineJ = new ArrayList<String>();
	public static ArrayList<String> lineA = new ArrayList<String>();
	public static ArrayList<String> lineC = new ArrayList<String>();
	public static ArrayList<String> lineS = new ArrayList<String>();
	public static ArrayList<String> lineU = new ArrayList<String>();
	public static ArrayList<String> lineL = new ArrayList<String>();
	public static ArrayList<String> lineE = new ArrayList<String>();
	public static ArrayList<String> lineO = new ArrayList<String>();

	/**
	 * These nested classes are not static, so creating one needs an enclosing StationLocator
	 * instance. An index of -1 and empty strings are the unset defaults.
	 */
	public class LineInfo {
		public int index =-1;
		public String name="";
	}
	
	public class Station {
		public String name;
		public double latitude;
		public double longitude;
	}
	
	public class StationInfo {
		public String name = "";
		public String code = "";
		public String altName = "";
		/**
		 * fromIndex and endIndex stay -1 until set.
		 */
		public int fromIndex = -1;
		public int endIndex = -1;
	};
	
	public class DirectionGroup {
		public String lineName = "";
		public ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
	}
	
	public class TrainInfo
	{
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

	/**
	 * Tags which list matched a pair inside findDirection. Both g lists share SELECTED_LINE_G.
	 */
	enum SelectedLine {
		SELECTED_LINE_NONE,
		SELECTED_LINE_1_I,
		SELECTED_LINE_1_S,
		SELECTED_LINE_2,
		SELECTED_LINE_2_S,
		SELECTED_LINE_2_G,
		SELECTED_LINE_3,
		SELECTED_LINE_4,
		SELECTED_LINE_5_M,
		SELECTED_LINE_5_S,
		SELECTED_LINE_6,
		SELECTED_LINE_7,
		SELECTED_LINE_8,
		SELECTED_LINE_9,
		SELECTED_LINE_B,
		SELECTED_LINE_G,
		SELECTED_LINE_I,
		SELECTED_LINE_J,
		SELECTED_LINE_A,
		SELECTED_LINE_C,
		SELECTED_LINE_S,
		SELECTED_LINE_U,
		SELECTED_LINE_L,
		SELECTED_LINE_E,
		SELECTED_LINE_I2,
		SELECTED_LINE_O,
	};
	
	public SubwayDataStore colorHelper = new SubwayDataStore();

	// 현재 역에서 다음 역으로 가는 방향(0 또는 1)을 반환, 찾지 못하면 -1
	public int findDirection(Context context, String cur, String toStation,
							 String thisLineStr) {
		// Names are compared with equals, so thisLineStr must be non-null. Only stations next to
		// each other in a list count; stations two apart give -1. A list with fewer than 2 entries
		// never matches. If a name appears twice, the first adjacent pair in list order wins. An
		// unrecognised line string falls through to -1.
		int resDir = 0;
		SelectedLine selectedLine = SelectedLine.SELECTED_LINE_NONE;

		if (thisLineStr.equals("1")) {
			int numStations = line1Main.size();
			// Each list has its own sense of 0 and 1. For line1Main, moving toward the next entry
			// gives 1 and toward the previous gives 0, while line1Branch below uses the opposite.
			// Callers must read the result per line, not as one shared up/down meaning.
			for (int i=0; i<numStations-1; ++i) {
				if (line1Main.get(i).equals(cur) && line1Main.get(i+1).equals(toStation)) {
					resDir = 1;
					selectedLine = SelectedLine.SELECTED_LINE_1_I;
					return resDir;
				}
				else if (line1Main.get(i+1).equals(cur) && line1Main.get(i).equals(toStation)) {
					resDir = 0;
					selectedLine = SelectedLine.SELECTED_LINE_1_I;
					return resDir;
				}
			}
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				numStations = line1Branch.size();
				for (int i=0; i<numStations-1; ++i) {
					if (line1Branch.get(i).equals(cur) && line1Branch.get(i+1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_1_S;
						return resDir;
					}
					else if (line1Branch.get(i+1).equals(cur) && line1Branch.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_1_S;
						return resDir;
					}
				}
			}

			// 직선 연결이 안되는 특수 케이스 처리
			if (cur.equals("금천구청") && toStation.equals("광명")) {
				resDir = 1;
				selectedLine = SelectedLine.SELECTED_LINE_1_I;
				return resDir;
			}
			else if (cur.equals("광명") && toStation.equals("금천구청")) {
				resDir = 0;
				selectedLine = SelectedLine.SELECTED_LINE_1_I;
				return resDir;
			}
			else if (cur.equals("병점") && toStation.equals("서동탄")) {
				resDir = 1;
				selectedLine = SelectedLine.SELECTED_LINE_1_S;
				return resDir;
			}
			else if (cur.equals("서동탄") && toStation.equals("병점")) {
				resDir = 0;
				selectedLine = SelectedLine.SELECTED_LINE_1_S;
				return resDir;
			}
		}
		
		if (thisLineStr.equals("2")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line2Main.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line2Main.get(i).equals(cur) && line2Main.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_2;
						return resDir;
					} else if (line2Main.get(i + 1).equals(cur) && line2Main.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_2;
						return resDir;
					}
				}
			}
			
			// 순환선의 마지막 역과 첫 역 사이
			if (line2Main.get(line2Main.size()-1).equals(cur) && line2Main.get(0).equals(toStation)) {
				resDir = 0;
				selectedLine = SelectedLine.SELECTED_LINE_2;
				return resDir;
			}
			else if (line2Main.get(0).equals(cur) && line2Main.get(line2Main.size()-1).equals(toStation)) {
				resDir = 1;
				selectedLine = SelectedLine.SELECTED_LINE_2;
				return resDir;
			}
			
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line2Branch.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line2Branch.get(i).equals(cur) && line2Branch.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_2_S;
						return resDir;
					}
					else if (line2Branch.get(i + 1).equals(cur) && line2Branch.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_2_S;
						return resDir;
					}
				}
			}

			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line2Branch2.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line2Branch2.get(i).equals(cur) && line2Branch2.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_2_G;
						return resDir;
					}
					else if (line2Branch2.get(i + 1).equals(cur) && line2Branch2.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_2_G;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("3")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line3.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line3.get(i).equals(cur) && line3.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_3;
						return resDir;
					}
					else if (line3.get(i + 1).equals(cur) && line3.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_3;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("4")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line4.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line4.get(i).equals(cur) && line4.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_4;
						return resDir;
					}
					else if (line4.get(i + 1).equals(cur) && line4.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_4;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("5")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line5Main.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line5Main.get(i).equals(cur) && line5Main.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_5_M;
						return resDir;
					}
					else if (line5Main.get(i + 1).equals(cur) && line5Main.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_5_M;
						return resDir;
					}
				}
			}

			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line5Branch.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line5Branch.get(i).equals(cur) && line5Branch.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_5_S;
						return resDir;
					}
					else if (line5Branch.get(i + 1).equals(cur) && line5Branch.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_5_S;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("6")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line6.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line6.get(i).equals(cur) && line6.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_6;
						return resDir;
					}
					else if (line6.get(i + 1).equals(cur) && line6.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_6;
						return resDir;
					}
				}
			}

			// 역 목록으로 찾지 못한 구간은 직접 비교
			if (cur.equals("응암") && toStation.equals("역촌")) {
				resDir = 1;
				return resDir;
			}
			else if (cur.equals("역촌") && toStation.equals("응암")) {
				resDir = 0;
				return resDir;
			}
			else if (cur.equals("역촌") && toStation.equals("불광")) {
				resDir = 1;
				return resDir;
			}
			else if (cur.equals("불광") && toStation.equals("역촌")) {
				resDir = 0;
				return resDir;
			}
			else if (cur.equals("불광") && toStation.equals("연신내")) {
				resDir = 1;
				return resDir;
			}
			else if (cur.equals("연신내") && toStation.equals("불광")) {
				resDir = 0;
				return resDir;
			}
			else if (cur.equals("연신내") && toStation.equals("구산")) {
				resDir = 1;
				return resDir;
			}
			else if (cur.equals("구산") && toStation.equals("연신내")) {
				resDir = 0;
				return resDir;
			}
			else if (cur.equals("구산") && toStation.equals("응암")) {
				resDir = 1;
				return resDir;
			}
			else if (cur.equals("응암") && toStation.equals("구산")) {
				resDir = 0;
				return resDir;
			}
		}

		if (thisLineStr.equals("7")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line7.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line7.get(i).equals(cur) && line7.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_7;
						return resDir;
					}
					else if (line7.get(i + 1).equals(cur) && line7.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_7;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("8")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line8.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line8.get(i).equals(cur) && line8.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_8;
						return resDir;
					}
					else if (line8.get(i + 1).equals(cur) && line8.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_8;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("9")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = line9.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (line9.get(i).equals(cur) && line9.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_9;
						return resDir;
					}
					else if (line9.get(i + 1).equals(cur) && line9.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_9;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("b")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineB.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineB.get(i).equals(cur) && lineB.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_B;
						return resDir;
					}
					else if (lineB.get(i + 1).equals(cur) && lineB.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_B;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("g")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineG.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineG.get(i).equals(cur) && lineG.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_G;
						return resDir;
					}
					else if (lineG.get(i + 1).equals(cur) && lineG.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_G;
						return resDir;
					}
				}

				// lineG2 is scanned only when no lineG pair matched, and it uses the reverse
				// sense: forward gives 1. Matches in either list are tagged SELECTED_LINE_G.
				numStations = lineG2.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineG2.get(i).equals(cur) && lineG2.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_G;
						return resDir;
					}
					else if (lineG2.get(i + 1).equals(cur) && lineG2.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_G;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("i")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineI.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineI.get(i).equals(cur) && lineI.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_I;
						return resDir;
					}
					else if (lineI.get(i + 1).equals(cur) && lineI.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_I;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("y")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineY.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineY.get(i).equals(cur) && lineY.get(i + 1).equals(toStation)) {
						resDir = 1;
						// Line "y" is tagged SELECTED_LINE_I2.
						selectedLine = SelectedLine.SELECTED_LINE_I2;
						return resDir;
					}
					else if (lineY.get(i + 1).equals(cur) && lineY.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_I2;
						return resDir;
					}
				}
			}
		}
		
		if (thisLineStr.equals("o")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineO.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineO.get(i).equals(cur) && lineO.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_O;
						return resDir;
					}
					else if (lineO.get(i + 1).equals(cur) && lineO.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_O;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("j")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineJ.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineJ.get(i).equals(cur) && lineJ.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_J;
						return resDir;
					}
					else if (lineJ.get(i + 1).equals(cur) && lineJ.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_J;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("a")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineA.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineA.get(i).equals(cur) && lineA.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_A;
						return resDir;
					}
					else if (lineA.get(i + 1).equals(cur) && lineA.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_A;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("c")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineC.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineC.get(i).equals(cur) && lineC.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_C;
						return resDir;
					}
					else if (lineC.get(i + 1).equals(cur) && lineC.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_C;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("s")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineS.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineS.get(i).equals(cur) && lineS.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_S;
						return resDir;
					}
					else if (lineS.get(i + 1).equals(cur) && lineS.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_S;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("u")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineU.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineU.get(i).equals(cur) && lineU.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_U;
						return resDir;
					}
					else if (lineU.get(i + 1).equals(cur) && lineU.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_U;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("l")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineL.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineL.get(i).equals(cur) && lineL.get(i + 1).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_L;
						return resDir;
					}
					else if (lineL.get(i + 1).equals(cur) && lineL.get(i).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_L;
						return resDir;
					}
				}
			}
		}

		if (thisLineStr.equals("e")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineE.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineE.get(i).equals(cur) && lineE.get(i + 1).equals(toStation)) {
						resDir = 1;
						selectedLine = SelectedLine.SELECTED_LINE_E;
						return resDir;
					}
					else if (lineE.get(i + 1).equals(cur) && lineE.get(i).equals(toStation)) {
						resDir = 0;
						selectedLine = SelectedLine.SELECTED_LINE_E;
						return resDir;
					}
				}
			}
		}

		// The failure is logged only when debugMode is set; the return value is -1 either way.
		if (MySubwayWidgetProvider.debugMode) {
			Log.d("jsptest", "fail to find direction" + cur + ", " + toStation);
		}
		return -1;
	};
	
	public SubwayTimeTableActivity.StationTimetable timetable = null;
	// 입력 시간 이상인 첫 열차 바로 앞의 열차 시간(분 단위)을 반환
	// 시간표나 방향을 찾지 못할 경우 -1 반환
	public int findTimeIndex(Context context, String cur, String toStation, String thisLineStr, int input_hour_min, Calendar input_cal) {
		// Assumes input_hour_min is hour*60+minute, the same encoding the timetable entries use.
		// Only the list for the found direction is read.
		int resHourMin = -1;
		// A result other than 0 or 1, including -1, skips both branches below, so -1 is returned.
		int resDir = findDirection(context, cur, toStation, thisLineStr);
		new Date();

		SubwayTimeTableActivity.DayTimetable dayTimetable = null;

		// The timetable is chosen by getLineOf(cur) and input_cal, not by thisLineStr. A null
		// result returns -1 before the direction is used.
		dayTimetable = loadTimeTable(context, cur, getLineOf(cur), input_cal);

		if (dayTimetable == null) {
			return resHourMin;
		}

		if (resDir == 0) {
			// down
			int input_hour = input_hour_min / 60;
			int input_minute = input_hour_min % 60;
			resHourMin = 0;
			for (int i = 0; i < dayTimetable.downHours.size(); ++i) {
				// Entries are strings holding hour*60+minute. Integer.parseInt throws
				// NumberFormatException on any other text.
				int targetHourMin = Integer.parseInt(dayTimetable.downHours.get(i));
				int targetHour = targetHourMin / 60;
				int targetMinute = targetHourMin % 60;
				// This test is the same as input_hour_min <= targetHourMin for non-negative
				// values. The loop returns the entry just before the first departure at or after
				// the input. With entries 300, 330, 360, an input of 340 gives 330. An input of
				// 300 or less gives 0, the starting value, so 0 also means there is no earlier
				// entry. An input later than every entry ends the loop holding the last entry.
				if (input_hour == targetHour ? input_minute <= targetMinute : input_hour < targetHour) {
					return resHourMin;
				}
				resHourMin = targetHourMin;
			}

			// 막차 예외처리
			{
				// This block is reached only when the loop found no entry at or after the input.
				// An empty list makes lastIndex -1, and get(-1) throws IndexOutOfBoundsException.
				int lastIndex = dayTimetable.downHours.size() - 1;
				if (input_hour_min == Integer.parseInt(dayTimetable.downHours.get(lastIndex))) {
					resHourMin = Integer.parseInt(dayTimetable.downHours.get(lastIndex - 1));
				}
			}
		} else if (resDir == 1) {
			// up
			int input_hour = input_hour_min / 60;
			int input_minute = input_hour_min % 60;
			resHourMin = 0;
			// Direction 1 reads downMinutes and direction 0 reads downHours. Both lists are parsed
			// the same way, as hour*60+minute values.
			for (int i = 0; i < dayTimetable.downMinutes.size(); ++i) {
				int targetHourMin = Integer.parseInt(dayTimetable.downMinutes.get(i));
				int targetHour = targetHourMin / 60;
				int targetMinute = targetHourMin % 60;
				if (input_hour == targetHour ? input_minute <= targetMinute : input_hour < targetHour) {
					return resHourMin;
				}
				resHourMin = targetHourMin;
			}

			// 막차 예외처리
			{
				int lastIndex = dayTimetable.downMinutes.size() - 1;
				if (input_hour_min == Integer.parseInt(dayTimetable.downMinutes.get(lastIndex))) {
					resHourMin = Integer.parseInt(dayTimetable.downMinutes.get(lastIndex - 1));
				}
			}
		}

		return resHourMin;
	};

}
