/*
 * Answers route and timetable questions for subway lines. It works out which way a train runs
 * between two stations, how many minutes remain until a suitable departure, and which station
 * ahead has a toilet or a connection. Ordered station lists for each line are read once from asset
 * files into static fields that every instance shares, and the order of neighbours in those lists
 * defines direction. The current route lives in the SubwayRouter db as parallel pathStations and
 * pathLines lists, and timetables are read through SubwayDataStore. Route lookups need a route
 * computed first, and timetable lookups need the station list loaded by the Context-only
 * constructor.
 */
package cynorel.mysubway;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import cynorel.mysubway.station.StationNameTranslator;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * Station lists, door data and toilet data are static, so a later instance reuses whatever the
 * first one loaded. The route routers and the timetable station list belong to each instance.
 */
public class StationLocator {
	/**
	 * One entry of stationposlist.txt, filled by loadStationPositions. findStationByName and
	 * findNearestStation search these entries by name and by coordinates.
	 */
	public class Station {
		public String name;
		public double latitude;
		public double longitude;
	}

	/**
	 * Filled only while empty, so positions are parsed once per process and then shared by every
	 * instance.
	 */
	public static ArrayList<Station> routeList = new ArrayList<Station>();

	/**
	 * One record of stationidlist.txt. loadStationIds reads the fields in the file order station,
	 * line, stationCode.
	 */
	public class StationRef {
		String station;
		String stationCode;
		String line;
	}

	/**
	 * Result of findNextDeparture. index holds a minute of the day, with 2 added when a
	 * neighbouring station's timetable was used, or -1 when nothing was found. name holds the
	 * kindNames entry of that train.
	 */
	public class LineInfo {
		public int index = -1;
		public String name = "";
	}

	/**
	 * Result of findNextArrival, with the same meaning as LineInfo: index is a minute of the day
	 * or -1, and name is the train's kindNames entry.
	 */
	public class LineCode {
		public int index = -1;
		public String name = "";

	}

	/**
	 * Built by getRouteInfo, which reuses the fields. hour and minute hold the two findDirection
	 * results around a route station, code and lineName2 hold line codes, stationName and lineName
	 * hold their display names, and note holds a getStationNote result or a fixed label.
	 */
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
	 * One line's group from loadQuickTransfers. getStationNote compares lineName against the route
	 * station it is given.
	 */
	public class DirectionGroup {
		public String lineName = "";
		public ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
	}

	/**
	 * Fields appear in the file as code, fromIndex, altName, endIndex, name. getStationNote treats
	 * a fromIndex or endIndex of 2 as matching any direction.
	 */
	public class StationInfo {
		public String name = "";
		public String code = "";
		public String altName = "";
		public int fromIndex = -1;
		public int endIndex = -1;
	}

	/**
	 * One line's group from loadNearStations. entries keeps the file order of that line's
	 * stations.
	 */
	public class LineGroup {
		public String lineName;
		public ArrayList<NearbyStation> entries = new ArrayList<NearbyStation>();
	}

	/**
	 * stationNumber is the 1-based position of the entry within its LineGroup. connectedStations
	 * lists the names read for it.
	 */
	public class NearbyStation {
		int stationNumber = 0;
		ArrayList<String> connectedStations = new ArrayList<String>();
	}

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

	/**
	 * Each list holds one line's stations in file order, and the direction methods read that order
	 * as travel direction. Lists are filled by loadLines only while empty, so replacing a list at
	 * run time changes every instance.
	 */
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
	 * Loaded once by the constructors when empty and read by getStationNote.
	 */
	public static ArrayList<DirectionGroup> directionGroups = new ArrayList<DirectionGroup>();

	/**
	 * Parallel with cachedNamesL (line id) and cachedNamesM (door side code). Index i of all three
	 * describes one door.txt record, filled by loadDoorInfo.
	 */
	private static ArrayList<String> stationNames = new ArrayList<String>();

	/**
	 * Line id of each door record, compared against the line argument in transferCode and
	 * getSideLabel.
	 */
	private static ArrayList<String> cachedNamesL = new ArrayList<String>();
	/**
	 * Door side code of each door record. Only the values "0", "1" and "2" produce an answer.
	 */
	private static ArrayList<String> cachedNamesM = new ArrayList<String>();
	/**
	 * Station names from the toilet and connection file, parallel with cachedNamesO and
	 * cachedNamesP. A non-empty list stops loadLines from reloading them.
	 */
	private static ArrayList<String> cachedNamesN = new ArrayList<String>();
	/**
	 * Toilet flag for the same index in cachedNamesN. hasToilet treats "1" as yes.
	 */
	private static ArrayList<String> cachedNamesO = new ArrayList<String>();
	/**
	 * Connection flag for the same index in cachedNamesN. hasConnection treats "1" as yes.
	 */
	private static ArrayList<String> cachedNamesP = new ArrayList<String>();

	/**
	 * Appended to by each loadNearStations call and never cleared here, so a second call adds
	 * duplicate groups.
	 */
	public static ArrayList<LineGroup> lineGroups = new ArrayList<LineGroup>();
	/**
	 * Written by setStartStation. A non-empty value also makes travelTime recompute its route.
	 */
	public String startStation = "";
	public String endStation = "";
	/**
	 * Shared helper for reading asset line lists, loading timetable files, listing timetable
	 * suffixes and mapping between line codes, names and colours.
	 */
	public SubwayDataStore colorHelper = new SubwayDataStore();
	/**
	 * Station list whose names and fileCodes are parallel. Only the Context-only constructor
	 * assigns it, so with the other constructor loadTimeTable and findTimeTable read a null field.
	 */
	public SubwayTimeTableActivity.StationNames timetable = null;
	/**
	 * Route used by every path lookup. pathStations and pathLines are parallel; pathNames and
	 * resultCount feed isSpecialStation.
	 */
	public SubwayRouter db = new SubwayRouter();
	/**
	 * Second router used only by travelTime, so a travel-time query never replaces the route in
	 * db.
	 */
	private SubwayRouter cacheDb = new SubwayRouter();
	public ArrayList<StationRef> stationList = new ArrayList<StationRef>();

