package cynorel.mysubway;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;

public class StationLocator {
	public class Station {
		public String name;
		public double latitude;
		public double longitude;
	}

	public static ArrayList<Station> routeList = new ArrayList<Station>();

	public class StationRef {
		String station;
		String stationCode;
		String line;
	}

	public class LineInfo {
		/**
		 * -1 stays until an index is assigned.
		 */
		public int index = -1;
		public String name = "";
	}

	public class LineCode {
		public int index = -1;
		public String name = "";

	}

	public class TrainInfo {
		public String station = "";
		public String line = "";
		public String code = "";
		public String direction = "";
		public int upCount = 0;
		public int downCount = 0;
		public String origin = "";
		public String destination = "";
		public boolean express = false;
	}

	public class DirectionGroup {
		public String lineName = "";
		public ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
	}

	public class StationInfo {
		public String name = "";
		public String code = "";
		public String altName = "";
		/**
		 * -1 stays until the indexes are assigned.
		 */
		public int fromIndex = -1;
		public int endIndex = -1;
	}

	public class LineGroup {
		public String lineName;
		public ArrayList<CipherUtil> entries = new ArrayList<CipherUtil>();
	}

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
	public static ArrayList<DirectionGroup> directionGroups = new ArrayList<DirectionGroup>();

	private static ArrayList<String> stationNames = new ArrayList<String>();

	private static ArrayList<String> cachedNamesL = new ArrayList<String>();
	private static ArrayList<String> cachedNamesM = new ArrayList<String>();
	private static ArrayList<String> cachedNamesN = new ArrayList<String>();
	private static ArrayList<String> cachedNamesO = new ArrayList<String>();
	private static ArrayList<String> cachedNamesP = new ArrayList<String>();

	public static ArrayList<LineGroup> lineGroups = new ArrayList<LineGroup>();
	public String startStation = "";
	public String endStation = "";
	public SubwayDataStore colorHelper = new SubwayDataStore();
	public SubwayTimeTableActivity.StationTimetable timetable = null;
	public SubwayRouter db = new SubwayRouter();
	private SubwayRouter cacheDb = new SubwayRouter();
	public ArrayList<StationRef> stationList = new ArrayList<StationRef>();

