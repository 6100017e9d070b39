package cynorel.mysubway;

import android.content.Context;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import cynorel.mysubway.station.StationNameTranslator;

public class SubwayData {
	/**
	 * Entry of routeList. findNearestStation reads its name, latitude and longitude.
	 */
	public class Station {
		public String name;
		public double latitude;
		public double longitude;
	}

	/** 방향 그룹에 속한 역 설정 정보 */
	public class StationInfo {
		/** 이름 */
		public String name = "";
		public String code = ""; 
		public String altName = ""; 
		/** 일치해야 하는 첫 번째 방향 값(2이면 어느 쪽이든 일치) */
		public int fromIndex = -1;
		/** 일치해야 하는 두 번째 방향 값(2이면 어느 쪽이든 일치) */
		public int endIndex = -1;
	}
	
	public class StationRef {
		String line;
		String station;
		String stationCode;
	}
	
	public class LineInfo {
		public int index = -1;
		public String name = "";
	}
	
	/**
	 * Used by findNextArrival, where index holds a minute of the day (or -1) and name a
	 * destination.
	 */
	public class LineCode {
		public int index = -1;
		public String name = "";
	}
	
	public class LineGroup {
		public String lineName;
		public ArrayList<NearbyStation> entries = new ArrayList<NearbyStation>();
	}

	/** 위치 검색에 쓰는 역 목록 */
	public static ArrayList<Station> routeList = new ArrayList<Station>();;

	public static ArrayList<String> line1Branch = new ArrayList<String>();	
	
	public static ArrayList<String> line3 = new ArrayList<String>();	
	
	public static ArrayList<String> lineA = new ArrayList<String>();	
	
	/** 방향 그룹 정보들 */
	public static ArrayList<DirectionGroup> directionGroups = new ArrayList<DirectionGroup>();
	
	// 역별 문 방향(0=왼쪽, 1=오른쪽, 2=양쪽) 정보
	private static ArrayList<String> stationNames = new ArrayList<String>();
	private static ArrayList<String> cachedNamesL = new ArrayList<String>();
	private static ArrayList<String> cachedNamesM = new ArrayList<String>();
	
	public String startStation = "";
	public String endStation = "";
	
	public SubwayDataStore colorHelper = new SubwayDataStore();
	
	public SubwayTimeTableActivity.StationNames timetable = null; 
	
	public SubwayRouter db = new SubwayRouter();
	