	/**
	 * The load order matters. Station positions come first, then the timetable station list, then
	 * the lines (which also initialise both routers and the door and toilet data), quick transfers
	 * and station ids. Any exception stops the sequence and shows a short toast, leaving later
	 * steps unloaded.
	 */
	StationLocator(Context context) {
		try {
			loadStationPositions(context);
			timetable = colorHelper.loadStationList(context);
			loadLines(context);
			if (directionGroups == null || directionGroups.size() == 0) {
				// directionGroups is static, so only the first instance reads the quick-transfer
				// asset.
				directionGroups = loadQuickTransfers(context);
			}
			loadStationIds(context);
		} catch (Exception e) {
			Toast.makeText(context, "fail to load data", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads lines and quick transfers but no positions, station ids or timetable station list.
	 * loadLines initialises the default db first; the given router then replaces it, so this
	 * instance shares the caller's route.
	 */
	StationLocator(Context context, SubwayRouter subwayRouter) {
		loadLines(context);
		if (directionGroups == null || directionGroups.size() == 0) {
			directionGroups = loadQuickTransfers(context);
		}
		this.db = subwayRouter;
	}

	// Returns the departure time (minutes of the day) of the last train before clockTime,
	// 0 if there is none, or the last train of the day if all have left; 2 minutes are
	// added when the timetable of a neighbouring station had to be used.
	public int minutesUntilNextTrain(Context context, String stationName,
			int direction, int clockTime, Calendar rightNow) {
		// Debug trace of the inputs. The Calendar is printed through its toString.
		Log.d("jsptest11", "szStation = " + stationName + ", nDirection = "
				+ direction + ", nTime = " + clockTime + ", rightNow = "
				+ rightNow);
		if (stationName.equals("왕십리")) {

		}
		// The line used to pick the table comes from getPrevLineId, so a station that is not on
		// the current route gets an empty line id. A missing table returns -1 before any direction
		// check.
		SubwayTimeTableActivity.TimeTableData timetable = loadTimeTable(context, stationName,
				getPrevLineId(stationName), rightNow);
		if (timetable == null) {
			return -1;
		}
		// Set when a neighbour's table replaces the station's own, so 2 minutes are added to the
		// found time.
		boolean lineChanged = false;
		// Each listed station has its own neighbour. The neighbour's table is loaded only when the
		// list for the requested direction (times for 0, altTimes for 1) is empty. For example, 온수
		// with direction 0 and no times entries reads the 천왕 table and later adds 2.
		if (stationName.equals("온수")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "천왕",
							getPrevLineId("천왕"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "천왕",
							getPrevLineId("천왕"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("계양")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "귤현",
							getPrevLineId("귤현"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "귤현",
							getPrevLineId("귤현"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("선릉")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "한티",
							getPrevLineId("한티"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "한티",
							getPrevLineId("한티"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("모란")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "수진",
							getPrevLineId("수진"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "수진",
							getPrevLineId("수진"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("오금")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "경찰병원",
							getPrevLineId("경찰병원"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "경찰병원",
							getPrevLineId("경찰병원"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("신설동")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "용두",
							getPrevLineId("용두"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "용두",
							getPrevLineId("용두"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("상봉")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					timetable = loadTimeTable(context, "망우",
							getPrevLineId("망우"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.altTimes.size() == 0) {
					timetable = loadTimeTable(context, "망우",
							getPrevLineId("망우"), rightNow);
					lineChanged = true;
				}
			}
		}

		// At 왕십리 an empty times list switches direction 0 to 1, so altTimes is searched instead of
		// returning 0.
		if (stationName.equals("왕십리")) {
			if (direction == 0) {
				if (timetable.times.size() == 0) {
					direction = 1;
				}
			}
		}


		// Direction 0 searches times and direction 1 searches altTimes; any other direction
		// gives -1.
		if (direction == 0) {
			// Entries are minutes of the day, split into hour and minute for comparison. With
			// clockTime 495 (08:15) and times 480, 490, 500, entries 480 and 490 are kept and 500
			// breaks the loop, so 490 is returned (492 after a fallback). An entry equal to
			// clockTime is kept, because only a strictly later minute breaks the loop.
			int nowHour = clockTime / 60;
			int nowMinute = (clockTime) % 60;
			int nearestTime = 0;
			for (int i = 0; i < timetable.times.size(); i++) {
				int nTime = Integer.parseInt(timetable.times.get(i));
				int nHour = nTime / 60;
				int nMinute = nTime % 60;
				if (nowHour == nHour) {
					if (nowMinute < nMinute) {
						break;
					}
				} else if (nowHour < nHour) {
					break;
				}
				// nearestTime keeps the last entry not later than clockTime. If the first entry is
				// already later, it stays 0.
				nearestTime = nTime;
			}
			if (lineChanged) {
				nearestTime += 2;
			}
			return nearestTime;
		} else if (direction == 1) {
			// Same scan as direction 0, over altTimes.
			int nowHour = clockTime / 60;
			int nowMinute = (clockTime) % 60;
			int nearestTime = 0;
			for (int i = 0; i < timetable.altTimes.size(); i++) {
				int nTime = Integer.parseInt(timetable.altTimes.get(i));
				int nHour = nTime / 60;
				int nMinute = nTime % 60;
				if (nowHour == nHour) {
					if (nowMinute < nMinute) {
						break;
					}
				} else if (nowHour < nHour) {
					break;
				}
				nearestTime = nTime;
			}
			if (lineChanged) {
				nearestTime += 2;
			}
			return nearestTime;
		} else {
			return -1;
		}
	}

	// Minutes left until the next train. When stations toward the route's destination are
	// known, trains bound for them are preferred; possibleThroughTrain decides whether
	// times or altTimes is searched first.
	public int remainingMinutes(Context context, String stationName,
			int clockTime, boolean possibleThroughTrain, Calendar rightNow) {

		// clockTime is minutes of the day.
		int nowHour = clockTime / 60;
		int nowMinute = clockTime % 60;
		int nearestTime = 0;

		// Hour 0 is compared as hour 24, so 00:30 is checked against entries whose hour part is
		// 24.
		if (nowHour == 0)
			nowHour = 24;
		// The test override replaces both hour and minute, ignoring clockTime.
		if (MySubwayWidgetProvider.testTimeEnabled) {
			nowHour = MySubwayWidgetProvider.testHour;
			nowMinute = MySubwayWidgetProvider.testMinute;
		}

		String lineLetter = getPrevLineId(stationName);

		SubwayTimeTableActivity.TimeTableData timetable;
		// Hours above 26 load the table through findTimeTable, which picks the day as DAY_OF_WEEK
		// plus one, and then take 24 off the hour.
		if (nowHour > 26) {
			timetable = findTimeTable(context, stationName, lineLetter,
					rightNow);
			nowHour -= 24;
		} else {
			timetable = loadTimeTable(context, stationName,
					lineLetter, rightNow);
		}
		if (timetable == null) {
			return -1;
		}
		TrainInfo route;
		// For a station listed in the router's pathNames, destination info is taken from the
		// station before it on the route.
		if (isSpecialStation(stationName)) {
			String start = getPreviousStation(stationName);
			route = getRouteInfo(context, start);
		} else {
			route = getRouteInfo(context, stationName);
		}
		String destination = route.destination;
		// An empty destination falls back to the first route station, which needs a non-empty
		// route or get(0) throws.
		if (destination.length() <= 0) {
			destination = db.pathStations.get(0);
		}
		// getStationsBetween returns the list starting at the destination and running away from
		// the station after it, so upbound names the destination and every station beyond it in
		// the direction of travel.
		ArrayList<String> upbound = getStationsBetween(getNextStation(destination),
				destination, lineLetter);

		// On line a, the airport line entry for Seoul is named "서울(공항철도)" in kindNames. Only the
		// first "서울" in the list is replaced.
		if (lineLetter.equals("a")) {
			for (int i = 0; i < upbound.size(); i++) {
				if (upbound.get(i).equals("서울")) {
					upbound.remove(i);
					upbound.add(i, "서울(공항철도)");
					break;
				}
			}
		}
		// throughIndexes collects the kindNames indexes j whose name equals an upbound station,
		// plain or with "(급)" appended; n counts them, and one station can add several indexes.
		int throughIndexes[] = new int[20];
		// The array gets room for one hundred more matches than there are stations.
		if (upbound.size() > 0) {
			throughIndexes = new int[upbound.size() + 100];
			int n = 0;
			for (int i = 0; i < upbound.size(); i++) {
				for (int j = 0; j < timetable.kindNames.size(); j++) {
					if (upbound.get(i).equals(timetable.kindNames.get(j))
							|| (upbound.get(i) + "(급)").equals(timetable.kindNames
							.get(j))) {
						throughIndexes[n] = j;
						n++;
					}
				}
			}
			// possibleThroughTrain picks which list is scanned first: times (paired with
			// timeKinds) or altTimes (paired with altTimeKinds). Each list is read as
			// minutes of the day in ascending order.
			if (possibleThroughTrain) {
				// With destination indexes known, the first later train whose kind matches returns
				// at once. A later train of another kind only records its wait and the scan goes
				// on. With no indexes, the first later train returns.
				for (int i = 0; i < timetable.times.size(); i++) {
					int nTime = Integer.parseInt(timetable.times.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					// The same-hour case needs a strictly later minute. A train at the current
					// minute is skipped.
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.timeKinds[i] == throughIndexes[k]) {
										nearestTime = nMinute - nowMinute;
										return nearestTime;
									}
								}
								nearestTime = nMinute - nowMinute;
							} else {
								nearestTime = nMinute - nowMinute;
								return nearestTime;
							}
						}
					} else if (nowHour < nHour) {
						if (n > 0) {
							for (int k = 0; k < n; k++) {
								if (timetable.timeKinds[i] == throughIndexes[k]) {
									// Wait across hours: at 08:50 a train at 545 (09:05) gives (9
									// - 8) * 60 - 50 + 5 = 15.
									nearestTime = (nHour - nowHour) * 60
											- nowMinute + nMinute;
									return nearestTime;
								}
							}
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
						} else {
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
							return nearestTime;
						}
					}
				}
				// Printed only in debug mode, when the times scan found no matching train.
				if (MySubwayWidgetProvider.debugMode)
					Log.d("jsptest", "remaintime : " + stationName + ", "
							+ lineLetter);
				// Second pass over altTimes with the same filter, so a matching train in the other
				// list can still be found today.
				for (int i = 0; i < timetable.altTimes.size(); i++) {
					int nTime = Integer.parseInt(timetable.altTimes.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.altTimeKinds[i] == throughIndexes[k]) {
										nearestTime = nMinute - nowMinute;
										return nearestTime;
									}
								}
								nearestTime = nMinute - nowMinute;
							} else {
								nearestTime = nMinute - nowMinute;
								return nearestTime;
							}
						}
					} else if (nowHour < nHour) {
						if (n > 0) {
							for (int k = 0; k < n; k++) {
								if (timetable.altTimeKinds[i] == throughIndexes[k]) {
									nearestTime = (nHour - nowHour) * 60
											- nowMinute + nMinute;
									return nearestTime;
								}
							}
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
						} else {
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
							return nearestTime;
						}
					}
				}
				// Nothing later today, so the wait runs into the next day: first times entry
				// (first altTimes entry when times is empty) plus minutes left to midnight, e.g.
				// now 23:50 and first train 330 gives 330 + 10 = 340.
				nearestTime = Integer.parseInt(timetable.times.size() > 0
						? timetable.times.get(0) : timetable.altTimes.get(0))
						+ (24 * 60 - (nowMinute + nowHour * 60));
			} else {
				// Reverse order: altTimes is scanned first, then times.
				for (int i = 0; i < timetable.altTimes.size(); i++) {
					int nTime = Integer.parseInt(timetable.altTimes.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.altTimeKinds[i] == throughIndexes[k]) {
										nearestTime = nMinute - nowMinute;
										return nearestTime;
									}
								}
								nearestTime = nMinute - nowMinute;
							} else {
								nearestTime = nMinute - nowMinute;
								return nearestTime;
							}
						}
					} else if (nowHour < nHour) {
						if (n > 0) {
							for (int k = 0; k < n; k++) {
								if (timetable.altTimeKinds[i] == throughIndexes[k]) {
									nearestTime = (nHour - nowHour) * 60
											- nowMinute + nMinute;
									return nearestTime;
								}
							}
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
						} else {
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
							return nearestTime;
						}
					}
				}
				if (MySubwayWidgetProvider.debugMode)
					Log.d("jsptest", "remaintime : " + stationName + ", "
							+ lineLetter);
				// -1 marks that no later times entry was seen; only then is the next-day wait
				// taken from the first altTimes entry.
				nearestTime = -1;
				// A later non-matching times entry overwrites the -1 with its own wait. In that
				// case the next-day value is not used and the wait of the last such entry is
				// returned.
				for (int i = 0; i < timetable.times.size(); i++) {
					int nTime = Integer.parseInt(timetable.times.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.timeKinds[i] == throughIndexes[k]) {
										nearestTime = nMinute - nowMinute;
										return nearestTime;
									}
								}
								nearestTime = nMinute - nowMinute;
							} else {
								nearestTime = nMinute - nowMinute;
								return nearestTime;
							}
						}
					} else if (nowHour < nHour) {
						if (n > 0) {
							for (int k = 0; k < n; k++) {
								if (timetable.timeKinds[i] == throughIndexes[k]) {
									nearestTime = (nHour - nowHour) * 60
											- nowMinute + nMinute;
									return nearestTime;
								}
							}
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
						} else {
							nearestTime = (nHour - nowHour) * 60 - nowMinute + nMinute;
							return nearestTime;
						}
					}
				}
				// Only when the times scan saw no later entry at all is the next-day wait taken
				// from altTimes; an empty altTimes list throws here.
				if (nearestTime == -1) {
					nearestTime = Integer.parseInt(timetable.altTimes
							.get(0))
							+ (24 * 60 - (nowMinute + nowHour * 60));
				}

			}
		} else {
			// With no destination filter, the first strictly later entry in the first list wins,
			// then the first in the second list.
			if (possibleThroughTrain) {
				for (int i = 0; i < timetable.times.size(); i++) {
					int nTime = Integer.parseInt(timetable.times.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							nearestTime = nMinute - nowMinute;
							return nearestTime;
						}
					} else if (nowHour < nHour) {
						nearestTime = (nHour - nowHour) * 60 - nowMinute
								+ nMinute;
						return nearestTime;
					}
				}
				if (MySubwayWidgetProvider.debugMode)
					Log.d("jsptest", "remaintime : " + stationName + ", "
							+ lineLetter);
				for (int i = 0; i < timetable.altTimes.size(); i++) {
					int nTime = Integer.parseInt(timetable.altTimes.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							nearestTime = nMinute - nowMinute;
							return nearestTime;
						}
					} else if (nowHour < nHour) {
						nearestTime = (nHour - nowHour) * 60 - nowMinute
								+ nMinute;
						return nearestTime;
					}
				}
				// The next-day wait always starts from the first times entry here, so times must
				// hold at least one entry.
				nearestTime = Integer.parseInt(timetable.times.get(0))
						+ (24 * 60 - (nowMinute + nowHour * 60));
			} else {
				for (int i = 0; i < timetable.altTimes.size(); i++) {
					int nTime = Integer.parseInt(timetable.altTimes.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							nearestTime = nMinute - nowMinute;
							return nearestTime;
						}
					} else if (nowHour < nHour) {
						nearestTime = (nHour - nowHour) * 60 - nowMinute
								+ nMinute;
						return nearestTime;
					}
				}
				if (MySubwayWidgetProvider.debugMode)
					Log.d("jsptest", "remaintime : " + stationName + ", "
							+ lineLetter);
				// Marks that no later times entry was seen; only then is the first altTimes entry
				// used for a next-day wait.
				nearestTime = -1;
				for (int i = 0; i < timetable.times.size(); i++) {
					int nTime = Integer.parseInt(timetable.times.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							nearestTime = nMinute - nowMinute;
							return nearestTime;
						}
					} else if (nowHour < nHour) {
						nearestTime = (nHour - nowHour) * 60 - nowMinute
								+ nMinute;
						return nearestTime;
					}
				}
				if (nearestTime == -1) {
					nearestTime = Integer.parseInt(timetable.altTimes
							.get(0))
							+ (24 * 60 - (nowMinute + nowHour * 60));
				}
			}
		}

		// Reached only after a next-day value, or from the else branch with a recorded
		// non-matching wait.
		return nearestTime;
	}

	/**
	 * findRoute runs on cacheDb, so the route held in db is left as it is. The route is recomputed
	 * when startStation or to is non-empty; otherwise travelTime reads whatever route cacheDb
	 * already holds.
	 */
	public int travelTime(Context context, String from, String to) {
		if (startStation.length() > 0 || to.length() > 0) {
			cacheDb.findRoute(from, to, context, false);
		}
		return cacheDb.travelTime(from, to);
	}

	/**
	 * The station lists are static, so every StationLocator instance shares them. They must be filled
	 * before findDirection runs, because an empty list simply never matches.
	 */
	// 현재 역에서 다음 역으로 가는 방향(0 또는 1)을 반환, 찾지 못하면 -1
	public int findDirection(Context context, String cur, String toStation,
							 String thisLineStr) {
		// Starts at 0, but every return below sets its own value, and a miss ends with -1.
		int resDir = 0;
		SelectedLine selectedLine = SelectedLine.SELECTED_LINE_NONE;

		if (thisLineStr.equals("1")) {
			int numStations = line1Main.size();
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
				// Reached after a miss in line1Main. A forward branch pair gives 0 and a backward
				// one gives 1.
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

		// Line b: forward pair 0, backward pair 1.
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

		// Line g: lineG gives 0 for a forward pair, and lineG2 gives 1. Both report
		// SELECTED_LINE_G.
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

		// Line i: forward pair 0, backward pair 1.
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

		// Line y: forward pair 1, backward pair 0.
		if (thisLineStr.equals("y")) {
			if (selectedLine == SelectedLine.SELECTED_LINE_NONE) {
				int numStations = lineY.size();
				for (int i = 0; i < numStations - 1; ++i) {
					if (lineY.get(i).equals(cur) && lineY.get(i + 1).equals(toStation)) {
						resDir = 1;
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
		
		// Line o: forward pair 1, backward pair 0.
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

		// Line j: forward pair 0, backward pair 1.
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

		// Line a: forward pair 0, backward pair 1.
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

		// Line c: forward pair 1, backward pair 0.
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

		// Line s: forward pair 1, backward pair 0.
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

		// Line u: forward pair 1, backward pair 0.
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

		// Line l: forward pair 0, backward pair 1.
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

		// Line e: forward pair 1, backward pair 0.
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

		// Reached for an unknown line code, or when the pair is not adjacent in that line's lists
		// and no fixed pair applies.
		if (MySubwayWidgetProvider.debugMode) {
			Log.d("jsptest", "fail to find direction" + cur + ", " + toStation);
		}
		return -1;
	};

	// 입력 시간 이상인 첫 열차 바로 앞의 열차 시간(분 단위)을 반환
	// 시간표나 방향을 찾지 못할 경우 -1 반환
	public int findTimeIndex(Context context, String cur, String toStation, String thisLineStr, int input_hour_min, Calendar input_cal) {
		int resHourMin = -1;
		// Direction 0 reads times and 1 reads altTimes. Any other value, including the -1 of a
		// miss, skips both scans and returns -1.
		int resDir = findDirection(context, cur, toStation, thisLineStr);
		new Date();

		SubwayTimeTableActivity.TimeTableData dayTimetable = null;

		// The table's line comes from getLineOf, the line of the first route entry for cur, not
		// from getPrevLineId.
		dayTimetable = loadTimeTable(context, cur, getLineOf(cur), input_cal);

		if (dayTimetable == null) {
			return resHourMin;
		}

		if (resDir == 0) {
			// down
			int input_hour = input_hour_min / 60;
			int input_minute = input_hour_min % 60;
			// Starts at 0, so an input earlier than every entry returns 0.
			resHourMin = 0;
			for (int i = 0; i < dayTimetable.times.size(); ++i) {
				int targetHourMin = Integer.parseInt(dayTimetable.times.get(i));
				int targetHour = targetHourMin / 60;
				int targetMinute = targetHourMin % 60;
				// An entry counts as reached when it is at or after the input. With input 495 and
				// times 480, 490, 500, the scan reaches 500 and returns 490. With input 490 it
				// stops at 490 and returns 480.
				if (input_hour == targetHour ? input_minute <= targetMinute : input_hour < targetHour) {
					return resHourMin;
				}
				resHourMin = targetHourMin;
			}

			// 막차 예외처리
			{
				// Reached only when every entry lies before the input, so resHourMin already holds
				// the last entry. An empty list makes lastIndex -1.
				int lastIndex = dayTimetable.times.size() - 1;
				if (input_hour_min == Integer.parseInt(dayTimetable.times.get(lastIndex))) {
					resHourMin = Integer.parseInt(dayTimetable.times.get(lastIndex - 1));
				}
			}
		} else if (resDir == 1) {
			// up
			int input_hour = input_hour_min / 60;
			int input_minute = input_hour_min % 60;
			resHourMin = 0;
			// Direction 1 reads altTimes and direction 0 reads times. Both lists are parsed
			// the same way, as hour*60+minute values.
			for (int i = 0; i < dayTimetable.altTimes.size(); ++i) {
				// Same rule as the down scan: return the entry just before the first one at or
				// after the input.
				int targetHourMin = Integer.parseInt(dayTimetable.altTimes.get(i));
				int targetHour = targetHourMin / 60;
				int targetMinute = targetHourMin % 60;
				if (input_hour == targetHour ? input_minute <= targetMinute : input_hour < targetHour) {
					return resHourMin;
				}
				resHourMin = targetHourMin;
			}

			// 막차 예외처리
			{
				int lastIndex = dayTimetable.altTimes.size() - 1;
				if (input_hour_min == Integer.parseInt(dayTimetable.altTimes.get(lastIndex))) {
					resHourMin = Integer.parseInt(dayTimetable.altTimes.get(lastIndex - 1));
				}
			}
		}

		return resHourMin;
	};

	// Static station lists per line and the lookup that finds the neighbouring station on a line.
	public String findAdjacentStation(String stationName, String code, boolean ischecked) //이전/다음역 찾기
	{
		// Each line is looked up through findInList. The isLoop flag passed for a list only swaps
		// which neighbour ischecked picks, so lists given true answer the opposite side from lists
		// given false for the same ischecked.
		if(code.equals("1"))
		{
			String val = findInList(stationName, line1Main, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			// The branch list is searched with the opposite flag to line1Main, so the same
			// ischecked picks the other side there.
			val = this.findInList(stationName, line1Branch, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			// For pairs that are not neighbours in either list, the answer depends on the
			// endStation field and is the given station itself, not a neighbour.
			if(stationName.equals("금천구청") && endStation.equals("광명"))	
			{
				stationName = "금천구청";
				return stationName;
			}
			else if(stationName.equals("광명") && endStation.equals("금천구청"))
			{
				stationName = "광명";
				return stationName;
			}
			
			if(stationName.equals("병점") && endStation.equals("서동탄"))
			{
				stationName = "병점";
				return stationName;
			}
			else if(stationName.equals("서동탄") && endStation.equals("병점"))
			{
				stationName = "서동탄";
				return stationName;
			}
			
		}
		
		if(code.equals("2"))
		{
			// Main and first branch pass true and the second branch passes false. The loop is not
			// wrapped, so a neighbour past either end of line2Main is not found there.
			String val = findInList(stationName, line2Main, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line2Branch, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line2Branch2, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
		}
		if(code.equals("3"))
		{
			String val = findInList(stationName, line3, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("4"))
		{
			String val = findInList(stationName, line4, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("5"))
		{
			String val = findInList(stationName, line5Main, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line5Branch, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("6"))
		{
			String val = findInList(stationName, line6, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			else
			{
				if((stationName.equals("응암") && endStation.equals("역촌"))
				||(stationName.equals("역촌") && endStation.equals("응암"))
				||(stationName.equals("역촌") && endStation.equals("불광"))
				||(stationName.equals("불광") && endStation.equals("역촌"))
				||(stationName.equals("불광") && endStation.equals("연신내"))
				||(stationName.equals("연신내") && endStation.equals("불광"))
				||(stationName.equals("연신내") && endStation.equals("구산"))
				||(stationName.equals("구산") && endStation.equals("연신내"))
				||(stationName.equals("구산") && endStation.equals("응암"))
				||(stationName.equals("응암") && endStation.equals("구산")))
				{
					return stationName;
				}
			}
		}
		if(code.equals("7"))
		{	
			String val = findInList(stationName, line7, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("8"))
		{
			String val = findInList(stationName, line8, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("9"))
		{
			String val = findInList(stationName, line9, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("b"))
		{
			String val = findInList(stationName, lineB, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		// Line g searches lineG2 only when lineG gives nothing.
		if(code.equals("g"))
		{
			String val = findInList(stationName, lineG, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			else
			{
				val = this.findInList(stationName, lineG2, ischecked, false);
				if(val.length() > 0)
				{
					stationName = val;
					return stationName;
				}
			}
		}
		if(code.equals("i"))
		{
			String val = findInList(stationName, lineI, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("y"))
		{
			String val = findInList(stationName, lineY, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("o"))
		{
			String val = findInList(stationName, lineO, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
	
		if(code.equals("j"))
		{
			String val = findInList(stationName, lineJ, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("a"))
		{
			String val = findInList(stationName, lineA, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("c"))
		{
			String val = findInList(stationName, lineC, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("s"))
		{
			String val = findInList(stationName, lineS, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("u"))
		{
			String val = findInList(stationName, lineU, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("l"))
		{
			String val = findInList(stationName, lineL, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		

		if(code.equals("e"))
		{
			// Line e assigns the lookup straight to stationName; an empty result falls through to
			// the final "".
			stationName = findInList(stationName, lineE, ischecked, true);
			if(stationName.length() > 0)
			{
				return stationName;
			}
		}
		
		
		
		
		// Also reached for an unknown code, or when the station is missing from every list of its
		// line.
		return "";
	}

	/**
	 * Returns the neighbour of the first occurrence of stationName. With list [A, B, C] and
	 * station B: isLoop true and ischecked false gives A, isLoop true and ischecked true gives C,
	 * and isLoop false reverses both. A requested neighbour past either end is not wrapped; the
	 * scan goes on to any later duplicate and then returns "".
	 */
	public String findInList(String stationName, ArrayList<String> lineList, boolean ischecked, boolean isLoop)
	{
		for(int i=0;i<lineList.size();i++)
		{
			String val = lineList.get(i);
			if(val.equals(stationName))
			{
				if(isLoop==true)
				{
					if(ischecked==false && i-1>=0)
					{
						return lineList.get(i-1);
					}
					else if(ischecked==true && i+1<lineList.size())
					{
						return lineList.get(i+1);
					}
					
				}
				else
				{
					if(ischecked==true && i-1>=0)
					{
						return lineList.get(i-1);
					}
					else if(ischecked==false && i+1<lineList.size())
					{
						return lineList.get(i+1);
					}
					
				}
			}
		}
		
		return "";
	}

	/**
	 * Finds the list where from and to are adjacent and returns the stations starting at to and
	 * running away from from. With list [A, B, C, D]: from B, to C gives [C, D], and from C, to B
	 * gives [B, A]. Non-adjacent or unknown pairs give an empty list. The same counter i serves
	 * every while loop, which is safe because only one line branch runs per call.
	 */
	public ArrayList<String> getStationsBetween(String from, String to, String line) {
		int i = 0;
		ArrayList<String> stations = new ArrayList<>();
		if (line.equals("1")) {
			int size = line1Main.size();
			for (int i2 = 0; i2 < size - 1; i2++) {
				if (line1Main.get(i2).equals(from) && line1Main.get(i2 + 1).equals(to)) {
					// Forward on line1Main: the remaining main stations are added first.
					for (int j = i2 + 1; j < size; j++) {
						stations.add(line1Main.get(j));
					}
					// For forward pairs before index 41 the branch list is appended in reverse,
					// skipping its last entry, followed by 광명 and 서동탄. Callers therefore also
					// match trains headed to those names.
					if (i2 < 41) {
						for (int j2 = line1Branch.size() - 2; j2 >= 0; j2--) {
							stations.add(line1Branch.get(j2));
						}
						stations.add("광명");
						stations.add("서동탄");
					}
					return stations;
				} else if (line1Main.get(i2).equals(to) && line1Main.get(i2 + 1).equals(from)) {
					// Backward on line1Main adds from the matched index down to the first entry,
					// with nothing appended.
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
					// Forward on the branch appends a fixed sequence of main-line names, running
					// from 신도림 through 소요산, instead of reading line1Main.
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
					// Backward on the branch adds 서동탄 past index 17 and 광명 past index 30.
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
			// The plain lines from here on follow the general rule with no additions: the matched
			// pair sets the direction, and the walk runs to the end of the list.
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
					// Backward on line5Main past index 6 also appends the whole branch list in
					// reverse.
					if (i13 > 6) {
						for (int j9 = line5Branch.size() - 1; j9 >= 0; j9--) {
							stations.add(line5Branch.get(j9));
						}
					}
					return stations;
				}
			}
			// The branch list is searched only when line5Main has no matching pair.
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
					// Forward on lineG also appends all of lineG2, and backward on lineG2 appends
					// lineG in reverse. The two lists are treated as one run.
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
		// Empty for an unknown line code or when no list holds the pair next to each other.
		return stations;
	}

	/**
	 * Loads station coordinates once. Later calls see a non-empty routeList and return. Only
	 * IOException is caught here; a parse failure propagates to the caller, which in the main
	 * constructor shows the load-failure toast.
	 */
	public void loadStationPositions(Context context) {
		try {
			int closeIndex = 0;
			if(routeList.size() <= 0) {
				InputStream inputStream = context.getAssets().open("stationposlist.txt");
				// The asset is decoded as EUC-KR.
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "euc-kr");
				if(inputStreamReader != null) {
					if(routeList != null) {
						// routeList always starts non-null, so this always swaps in a fresh list
						// before parsing.
						routeList = new ArrayList<>();
					}
					routeList.clear();
					char[] cArr = new char[30720];
					// A single read fills at most 30720 chars. Unused slots stay as null
					// characters, which are part of the string parsed below.
					inputStreamReader.read(cArr);
					String str2 = new String(cArr);
					// Each entry holds a station name followed by its coordinates in parentheses
					do {
						// A negative closeIndex means the previous record had no ')'. Parsing then
						// ends and the entries added so far are kept.
						if(closeIndex < 0) {
							inputStreamReader.close();
							return;
						}
						int indexOf = str2.indexOf(";");
						if(indexOf < 0) {
							inputStreamReader.close();
							return;
						}
						// Drops everything up to and including the first ';'. The name runs to the
						// next ';'.
						String str = str2.substring(indexOf + 1);
						Station station = new Station();
						int indexOf3 = str.indexOf(";");
						station.name = str.substring(0, indexOf3);
						// Skips the ';' and the character after it, then reads latitude up to ','
						// and longitude up to ')'.
						String substring = str.substring(indexOf3 + 2);
						int indexOf4 = substring.indexOf(",");
						station.latitude = Double.parseDouble(substring.substring(0, indexOf4));
						String substring2 = substring.substring(indexOf4 + 1);
						closeIndex = substring2.indexOf(")");
						station.longitude = Double.parseDouble(substring2.substring(0, closeIndex));
						// Skips the ')' and the next three characters to reach the following
						// record. The loop ends once fewer than 10 characters remain.
						str2 = substring2.substring(closeIndex + 4);
						routeList.add(station);
					} while(str2.length() >= 10);
					inputStreamReader.close();
				}
			}
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The route in db is recomputed whenever either end is set, so a half-filled start or end
	 * still triggers findRoute.
	 */
	public void setStartStation(Context context, String str) {
		startStation = str;
		if(startStation.length() > 0 || endStation.length() > 0) {
			db.findRoute(startStation, endStation, context, true);
		}
	}

	/**
	 * Replaces the route used by every path lookup on this instance.
	 */
	public void setState(SubwayRouter database) {
		db = database;
	}

	public boolean hasRouteData() {
		// True when db has a route, or when the widget's start and destination are the same
		// station, which counts as having data even with an empty route.
		return db != null && (db.pathStations.size() != 0 || MySubwayWidgetProvider.startStation.equals(MySubwayWidgetProvider.destStation));
	}

	public boolean containsItem(String str) {
		// Locks on db, the same monitor getLineOf uses, while scanning the route for an exact
		// name.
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

    /**
     * Each flag is set by a match in any list, so true means both stations appear somewhere in the
     * scanned lists, not necessarily in the same one. The y, o, u, l and e lists are not scanned.
     */
    boolean isOnSameLine(String station, String station2) {

        boolean exist1 = false;
        boolean exist2 = false;

        for( int i=0; i<line1Main.size();i++) {
            if( line1Main.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line1Main.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line1Branch.size();i++) {
            if( line1Branch.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line1Branch.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line2Main.size();i++) {
            if( line2Main.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line2Main.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line2Branch.size();i++) {
            if( line2Branch.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line2Branch.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line2Branch2.size();i++) {
            if( line2Branch2.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line2Branch2.get(i).equals(station2) ) {
                exist2 = true;
            }
        }

        for( int i=0; i<line3.size();i++) {
            if( line3.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line3.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line4.size();i++) {
            if( line4.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line4.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line5Main.size();i++) {
            if( line5Main.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line5Main.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line5Branch.size();i++) {
            if( line5Branch.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line5Branch.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line6.size();i++) {
            if( line6.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line6.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line7.size();i++) {
            if( line7.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line7.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line8.size();i++) {
            if( line8.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line8.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<line9.size();i++) {
            if( line9.get(i).equals(station) ) {
                exist1 = true;
            }
            if( line9.get(i).equals(station2) ) {
                exist2 = true;
            }
        }


        for( int i=0; i<lineB.size();i++) {
            if( lineB.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineB.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineG.size();i++) {
            if( lineG.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineG.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineG2.size();i++) {

            if( lineG2.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineG2.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineI.size();i++) {

            if( lineI.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineI.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineJ.size();i++) {

            if( lineJ.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineJ.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineA.size();i++) {

            if( lineA.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineA.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineC.size();i++) {

            if( lineC.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineC.get(i).equals(station2) ) {
                exist2 = true;
            }
        }
        for( int i=0; i<lineS.size();i++) {

            if( lineS.get(i).equals(station) ) {
                exist1 = true;
            }
            if( lineS.get(i).equals(station2) ) {
                exist2 = true;
            }
        }


        if( exist1 && exist2 ) {
            return true;
        }

        return false;

    }

    /**
     * Minutes until the next departure that suits the route's destination. It shares its setup
     * with remainingMinutes, except that a train at the current minute counts (wait 0). up chooses
     * whether times or altTimes is searched first.
     */
    public int getRemainingMinutes(Context context, String stationName, int remainMinutes, boolean up, Calendar today) {

        // remainMinutes is a minute of the day. Hour 0 is compared as 24, and the test override
        // replaces hour and minute.
        int remainHour = remainMinutes / 60;
        int remainMinute = remainMinutes % 60;

        if( remainHour == 0 ){
            remainHour = 24;
        }

        if( MySubwayWidgetProvider.testTimeEnabled ) {
            remainHour = MySubwayWidgetProvider.testHour;
            remainMinute = MySubwayWidgetProvider.testMinute;
        }

        String stationLineCode = getPrevLineId(stationName);

        SubwayTimeTableActivity.TimeTableData dayTimeTable;

        // Hours above 26 load the table through findTimeTable and take 24 off the hour. Other
        // hours go through loadTimeTable.
        if( remainHour > (24+2) ) {
            dayTimeTable = findTimeTable(context, stationName, stationLineCode, today);
            remainHour = remainHour - 24;
        } else {
            dayTimeTable = loadTimeTable(context, stationName, stationLineCode, today);
        }

        // Stays -1 when no table is found.
        int remainingTime = -1;

        if (dayTimeTable == null) {
            remainingTime = -1;
        } else {

            String endStation = "";

            // Destination lookup matches remainingMinutes: a pathNames station borrows the info of
            // the station before it.
            if (isSpecialStation(stationName)) {
                String testStationName = getPreviousStation(stationName);
                TrainInfo trainInfo = getRouteInfo(context, testStationName);
                endStation = trainInfo.destination;
            } else {
                TrainInfo trainInfo = getRouteInfo(context, stationName);
                endStation = trainInfo.destination;
            }

            if( endStation.length() <= 0 ) {
                // An empty destination falls back to the first route station, so the route must
                // not be empty here.
                endStation = db.pathStations.get(0);
            }

            String nextStation = getNextStation(endStation);

            // The list starts at the destination and runs away from the station after it; see
            // getStationsBetween.
            ArrayList<String> stationNameList = getStationsBetween(nextStation, endStation, stationLineCode);


            if( stationLineCode.equals("a") ){
                // the airport line lists Seoul station under its own name
                for( int im=0; im<stationNameList.size(); im++ ){
                    if( stationNameList.get(im).equals("서울") ) {
                        stationNameList.remove(im);
                        stationNameList.add(im, "서울(공항철도)" );
                        break;
                    }
                }
            }


            int[] endIdx = new int[20];

            int endStationCount = 0;

            if (stationNameList.size() > 0) {
                endIdx = new int[stationNameList.size() + 100];
                endStationCount = 0;

                for (int i = 0; i < stationNameList.size(); i++) {
                    for (int j = 0; j < dayTimeTable.kindNames.size(); j++) {

                        if (stationNameList.get(i).equals(dayTimeTable.kindNames.get(j)) ||
                                (stationNameList.get(i) + "(급)").equals(dayTimeTable.kindNames.get(j)) ) {

                            // endIdx holds positions in kindNames. timeKinds[i] and altTimeKinds[i]
                            // are compared against them, so they serve as per-train destination
                            // indices.
                            endIdx[endStationCount] = j;
                            endStationCount++;
                        }

                    }
                }

            }


            if(up) {

                // The times scan. With matches known, a train whose kind is not among them is
                // skipped whatever its time.
                for (int i = 0; i < dayTimeTable.times.size(); i++) {


                    int dbTime = Integer.parseInt(dayTimeTable.times.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        // At or after the current minute: at 08:15 an entry 495 (08:15) gives 0
                        // and 500 gives 5.
                        if (remainMinute <= dbTime) {
                            remainingTime = dbTime - remainMinute;

                            // With destination indices known, a train counts only if its timeKinds
                            // value is one of them; otherwise the scan moves on to the next entry.
                            if (endStationCount > 0) {

                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.timeKinds[i] == endIdx[j]) {
                                        return remainingTime;
                                    }
                                }
                            } else {
                                return remainingTime;
                            }
                        }

                    } else if (remainHour < dbHour) {

                        if (endStationCount > 0) {

                            for (int j = 0; j < endStationCount; j++) {
                                if (dayTimeTable.timeKinds[i] == endIdx[j]) {
                                    // Across hours: at 08:50 an entry 545 gives 60 - 50 + 5 = 15.
                                    remainingTime = (dbHour - remainHour) * 60 - remainMinute + dbTime;
                                    return remainingTime;
                                }
                            }
                        } else {
                            remainingTime = (dbHour - remainHour) * 60 - remainMinute + dbTime;
                            return remainingTime;
                        }
                    }
                }

                if (MySubwayWidgetProvider.debugMode) {
                    Log.d("jsptest", "remaintime : " + stationName + ", " + stationLineCode);
                }

                // If no matching train is found in times, altTimes is scanned with the same rules.
                for (int i = 0; i < dayTimeTable.altTimes.size(); i++) {
                    int dbTime = Integer.parseInt(dayTimeTable.altTimes.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            remainingTime = dbTime - remainMinute;

                            if (endStationCount > 0) {

                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.altTimeKinds[i] == endIdx[j]) {
                                        return remainingTime;

                                    }
                                }
                            } else {
                                return remainingTime;
                            }
                        }

                    } else if (remainHour < dbHour) {

                        if (endStationCount > 0) {

                            for (int j = 0; j < endStationCount; j++) {
                                if (dayTimeTable.altTimeKinds[i] == endIdx[j]) {
                                    remainingTime = (dbHour - remainHour) * 60 - remainMinute + dbTime;
                                    return remainingTime;


                                }
                            }
                        } else {
                            remainingTime = (dbHour - remainHour) * 60 - remainMinute + dbTime;
                            return remainingTime;
                        }
                    }
                }


                // no train left today: wait until the first train of the day
                remainingTime = Integer.parseInt(dayTimeTable.times.size() > 0 ? dayTimeTable.times.get(0) : dayTimeTable.altTimes.get(0)) + (24 * 60 - (remainMinute + remainHour * 60));


            } else {

                // Not up: altTimes first and then times. No running wait is kept in the first
                // scan.
                for (int i = 0; i < dayTimeTable.altTimes.size(); i++) {
                    int dbTime = Integer.parseInt(dayTimeTable.altTimes.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            if (endStationCount > 0) {
                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.altTimeKinds[i] == endIdx[j]) {
                                        return dbTime - remainMinute;

                                    }
                                }
                            } else {
                                return dbTime - remainMinute;
                            }
                        }

                    } else if (remainHour < dbHour) {

                        if (endStationCount > 0) {

                            for (int j = 0; j < endStationCount; j++) {
                                if (dayTimeTable.altTimeKinds[i] == endIdx[j]) {
                                    return (dbHour - remainHour) * 60 - remainMinute + dbTime;
                                }
                            }
                        } else {
                            return (dbHour - remainHour) * 60 - remainMinute + dbTime;
                        }
                    }
                }

                if (MySubwayWidgetProvider.debugMode) {
                    Log.d("jsptest", "remaintime : " + stationName + ", " + stationLineCode);
                }

                // Sentinel. A later times entry sets remainingTime before its kind is tested, so
                // any later entry, matching or not, blocks the next-day value.
                remainingTime = -1;

                for (int i = 0; i < dayTimeTable.times.size(); i++) {
                    int dbTime = Integer.parseInt(dayTimeTable.times.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            remainingTime = dbTime - remainMinute;
                            if (endStationCount > 0) {

                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.timeKinds[i] == endIdx[j]) {
                                        return remainingTime;
                                    }
                                }
                            } else {
                                return remainingTime;
                            }
                        }

                    } else if (remainHour < dbHour) {

                        remainingTime = (dbHour - remainHour) * 60 - remainMinute + dbTime;
                        if (endStationCount > 0) {

                            for (int j = 0; j < endStationCount; j++) {
                                if (dayTimeTable.timeKinds[i] == endIdx[j]) {
                                    return remainingTime;


                                }
                            }
                        } else {
                            return remainingTime;
                        }
                    }

                }

                if( remainingTime == -1 ) {
                    // Only when times had no later entry does the wait run to the first altTimes
                    // entry of the next day: at 23:00 with a first entry of 320 that is 320 + 60 =
                    // 380.
                    remainingTime = Integer.parseInt(dayTimeTable.altTimes.get(0)) + (24 * 60 - (remainMinute + remainHour * 60));
                }

            }
        }

        return remainingTime;
    }

    /**
     * Returns 0 or 1 for the way a train runs from currentStation towards nextStation on the given
     * line, or -1. The stations need not be adjacent, because getDirectionOnLine compares
     * positions only.
     */
    public int getTransferDirection(Context context, String currentStation, String nextStation, String stationCode) {
        int result = -1;

        if (stationCode.equals("1")) {

            // line1Main runs 동대문 … 서울 like line4, and its results are inverted as line4's are, so
            // they agree with findDirection. line1Branch, line2Branch, line4, line7 and line9 results
            // are inverted below.
            result = getDirectionOnLine(context, line1Main, currentStation, nextStation);
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }
            // Reached when either station is missing from line1Main. A current station found
            // before index 45 gives 1 and one found after index 45 gives 0. Index 45 itself leaves
            // -1 and falls through to the branch list.
            if( result == -1 ) {
                int index = -1;
                for( int y=0; y<line1Main.size(); y++) {
                    if(line1Main.get(y).equals(currentStation)) {
                        index = y;
                        break;
                    }
                }

                if( index >= 0 && index < 45 ) {
                    result = 1;
                } else if( index > 45 ) {
                    result = 0;
                }
            }

            if (result >= 0) {
                return result;
            }

            result = getDirectionOnLine(context, line1Branch, currentStation, nextStation);
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }

            // When the pair is not resolved on the branch, any current station present on the
            // branch gives 1.
            if( result == -1) {
                int index = -1;
                for( int y=0; y<line1Branch.size(); y++ ) {
                    if(line1Branch.get(y).equals(currentStation)) {
                        index = y;
                        break;
                    }
                }

                if( index >= 0 ) {
                    result = 1;
                }
            }


            if (result >= 0) {
                return result;
            }


            // Fixed pairs for stations that share no list, using the same values as findDirection.
            if (currentStation.equals("금천구청") && nextStation.equals("광명")) {
                return 1;
            } else if (currentStation.equals("광명") && nextStation.equals("금천구청")) {
                return 0;

            } else if (currentStation.equals("병점") && nextStation.equals("서동탄")) {
                return 1;
            } else if (currentStation.equals("서동탄") && nextStation.equals("병점")) {
                return 0;
            }

        }

        if (stationCode.equals("2")) {

            // Main loop result is used as is, the first branch is inverted and the second branch
            // is used as is. A loop pair across the list ends is ordered by index, not by the
            // loop.
            result = getDirectionOnLine(context, line2Main, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }


            result = getDirectionOnLine(context, line2Branch, currentStation, nextStation);
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }

            result = getDirectionOnLine(context, line2Branch2, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }

        }

        if (stationCode.equals("3")) {
            result = getDirectionOnLine(context, line3, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }

        if (stationCode.equals("4")) {
            result = getDirectionOnLine(context, line4, currentStation, nextStation);
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }
        }

        if (stationCode.equals("5")) {
            result = getDirectionOnLine(context, line5Main, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }

            result = getDirectionOnLine(context, line5Branch, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }

        if (stationCode.equals("6")) {
            result = getDirectionOnLine(context, line6, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }

            // Fixed answers keyed on currentStation. The pairs run 응암, 역촌, 불광, 연신내, 구산 and back to
            // 응암. Each step in that order gives 1, and the reverse gives 0.
            if (currentStation.equals("응암") && nextStation.equals("역촌")) {
                return 1;
            } else if (currentStation.equals("역촌") && nextStation.equals("응암")) {
                return 0;
            }

            else if (currentStation.equals("역촌") && nextStation.equals("불광")) {
                return 1;
            } else if (currentStation.equals("불광") && nextStation.equals("역촌")) {
                return 0;
            }

            else if (currentStation.equals("불광") && nextStation.equals("연신내")) {
                return 1;
            } else if (currentStation.equals("연신내") && nextStation.equals("불광")) {
                return 0;
            }

            else if (currentStation.equals("연신내") && nextStation.equals("구산")) {
                return 1;
            } else if (currentStation.equals("구산") && nextStation.equals("연신내")) {
                return 0;
            }

            else if (currentStation.equals("구산") && nextStation.equals("응암")) {
                return 1;
            } else if (currentStation.equals("응암") && nextStation.equals("구산")) {
                return 0;
            }

        }

        if (stationCode.equals("7")) {
            result = getDirectionOnLine(context, line7, currentStation, nextStation);
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }
        }

        if (stationCode.equals("8")) {
            result = getDirectionOnLine(context, line8, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }

        if (stationCode.equals("9")) {

            if( currentStation.equals("노량진") ) {
                currentStation = "노량진(9호선)";
            }
            if( nextStation.equals("노량진") ) {
                nextStation = "노량진(9호선)";
            }

            result = getDirectionOnLine(context, line9, currentStation, nextStation);
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }
        }


        if (stationCode.equals("b")) {
            result = getDirectionOnLine(context, lineB, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }

        if (stationCode.equals("g")) {
            result = getDirectionOnLine(context, lineG, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }

            result = getDirectionOnLine(context, lineG2, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }

        if (stationCode.equals("i")) {
            result = getDirectionOnLine(context, lineI, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }

        if (stationCode.equals("y")) {
            result = getDirectionOnLine(context, lineY, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }
        if (stationCode.equals("o")) {
            result = getDirectionOnLine(context, lineO, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }
        }
        if (stationCode.equals("j")) {
            result = getDirectionOnLine(context, lineJ, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }

        }
        if (stationCode.equals("a")) {
            result = getDirectionOnLine(context, lineA, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }

        }
        // Lines c, s, u, l and e keep the position result; the explicit branches return the same
        // values a pass-through would.
        if (stationCode.equals("c")) {
            result = getDirectionOnLine(context, lineC, currentStation, nextStation);
            if (result == 0) {
                return 0;
            } else if (result == 1) {
                return 1;
            }
        }
        if (stationCode.equals("s")) {
            result = getDirectionOnLine(context, lineS, currentStation, nextStation);
            if (result == 0) {
                return 0;
            } else if (result == 1) {
                return 1;
            }
        }
        if (stationCode.equals("u")) {
            result = getDirectionOnLine(context, lineU, currentStation, nextStation);
            if (result == 0) {
                return 0;
            } else if (result == 1) {
                return 1;
            }
        }
        if (stationCode.equals("l")) {
            result = getDirectionOnLine(context, lineL, currentStation, nextStation);
            if (result == 0) {
                return 0;
            } else if (result == 1) {
                return 1;
            }
        }
        if (stationCode.equals("e")) {
            result = getDirectionOnLine(context, lineE, currentStation, nextStation);
            if (result == 0) {
                return 0;
            } else if (result == 1) {
                return 1;
            }
        }
        // Also returned for an unknown line code.
        return -1;
    }

    // 0 when nextStation comes after currentStation in the list, 1 when it comes before it, -1 otherwise.
    public int getDirectionOnLine(Context context, ArrayList<String> stations, String currentStation, String nextStation) {
        // indexOf finds first occurrences. With list [A, B, C], current A and next C give 0, and
        // current C and next A give 1.
        int from = stations.indexOf(currentStation), to = stations.indexOf(nextStation);
        if (from < 0 || to < 0 || from == to)
            return -1;
        return from < to ? 0 : 1;
    }

    /**
     * Returns the minutes until a departure from station, or -1 when no timetable is found or the
     * searched list is empty. The
     * date argument only picks the timetable; the clock time always comes from the device or the
     * test override. destBelow true reads times with timeKinds, and false reads
     * altTimes with altTimeKinds.
     */
    public int nextTrainMinutes(Context context, String station, boolean destBelow, Calendar date) {

        int year, month, dayOfMonth;
        Date day = new Date();
        year = day.getYear();
        month = day.getMonth();
        dayOfMonth = day.getDate();

        // The clock is read from the device through the deprecated Date getters, whatever the date
        // argument holds. Hour 0 becomes 24.
        int hour = day.getHours(), minute = day.getMinutes(), second = day.getSeconds();
        hour = (hour == 0) ? 24 : hour;
        if (MySubwayWidgetProvider.testTimeEnabled) {
            hour = MySubwayWidgetProvider.testHour;
            minute = MySubwayWidgetProvider.testMinute;
        }
        // The line comes from getPrevLineId, so for a pathNames station it is the line the route
        // arrived on.
        String lineName = getPrevLineId(station);
        SubwayTimeTableActivity.TimeTableData timeTable = loadTimeTable(context, station, lineName, date);
        if (timeTable == null)
            return -1;

        TrainInfo destInfo;
        // A pathNames station takes its destination info from the station before it on the route.
        if (isSpecialStation(station))
            destInfo = getRouteInfo(context, getPreviousStation(station));
        else
            destInfo = getRouteInfo(context, station);
        String transfer = destInfo.destination;

        if (transfer.length()==0)
            transfer = db.pathStations.get(0);
        // keep only the trains bound for a station between the next station and the transfer station
        String arrivalStation = getNextStation(transfer);
        ArrayList<String> cmpList = getStationsBetween(arrivalStation, transfer, lineName);
        // When no stations lie between, arrivalCount stays 0 and every departure counts as a
        // match. Each hit stores a position in kindNames, the destination-name list that the
        // timetable index arrays point into.
        int arrivalIndex[] = new int[20], arrivalCount = 0;
        if (cmpList.size() > 0) {
            arrivalIndex = new int[cmpList.size() + 100];
            for (int j = 0; j < cmpList.size(); j++) {
                for (int k = 0; k < timeTable.kindNames.size(); k++) {
                    if ( cmpList.get(j).equals(timeTable.kindNames.get(k))
                            || (cmpList.get(j) + "(급)").equals(timeTable.kindNames.get(k)) ) {
                        arrivalIndex[arrivalCount++] = k;
                    }
                }
            }
        }

        // signal skips the first suitable later train and returns the second. With matching trains
        // at 08:55 and 09:05 and the clock at 08:50, the first sets signal and the second returns
        // 15. The same-hour case needs a strictly later minute.
        if (destBelow) {
            int signal = 0;
            for (int i = 0; i < timeTable.times.size(); i++) {
                int ih, im;
                ih = Integer.parseInt(timeTable.times.get(i));
                im = ih % 60;
                ih /= 60;
                if (hour == ih) {
                    if (minute < im)
                    {
                        if (arrivalCount > 0) {
                            for (int k = 0; k < arrivalCount; k++)
                                if (timeTable.timeKinds[i]==arrivalIndex[k]) {
                                    if (signal == 1)
                                        return im - minute;
                                    signal = 1;
                                }
                        }
                        else {
                            if (signal == 1)
                                return im - minute;
                            signal = 1;
                        }
                    }
                } else if (hour < ih) {
                    if (arrivalCount > 0) {
                        for (int k = 0; k < arrivalCount; k++)
                            if (timeTable.timeKinds[i]==arrivalIndex[k]) {
                                if (signal == 1)
                                    return (ih - hour) * 60 - minute + im;
                                signal = 1;
                            }
                    }
                    else {
                        if (signal == 1)
                            return (ih - hour) * 60 - minute + im;
                        signal = 1;
                    }
                }
            }
            // no more trains today: wait for the first train of the next day
            if (timeTable.times.size() == 0)
                return -1;
            // At 23:00 with a first entry of 320, the wait is 1440 - 1380 + 320 = 380.
            return (1440 - (hour * 60 + minute)) + Integer.parseInt(timeTable.times.get(0));
        } else {
            // Same skip-first search over altTimes. This branch has no empty check before
            // altTimes.get(0) below.
            int signal = 0;
            for (int i = 0; i < timeTable.altTimes.size(); i++) {
                int ih, im;
                ih = Integer.parseInt(timeTable.altTimes.get(i));
                im = ih % 60;
                ih /= 60;
                if (hour == ih) {
                    if (minute < im)
                    {
                        if (arrivalCount > 0) {
                            for (int k = 0; k < arrivalCount; k++)
                                if (timeTable.altTimeKinds[i]==arrivalIndex[k]) {
                                    if (signal == 1)
                                        return im - minute;
                                    signal = 1;
                                }
                        }
                        else {
                            if (signal == 1)
                                return im - minute;
                            signal = 1;
                        }
                    }
                } else if (hour < ih) {
                    if (arrivalCount > 0) {
                        for (int k = 0; k < arrivalCount; k++)
                            if (timeTable.altTimeKinds[i]==arrivalIndex[k]) {
                                if (signal == 1)
                                    return (ih - hour) * 60 - minute + im;
                                signal = 1;
                            }
                    }
                    else {
                        if (signal == 1)
                            return (ih - hour) * 60 - minute + im;
                        signal = 1;
                    }
                }
            }

            // no more trains today: wait for the first train of the next day
            return (1440 - (hour * 60 + minute)) + Integer.parseInt(timeTable.altTimes.get(0));
        }
    }

    /**
     * Returns the code ("0", "1" or "2") stored for the given station and line, or -1 if there is none.
     */
    public int transferCode(String station, String indexL, Context context) {
        // The three door lists are parallel. The first row matching both the line and the station
        // answers, provided its code is "0", "1" or "2"; other codes let the scan continue. The
        // English and Korean branches return the same numbers.
        int size = cachedNamesM.size();

        StationNameTranslator n = new StationNameTranslator(context);

        for (int i = 0; i < size; ++i) {
            if (cachedNamesL.get(i).equals(indexL))
                if (stationNames.get(i).equals(station))
                    if (n.isEnglish()) {
                        if (cachedNamesM.get(i).equals("0")) {
                            return 0;
                        } else if (cachedNamesM.get(i).equals("1")) {
                            return 1;
                        } else if (cachedNamesM.get(i).equals("2")) {
                            return 2;
                        }
                    } else {
                        if (cachedNamesM.get(i).equals("0")) {
                            return 0;
                        } else if (cachedNamesM.get(i).equals("1")) {
                            return 1;
                        } else if (cachedNamesM.get(i).equals("2")) {
                            return 2;
                        }
                    }
        }

        return -1;
    }

    public String getPreviousStation(String station) {
        String retVal3 = "";
        // Scans from the end, so the last occurrence of the station wins. A match at index 0 has
        // no predecessor and gives "".
        for (int i=db.pathStations.size()-1; i>=0; i--) {
            if (db.pathStations.get(i).equals(station) && i>0) {
                retVal3 = db.pathStations.get(i-1);
                break;
            }
        }

        return retVal3;
    }

    public SubwayTimeTableActivity.TimeTableData findTimeTable(Context context, String station, String lineName, Calendar date) {
        // look up the code of the station
        String code = "";
        // names and fileCodes are parallel: the name found at i in one gives the code at i
        // in the other.
        for (int i=0; i<timetable.names.size(); i++) {
            if (timetable.names.get(i).equals(station)) {
                code = timetable.fileCodes.get(i);
                break;
            }
        }

        // An empty code, when the station is not in the list, is still passed on to the suffix
        // lookup.
        ArrayList<String > times = colorHelper.listTimeTableSuffixes(context, code);
        int timeTableIndex = 0;

        // The last suffix equal to lineName wins. With no match the first suffix is used.
        for (int i=0; i<times.size(); i++) {
            if (times.get(i).equals(lineName))
                timeTableIndex = i;
        }
        if (date==null) {
            date = Calendar.getInstance();
        }
        // DAY_OF_WEEK plus one wraps 8 to 1, so the table is chosen for the following day:
        // Thursday (5) reads week, Friday (6) reads sat, Saturday (7) becomes 1 and reads holy,
        // and Sunday (1) becomes 2 and reads week.
        int day = date.get(Calendar.DAY_OF_WEEK)+1;
        if (day > 7)
            day = 1;
        Date gettingDate = new Date();
        if (day >= 2 && day <= 6) {
            if (times.size() > 0)
                return colorHelper.loadTimeTable(context, code + "_" + times.get(timeTableIndex) + "_" + "week" + ".txt");
        } else if (day == 7) {
            if (times.size() > 0)
                return colorHelper.loadTimeTable(context, code + "_" + times.get(timeTableIndex) + "_" + "sat" + ".txt");
        } else {
            if (times.size() > 0)
                return colorHelper.loadTimeTable(context, code + "_" + times.get(timeTableIndex) + "_" + "holy" + ".txt");
        }

        // Null when no suffixes are listed for the station code.
        return null;
    }

    public LineInfo findNextDeparture(Context context, String station, String timeTableCode, int destBelow, int minutes, Calendar date) {
        // Returns the latest departure before minutes on the chosen side (0 times, 1 altTimes),
        // together with that train's destination name.
        LineInfo retVal = new LineInfo();

        SubwayTimeTableActivity.TimeTableData timeTable = loadTimeTable(context, station, timeTableCode, date);

        boolean extendedOnce = false;
        if (timeTable == null) {
            retVal.index = -1;
            return retVal;
        }
        else {
            // an empty direction at a terminal falls back to the neighbouring station's timetable
            if (station.equals("온수")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        // The neighbour's line comes from getLineOf, the line of its first route
                        // entry.
                        timeTable = loadTimeTable(context, "천왕", getLineOf("천왕"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "천왕", getLineOf("천왕"), date);
                    }
                }
            } else if (station.equals("계양")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "귤현", getLineOf("귤현"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "귤현", getLineOf("귤현"), date);
                    }
                }
            } else if (station.equals("선릉")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "한티", getLineOf("한티"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "한티", getLineOf("한티"), date);
                    }
                }
            } else if (station.equals("모란")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "수진", getLineOf("수진"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "수진", getLineOf("수진"), date);
                    }
                }
            } else if (station.equals("오금")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "경찰병원", getLineOf("경찰병원"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "경찰병원", getLineOf("경찰병원"), date);
                    }
                }
            } else if (station.equals("신설동")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "용두", getLineOf("용두"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "용두", getLineOf("용두"), date);
                    }
                }
            } else if (station.equals("상봉")) {
                if (destBelow==0) {
                    if (timeTable.times.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "망우", getLineOf("망우"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.altTimes.size()==0) {
                        extendedOnce = true;
                        timeTable = loadTimeTable(context, "망우", getLineOf("망우"), date);
                    }
                }
            }
        }


        if (destBelow==0) {
            int hour = minutes/60;
            int min = minutes%60;

            int wt=0, wi=0, firstTime = 0;
            // The scan runs backwards, so the first entry earlier than minutes is the latest such
            // departure. firstTime keeps the first value read, which is the last list entry. With
            // minutes 495 and times 480, 490, 500: 500 is not earlier, 490 is (15 > 10), so 490 is
            // returned. An entry at exactly minutes is not earlier.
            for (int i=timeTable.times.size()-1; i>=0; i--) {
                firstTime = (firstTime==0) ? Integer.parseInt(timeTable.times.get(i)) : firstTime;
                wt = Integer.parseInt(timeTable.times.get(i));
                wi = wt%60;
                wt = wt/60;

                if (hour==wt) {
                    if (min > wi) {
                        if (extendedOnce) {
                            retVal.index = wt*60+wi+2;
                            retVal.name = timeTable.kindNames.get(timeTable.timeKinds[i]);
                            return retVal;
                        }
                        else {
                            retVal.index = wt*60+wi;
                            retVal.name = timeTable.kindNames.get(timeTable.timeKinds[i]);
                            return retVal;
                        }
                    }
                }
                else if (hour>wt) {
                    if (extendedOnce) {
                        retVal.index = wt*60+wi+2;
                        retVal.name = timeTable.kindNames.get(timeTable.timeKinds[i]);
                        return retVal;
                    }
                    else {
                        retVal.index = wt*60+wi;
                        retVal.name = timeTable.kindNames.get(timeTable.timeKinds[i]);
                        return retVal;
                    }
                }
            }
            // no departure before the given time: fall back to the end of the timetable
            if (extendedOnce) {
                // When every entry lies after minutes, the result is the last list entry, plus 2
                // after a neighbour fallback, named after the last timeKinds value.
                if (timeTable.timeKinds.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = firstTime+2;
                    retVal.name = timeTable.kindNames.get(timeTable.timeKinds[timeTable.timeKinds.length - 1]);
                }
            }
            else {
                if (timeTable.timeKinds.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = firstTime;
                    retVal.name = timeTable.kindNames.get(timeTable.timeKinds[timeTable.timeKinds.length - 1]);
                }
            }
        } else if (destBelow==1) {
            int hour = minutes/60;
            int min = minutes%60;

            int wt=0, wi=0, firstTime = 0;
            for (int i=timeTable.altTimes.size()-1; i>=0; i--) {
                firstTime = (firstTime==0) ? Integer.parseInt(timeTable.altTimes.get(i)) : firstTime;
                wt = Integer.parseInt(timeTable.altTimes.get(i));
                wi = wt%60;
                wt = wt/60;

                if (hour==wt) {
                    if (min > wi) {
                        if (extendedOnce) {
                            retVal.index = wt*60+wi+2;
                            retVal.name = timeTable.kindNames.get(timeTable.altTimeKinds[i]);
                            return retVal;
                        }
                        else {
                            retVal.index = wt*60+wi;
                            retVal.name = timeTable.kindNames.get(timeTable.altTimeKinds[i]);
                            return retVal;
                        }
                    }
                }
                else if (hour>wt) {
                    if (extendedOnce) {
                        retVal.index = wt*60+wi+2;
                        retVal.name = timeTable.kindNames.get(timeTable.altTimeKinds[i]);
                        return retVal;
                    }
                    else {
                        retVal.index = wt*60+wi;
                        retVal.name = timeTable.kindNames.get(timeTable.altTimeKinds[i]);
                        return retVal;
                    }
                }
            }

            // no departure before the given time: fall back to the end of the timetable
            if (extendedOnce) {
                if (timeTable.altTimeKinds.length==0) {
                    retVal.index = -1;
                }
                else {
                    // After the loop, wt and wi hold the value of entry 0, the last one read. This
                    // fallback therefore returns the first altTimes entry plus 2, while the branch
                    // below uses firstTime.
                    retVal.index = wt*60+wi+2;
                    retVal.name = timeTable.kindNames.get(timeTable.altTimeKinds[timeTable.altTimeKinds.length - 1]);
                }
            }
            else {
                if (timeTable.altTimeKinds.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = firstTime;
                    retVal.name = timeTable.kindNames.get(timeTable.altTimeKinds[timeTable.altTimeKinds.length - 1]);
                }
            }
        }

        return retVal;
    }

    public ArrayList<String> getStationsBetween(String fromStation, String toStation) {
        ArrayList<String> ret = new ArrayList<>();
        int index1 = -1, index2 = -1;
        // Only the first occurrence of fromStation is examined. A neighbour on either side sets
        // index2, and the lower neighbour wins when both match.
        for (int i = 0; i < line2Main.size(); i++) {
            if (line2Main.get(i).equals(fromStation)) {
                index1 = i;
                if (i + 1 < line2Main.size() && line2Main.get(i + 1).equals(toStation)) {
                    index2 = i + 1;
                }
                if (i - 1 >= 0 && line2Main.get(i - 1).equals(toStation)) {
                    index2 = i - 1;
                }
                break;
            }
        }
        // 순환선: 처음역과 마지막역이 이웃
        if (index2 == -1) {
            // Joins the ends of the list. The output order still follows the index comparison, so
            // from the first entry to the last entry the list runs forward.
            if (index1 == 0 && line2Main.get(line2Main.size() - 1).equals(toStation)) {
                index2 = line2Main.size() - 1;
            }
            if (index1 == line2Main.size() - 1 && line2Main.get(0).equals(toStation)) {
                index2 = 0;
            }
        }
        if (index1 != -1 && index2 != -1) {
            if (index1 < index2) {
                for (int i = index1; i < line2Main.size(); i++) {
                    ret.add(line2Main.get(i));
                }
                for (int i = 0; i < index1; i++) {
                    ret.add(line2Main.get(i));
                }
            } else if (index1 > index2) {
                for (int i = index1; i >= 0; i--) {
                    ret.add(line2Main.get(i));
                }
                for (int i = line2Main.size() - 1; i > index1; i--) {
                    ret.add(line2Main.get(i));
                }
            }
        }

        return ret;
    }

    public void loadLines(Context context) {
        // Each list is read from its asset only while null or empty, so the first caller fills it
        // for every instance. Files are chosen by name per line code.
        if (line1Main == null || line1Main.size() == 0)
            line1Main = colorHelper.readAssetLines(context, "line1_i.txt");
        if (line1Branch == null || line1Branch.size() == 0)
            line1Branch = colorHelper.readAssetLines(context, "line1_s.txt");
        if (line2Main == null || line2Main.size() == 0)
            line2Main = colorHelper.readAssetLines(context, "line2.txt");
        if (line2Branch == null || line2Branch.size() == 0)
            line2Branch = colorHelper.readAssetLines(context, "line2_s.txt");
        if (line2Branch2 == null || line2Branch2.size() == 0)
            line2Branch2 = colorHelper.readAssetLines(context, "line2_g.txt");
        if (line3 == null || line3.size() == 0)
            line3 = colorHelper.readAssetLines(context, "line3.txt");
        if (line4 == null || line4.size() == 0)
            line4 = colorHelper.readAssetLines(context, "line4.txt");
        if (line5Main == null || line5Main.size() == 0)
            line5Main = colorHelper.readAssetLines(context, "line5_m.txt");
        if (line5Branch == null || line5Branch.size() == 0)
            line5Branch = colorHelper.readAssetLines(context, "line5_s.txt");
        if (line6 == null || line6.size() == 0)
            line6 = colorHelper.readAssetLines(context, "line6.txt");
        if (line7 == null || line7.size() == 0)
            line7 = colorHelper.readAssetLines(context, "line7.txt");
        if (line8 == null || line8.size() == 0)
            line8 = colorHelper.readAssetLines(context, "line8.txt");

        if (line9 == null || line9.size() == 0)
            line9 = colorHelper.readAssetLines(context, "line9.txt");
        if (lineB == null || lineB.size() == 0)
            lineB = colorHelper.readAssetLines(context, "lineb.txt");
        if (lineG == null || lineG.size() == 0)
            lineG = colorHelper.readAssetLines(context, "lineg.txt");
        if (lineG2 == null || lineG2.size() == 0)
            lineG2 = colorHelper.readAssetLines(context, "lineg_g.txt");
        if (lineI == null || lineI.size() == 0)
            lineI = colorHelper.readAssetLines(context, "linei.txt");
        if (lineY == null || lineY.size() == 0)
            lineY = colorHelper.readAssetLines(context, "liney.txt");
        if (lineO == null || lineO.size() == 0)
            lineO = colorHelper.readAssetLines(context, "lineo.txt");
        if (lineJ == null || lineJ.size() == 0)
            lineJ = colorHelper.readAssetLines(context, "linej.txt");
        // The showTrainCount flag picks between two line a files, but only on the first load;
        // later changes of the flag keep the list already read.
        if (MySubwayWidgetProvider.showTrainCount) {
            if (lineA == null || lineA.size() == 0)
                lineA = colorHelper.readAssetLines(context, "linea_for_seoul.txt");
        } else {
            if (lineA == null || lineA.size() == 0)
                lineA = colorHelper.readAssetLines(context, "linea.txt");
        }
        if (lineC == null || lineC.size() == 0)
            lineC = colorHelper.readAssetLines(context, "linec.txt");
        if (lineS == null || lineS.size() == 0)
            lineS = colorHelper.readAssetLines(context, "lines.txt");
        if (lineU == null || lineU.size() == 0)
            lineU = colorHelper.readAssetLines(context, "lineu.txt");
        if (lineL == null || lineL.size() == 0)
            lineL = colorHelper.readAssetLines(context, "linel.txt");
        if (lineE == null || lineE.size() == 0)
            lineE = colorHelper.readAssetLines(context, "linee.txt");

        // Both routers are initialised on every call, unlike the static lists.
        db.initTimetable(context);
        cacheDb.initTimetable(context);
        // Door and toilet data load only while their lists are empty, since the loaders append
        // without clearing.
        if (stationNames == null || stationNames.size() == 0) {
            loadDoorInfo(context);
        }
        if (cachedNamesN == null || cachedNamesN.size() == 0) {
            loadToiletAndConnection(context);
        }
    }

    public void setEndStation(Context context, String station) {
        endStation = station;
        // Same rule as setStartStation: either non-empty end recomputes db.
        if (startStation.length() > 0 || endStation.length() > 0) {
            db.findRoute(startStation, endStation, context, true);
        }
    }

    /**
     * Same skip-first rule as nextTrainMinutes, but the clock comes from minuteOffset, with test
     * override, and hours above 26 use findTimeTable before taking 24 off.
     */
    public int getWaitMinutes(Context context, String stationName, int minuteOffset, boolean isDirectionDown, Calendar calendar) {
        int hour = minuteOffset / 60;
        int minute = minuteOffset % 60;
        if (hour == 0) hour = 24;
        if (MySubwayWidgetProvider.testTimeEnabled) {
            hour = MySubwayWidgetProvider.testHour;
            minute = MySubwayWidgetProvider.testMinute;
        }
        int ret = -1;
        String code = getPrevLineId(stationName);
        SubwayTimeTableActivity.TimeTableData timetable;
        if (hour > 26) {
            timetable = this.findTimeTable(context, stationName, code, calendar);
            hour = hour - 24;
        } else {
            timetable = this.loadTimeTable(context, stationName, code, calendar);
        }
        if (timetable != null) { // 시간표 로딩된 경우
            String dest = "";
            // A pathNames station borrows the destination of the station before it on the route.
            if (isSpecialStation(stationName)) {
                dest = getRouteInfo(context, getPreviousStation(stationName)).destination;
            } else {
                dest = getRouteInfo(context, stationName).destination;
            }
            if (dest.length() <= 0) {
                // The empty-destination fallback needs a non-empty route.
                dest = db.pathStations.get(0);
            }
            // The list starts at the destination and runs away from its next route station.
            ArrayList<String> stations = getStationsBetween(getNextStation(dest), dest, code);
            int[] destIndex = new int[20];
            int destLen = 0;
            if (stations.size() > 0) {
                destIndex = new int[stations.size() + 100];
                destLen = 0;
                // destIndex gathers every position in kindNames whose entry equals a name in
                // stations, with or without the "(급)" suffix. One station may match several
                // positions. There is room for stations.size() + 100 matches. If nothing matches,
                // destLen stays 0 and every departure counts.
                for (int i = 0; i < stations.size(); i++) {
                    for (int j = 0; j < timetable.kindNames.size(); j++) {
                        if (stations.get(i).equals(timetable.kindNames.get(j)) || (stations.get(i) + "(급)").equals(timetable.kindNames.get(j))) {
                            destIndex[destLen] = j;
                            destLen++;
                        }
                    }
                }
            }
            // Down reads times paired with timeKinds, and the other direction reads
            // altTimes with altTimeKinds, matched by position i. Each index array must be at
            // least as long as its list. Entries are minutes of day as integer text; anything else
            // throws NumberFormatException.
            if (isDirectionDown) {
                // isFound skips the first suitable later train and returns the wait for the
                // second. At 08:50 with suitable trains at 08:55 and 09:05 the result is 15.
                boolean isFound = false;
                for (int i = 0; i < timetable.times.size(); i++) {
                    int timeMinute = Integer.parseInt(timetable.times.get(i));
                    int hour2 = timeMinute / 60;
                    int minute2 = timeMinute % 60;
                    if (hour == hour2) {
                        if (minute < minute2) {
                            if (destLen > 0) {
                                for (int j = 0; j < destLen; j++) {
                                    // 현재 지정된 경로를 통과하는 기차라면
                                    if (timetable.timeKinds[i] == destIndex[j]) {
                                        if (isFound) {
                                            return minute2 - minute;
                                        } else {
                                            isFound = true;
                                        }
                                    }
                                }
                            } else {
                                if (isFound) {
                                    return minute2 - minute;
                                } else {
                                    isFound = true;
                                }
                            }
                        }
                    } else if (hour < hour2) {
                        if (destLen > 0) {
                            for (int j = 0; j < destLen; j++) {
                                if (timetable.timeKinds[i] == destIndex[j]) {
                                    if (isFound) {
                                        return (hour2 - hour) * 60 - minute + minute2;
                                    } else {
                                        isFound = true;
                                    }
                                }
                            }
                        } else {
                            if (isFound) {
                                return (hour2 - hour) * 60 - minute + minute2;
                            } else {
                                isFound = true;
                            }
                        }
                    }
                }
                // When nothing later is found, the wait runs to the first entry of times plus
                // the minutes left until 24:00. At 23:50 with a first entry of 330, that is 330 +
                // 1440 - 1430 = 340. times must hold at least one entry here.
                ret = Integer.parseInt(timetable.times.get(0)) + (60 * 24 - (minute + hour * 60));
            } else {
                // Same search as the down branch, over altTimes and altTimeKinds.
                boolean isFound = false;
                for (int i = 0; i < timetable.altTimes.size(); i++) {
                    int timeMinute = Integer.parseInt(timetable.altTimes.get(i));
                    int hour2 = timeMinute / 60;
                    int minute2 = timeMinute % 60;
                    if (hour == hour2) {
                        if (minute < minute2) {
                            if (destLen > 0) {
                                for (int j = 0; j < destLen; j++) {
                                    if (timetable.altTimeKinds[i] == destIndex[j]) {
                                        if (isFound) {
                                            return minute2 - minute;
                                        } else {
                                            isFound = true;
                                        }
                                    }
                                }
                            } else {
                                if (isFound) {
                                    return minute2 - minute;
                                } else {
                                    isFound = true;
                                }
                            }
                        }
                    } else if (hour < hour2) {
                        if (destLen > 0) {
                            for (int j = 0; j < destLen; j++) {
                                if (timetable.altTimeKinds[i] == destIndex[j]) {
                                    if (isFound) {
                                        return (hour2 - hour) * 60 - minute + minute2;
                                    } else {
                                        isFound = true;
                                    }
                                }
                            }
                        } else {
                            if (isFound) {
                                return (hour2 - hour) * 60 - minute + minute2;
                            } else {
                                isFound = true;
                            }
                        }
                    }
                }
                // With no second suitable train, the wait runs to the first altTimes entry of the
                // next day, so altTimes must not be empty.
                ret = Integer.parseInt(timetable.altTimes.get(0)) + (60 * 24 - (minute + hour * 60));
            }
        }
        return ret;
    }

    // 경로에서 해당 역부터 거꾸로 찾은 첫 특수역의 정보
    TrainInfo getRouteInfo(Context context, String station) {
        TrainInfo info;
        int len = db.pathStations.size();
        // Routes of two or fewer stations always give an empty TrainInfo. The scan runs from the
        // end and stops before index 0, so the first route station never matches.
        if (len > 2) {
            for (int i = len - 1; i > 0; i--) {
                if (db.pathStations.get(i).equals(station)) {
                    String lines1;
                    String lines2 = "";
                    // Both arms compute the same value: the line of the first route entry with
                    // this station's name.
                    if (i >= 2) {
                        lines1 = getLineOf(db.pathStations.get(i));
                    } else if (i <= 1) {
                        lines1 = getLineOf(db.pathStations.get(i));
                    } else {
                        lines1 = "";
                    }
                    // Walks back from the matched index to index 1 and stops at the first station
                    // listed in pathNames. That station becomes destination.
                    for (int j = i; j > 0; j--) {
                        if (isSpecialStation(db.pathStations.get(j))) {
                            if(j >= 1)
                            {
                                if (j - 1 >= 0) {
                                    // code takes the line of the route station just before the
                                    // pathNames station, the side the route came from.
                                    lines2 = getLineOf(db.pathStations.get(j - 1));
                                } else {
                                    lines2 = getLineOf(db.pathStations.get(j));
                                }
                                info = new TrainInfo();
                                info.destination = db.pathStations.get(j);
                                info.lineName2 = lines1;
                                info.code = lines2;
                                info.stationName = colorHelper.lineCodeToName(info.lineName2);
                                info.lineName = colorHelper.lineCodeToName(info.code);

                                // 앞 노선으로 못 찾으면 이 역의 노선으로 다시 조회
                                info.hour = findDirection(context, db.pathStations.get(j + 1), db.pathStations.get(j), db.pathLines.get(j + 1));
                                if (info.hour == -1) {
                                    info.hour = findDirection(context, db.pathStations.get(j + 1), db.pathStations.get(j), db.pathLines.get(j));
                                }
                                // Direction from the pathNames station to the one before it, first
                                // on the earlier station's line, then on this station's own line.
                                info.minute = findDirection(context, db.pathStations.get(j), db.pathStations.get(j - 1), db.pathLines.get(j - 1));
                                if (info.minute == -1) {
                                    info.minute = findDirection(context, db.pathStations.get(j), db.pathStations.get(j - 1), db.pathLines.get(j));
                                }
                                if (info.lineName2.equals("2") && info.code.equals("2") && j - 1 >= 0 && j + 1 < db.pathStations.size()) {
                                    if (db.pathStations.get(j+1).equals("도림천") && db.pathStations.get(j-1).equals("문래")) info.note = "5-3";     //5-3  도림천 문래
                                    else if (db.pathStations.get(j+1).equals("도림천") && db.pathStations.get(j-1).equals("대림")) info.note = "전부";   //전부  도림천 대림
                                    else if (db.pathStations.get(j+1).equals("문래") && db.pathStations.get(j-1).equals("도림천")) info.note = "5-3";   //5-3  문래 도림천
                                    else if (db.pathStations.get(j+1).equals("대림") && db.pathStations.get(j-1).equals("도림천")) info.note = "6-2";   //6-2  대림 도림천
                                    else if (db.pathStations.get(j + 1).equals("용답") && db.pathStations.get(j - 1).equals("뚝섬")) info.note = "전부";       //전부  용답 뚝섬
                                    else if (db.pathStations.get(j + 1).equals("용답") && db.pathStations.get(j - 1).equals("건대입구")) info.note = "전부"; //전부  용답 건대입구
                                    else if (db.pathStations.get(j + 1).equals("뚝섬") && db.pathStations.get(j - 1).equals("용답")) info.note = "10-4";    //10-4  뚝섬 용답
                                    else if (db.pathStations.get(j + 1).equals("건대입구") && db.pathStations.get(j - 1).equals("용답")) info.note = "3-1"; //3-1   건대입구 용답
                                }
                                else {
                                    // Argument order for getStationNote: station name, line code
                                    // on arrival, line code on departure, and the two direction
                                    // values.
                                    info.note = this.getStationNote(context, db.pathStations.get(j), info.lineName2, info.code, info.hour, info.minute);
                                }
                                StationNameTranslator nameLoader = new StationNameTranslator(context);
                                if (nameLoader.isEnglish() && info.note.equals("전부")) {
                                    info.note = "All";
                                }
                                // express is set on every TrainInfo built from a route match. The
                                // empty fallback below keeps false.
                                info.express = true;
                                return info;
                            }
                        }
                    }
                }
            }
        }
        // destination stays "", which callers replace with the first route station.
        info = new TrainInfo();
        return info;
    }

    public String getNextStation(String station) {
        String ret = "";
        int len = db.pathStations.size();
        // The last occurrence that is not the final route entry gives the following station. A
        // station found only at the end gives "".
        for (int i = len - 1; i >= 0; i--) {
            if (db.pathStations.get(i).equals(station)) {
                // 마지막역이 아닌경우
                if(i < len-1)
                {
                    ret = db.pathStations.get(i + 1);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 노선별 역 목록을 보관하고, 진행 방향으로 가장 가까운 조건 충족 역을 찾는다.
     */
    // currentStation → destinationStation 방향으로 진행할 때, 조건을 만족하는 가장 가까운 역을 찾는다. 없으면 "".
    public String findNextStation(String currentStation, String destinationStation, String lineId) {
        try {
            // --- 1호선 ---
            if (lineId.equals("1")) {
                int len1m = line1Main.size();
                for (int i = 0; i < len1m - 1; i++) {
                    if (line1Main.get(i).equals(currentStation) && line1Main.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len1m; step++) {
                            if (hasConnection(line1Main.get(step))) return line1Main.get(step);
                        }
                        return "";
                    } else if (line1Main.get(i + 1).equals(currentStation) && line1Main.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line1Main.get(step))) return line1Main.get(step);
                        }
                        return "";
                    }
                }
                // Searched only when line1Main holds no such pair.
                int len1b = line1Branch.size();
                for (int i = 0; i < len1b - 1; i++) {
                    if (line1Branch.get(i).equals(currentStation) && line1Branch.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len1b; step++) {
                            if (hasConnection(line1Branch.get(step))) return line1Branch.get(step);
                        }
                        return "";
                    } else if (line1Branch.get(i + 1).equals(currentStation) && line1Branch.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line1Branch.get(step))) return line1Branch.get(step);
                        }
                        return "";
                    }
                }
                // 목록에 없는 인접 구간
                if (currentStation.equals("금천구청") && destinationStation.equals("광명")) { return hasConnection("광명") ? "광명" : ""; }
                if (currentStation.equals("광명") && destinationStation.equals("금천구청")) { return hasConnection("금천구청") ? "금천구청" : ""; }
                if (currentStation.equals("병점") && destinationStation.equals("서동탄")) { return hasConnection("서동탄") ? "서동탄" : ""; }
                if (currentStation.equals("서동탄") && destinationStation.equals("병점")) { return hasConnection("병점") ? "병점" : ""; }
            }
            
            // --- 2호선 (본선은 순환) ---
            if (lineId.equals("2")) {
                // The main loop wraps: after the end of the list the search continues from index 0
                // up to the matched pair, and in reverse from the last entry back past the pair.
                int len2m = line2Main.size();
                for (int i = 0; i < len2m - 1; i++) {
                    if (line2Main.get(i).equals(currentStation) && line2Main.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len2m; step++) {
                            if (hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        for (int step = 0; step < i; step++) {
                            if (hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        return "";
                    } else if (line2Main.get(i + 1).equals(currentStation) && line2Main.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        for (int step = len2m - 1; step >= i + 1; step--) {
                            if (hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        return "";
                    }
                }
                // Last-to-first pair: the whole list is checked from index 0, destinationStation
                // first.
                if (line2Main.get(len2m - 1).equals(currentStation) && line2Main.get(0).equals(destinationStation)) {
                    for (int step = 0; step < len2m; step++) {
                        if (hasConnection(line2Main.get(step))) return line2Main.get(step);
                    }
                    return "";
                } else if (line2Main.get(0).equals(currentStation) && line2Main.get(len2m - 1).equals(destinationStation)) {
                    // First-to-last pair: the search starts at the second-to-last entry and runs
                    // down to index 0, so the last entry, the destination, is never tested.
                    for (int step = len2m - 2; step >= 0; step--) {
                        if (hasConnection(line2Main.get(step))) return line2Main.get(step);
                    }
                    return "";
                }
                
                int len2b1 = line2Branch.size();
                for (int i = 0; i < len2b1 - 1; i++) {
                    if (line2Branch.get(i).equals(currentStation) && line2Branch.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len2b1; step++) {
                            if (hasConnection(line2Branch.get(step))) return line2Branch.get(step);
                        }
                        return "";
                    } else if (line2Branch.get(i + 1).equals(currentStation) && line2Branch.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line2Branch.get(step))) return line2Branch.get(step);
                        }
                        return "";
                    }
                }
                
                int len2b2 = line2Branch2.size();
                for (int i = 0; i < len2b2 - 1; i++) {
                    if (line2Branch2.get(i).equals(currentStation) && line2Branch2.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len2b2; step++) {
                            if (hasConnection(line2Branch2.get(step))) return line2Branch2.get(step);
                        }
                        return "";
                    } else if (line2Branch2.get(i + 1).equals(currentStation) && line2Branch2.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line2Branch2.get(step))) return line2Branch2.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 3호선 ---
            if (lineId.equals("3")) {
                // The remaining lines use the same walk with no wrap: forward to the end of the
                // list or backward to its start, returning "" when no station passes
                // hasConnection.
                int len3 = line3.size();
                for (int i = 0; i < len3 - 1; i++) {
                    if (line3.get(i).equals(currentStation) && line3.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len3; step++) {
                            if (hasConnection(line3.get(step))) return line3.get(step);
                        }
                        return "";
                    } else if (line3.get(i + 1).equals(currentStation) && line3.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line3.get(step))) return line3.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 4호선 ---
            if (lineId.equals("4")) {
                int len4 = line4.size();
                for (int i = 0; i < len4 - 1; i++) {
                    if (line4.get(i).equals(currentStation) && line4.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len4; step++) {
                            if (hasConnection(line4.get(step))) return line4.get(step);
                        }
                        return "";
                    } else if (line4.get(i + 1).equals(currentStation) && line4.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line4.get(step))) return line4.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 5호선 ---
            if (lineId.equals("5")) {
                int len5m = line5Main.size();
                for (int i = 0; i < len5m - 1; i++) {
                    if (line5Main.get(i).equals(currentStation) && line5Main.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len5m; step++) {
                            if (hasConnection(line5Main.get(step))) return line5Main.get(step);
                        }
                        return "";
                    } else if (line5Main.get(i + 1).equals(currentStation) && line5Main.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line5Main.get(step))) return line5Main.get(step);
                        }
                        return "";
                    }
                }
                int len5b = line5Branch.size();
                for (int i = 0; i < len5b - 1; i++) {
                    if (line5Branch.get(i).equals(currentStation) && line5Branch.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len5b; step++) {
                            if (hasConnection(line5Branch.get(step))) return line5Branch.get(step);
                        }
                        return "";
                    } else if (line5Branch.get(i + 1).equals(currentStation) && line5Branch.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line5Branch.get(step))) return line5Branch.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 6호선 ---
            if (lineId.equals("6")) {
                int len6 = line6.size();
                for (int i = 0; i < len6 - 1; i++) {
                    if (line6.get(i).equals(currentStation) && line6.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len6; step++) {
                            if (hasConnection(line6.get(step))) return line6.get(step);
                        }
                        return "";
                    } else if (line6.get(i + 1).equals(currentStation) && line6.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line6.get(step))) return line6.get(step);
                        }
                        return "";
                    }
                }
                // 목록에 없는 순환 구간
                if (currentStation.equals("응암") && destinationStation.equals("역촌")) { return hasConnection("역촌") ? "역촌" : ""; }
                if (currentStation.equals("역촌") && destinationStation.equals("응암")) { return hasConnection("응암") ? "응암" : ""; }
                if (currentStation.equals("역촌") && destinationStation.equals("불광")) { return hasConnection("불광") ? "불광" : ""; }
                if (currentStation.equals("불광") && destinationStation.equals("역촌")) { return hasConnection("역촌") ? "역촌" : ""; }
                if (currentStation.equals("불광") && destinationStation.equals("연신내")) { return hasConnection("연신내") ? "연신내" : ""; }
                if (currentStation.equals("연신내") && destinationStation.equals("불광")) { return hasConnection("불광") ? "불광" : ""; }
                if (currentStation.equals("연신내") && destinationStation.equals("구산")) { return hasConnection("구산") ? "구산" : ""; }
                if (currentStation.equals("구산") && destinationStation.equals("연신내")) { return hasConnection("연신내") ? "연신내" : ""; }
                if (currentStation.equals("구산") && destinationStation.equals("응암")) { return hasConnection("응암") ? "응암" : ""; }
                if (currentStation.equals("응암") && destinationStation.equals("구산")) { return hasConnection("구산") ? "구산" : ""; }
            }
            
            // --- 7호선 ---
            if (lineId.equals("7")) {
                int len7 = line7.size();
                for (int i = 0; i < len7 - 1; i++) {
                    if (line7.get(i).equals(currentStation) && line7.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len7; step++) {
                            if (hasConnection(line7.get(step))) return line7.get(step);
                        }
                        return "";
                    } else if (line7.get(i + 1).equals(currentStation) && line7.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line7.get(step))) return line7.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 8호선 ---
            if (lineId.equals("8")) {
                int len8 = line8.size();
                for (int i = 0; i < len8 - 1; i++) {
                    if (line8.get(i).equals(currentStation) && line8.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len8; step++) {
                            if (hasConnection(line8.get(step))) return line8.get(step);
                        }
                        return "";
                    } else if (line8.get(i + 1).equals(currentStation) && line8.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line8.get(step))) return line8.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 9호선 ---
            if (lineId.equals("9")) {
                int len9 = line9.size();
                for (int i = 0; i < len9 - 1; i++) {
                    if (line9.get(i).equals(currentStation) && line9.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len9; step++) {
                            if (hasConnection(line9.get(step))) return line9.get(step);
                        }
                        return "";
                    } else if (line9.get(i + 1).equals(currentStation) && line9.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(line9.get(step))) return line9.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // 문자 코드 노선
            if (lineId.equals("b")) {
                int lb = lineB.size();
                for (int i = 0; i < lb - 1; i++) {
                    if (lineB.get(i).equals(currentStation) && lineB.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lb; step++) {
                            if (hasConnection(lineB.get(step))) return lineB.get(step);
                        }
                        return "";
                    } else if (lineB.get(i + 1).equals(currentStation) && lineB.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineB.get(step))) return lineB.get(step);
                        }
                        return "";
                    }
                }
            }
            
            if (lineId.equals("g")) {
                int lg = lineG.size();
                for (int i = 0; i < lg - 1; i++) {
                    if (lineG.get(i).equals(currentStation) && lineG.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lg; step++) {
                            if (hasConnection(lineG.get(step))) return lineG.get(step);
                        }
                        return "";
                    } else if (lineG.get(i + 1).equals(currentStation) && lineG.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineG.get(step))) return lineG.get(step);
                        }
                        return "";
                    }
                }
                // Line g tries lineG2 only after lineG has no adjacent pair.
                int lg2 = lineG2.size();
                for (int i = 0; i < lg2 - 1; i++) {
                    if (lineG2.get(i).equals(currentStation) && lineG2.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lg2; step++) {
                            if (hasConnection(lineG2.get(step))) return lineG2.get(step);
                        }
                        return "";
                    } else if (lineG2.get(i + 1).equals(currentStation) && lineG2.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineG2.get(step))) return lineG2.get(step);
                        }
                        return "";
                    }
                }
            }
            
            if (lineId.equals("i")) {
                int li = lineI.size();
                for (int i = 0; i < li - 1; i++) {
                    if (lineI.get(i).equals(currentStation) && lineI.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < li; step++) {
                            if (hasConnection(lineI.get(step))) return lineI.get(step);
                        }
                        return "";
                    } else if (lineI.get(i + 1).equals(currentStation) && lineI.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineI.get(step))) return lineI.get(step);
                        }
                        return "";
                    }
                }
            }
            
            if (lineId.equals("y")) {
                int ly = lineY.size();
                for (int i = 0; i < ly - 1; i++) {
                    if (lineY.get(i).equals(currentStation) && lineY.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < ly; step++) {
                            if (hasConnection(lineY.get(step))) return lineY.get(step);
                        }
                        return "";
                    } else if (lineY.get(i + 1).equals(currentStation) && lineY.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineY.get(step))) return lineY.get(step);
                        }
                        return "";
                    }
                }
            }

            if (lineId.equals("o")) {
                int lo = lineO.size();
                for (int i = 0; i < lo - 1; i++) {
                    if (lineO.get(i).equals(currentStation) && lineO.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lo; step++) {
                            if (hasConnection(lineO.get(step))) return lineO.get(step);
                        }
                        return "";
                    } else if (lineO.get(i + 1).equals(currentStation) && lineO.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineO.get(step))) return lineO.get(step);
                        }
                        return "";
                    }
                }
            }
            
            if (lineId.equals("j")) {
                int lj = lineJ.size();
                for (int i = 0; i < lj - 1; i++) {
                    if (lineJ.get(i).equals(currentStation) && lineJ.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lj; step++) {
                            if (hasConnection(lineJ.get(step))) return lineJ.get(step);
                        }
                        return "";
                    } else if (lineJ.get(i + 1).equals(currentStation) && lineJ.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineJ.get(step))) return lineJ.get(step);
                        }
                        return "";
                    }
                }
            }
            if (lineId.equals("a")) {
                int la = lineA.size();
                for (int i = 0; i < la - 1; i++) {
                    if (lineA.get(i).equals(currentStation) && lineA.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < la; step++) {
                            if (hasConnection(lineA.get(step))) return lineA.get(step);
                        }
                        return "";
                    } else if (lineA.get(i + 1).equals(currentStation) && lineA.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineA.get(step))) return lineA.get(step);
                        }
                        return "";
                    }
                }
            }
            if (lineId.equals("c")) {
                int lc = lineC.size();
                for (int i = 0; i < lc - 1; i++) {
                    if (lineC.get(i).equals(currentStation) && lineC.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lc; step++) {
                            if (hasConnection(lineC.get(step))) return lineC.get(step);
                        }
                        return "";
                    } else if (lineC.get(i + 1).equals(currentStation) && lineC.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineC.get(step))) return lineC.get(step);
                        }
                        return "";
                    }
                }
            }
            if (lineId.equals("s")) {
                int ls = lineS.size();
                for (int i = 0; i < ls - 1; i++) {
                    if (lineS.get(i).equals(currentStation) && lineS.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < ls; step++) {
                            if (hasConnection(lineS.get(step))) return lineS.get(step);
                        }
                        return "";
                    } else if (lineS.get(i + 1).equals(currentStation) && lineS.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineS.get(step))) return lineS.get(step);
                        }
                        return "";
                    }
                }
            }
            if (lineId.equals("u")) {
                int lu = lineU.size();
                for (int i = 0; i < lu - 1; i++) {
                    if (lineU.get(i).equals(currentStation) && lineU.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lu; step++) {
                            if (hasConnection(lineU.get(step))) return lineU.get(step);
                        }
                        return "";
                    } else if (lineU.get(i + 1).equals(currentStation) && lineU.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineU.get(step))) return lineU.get(step);
                        }
                        return "";
                    }
                }
            }
            if (lineId.equals("l")) {
                int ll = lineL.size();
                for (int i = 0; i < ll - 1; i++) {
                    if (lineL.get(i).equals(currentStation) && lineL.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < ll; step++) {
                            if (hasConnection(lineL.get(step))) return lineL.get(step);
                        }
                        return "";
                    } else if (lineL.get(i + 1).equals(currentStation) && lineL.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineL.get(step))) return lineL.get(step);
                        }
                        return "";
                    }
                }
            }
            if (lineId.equals("e")) {
                int le = lineE.size();
                for (int i = 0; i < le - 1; i++) {
                    if (lineE.get(i).equals(currentStation) && lineE.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < le; step++) {
                            if (hasConnection(lineE.get(step))) return lineE.get(step);
                        }
                        return "";
                    } else if (lineE.get(i + 1).equals(currentStation) && lineE.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (hasConnection(lineE.get(step))) return lineE.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // Also reached for an unknown line code. The catch covers errors such as get on an
            // empty list.
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the quick-transfer asset (a second file when showTrainCount is set) into one
     * DirectionGroup per line. Only IOException is caught, so a malformed number or a missing ';'
     * propagates, which the main constructor turns into its toast.
     */
    public ArrayList<DirectionGroup> loadQuickTransfers(Context context) {

        int stationCount;
        String str;

        ArrayList<DirectionGroup> quickTrans = new ArrayList<DirectionGroup>();


        try {
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("quicktrans_for_seoul.txt") : context.getAssets().open("quicktrans.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                // A single read of at most 10240 chars. Slots not filled stay as null characters.
                int bufSize = 1024 * 10;
                char chs[] = new char[bufSize];
                reader.read(chs);
                String qtStr = new String(chs);
                while (true) {
                    // The loop ends when no ';' remains.
                    int p = qtStr.indexOf(";");
                    if (p < 0) {
                        reader.close();
                        break;
                    }

                    DirectionGroup dgroup = new DirectionGroup();

                    dgroup.lineName = qtStr.substring(0, p);

                    qtStr = qtStr.substring(p+1);
                    p = qtStr.indexOf(";");
                    stationCount = Integer.parseInt(qtStr.substring(0, p));

                    // Skips the ';' after the count and the two characters after it.
                    str = qtStr.substring(p+3);

                    // Each station entry is five ';'-separated fields: code, fromIndex, altName,
                    // endIndex, name. fromIndex and endIndex must parse as integers.
                    for (int pp=0;pp<stationCount;pp++) {
                        StationInfo stationItem = new StationInfo();
                        // station code
                        p = str.indexOf(";");
                        stationItem.code = str.substring(0, p);

                        // start index
                        str = str.substring(p+1);
                        p = str.indexOf(";");
                        stationItem.fromIndex = Integer.parseInt(str.substring(0, p));

                        // alt name
                        str = str.substring(p+1);
                        p = str.indexOf(";");
                        stationItem.altName = str.substring(0, p);

                        // end index
                        str = str.substring(p+1);
                        p = str.indexOf(";");
                        stationItem.endIndex = Integer.parseInt(str.substring(0, p));

                        // name
                        str = str.substring(p+1);
                        p = str.indexOf(";");
                        stationItem.name = str.substring(0, p);

                        // next item
                        str = str.substring(p+3);
                        dgroup.stations.add(stationItem);
                    }
                    qtStr = str;
                    quickTrans.add(dgroup);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

        return quickTrans;
    }

    // Station that follows the given one along the current route.
    public String getNextStation(Context context, String station) {
        int i;
        if (db == null) return "";
        if (db.pathLines.size() == 0) return "";

        String result = "";

        for (i=db.pathStations.size()-1;i>=0;i--) {
            if (db.pathStations.get(i).equals(station)) {

                // At a pathNames station, the station's neighbour on the line it was reached by is
                // returned. The side is chosen so that it differs from the route station before
                // it: if the first pick equals that station, the other side is taken.
                if ((isSpecialStation(db.pathStations.get(i)) == true) && (i-1 >= 0)) {
                    int direction = getTransferDirection(context, db.pathStations.get(i), db.pathStations.get(i-1), db.pathLines.get(i-1));
                    boolean rightDir = false;
                    // getTransferDirection 0 maps to rightDir true and 1 to false; any other value
                    // returns "".
                    if (direction == 0) rightDir = true;
                    else if (direction == 1) rightDir = false;
                    else direction = -1;

                    if (direction == -1) return "";

                    result = findAdjacentStation(station, db.pathLines.get(i-1), rightDir);

                    if (result.equals(db.pathStations.get(i - 1))) {
                        result = findAdjacentStation(station, db.pathLines.get(i-1), rightDir==true?false:true);
                    }
                    return result;
                }

                // When the next route entry is on the same line, it is simply the next station.
                if (i+1 >= 0 && i+1 < db.pathStations.size() && db.pathLines.get(i).equals(db.pathLines.get(i+1))) {
                    return db.pathStations.get(i+1);  // same line
                }

                // Otherwise the line changes here. The station's neighbour on its own line, away
                // from the previous route station, is returned.
                if (i-1 >= 0) {
                    int direction = getTransferDirection(context, db.pathStations.get(i), db.pathStations.get(i-1), db.pathLines.get(i));
                    boolean rightDir = false;
                    if (direction == 0) rightDir = true;
                    else if (direction == 1) rightDir = false;
                    else direction = -1;

                    if (direction == -1) return "";

                    result = findAdjacentStation(station, db.pathLines.get(i), rightDir);

                    if (result.equals(db.pathStations.get(i - 1))) {
                        result = findAdjacentStation(station, db.pathLines.get(i), rightDir==true?false:true);
                    }
                    return result;
                }

                // A single-entry route whose line differs ends here with "".
                return "";
            }
        }
        return "";
    }

    /**
     * Reloads station ids into this instance's list, clearing old entries first.
     */
    public void loadStationIds(Context context) {
        int p;
        stationList.clear();
        try {
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("stationidlist_for_seoul.txt") : context.getAssets().open("stationidlist.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                // A single read of at most 20480 chars, decoded as EUC-KR.
                int bufSize = 1024 * 20;
                char chs[] = new char[bufSize];
                reader.read(chs);
                String qtStr = new String(chs);
                while (true) {
                    p = qtStr.indexOf(";");
                    if (p < 0) break;
                    StationRef item = new StationRef();
                    item.station = qtStr.substring(0, p);
                    qtStr = qtStr.substring(p+1);
                    p = qtStr.indexOf(";");
                    item.line = qtStr.substring(0, p);
                    qtStr = qtStr.substring(p+1);
                    p = qtStr.indexOf(";");
                    item.stationCode = qtStr.substring(0, p);
                    // Skips the ';' after the code and three more characters. Parsing stops when
                    // fewer than 5 characters remain, or when no ';' is left.
                    qtStr = qtStr.substring(p+4);
                    stationList.add(item);
                    if (qtStr.length() < 5) break;
                }

                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    public boolean isSpecialStation(String station) {
        boolean ret = false;

        // Only the first resultCount entries of pathNames are compared, so entries past that count
        // are ignored.
        for (int i=0;i < db.resultCount;i++) {
            if (db.pathNames[i].equals(station)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    // Station that follows the next station along the current route.
    public String findNeighborStation(Context context, String station) {
        int i;
        if (db == null) return "";
        if (db.pathLines.size() == 0) return "";

        String result = "";

        for (i=db.pathStations.size()-1;i>=0;i--) {
            if (db.pathStations.get(i).equals(station)) {

                // At a pathNames station the hub comes from getNextStation. Its neighbour on the
                // arrival line is taken, flipping sides if the first pick would be this station
                // again.
                if ((isSpecialStation(db.pathStations.get(i)) == true) && (i-1 >= 0)) {
                    String hub = getNextStation(context, station);
                    if (hub.length() == 0) return "";
                    int direction = getTransferDirection(context, hub, station, db.pathLines.get(i-1));
                    boolean rightDir = false;
                    if (direction == 0) rightDir = true;
                    else if (direction == 1) rightDir = false;
                    else direction = -1;

                    if (direction == -1) return "";

                    result = findAdjacentStation(hub, db.pathLines.get(i-1), rightDir);

                    if (result.equals(station)) {
                        result = findAdjacentStation(hub, db.pathLines.get(i-1), rightDir==true?false:true);
                    }
                    return result;
                }

                // Same line two entries ahead is taken directly. i + 2 must be inside the route.
                if (i+2 >= 0 && i+2 < db.pathStations.size() && db.pathLines.get(i).equals(db.pathLines.get(i+2)) == true) {
                    return db.pathStations.get(i+2);  // same line
                }

                String hub = getNextStation(context, station);
                if (hub.length() == 0) return "";
                // Direction is measured from the hub back to this station; rightDir follows the
                // same 0/1 mapping as in getNextStation.
                int direction = getTransferDirection(context, hub, station, db.pathLines.get(i));
                boolean rightDir = false;
                if (direction == 0) rightDir = true;
                else if (direction == 1) rightDir = false;
                else direction = -1;

                if (direction == -1) return "";

                result = findAdjacentStation(hub, db.pathLines.get(i), rightDir);

                if (result.equals(station)) {
                    result = findAdjacentStation(hub, db.pathLines.get(i), rightDir==true?false:true);
                }
                return result;
            }

        }
        // Still "" here when the station is not on the route.
        return result;
    }

    public String getLineOf(String station) {
        // Locks db while scanning. The first occurrence of the station gives the line, and an
        // absent station gives "".
        synchronized(db) {
            int count = db.pathStations.size();
            for (int i=0;i<count;i++) {
                if (db.pathStations.get(i).equals(station)) {
                    return db.pathLines.get(i);
                }
            }
        }
        return "";

    }

    /**
     * Appends door records to three parallel static lists. Each record is line;station;side code
     * followed by two separator characters. There is no clearing, so loadLines calls this only
     * while stationNames is empty.
     */
    public void loadDoorInfo(Context context) {

        if (MySubwayWidgetProvider.debugMode) Log.d("jsptest", "LoadDoorInfo");

        try {
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("door_for_seoul.txt") : context.getAssets().open("door.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                int bufSize = 1024 * 10;
                // A single read of at most 10240 chars from the EUC-KR asset.
                char chs[] = new char[bufSize];
                reader.read(chs);
                String tmp = new String(chs);
                while (true) {

                    int p = tmp.indexOf(";");
                    if (p < 0) {
                        reader.close();
                        break;
                    }

                    String tmpLine = tmp.substring(0, p);
                    cachedNamesL.add(tmpLine);
                    tmp = tmp.substring(p + 1);
                    p = tmp.indexOf(";");
                    String tmpStation = tmp.substring(0, p);
                    stationNames.add(tmpStation);
                    tmp = tmp.substring(p + 1);
                    p = tmp.indexOf(";");
                    String tmpDoor = tmp.substring(0, p);
                    cachedNamesM.add(tmpDoor);
                    tmp = tmp.substring(p + 3);
                }
            }

        } catch (IOException e) {
            Log.e("jsptest", e.getMessage());
            e.printStackTrace();

        }


    }

    /**
     * The first occurrence of the station decides. A normal station gives its own route line,
     * while a pathNames station gives the line of the entry before it, the line it was reached by.
     * At index 0 its own line is used.
     */
    public String getPrevLineId(String forStation) {
        int cnt = db.pathStations.size();
        for (int i = 0; i < cnt; i++) {
            String station = db.pathStations.get(i);
            if (station.equals(forStation)) {
                if (isSpecialStation(forStation) == false) {
                    return db.pathLines.get(i);
                } else {
                    if (i > 0) return db.pathLines.get(i-1);
                    else return db.pathLines.get(0);
                }
            }
        }

        return "";

    }

    /**
     * Appends to the static toilet and connection lists, parallel by index. Each record's first
     * field is dropped. The next three are station, toilet flag and connection flag, and two
     * characters after the last ';' are skipped.
     */
    public void loadToiletAndConnection(Context context) {

        if (MySubwayWidgetProvider.debugMode) Log.d("jsptest", "LoadToiletAndConnectionInfo");
        try {
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("toiletandconnection_for_seoul.txt") : context.getAssets().open("toiletandconnection.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                int bufSize = 1024 * 10;
                char chs[] = new char[bufSize];
                reader.read(chs);
                String tmp = new String(chs);
                while (true) {

                    int p = tmp.indexOf(";");
                    if (p < 0) {
                        reader.close();
                        break;
                    }
                    tmp = tmp.substring(p + 1);
                    p = tmp.indexOf(";");
                    String tmpStation = tmp.substring(0, p);
                    cachedNamesN.add(tmpStation);
                    tmp = tmp.substring(p + 1);
                    p = tmp.indexOf(";");
                    String tmpToilet = tmp.substring(0, p);
                    cachedNamesO.add(tmpToilet);
                    tmp = tmp.substring(p + 1);
                    p = tmp.indexOf(";");
                    String tmpConnection = tmp.substring(0, p);
                    cachedNamesP.add(tmpConnection);
                    tmp = tmp.substring(p + 3);
                }
            }

        } catch (IOException e) {
            Log.e("jsptest", e.getMessage());
            e.printStackTrace();

        }


    }

    /**
     * Reads nearstationdata.txt into LineGroup entries appended to the static lineGroups. Only
     * IOException is caught.
     */
    public void loadNearStations(Context context) {

        String str;
        int stationCount;

        try {
            InputStream is = context.getAssets().open("nearstationdata.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                // A single read of at most 124928 chars.
                int bufSize = 1024 * 122;
                char chs[] = new char[bufSize];
                reader.read(chs);
                String qtStr = new String(chs);
                while (true) {
                    int p = qtStr.indexOf(";");
                    if (p < 0) {
                        break;
                    }

                    LineGroup lgroup = new LineGroup();

                    // The line name is trimmed. The count follows, then two characters after its
                    // ';' are skipped.
                    lgroup.lineName = qtStr.substring(0, p).trim();

                    qtStr = qtStr.substring(p+1);

                    // count
                    p = qtStr.indexOf(";");
                    stationCount = Integer.parseInt(qtStr.substring(0, p));
                    str = qtStr.substring(p+3);

                    for (int pp=0;pp<stationCount;pp++) {
                        NearbyStation station = new NearbyStation();
                        station.stationNumber = pp+1;
                        // Each station entry starts with a field dropped up to the first ';'. The
                        // connection count and that many names follow, then three characters are
                        // skipped.
                        str = str.substring(str.indexOf(";")+1);
                        p = str.indexOf(";");
                        int connectionCount = Integer.parseInt(str.substring(0, p));
                        str = str.substring(p+1);
                        for(int con=0;con < connectionCount;con++) {
                            // get next station
                            p = str.indexOf(";");
                            station.connectedStations.add(str.substring(0, p));
                            str = str.substring(p+1);
                        }
                        str = str.substring(3);
                        lgroup.entries.add(station);
                    }
                    qtStr = str;
                    lineGroups.add(lgroup);
                }
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    public boolean hasToilet(String forStation) {
        // The first row whose name matches decides. Only the value "1" counts as having a toilet,
        // and an unknown station gives false.
        int cnt = cachedNamesN.size();
        for (int i=0;i < cnt;i++) {
            if (cachedNamesN.get(i).equals(forStation)) {
                return (cachedNamesO.get(i).equals("1") ? true : false);
            }
        }

        return false;
    }

    public boolean hasConnection(String forStation) {
        // Same lookup as hasToilet, reading the connection flags. findNextStation relies on this
        // to pick stations ahead.
        int cnt = cachedNamesN.size();
        for (int i=0;i < cnt;i++) {
            if (cachedNamesN.get(i).equals(forStation)) {
                return (cachedNamesP.get(i).equals("1") ? true : false);
            }
        }
        return false;

    }

    public Station findStationByName(String name) {
        // Linear search for the first exact name match. Null when absent, which hasStations relies
        // on.
        Station ret = null;
        int count = routeList.size();
        for (int i=0;i<count;i++) {
            if (routeList.get(i).name.equals(name)) {
                ret=routeList.get(i);
                break;
            }
        }

        return ret;

    }

    // True when both names are stations of the loaded station list.
    public boolean hasStations(String startName, String destName) {
        return findStationByName(startName) != null && findStationByName(destName) != null;
    }

    public String getLineColor(String station) {
        // The first route entry with this name gives a line code. It is turned into a line name
        // and then into a colour. A station not on the route gets the fixed fallback "0x22ff22".
        int lineCount = db.pathStations.size();
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            if (station.equals(db.pathStations.get(lineIndex))) {
                return colorHelper.getLineColorHex(colorHelper.lineCodeToName(db.pathLines.get(lineIndex)));
            }
        }

        return "0x22ff22";
    }

    /**
     * Counts occurrences across the scanned lists and returns true at the second one, so a name
     * repeated within a single list also counts. The y, o, u, l and e lists are not scanned.
     * startFromLine1 only records that one occurrence has been seen.
     */
    public boolean isTransferStation(String forStation) {
        boolean startFromLine1 = false;
        int count = line1Main.size();
        int i;
        for (i=0;i < count;  i++) {
            if (line1Main.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = line1Branch.size();
        for (i=0;i < count;  i++) {
            if (line1Branch.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = line2Main.size();
        for (i=0;i < count; i++) {
            if (line2Main.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line2Branch.size();
        for (i=0;i < count; i++) {
            if (line2Branch.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line2Branch2.size();
        for (i=0;i < count; i++) {
            if (line2Branch2.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line3.size();
        for (i=0;i < count; i++) {
            if (line3.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line4.size();
        for (i=0;i < count; i++) {
            if (line4.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line5Main.size();
        for (i=0;i < count; i++) {
            if (line5Main.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line5Branch.size();
        for (i=0;i < count; i++) {
            if (line5Branch.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line6.size();
        for (i=0;i < count; i++) {
            if (line6.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line7.size();
        for (i=0;i < count; i++) {
            if (line7.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line8.size();
        for (i=0;i < count; i++) {
            if (line8.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        count = line9.size();
        for (i=0;i < count; i++) {
            if (line9.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineB.size();
        for (i=0;i < count; i++) {
            if (lineB.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineG.size();
        for (i=0;i < count; i++) {
            if (lineG.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineG2.size();
        for (i=0;i < count; i++) {
            if (lineG2.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineI.size();
        for (i=0;i < count; i++) {
            if (lineI.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineJ.size();
        for (i=0;i < count; i++) {
            if (lineJ.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineA.size();
        for (i=0;i < count; i++) {
            if (lineA.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineC.size();
        for (i=0;i < count; i++) {
            if (lineC.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }
        count = lineS.size();
        for (i=0;i < count; i++) {
            if (lineS.get(i).equals(forStation)) {
                if (startFromLine1) return true;
                startFromLine1 = true;
            }
        }

        return false;
    }

    public boolean isLineStart(String station) {
        // Scans from the end, so the last occurrence decides. Index 0 gives true. An index above 1
        // whose line differs from the entry before it gives true. Any other occurrence, index 1
        // included, gives false. A station absent from the route gives true.
        int count = db.pathStations.size();
        for (int i=count-1; i >= 0; i--) {
            String findStation = db.pathStations.get(i);

            if (i == 0 && findStation.equals(station)) {
                return true;
            }

            if (i > 1 && findStation.equals(station) && db.pathLines.get(i).equals(db.pathLines.get(i-1)) == false) {
                return true;
            }

            if (findStation.equals(station)) {
                return false;
            }
        }

        return true;

    }

	/**
	 * Here line is the station whose table is read, station is the neighbour the train heads for,
	 * and eachline is the line code. The clock comes from the device, or the test override, with
	 * hour 0 read as 24.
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
		
		if (int_hour == 0) {
			int_hour = 24;
		}
		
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
		// The list starts at station and runs away from its neighbour, so trains headed there or
		// beyond count.
		ArrayList<String> StationArr = getStationsBetween(previousStationName, station, eachline);
		int[] masterarr = new int[20];
		int total_idx = 0;

		// 목록의 역(급행 포함)에 해당하는 행선지 인덱스를 모은다.
		if (StationArr.size() > 0) {
			masterarr = new int[100+StationArr.size()];
			for (int jidx = 0; jidx < StationArr.size(); jidx++) {
				for (int idx = 0; idx < tt.kindNames.size(); idx++) {
					if (StationArr.get(jidx).equals(tt.kindNames.get(idx)) || (StationArr.get(jidx) + "(급)").equals(tt.kindNames.get(idx))) {
						masterarr[total_idx] = idx;
						total_idx = total_idx + 1;
					}
				}
			}
		}
		
		// 지하철 상행/하행 역을 선택한다.
		// 만일 시간 정보를 갖지 않은 결과값이 넘어오면 반대 값을 취한다.
		if (isUp && tt.times.size() == 0){
			isUp = false;
		}else if (!isUp && tt.altTimes.size() == 0){
			isUp = true;
		}
		
		// The first strictly later train whose kind matches returns at once, and non-matching
		// trains are skipped. With no indexes, any later train returns. At 08:50 a match at 545
		// returns 15.
		if (isUp) {
			for (int idx = 0; idx < tt.times.size(); idx++) {
				int n_stime = Integer.parseInt(tt.times.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.timeKinds[idx] == masterarr[jIdx]) {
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
								if (tt.timeKinds[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
		    		}
		    	}
			}
			// No later match: the wait runs to the first times entry of the next day, e.g. 23:00
			// with 320 gives 60 + 320 = 380.
			int n_stime = Integer.parseInt(tt.times.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		} else {
			for (int idx = 0; idx < tt.altTimes.size(); idx++) {
				int n_stime = Integer.parseInt(tt.altTimes.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.altTimeKinds[idx] == masterarr[jIdx]) {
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
								if (tt.altTimeKinds[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
		    		}
		    	}
			}
			int n_stime = Integer.parseInt(tt.altTimes.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		}
	}

	/**
	 * Like nextTrainMinutes but without the skip-first rule: the first strictly later suitable
	 * train returns. goUp picks times with timeKinds, otherwise altTimes with altTimeKinds.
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

		// A pathNames station takes the destination of the route station before it. Otherwise the
		// station's own destination is used.
		String stationInfo = station;
		if (isSpecialStation(stationInfo)){
			stationInfo = getPreviousStation(stationInfo);
			stationInfo = getRouteInfo(ctx, stationInfo).destination;
		} else {
			stationInfo = getRouteInfo(ctx, stationInfo).destination;
		}
		
		if (stationInfo.length() <= 0){
			// An empty destination falls back to the first route station.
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
				for (int idx = 0; idx < tt.kindNames.size(); idx++) {
					if (StationArr.get(jidx).equals(tt.kindNames.get(idx))
							|| (StationArr.get(jidx) + "(급)").equals(tt.kindNames.get(idx))) {
						masterarr[total_idx] = idx;
						total_idx = total_idx + 1;
					}
				}
			}
		}

		if (goUp) {
			for (int idx = 0; idx < tt.times.size(); idx++) {
				int n_stime = Integer.parseInt(tt.times.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.timeKinds[idx] == masterarr[jIdx]) {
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
								if (tt.timeKinds[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
					}
				}
			}
			// Next-day wait from the first times entry; times must not be empty here.
			int n_stime = Integer.parseInt(tt.times.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		} else {
			for (int idx = 0; idx < tt.altTimes.size(); idx++) {
				int n_stime = Integer.parseInt(tt.altTimes.get(idx));
				int tunit_hour = n_stime / 60;
				int tunit_min = n_stime % 60;

				if (int_hour == tunit_hour) {
					if (int_min >= tunit_min) {
						continue;
					}

					if (total_idx > 0) {
						for (int jIdx = 0; jIdx < total_idx; jIdx++) {
							if (tt.altTimeKinds[idx] == masterarr[jIdx]) {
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
								if (tt.altTimeKinds[idx] == masterarr[jIdx]) {
									return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
								}
							}
						} else {
							return (tunit_hour - int_hour) * 60 - int_min + tunit_min;
		    			}
		    		}
		    	}
			}
			// Next-day wait from the first altTimes entry; altTimes must not be empty here.
			int n_stime = Integer.parseInt(tt.altTimes.get(0));
			return (1440 - (int_min + int_hour * 60)) + n_stime;
		}
	}

	/**
	 * Returns -1 unless both names are present. Otherwise 1 when station1 appears first and 0 when
	 * station2 does, so equal names give 1.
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
		// eachline may be a line name. When lineNameToCode maps it, the code is used for the
		// suffix match.
		tableLine = colorHelper.lineNameToCode(eachline);
		
		if (tableLine.length() > 0){
			eachline = tableLine;
		}

		tableLine = "";
		int len = timetable.names.size();
		// names and fileCodes are parallel lists. The station is looked up in one and the
		// table name is taken from the other at the same index. With no match, tableLine stays
		// empty.
		for (int idx = 0; idx < len; idx++) {
			if (timetable.names.get(idx).equals(line)) {
				tableLine = timetable.fileCodes.get(idx);
				break;
			}
		}

		ArrayList<String> gubunarr = colorHelper.listTimeTableSuffixes(ctx, tableLine);
		int gubun_idx = 0;
		// The last suffix equal to the line code wins. With no match the first suffix is used.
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
		// The weekday comes from testdate, or the current date, but the hour check below reads the
		// device clock.
		int today = ctest.get(Calendar.DAY_OF_WEEK);
		
		// 새벽 2시 전이면 전날 시간표를 쓴다.
		if (d.getHours() < 2) {
			// Before 02:00 the previous day's table is used, and Sunday (1) wraps to 7. For
			// example, Monday at 01:30 counts as Sunday, so the sat table is read.
			today--;
			if (today == 0) {
				today = 7;
			}
		}

		// Monday to Friday read _week, day 7 reads _sat and day 1 reads _holy. Files are named
		// station code, suffix, day kind.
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
		
		// Null when the station has no listed suffixes, for example an unknown station whose code
		// stays empty.
		return null;
		
	}

	/**
	 * Returns the first train after startMin: its minute of the day in index and its destination
	 * in name. inbound 0 reads times and 1 reads altTimes. Any other value, or a missing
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
		// For the listed stations, an empty list for the requested side loads the neighbour's
		// table and sets allTheTrains, so 2 minutes are added to the result.
		if (line.equals("온수")) {
			if (inbound == 0) {
				if (tt.times.size() == 0) {
					tt = loadTimeTable(ctx, "천왕", getLineOf("천왕"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
					tt = loadTimeTable(ctx, "천왕", getLineOf("천왕"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("계양")) {
			if (inbound == 0) {
				if (tt.times.size() == 0) {
					tt = loadTimeTable(ctx, "귤현", getLineOf("귤현"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
					tt = loadTimeTable(ctx, "귤현", getLineOf("귤현"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("선릉")) {
			if (inbound == 0) {
				if (tt.times.size() == 0) {
					tt = loadTimeTable(ctx, "한티", getLineOf("한티"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
					tt = loadTimeTable(ctx, "한티", getLineOf("한티"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("모란")) {
			if (inbound == 0) {
				if (tt.times.size() == 0) {
					tt = loadTimeTable(ctx, "수진", getLineOf("수진"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
					tt = loadTimeTable(ctx, "수진", getLineOf("수진"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("오금")) {
			if (inbound == 0) {
				if (tt.times.size() == 0) {
					tt = loadTimeTable(ctx, "경찰병원", getLineOf("경찰병원"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
					tt = loadTimeTable(ctx, "경찰병원", getLineOf("경찰병원"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("신설동")) {
			if (inbound == 0) { 
				if (tt.times.size() == 0) { 
					tt = loadTimeTable(ctx, "용두", getLineOf("용두"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
					tt = loadTimeTable(ctx, "용두", getLineOf("용두"), testdate);
					allTheTrains = true;
				}
			}
		}
		else if (line.equals("상봉")) {
			if (inbound == 0) {
				if (tt.times.size() == 0) {
					tt = loadTimeTable(ctx, "망우", getLineOf("망우"), testdate);
					allTheTrains = true;
				}
			} else if (inbound == 1) {
				if (tt.altTimes.size() == 0) {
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

			for (int idx = 0; idx < tt.times.size(); idx++) {
				n_stime = Integer.parseInt(tt.times.get(idx));
				tunit_hour = n_stime / 60;
				tunit_min = n_stime % 60;

				// A same-hour entry must be strictly later than startMin. With startMin 495 and
				// times 480, 490, 500, the result is 500 and its kindNames entry.
				if (stepHour == tunit_hour) {
					if (stepMin < tunit_min) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.kindNames.get(tt.timeKinds[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.kindNames.get(tt.timeKinds[idx]);
							return retval;
						}
					}
				} else {
					if (stepHour < tunit_hour) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.kindNames.get(tt.timeKinds[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.kindNames.get(tt.timeKinds[idx]);
							return retval;
						}
					}
				}
			}
			// After the loop, tunit_hour and tunit_min hold the last entry read, so with no later
			// train the last entry of the day is returned, plus 2 after a neighbour fallback.
			if (allTheTrains) {
				if (tt.timeKinds.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60 + 2;
					retval.name = tt.kindNames.get(tt.timeKinds[tt.timeKinds.length - 1]);
				}
			} else {
				if (tt.timeKinds.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60;
					retval.name = tt.kindNames.get(tt.timeKinds[tt.timeKinds.length - 1]);
				}
			}

		} else if (inbound == 1) {
			int stepHour = (startMin / 60);
			int stepMin = (startMin % 60);
			int n_stime = 0;
			int tunit_hour = 0;
			int tunit_min = 0;

			for (int idx = 0; idx < tt.altTimes.size(); idx++) {
				n_stime = Integer.parseInt(tt.altTimes.get(idx));
				tunit_hour = n_stime / 60;
				tunit_min = n_stime % 60;

				if (stepHour == tunit_hour) {
					if (stepMin < tunit_min) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.kindNames.get(tt.altTimeKinds[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.kindNames.get(tt.altTimeKinds[idx]);
							return retval;
						}
					}
				} else {
					if (stepHour < tunit_hour) {
						if (allTheTrains) {
							retval.index = tunit_hour * 60 + tunit_min + 2;
							retval.name = tt.kindNames.get(tt.altTimeKinds[idx]);
							return retval;
						} else {
							retval.index = tunit_hour * 60 + tunit_min;
							retval.name = tt.kindNames.get(tt.altTimeKinds[idx]);
							return retval;
						}
					}
				}
			}
			if (allTheTrains) {
				if (tt.altTimeKinds.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60 + 2;
					retval.name = tt.kindNames.get(tt.altTimeKinds[tt.altTimeKinds.length - 1]);
				}
			} else {
				if (tt.altTimeKinds.length == 0) {
					retval.index = -1;
				} else {
					retval.index = tunit_min + tunit_hour * 60;
					retval.name = tt.kindNames.get(tt.altTimeKinds[tt.altTimeKinds.length - 1]);
				}
			}
		}

		return retval;
	}

	public String findNearestStation(double lat, double lon){ // 가장 가까운 지하철역을 찾고 그 역의 이름을 반환한다.
		// The local SubwayDataStore named db hides the route field and is used only for its max
		// and min helpers.
		SubwayDataStore db = new SubwayDataStore();
		
		double distance = 1000000.0;
		int minindex = 0;
		int listsize = routeList.size()-1;
		for (int idx = 0; idx<=listsize; idx++){
			double temp_distance;
			double station_latitude = routeList.get(idx).latitude;
			double station_longitude = routeList.get(idx).longitude;
			// The distance is the sum of the absolute latitude and longitude differences in
			// degrees. A station at (37.5, 127.0) and a point at (37.4, 127.2) give 0.1 + 0.2 =
			// 0.3.
			temp_distance = db.maxDouble(station_latitude, lat) - db.minDouble(station_latitude, lat);
			temp_distance = db.maxDouble(station_longitude, lon) - db.minDouble(station_longitude, lon) + temp_distance;
			
			// Strictly smaller only, so of equal distances the earlier list entry wins.
			if (temp_distance < distance){
				distance = temp_distance;
				minindex = idx;
			}
		}
		
		// An empty routeList leaves minindex 0 and get throws.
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
						// A stored 2 in fromIndex or endIndex matches any direction value, so one
						// entry can answer both directions.
						if (info.fromIndex == 2 || info.fromIndex == W){
							if (info.endIndex == 2 || info.endIndex == O){
								return info.name;
							}
						}
					}
				}
			}
		}
		
		// Falls back to the no_info string resource when no entry matches.
		return ctx.getString(R.string.no_info);
	}

	public String getSideLabel(String ID, String lineName, Context context) { //노선명과 역명을 입력받아 해당 역의 저장된 글자값(좌/우)을 반환해줌
		// Same lookup as transferCode over the door lists, returning the side label instead.
		// English labels come from StationNameTranslator.isEnglish.
		int mxcount = cachedNamesM.size();
		StationNameTranslator stnTrans = new StationNameTranslator(context);
		
		for (int i=0; i<mxcount; i++){
			if (cachedNamesL.get(i).equals(lineName)){
				if (stationNames.get(i).equals(ID)){
					if (stnTrans.isEnglish()){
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
		
		// Returned when no row matches or the matched code is outside "0", "1" and "2".
		if (stnTrans.isEnglish()){
			return "No infomation";
		} else {
			return "정보없음";
		}
	}

    // Ordered station lists for each subway line and lookups along them.
    /**
     * Walks the given line from the current station towards toNext and returns the first
     * station that passes hasToilet, or "" if there is none.
     */
    public String findAdjacentStation(String current, String toNext, String lineName) {
        String targetStation = "";
        try {
            int iAdjIndex = 0;
            if (lineName.equals("1")) {
                int iMaxIndex = line1Main.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line1Main.get(i).equals(current) && line1Main.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line1Main.get(j))) {
                                return line1Main.get(j);
                            }
                        }
                        return "";
                    }
                    if (line1Main.get(i + 1).equals(current) && line1Main.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line1Main.get(j))) {
                                return line1Main.get(j);
                            }
                        }
                        return "";
                    }
                }

                int iMaxIndex2 = line1Branch.size();
                for (int i = 0; i < iMaxIndex2 - 1; i++) {
                    if (line1Branch.get(i).equals(current) && line1Branch.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex2; j++) {
                            if (hasToilet(line1Branch.get(j))) {
                                return line1Branch.get(j);
                            }
                        }
                        return "";
                    }
                    if (line1Branch.get(i + 1).equals(current) && line1Branch.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line1Branch.get(j))) {
                                return line1Branch.get(j);
                            }
                        }
                        return "";
                    }
                }

                // Pairs outside every list check only the named target station's toilet flag.
                if (current.equals("금천구청") && toNext.equals("광명")) {
                    return hasToilet("광명") ? "광명" : "";
                }
                if (current.equals("광명") && toNext.equals("금천구청")) {
                    return hasToilet("금천구청") ? "금천구청" : "";
                }
                if (current.equals("병점") && toNext.equals("서동탄")) {
                    return hasToilet("서동탄") ? "서동탄" : "";
                }
                if (current.equals("서동탄") && toNext.equals("병점")) {
                    return hasToilet("병점") ? "병점" : "";
                }
            }

            if (lineName.equals("2")) {
                // The main list is a loop, so the search wraps around its ends.
                int iMaxIndex = line2Main.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line2Main.get(i).equals(current) && line2Main.get(i + 1).equals(toNext)) {
                        // After the end of the loop list, the search continues from index 0 up to
                        // the matched pair.
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line2Main.get(j))) {
                                return line2Main.get(j);
                            }
                        }
                        for (; iAdjIndex < i; iAdjIndex++) {
                            if (hasToilet(line2Main.get(iAdjIndex))) {
                                return line2Main.get(iAdjIndex);
                            }
                        }
                        return "";
                    }
                    if (line2Main.get(i + 1).equals(current) && line2Main.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line2Main.get(j))) {
                                return line2Main.get(j);
                            }
                        }
                        // Going backward, the search wraps to the last entry and stops just after
                        // the pair.
                        for (int j = iMaxIndex - 1; j >= i + 1; j--) {
                            if (hasToilet(line2Main.get(j))) {
                                return line2Main.get(j);
                            }
                        }
                        return "";
                    }
                }

                // Last-to-first pair: the whole list is checked from index 0, toNext first.
                if (line2Main.get(iMaxIndex - 1).equals(current) && line2Main.get(0).equals(toNext)) {
                    for (; iAdjIndex < iMaxIndex; iAdjIndex++) {
                        if (hasToilet(line2Main.get(iAdjIndex))) {
                            return line2Main.get(iAdjIndex);
                        }
                    }
                    return "";
                }
                if (line2Main.get(0).equals(current) && line2Main.get(iMaxIndex - 1).equals(toNext)) {
                    // First-to-last pair: the search starts at the second-to-last entry, so the
                    // last entry, toNext, is not tested.
                    for (int i_ex2 = iMaxIndex - 2; i_ex2 >= 0; i_ex2--) {
                        if (hasToilet(line2Main.get(i_ex2))) {
                            return line2Main.get(i_ex2);
                        }
                    }
                    return "";
                }

                // Branch lists are searched without wrapping, only after a miss on the main loop.
                int iMaxIndexBranch = line2Branch.size();
                for (int i = 0; i < iMaxIndexBranch - 1; i++) {
                    if (line2Branch.get(i).equals(current) && line2Branch.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch; j++) {
                            if (hasToilet(line2Branch.get(j))) {
                                return line2Branch.get(j);
                            }
                        }
                        return "";
                    }
                    if (line2Branch.get(i + 1).equals(current) && line2Branch.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line2Branch.get(j))) {
                                return line2Branch.get(j);
                            }
                        }
                        return "";
                    }
                }

                int iMaxIndexBranch2 = line2Branch2.size();
                for (int i = 0; i < iMaxIndexBranch2 - 1; i++) {
                    if (line2Branch2.get(i).equals(current) && line2Branch2.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch2; j++) {
                            if (hasToilet(line2Branch2.get(j))) {
                                return line2Branch2.get(j);
                            }
                        }
                        return "";
                    }
                    if (line2Branch2.get(i + 1).equals(current) && line2Branch2.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line2Branch2.get(j))) {
                                return line2Branch2.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("3")) {
                // The remaining lines walk to the end or the start of their list with no wrap,
                // returning "" when no station has a toilet.
                int iMaxIndex = line3.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line3.get(i).equals(current) && line3.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line3.get(j))) {
                                return line3.get(j);
                            }
                        }
                        return "";
                    }
                    if (line3.get(i + 1).equals(current) && line3.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line3.get(j))) {
                                return line3.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("4")) {
                int iMaxIndex = line4.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line4.get(i).equals(current) && line4.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line4.get(j))) {
                                return line4.get(j);
                            }
                        }
                        return "";
                    }
                    if (line4.get(i + 1).equals(current) && line4.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line4.get(j))) {
                                return line4.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("5")) {
                int iMaxIndex = line5Main.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line5Main.get(i).equals(current) && line5Main.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line5Main.get(j))) {
                                return line5Main.get(j);
                            }
                        }
                        return "";
                    }
                    if (line5Main.get(i + 1).equals(current) && line5Main.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line5Main.get(j))) {
                                return line5Main.get(j);
                            }
                        }
                        return "";
                    }
                }

                int iMaxIndexBranch = line5Branch.size();
                for (int i = 0; i < iMaxIndexBranch - 1; i++) {
                    if (line5Branch.get(i).equals(current) && line5Branch.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch; j++) {
                            if (hasToilet(line5Branch.get(j))) {
                                return line5Branch.get(j);
                            }
                        }
                        return "";
                    }
                    if (line5Branch.get(i + 1).equals(current) && line5Branch.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line5Branch.get(j))) {
                                return line5Branch.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("6")) {
                int iMaxIndex = line6.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line6.get(i).equals(current) && line6.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line6.get(j))) {
                                return line6.get(j);
                            }
                        }
                        return "";
                    }
                    if (line6.get(i + 1).equals(current) && line6.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line6.get(j))) {
                                return line6.get(j);
                            }
                        }
                        return "";
                    }
                }

                if (current.equals("응암") && toNext.equals("역촌")) {
                    return hasToilet("역촌") ? "역촌" : "";
                }
                if (current.equals("역촌") && toNext.equals("응암")) {
                    return hasToilet("응암") ? "응암" : "";
                }
                if (current.equals("역촌") && toNext.equals("불광")) {
                    return hasToilet("불광") ? "불광" : "";
                }
                if (current.equals("불광") && toNext.equals("역촌")) {
                    return hasToilet("역촌") ? "역촌" : "";
                }
                if (current.equals("불광") && toNext.equals("연신내")) {
                    return hasToilet("연신내") ? "연신내" : "";
                }
                if (current.equals("연신내") && toNext.equals("불광")) {
                    return hasToilet("불광") ? "불광" : "";
                }
                if (current.equals("연신내") && toNext.equals("구산")) {
                    return hasToilet("구산") ? "구산" : "";
                }
                if (current.equals("구산") && toNext.equals("연신내")) {
                    return hasToilet("연신내") ? "연신내" : "";
                }
                if (current.equals("구산") && toNext.equals("응암")) {
                    return hasToilet("응암") ? "응암" : "";
                }
                if (current.equals("응암") && toNext.equals("구산")) {
                    return hasToilet("구산") ? "구산" : "";
                }
            }

            if (lineName.equals("7")) {
                int iMaxIndex = line7.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line7.get(i).equals(current) && line7.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line7.get(j))) {
                                return line7.get(j);
                            }
                        }
                        return "";
                    }
                    if (line7.get(i + 1).equals(current) && line7.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line7.get(j))) {
                                return line7.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("8")) {
                int iMaxIndex = line8.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line8.get(i).equals(current) && line8.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line8.get(j))) {
                                return line8.get(j);
                            }
                        }
                        return "";
                    }
                    if (line8.get(i + 1).equals(current) && line8.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line8.get(j))) {
                                return line8.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("9")) {
                int iMaxIndex = line9.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line9.get(i).equals(current) && line9.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(line9.get(j))) {
                                return line9.get(j);
                            }
                        }
                        return "";
                    }
                    if (line9.get(i + 1).equals(current) && line9.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(line9.get(j))) {
                                return line9.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("b")) {
                int iMaxIndex = lineB.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineB.get(i).equals(current) && lineB.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineB.get(j))) {
                                return lineB.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineB.get(i + 1).equals(current) && lineB.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineB.get(j))) {
                                return lineB.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("g")) {
                int iMaxIndex = lineG.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineG.get(i).equals(current) && lineG.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineG.get(j))) {
                                return lineG.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineG.get(i + 1).equals(current) && lineG.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineG.get(j))) {
                                return lineG.get(j);
                            }
                        }
                        return "";
                    }
                }

                // Line g searches lineG2 after lineG gives no adjacent pair.
                int iMaxIndexBranch = lineG2.size();
                for (int i = 0; i < iMaxIndexBranch - 1; i++) {
                    if (lineG2.get(i).equals(current) && lineG2.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch; j++) {
                            if (hasToilet(lineG2.get(j))) {
                                return lineG2.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineG2.get(i + 1).equals(current) && lineG2.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineG2.get(j))) {
                                return lineG2.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("i")) {
                int iMaxIndex = lineI.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineI.get(i).equals(current) && lineI.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineI.get(j))) {
                                return lineI.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineI.get(i + 1).equals(current) && lineI.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineI.get(j))) {
                                return lineI.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("y")) {
                int iMaxIndex = lineY.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineY.get(i).equals(current) && lineY.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineY.get(j))) {
                                return lineY.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineY.get(i + 1).equals(current) && lineY.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineY.get(j))) {
                                return lineY.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("o")) {
                int iMaxIndex = lineO.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineO.get(i).equals(current) && lineO.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineO.get(j))) {
                                return lineO.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineO.get(i + 1).equals(current) && lineO.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineO.get(j))) {
                                return lineO.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("j")) {
                int iMaxIndex = lineJ.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineJ.get(i).equals(current) && lineJ.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineJ.get(j))) {
                                return lineJ.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineJ.get(i + 1).equals(current) && lineJ.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineJ.get(j))) {
                                return lineJ.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("a")) {
                int iMaxIndex = lineA.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineA.get(i).equals(current) && lineA.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineA.get(j))) {
                                return lineA.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineA.get(i + 1).equals(current) && lineA.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineA.get(j))) {
                                return lineA.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("c")) {
                int iMaxIndex = lineC.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineC.get(i).equals(current) && lineC.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineC.get(j))) {
                                return lineC.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineC.get(i + 1).equals(current) && lineC.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineC.get(j))) {
                                return lineC.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("s")) {
                int iMaxIndex = lineS.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineS.get(i).equals(current) && lineS.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineS.get(j))) {
                                return lineS.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineS.get(i + 1).equals(current) && lineS.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineS.get(j))) {
                                return lineS.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("u")) {
                int iMaxIndex = lineU.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineU.get(i).equals(current) && lineU.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineU.get(j))) {
                                return lineU.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineU.get(i + 1).equals(current) && lineU.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineU.get(j))) {
                                return lineU.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("l")) {
                int iMaxIndex = lineL.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (lineL.get(i).equals(current) && lineL.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineL.get(j))) {
                                return lineL.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineL.get(i + 1).equals(current) && lineL.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (hasToilet(lineL.get(j))) {
                                return lineL.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("e")) {
                int iMaxIndex = lineE.size();
                for (; iAdjIndex < iMaxIndex - 1; iAdjIndex++) {
                    if (lineE.get(iAdjIndex).equals(current) && lineE.get(iAdjIndex + 1).equals(toNext)) {
                        for (int j = iAdjIndex + 1; j < iMaxIndex; j++) {
                            if (hasToilet(lineE.get(j))) {
                                return lineE.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineE.get(iAdjIndex + 1).equals(current) && lineE.get(iAdjIndex).equals(toNext)) {
                        for (int j = iAdjIndex; j >= 0; j--) {
                            if (hasToilet(lineE.get(j))) {
                                return lineE.get(j);
                            }
                        }
                        return "";
                    }
                }
            }
            targetStation = "";
        } catch (Exception ex) {
            targetStation = "";
        }
        return targetStation;
    }
}