	/**
	 * Loads station positions, the timetable list, lines, quick transfers and station ids in that
	 * order. Any exception is caught, so construction completes and later loads are skipped.
	 */
	StationLocator(Context context) {
		try {
			loadStationPositions(context);
			timetable = colorHelper.loadStationList(context);
			loadLines(context);
			// directionGroups is static, so quick transfers load only while it is still empty and
			// are then shared by every instance.
			if (directionGroups == null || directionGroups.size() == 0) {
				directionGroups = loadQuickTransfers(context);
			}
			loadStationIds(context);
		} catch (Exception e) {
			Toast.makeText(context, "fail to load data", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Loads only lines and quick transfers, and uses the given router in place of the one created
	 * with the field.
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
		Log.d("jsptest11", "szStation = " + stationName + ", nDirection = "
				+ direction + ", nTime = " + clockTime + ", rightNow = "
				+ rightNow);
		if (stationName.equals("왕십리")) {

		}
		SubwayTimeTableActivity.DayTimetable timetable = loadTimeTable(context, stationName,
				getPrevLineId(stationName), rightNow);
		if (timetable == null) {
			return -1;
		}
		boolean lineChanged = false;
		// At these stations, when the list for the requested direction is empty, the timetable of
		// the named neighbouring station is used instead and lineChanged adds 2 minutes to the
		// result.
		if (stationName.equals("온수")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "천왕",
							getPrevLineId("천왕"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "천왕",
							getPrevLineId("천왕"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("계양")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "귤현",
							getPrevLineId("귤현"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "귤현",
							getPrevLineId("귤현"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("선릉")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "한티",
							getPrevLineId("한티"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "한티",
							getPrevLineId("한티"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("모란")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "수진",
							getPrevLineId("수진"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "수진",
							getPrevLineId("수진"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("오금")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "경찰병원",
							getPrevLineId("경찰병원"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "경찰병원",
							getPrevLineId("경찰병원"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("신설동")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "용두",
							getPrevLineId("용두"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "용두",
							getPrevLineId("용두"), rightNow);
					lineChanged = true;
				}
			}
		} else if (stationName.equals("상봉")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					timetable = loadTimeTable(context, "망우",
							getPrevLineId("망우"), rightNow);
					lineChanged = true;
				}
			} else if (direction == 1) {
				if (timetable.downMinutes.size() == 0) {
					timetable = loadTimeTable(context, "망우",
							getPrevLineId("망우"), rightNow);
					lineChanged = true;
				}
			}
		}

		// At 왕십리 an empty direction 0 list makes the search use the direction 1 list.
		if (stationName.equals("왕십리")) {
			if (direction == 0) {
				if (timetable.downHours.size() == 0) {
					direction = 1;
				}
			}
		}


		// Direction 0 searches downHours and direction 1 searches downMinutes; any other direction
		// gives -1.
		if (direction == 0) {
			int nowHour = clockTime / 60;
			int nowMinute = (clockTime) % 60;
			int nearestTime = 0;
			for (int i = 0; i < timetable.downHours.size(); i++) {
				int nTime = Integer.parseInt(timetable.downHours.get(i));
				int nHour = nTime / 60;
				int nMinute = nTime % 60;
				// An entry in the current minute still counts as before clockTime, e.g. clockTime
				// 490 with entries 485, 490, 495 returns 490.
				if (nowHour == nHour) {
					if (nowMinute < nMinute) {
						break;
					}
				} else if (nowHour < nHour) {
					break;
				}
				// Entries are taken as ascending, so the value kept is the last one not after
				// clockTime; an empty list leaves 0.
				nearestTime = nTime;
			}
			if (lineChanged) {
				nearestTime += 2;
			}
			return nearestTime;
		} else if (direction == 1) {
			int nowHour = clockTime / 60;
			int nowMinute = (clockTime) % 60;
			int nearestTime = 0;
			for (int i = 0; i < timetable.downMinutes.size(); i++) {
				int nTime = Integer.parseInt(timetable.downMinutes.get(i));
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
	// downHours or downMinutes is searched first.
	public int remainingMinutes(Context context, String stationName,
			int clockTime, boolean possibleThroughTrain, Calendar rightNow) {

		int nowHour = clockTime / 60;
		int nowMinute = clockTime % 60;
		int nearestTime = 0;

		// Hour 0 is taken as 24, so a time just after midnight compares after the evening's
		// entries instead of before the whole list.
		if (nowHour == 0)
			nowHour = 24;
		// A fixed time replaces both fields after the midnight mapping, so a fixed hour of 0 stays
		// 0.
		if (MySubwayWidgetProvider.useFixedTime) {
			nowHour = MySubwayWidgetProvider.fixedHour;
			nowMinute = MySubwayWidgetProvider.fixedMinute;
		}

		String lineLetter = getPrevLineId(stationName);

		SubwayTimeTableActivity.DayTimetable timetable;
		// Hours past 26 are looked up through findTimeTable and then folded back by 24 before
		// comparing.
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
		// For stations matched by isSpecialStation, route information comes from the previous
		// station.
		if (isSpecialStation(stationName)) {
			String start = getPreviousStation(stationName);
			route = getRouteInfo(context, start);
		} else {
			route = getRouteInfo(context, stationName);
		}
		String destination = route.destination;
		// With no known destination, the first station in db is used as the destination.
		if (destination.length() <= 0) {
			destination = db.stations.get(0);
		}
		ArrayList<String> upbound = getStationsBetween(getNextStation(destination),
				destination, lineLetter);

		// On line "a" only the first "서울" is replaced in place by "서울(공항철도)" before the names are
		// matched against the timetable.
		if (lineLetter.equals("a")) {
			for (int i = 0; i < upbound.size(); i++) {
				if (upbound.get(i).equals("서울")) {
					upbound.remove(i);
					upbound.add(i, "서울(공항철도)");
					break;
				}
			}
		}
		// throughIndexes collects the upMinutes indexes j whose name equals an upbound station,
		// plain or with "(급)" appended; n counts them, and one station can add several indexes.
		int throughIndexes[] = new int[20];
		if (upbound.size() > 0) {
			throughIndexes = new int[upbound.size() + 100];
			int n = 0;
			for (int i = 0; i < upbound.size(); i++) {
				for (int j = 0; j < timetable.upMinutes.size(); j++) {
					if (upbound.get(i).equals(timetable.upMinutes.get(j))
							|| (upbound.get(i) + "(급)").equals(timetable.upMinutes
							.get(j))) {
						throughIndexes[n] = j;
						n++;
					}
				}
			}
			// possibleThroughTrain picks which list is scanned first: downHours (paired with
			// upTimeIndexes) or downMinutes (paired with downTimeIndexes). Each list is read as
			// minutes of the day in ascending order.
			if (possibleThroughTrain) {
				for (int i = 0; i < timetable.downHours.size(); i++) {
					int nTime = Integer.parseInt(timetable.downHours.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							// A later train whose index is among throughIndexes returns at once;
							// any other later train only updates nearestTime and the scan goes on.
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.upTimeIndexes[i] == throughIndexes[k]) {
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
								if (timetable.upTimeIndexes[i] == throughIndexes[k]) {
									// Wait across hours, e.g. now 8:50 and train 9:05: (9 - 8) *
									// 60 - 50 + 5 = 15.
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
				for (int i = 0; i < timetable.downMinutes.size(); i++) {
					int nTime = Integer.parseInt(timetable.downMinutes.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.downTimeIndexes[i] == throughIndexes[k]) {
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
								if (timetable.downTimeIndexes[i] == throughIndexes[k]) {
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
				// Nothing later today, so the wait runs into the next day: first downHours entry
				// plus minutes left to midnight, e.g. now 23:50 and first train 330 gives 330 + 10
				// = 340.
				nearestTime = Integer.parseInt(timetable.downHours.get(0))
						+ (24 * 60 - (nowMinute + nowHour * 60));
			} else {
				for (int i = 0; i < timetable.downMinutes.size(); i++) {
					int nTime = Integer.parseInt(timetable.downMinutes.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.downTimeIndexes[i] == throughIndexes[k]) {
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
								if (timetable.downTimeIndexes[i] == throughIndexes[k]) {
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
				// -1 marks that no later downHours entry was seen; only then is the next-day wait
				// taken from the first downMinutes entry.
				nearestTime = -1;
				for (int i = 0; i < timetable.downHours.size(); i++) {
					int nTime = Integer.parseInt(timetable.downHours.get(i));
					int nHour = nTime / 60;
					int nMinute = nTime % 60;
					if (nowHour == nHour) {
						if (nowMinute < nMinute) {
							if (n > 0) {
								for (int k = 0; k < n; k++) {
									if (timetable.upTimeIndexes[i] == throughIndexes[k]) {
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
								if (timetable.upTimeIndexes[i] == throughIndexes[k]) {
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
				if (nearestTime == -1) {
					nearestTime = Integer.parseInt(timetable.downMinutes
							.get(0))
							+ (24 * 60 - (nowMinute + nowHour * 60));
				}

			}
		} else {
			// Without known stations toward the destination, the first later entry is returned
			// with no preference.
			if (possibleThroughTrain) {
				for (int i = 0; i < timetable.downHours.size(); i++) {
					int nTime = Integer.parseInt(timetable.downHours.get(i));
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
				for (int i = 0; i < timetable.downMinutes.size(); i++) {
					int nTime = Integer.parseInt(timetable.downMinutes.get(i));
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
				nearestTime = Integer.parseInt(timetable.downHours.get(0))
						+ (24 * 60 - (nowMinute + nowHour * 60));
			} else {
				for (int i = 0; i < timetable.downMinutes.size(); i++) {
					int nTime = Integer.parseInt(timetable.downMinutes.get(i));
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
				nearestTime = -1;
				for (int i = 0; i < timetable.downHours.size(); i++) {
					int nTime = Integer.parseInt(timetable.downHours.get(i));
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
					nearestTime = Integer.parseInt(timetable.downMinutes
							.get(0))
							+ (24 * 60 - (nowMinute + nowHour * 60));
				}
			}
		}

		return nearestTime;
	}

	/**
	 * findRoute runs on cacheDb, so the route held in db is left as it is. The route is recomputed
	 * when startStation or to is non-empty; otherwise sectionTime reads whatever route cacheDb
	 * already holds.
	 */
	public int travelTime(Context context, String from, String to) {
		if (startStation.length() > 0 || to.length() > 0) {
			cacheDb.findRoute(from, to, context, false);
		}
		return cacheDb.sectionTime(from, to);
	}
}