	/**
	 * Returns the minutes until the next matching train from now. Returns -1 when no timetable
	 * loads or the direction is neither 0 nor 1.
	 */
	public int minutesUntilNextTrain(Context ctx, String line, String station, String eachline, Calendar testdate) {
		int iret = -1;
		Date d = new Date();
		@SuppressWarnings("deprecation")
		int int_year = d.getYear();
		@SuppressWarnings("deprecation")
		int int_month = d.getMonth();
		@SuppressWarnings("deprecation")
		int int_day = d.getDate();
		int int_hour = d.getHours();
		int int_min = d.getMinutes();
		@SuppressWarnings("deprecation")
		int int_sec = d.getSeconds();
		
		// After this, 0:10 compares as hour 24, minute 10. That matches a timetable value of 1450
		// (1450/60 = 24, 1450%60 = 10), not 10. Only hour 0 is shifted; 1:xx stays hour 1.
		if (int_hour == 0) {
			int_hour = 24;
		}
		
		// The test time replaces hour and minute after the midnight shift, so a test hour of 0 is
		// compared as 0. The timetable day still comes from testdate or the clock.
		if (MySubwayWidgetProvider.testTimeEnabled){
			int_hour = MySubwayWidgetProvider.testHour; 
			int_min = MySubwayWidgetProvider.testMinute;
		}
		
		SubwayTimeTableActivity.TimeTableData tt = loadTimeTable(ctx, line, eachline, testdate);
		if (tt == null){
			return iret;
		}

		// 진행 방향을 구한다(0, 1 외의 값이면 실패)
		int isgoDown = getTransferDirection(ctx, line, station, eachline);
		boolean isUp = false;
		if (isgoDown == 0) {
			isUp = true;
		} else if (isgoDown == 1) {
			isUp = false;
		} else {
			return -1;
		}
		
		// 방향에 따른 인접역과 선택된 역 사이의 역 목록을 구한다.
		String previousStationName = findAdjacentStation(station, eachline, isUp);
		ArrayList<String> StationArr = getStationsBetween(previousStationName, station, eachline);
		int[] masterarr = new int[20];
		int total_idx = 0;

		// 목록의 역(급행 포함)에 해당하는 행선지 인덱스를 모은다.
		if (StationArr.size() > 0) {
			// Holds one slot per matching destination index. A station can add two when both its
			// plain and its "(급)" name appear among the destinations.
			masterarr = new int[100+StationArr.size()];
			for (int jidx = 0; jidx < StationArr.size(); jidx++) {
				for (int idx = 0; idx < tt.destinations.size(); idx++) {
					if (StationArr.get(jidx).equals(tt.destinations.get(idx)) || (StationArr.get(jidx) + "(급)").equals(tt.destinations.get(idx))) {
						masterarr[total_idx] = idx;
						total_idx = total_idx + 1;
					}
				}
			}
		}
		
		// 지하철 상행/하행 역을 선택한다.
		// 만일 시간 정보를 갖지 않은 결과값이 넘어오면 반대 값을 취한다.
		if (isUp && tt.upTimes.size() == 0){
			isUp = false;
		}else if (!isUp && tt.downTimes.size() == 0){
			isUp = true;
		}
		
		if (isUp) {
			for (int idx = 0; idx < tt.upTimes.size(); idx++) {
				int n_stime = Integer.parseInt(tt.upTimes.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					// With no collected destinations, any train counts. Otherwise a train is taken
					// only when its destination index is in masterarr; if not, the loop moves on
					// to the next time.
					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.upDestinationIndex[idx] == masterarr[jIdx]) {
								return tunit_min - int_min;
							}
						}
					} else {
						return tunit_min - int_min;
					}

				} else {
					if (int_hour < tunit_hour) {
						if (total_idx > 0) {
							for (int jIdx = 0; jIdx < total_idx; jIdx++) {
								if (tt.upDestinationIndex[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
		    		}
		    	}
			}
			int n_stime = Integer.parseInt(tt.upTimes.get(0));
			// No later train today, so this wraps to the first entry of the list. At 23:50 with a
			// first time of 330 it gives (1440 - 1430) + 330 = 340. At 0:10, read as 24:10, it
			// gives -10 + 330 = 320, which is still the gap to 5:30.
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		} else {
			for (int idx = 0; idx < tt.downTimes.size(); idx++) {
				int n_stime = Integer.parseInt(tt.downTimes.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.downDestinationIndex[idx] == masterarr[jIdx]) {
								return tunit_min - int_min;
							}
						}
					} else {
						return tunit_min - int_min;
					}
				} else {
					if (int_hour < tunit_hour) {
						if (total_idx > 0) {
							for (int jIdx = 0; jIdx < total_idx; jIdx++) {
								if (tt.downDestinationIndex[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
		    		}
		    	}
			}
			int n_stime = Integer.parseInt(tt.downTimes.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		}
	}
	
	/**
	 * Same search as minutesUntilNextTrain, but the direction comes from goUp and is not swapped
	 * when its list is empty. An empty list then reaches get(0) and throws.
	 */
	public int minutesUntilNextTrainByStation(Context ctx, String station, boolean goUp, Calendar testdate) {
		int iret = -1;
		Date d = new Date();
		@SuppressWarnings("deprecation")
		int int_year = d.getYear();
		@SuppressWarnings("deprecation")
		int int_month = d.getMonth();
		@SuppressWarnings("deprecation")
		int int_day = d.getDate();
		int int_hour = d.getHours();
		int int_min = d.getMinutes();
		@SuppressWarnings("deprecation")
		int int_sec = d.getSeconds();
		
		if (int_hour == 0) {
			int_hour = 24;
		}
		
		if (MySubwayWidgetProvider.testTimeEnabled){
			int_hour = MySubwayWidgetProvider.testHour; 
			int_min = MySubwayWidgetProvider.testMinute;
		}

		// 호선명을 알아냄 
		String eachline = getPrevLineId(station);

		SubwayTimeTableActivity.TimeTableData tt = loadTimeTable(ctx, station, eachline, testdate);
		if (tt == null){
			return iret;
		}

		String stationInfo = station;
		// Stations for which isSpecialStation holds use the route info of their previous station.
		if (isSpecialStation(stationInfo)){
			stationInfo = getPreviousStation(stationInfo);
			stationInfo = getRouteInfo(ctx, stationInfo).destination;
		} else {
			stationInfo = getRouteInfo(ctx, stationInfo).destination;
		}
		
		// An empty destination falls back to the first entry of db.pathStations.
		if (stationInfo.length() <= 0){
			stationInfo = db.pathStations.get(0);
		}
		
		// 기준역의 다음역과 기준역 사이의 역 목록을 구한다.
		String nextStationName = getNextStation(stationInfo);
				
		ArrayList<String> StationArr = getStationsBetween(nextStationName, stationInfo, eachline);
		
		
		int[] masterarr = new int[20];
		int total_idx = 0;

		// 목록의 역(급행 포함)에 해당하는 행선지 인덱스를 모은다.
		if (StationArr.size() > 0) {
			masterarr = new int[100+StationArr.size()];
			for (int jidx = 0; jidx < StationArr.size(); jidx++) {
				for (int idx = 0; idx < tt.destinations.size(); idx++) {
					if (StationArr.get(jidx).equals(tt.destinations.get(idx))
							|| (StationArr.get(jidx) + "(급)").equals(tt.destinations.get(idx))) {
						masterarr[total_idx] = idx;
						total_idx = total_idx + 1;
					}
				}
			}
		}

		if (goUp) {
			for (int idx = 0; idx < tt.upTimes.size(); idx++) {
				int n_stime = Integer.parseInt(tt.upTimes.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.upDestinationIndex[idx] == masterarr[jIdx]) {
								return tunit_min - int_min;
							}
						}
					} else {
						return tunit_min - int_min;
					}

				} else {
					if (int_hour < tunit_hour) {
						if (total_idx > 0) {
							for (int jIdx = 0; jIdx < total_idx; jIdx++) {
								if (tt.upDestinationIndex[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
					}
				}
			}
			int n_stime = Integer.parseInt(tt.upTimes.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		} else {
			for (int idx = 0; idx < tt.downTimes.size(); idx++) {
				int n_stime = Integer.parseInt(tt.downTimes.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.downDestinationIndex[idx] == masterarr[jIdx]) {
								return tunit_min - int_min;
							}
						}
					} else {
						return tunit_min - int_min;
					}
				} else {
					if (int_hour < tunit_hour) {
						if (total_idx > 0) {
							for (int jIdx = 0; jIdx < total_idx; jIdx++) {
								if (tt.downDestinationIndex[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
		    		}
		    	}
			}
			int n_stime = Integer.parseInt(tt.downTimes.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		}
	}
	
	/**
	 * Returns 1 when station1 appears first in stations, 0 when station2 does, and -1 when either
	 * is absent. Equal names return 1.
	 */
	public int compareStationOrder(Context ctx, ArrayList<String> stations, String station1, String station2){
	    boolean isStation1 = false;
	    boolean isStation2 = false;
	    
        for(int idx=0; idx<stations.size(); idx++){
        	if (stations.get(idx).equals(station1)){
        		isStation1 = true;
        	}
        	if (stations.get(idx).equals(station2)){
        		isStation2 = true;
        	}
        }
	    // 둘다 있어야 한다.
	    if (!(isStation1 && isStation2))
	    	return -1;
	    
        for(int idx=0; idx<stations.size(); idx++){
        	if (stations.get(idx).equals(station1)){
        		return 1;
        	}
        	if (stations.get(idx).equals(station2)){
        		return 0;
        	}
        }
        return -1;
	}
	
	public SubwayTimeTableActivity.TimeTableData loadTimeTable(Context ctx, String line, String eachline, Calendar testdate) {
		String tableLine = "";
		// eachline is replaced by its code only when lineNameToCode returns a non-empty string.
		tableLine = colorHelper.lineNameToCode(eachline);
		
		if (tableLine.length() > 0){
			eachline = tableLine;
		}

		tableLine = "";
		int len = timetable.downStations.size();
		// downStations and upStations are parallel lists. The station is looked up in one and the
		// table name is taken from the other at the same index. With no match, tableLine stays
		// empty.
		for (int idx = 0; idx < len; idx++) {
			if (timetable.downStations.get(idx).equals(line)) {
				tableLine = timetable.upStations.get(idx);
				break;
			}
		}

		ArrayList<String> gubunarr = colorHelper.listTimeTableSuffixes(ctx, tableLine);
		int gubun_idx = 0;
		// Keeps the last suffix equal to eachline. When none equals it, index 0, the first suffix,
		// is used.
		for (int scanidx = 0; scanidx < gubunarr.size(); scanidx++) {
			if (gubunarr.get(scanidx).equals(eachline)) {
				gubun_idx = scanidx;
			}
		}

		Calendar ctest;
		if (testdate == null){
			ctest = Calendar.getInstance();
		} else {
			ctest = testdate;
		}
		
		Date d = new Date();
		int today = ctest.get(Calendar.DAY_OF_WEEK);
		
		// 새벽 2시 전이면 전날 시간표를 쓴다.
		if (d.getHours() < 2) {
			today--;
			if (today == 0) {
				today = 7;
			}
		}

		// Monday to Friday load the _week file, Saturday the _sat file and Sunday the _holy file.
		// The path is tableLine + "_" + suffix + kind, so suffix S on a weekday gives
		// tableLine_S_week.txt. With no suffixes at all the method returns null.
		if (today >= 2 && today <= 6) {
			if (gubunarr.size() > 0) {
				String path = tableLine + "_" + gubunarr.get(gubun_idx) + "_week.txt";
				SubwayTimeTableActivity.TimeTableData tt = colorHelper.loadTimeTable(ctx, path);
				return tt;
			}
		} else if (today == 7) {
			if (gubunarr.size() > 0) {
				String path = tableLine + "_" + gubunarr.get(gubun_idx) + "_sat.txt";
				SubwayTimeTableActivity.TimeTableData tt = colorHelper.loadTimeTable(ctx, path);
				return tt;
			}
		} else {
			if (gubunarr.size() > 0) {
				String path = tableLine + "_" + gubunarr.get(gubun_idx) + "_holy.txt";
				SubwayTimeTableActivity.TimeTableData tt = colorHelper.loadTimeTable(ctx, path);
				return tt;
			}
		}
		
		return null;
		
	}
	
	/**
	 * Returns the first train after startMin: its minute of the day in index and its destination
	 * in name. inbound 0 reads upTimes and 1 reads downTimes. Any other value, or a missing
	 * timetable, leaves index at -1 and name empty.
	 */
	public LineCode findNextArrival(Context ctx, String line, String eachline, int inbound, int startMin, Calendar testdate) {
		LineCode retval = new LineCode();
		
		SubwayTimeTableActivity.TimeTableData tt = loadTimeTable(ctx, line, eachline, testdate);
		if (tt == null){
			retval.index = -1;
			return retval;
		}

		// 아래 역에서 해당 방향 시간표가 비어 있으면 인접역 시간표를 쓰고 2분을 더한다.
		boolean allTheTrains = false;
		if (line.equals("온수")) {
			if (inbound == 0) {
				if (tt.upTimes.size() == 0) {
					// The replacement table is loaded for the neighbour station under that
					// station's own line.
					tt = loadTimeTable(ctx, "천왕", getLineOf("천왕"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "천왕", getLineOf("천왕"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("계양")) {
			if (inbound == 0) {
				if (tt.upTimes.size() == 0) {
					tt = loadTimeTable(ctx, "귤현", getLineOf("귤현"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "귤현", getLineOf("귤현"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("선릉")) {
			if (inbound == 0) {
				if (tt.upTimes.size() == 0) {
					tt = loadTimeTable(ctx, "한티", getLineOf("한티"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "한티", getLineOf("한티"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("모란")) {
			if (inbound == 0) {
				if (tt.upTimes.size() == 0) {
					tt = loadTimeTable(ctx, "수진", getLineOf("수진"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "수진", getLineOf("수진"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("오금")) {
			if (inbound == 0) {
				if (tt.upTimes.size() == 0) {
					tt = loadTimeTable(ctx, "경찰병원", getLineOf("경찰병원"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "경찰병원", getLineOf("경찰병원"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("신설동")) {
			if (inbound == 0) { 
				if (tt.upTimes.size() == 0) { 
					tt = loadTimeTable(ctx, "용두", getLineOf("용두"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "용두", getLineOf("용두"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("상봉")) {
			if (inbound == 0) {
				if (tt.upTimes.size() == 0) {
					tt = loadTimeTable(ctx, "망우", getLineOf("망우"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.downTimes.size() == 0) {
					tt = loadTimeTable(ctx, "망우", getLineOf("망우"), testdate);
					allTheTrains = true;
				}
			}
		}
		
		
		// startMin 이후 첫 열차의 시각과 행선지를 찾는다. 없으면 마지막 열차를 쓴다.
		if (inbound == 0) {
			int stepHour = (startMin / 60);
			int stepMin = (startMin % 60);
			int n_stime = 0;
			int tunit_hour = 0;
			int tunit_min = 0;

			for (int idx = 0; idx < tt.upTimes.size(); idx++) {
				n_stime = Integer.parseInt(tt.upTimes.get(idx));
				tunit_hour = n_stime / 60;
				tunit_min = n_stime % 60;

				if (stepHour == tunit_hour) {
					if (stepMin < tunit_min) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.destinations.get(tt.upDestinationIndex[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.destinations.get(tt.upDestinationIndex[idx]);
							return retval;
						}
					}
				} else {
					if (stepHour < tunit_hour) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.destinations.get(tt.upDestinationIndex[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.destinations.get(tt.upDestinationIndex[idx]);
							return retval;
						}
					}
				}
			}
			// No train after startMin, so the last entry's time is used, because tunit_hour and
			// tunit_min still hold it. For example, startMin 1500 with a last time of 1450 gives
			// 1450, or 1452 with the neighbour table.
			if (allTheTrains) {
				if (tt.upDestinationIndex.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60 + 2;
					retval.name = tt.destinations.get(tt.upDestinationIndex[tt.upDestinationIndex.length - 1]);
				}
			} else {
				if (tt.upDestinationIndex.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60;
					retval.name = tt.destinations.get(tt.upDestinationIndex[tt.upDestinationIndex.length - 1]);
				}
			}

		} else if (inbound == 1) {
			int stepHour = (startMin / 60);
			int stepMin = (startMin % 60);
			int n_stime = 0;
			int tunit_hour = 0;
			int tunit_min = 0;

			for (int idx = 0; idx < tt.downTimes.size(); idx++) {
				n_stime = Integer.parseInt(tt.downTimes.get(idx));
				tunit_hour = n_stime / 60;
				tunit_min = n_stime % 60;

				if (stepHour == tunit_hour) {
					if (stepMin < tunit_min) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.destinations.get(tt.downDestinationIndex[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.destinations.get(tt.downDestinationIndex[idx]);
							return retval;
						}
					}
				} else {
					if (stepHour < tunit_hour) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.destinations.get(tt.downDestinationIndex[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.destinations.get(tt.downDestinationIndex[idx]);
							return retval;
						}
					}
				}
			}
			if (allTheTrains) {
				if (tt.downDestinationIndex.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60 + 2;
					retval.name = tt.destinations.get(tt.downDestinationIndex[tt.downDestinationIndex.length - 1]);
				}
			} else {
				if (tt.downDestinationIndex.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60;
					retval.name = tt.destinations.get(tt.downDestinationIndex[tt.downDestinationIndex.length - 1]);
				}
			}
		}

		return retval;
	}
	
	public String findNearestStation(double lat, double lon){ // 가장 가까운 지하철역을 찾고 그 역의 이름을 반환한다.
		SubwayDataStore db = new SubwayDataStore();
		
		double distance = 1000000.0;
		int minindex = 0;
		// With an empty routeList the loop is skipped and the final get(0) throws
		// IndexOutOfBoundsException.
		int listsize = routeList.size()-1;
		for (int idx = 0; idx<=listsize; idx++){
			double temp_distance;
			double station_latitude = routeList.get(idx).latitude;
			double station_longitude = routeList.get(idx).longitude;
			temp_distance = db.minDouble(station_latitude, lat) - db.maxDouble(station_latitude, lat);
			temp_distance = db.minDouble(station_longitude, lon) - db.maxDouble(station_longitude, lon) + temp_distance;
			
			if (temp_distance < distance){
				distance = temp_distance;
				minindex = idx;
			}
		}
		
		return routeList.get(minindex).name;
	}

	public String getStationNote(Context ctx, String line, String code, String altName, int W, int O) {
		// 호선이 같은 그룹에서 code, altName과 두 방향 값이 맞는 첫 역의 이름을 반환한다.
		int count = directionGroups.size();
		for (int i=0; i<count; i++){
			if (directionGroups.get(i).lineName.equals(line)){
				int count2 = directionGroups.get(i).stations.size();
				for (int j=0; j<count2; j++){
					StationInfo info = directionGroups.get(i).stations.get(j); 
					if (info.code.equals(code) && info.altName.equals(altName)){
						// fromIndex is tested against W and endIndex against O. A value of 2
						// accepts either.
						if (info.fromIndex == 2 || info.fromIndex == W){
							if (info.endIndex == 2 || info.endIndex == O){
								return info.name;
							}
						}
					}
				}
			}
		}
		
		return ctx.getString(R.string.no_info);
	}
	
	public String getSideLabel(String ID, String lineName, Context context) { //노선명과 역명을 입력받아 해당 역의 저장된 글자값(좌/우)을 반환해줌
		int mxcount = cachedNamesM.size();
		StationNameTranslator stnTrans = new StationNameTranslator(context);
		
		// stationNames, cachedNamesL and cachedNamesM are parallel, with index i describing one
		// station. The loop is bounded by cachedNamesM, so the other two must be at least as long.
		for (int i=0; i<mxcount; i++){
			if (cachedNamesL.get(i).equals(lineName)){
				if (stationNames.get(i).equals(ID)){
					if (stnTrans.isEnglish()){
						// Codes other than 0, 1 and 2 return nothing here, and the scan continues
						// to later entries.
						if (cachedNamesM.get(i).equals("0")){
							return "Left";
						} else if (cachedNamesM.get(i).equals("1")){
							return "Right";
						} else if (cachedNamesM.get(i).equals("2")){
							return "Both";
						}
					} else {
						if (cachedNamesM.get(i).equals("0")){
							return "왼쪽";
						} else if (cachedNamesM.get(i).equals("1")){
							return "오른쪽";
						} else if (cachedNamesM.get(i).equals("2")){
							return "양쪽";
						}
					}
				}
			}
		}
		
		if (stnTrans.isEnglish()){
			return "No infomation";
		} else {
			return "정보없음";
		}
	}
}
