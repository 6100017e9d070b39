package cynorel.mysubway;

import android.content.Context;
import java.util.ArrayList;
import java.util.Calendar;

import cynorel.mysubway.station.StationNameTranslator;

public class StationLocator {

    public class StationRef {
        String line;
        String station;
        String stationCode;
    }

    public class Station {
        public String name;
        public double latitude, longitude;
    }

    public class StationInfo {
        public String name = "";
        public String code = "";
        public String altName = "";
        public int fromIndex = -1;
        public int endIndex = -1;
    }

    public class DirectionGroup {
        public String lineName = "";
        public ArrayList<StationInfo> stations = new ArrayList<>();
    }

    public class LineGroup {
        public String lineName;
        public ArrayList<NearbyStation> entries = new ArrayList<>();
    }

    public class LineCode {
        public int index = -1;
        public String name = "";
    }

    public class LineInfo {
        public int index = -1;
        public String name = "";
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

    /**
     * Static, so shared by every instance and filled by loadLines.
     */
    public static ArrayList<Station> routeList = new ArrayList<Station>();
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
    private static ArrayList<String> stationNames = new ArrayList<String>();
    private static ArrayList<String> cachedNamesN = new ArrayList<String>();

    public String startStation = "";
    public String endStation = "";

    public SubwayDataStore colorHelper = new SubwayDataStore();
    public SubwayTimeTableActivity.StationNames timetable = null;
    public SubwayRouter db = new SubwayRouter();
    private SubwayRouter cacheDb = new SubwayRouter();

    /**
     * Lists all of line2Main as a loop, starting at fromStation and heading toward toStation,
     * which must be its immediate neighbour, including across the first/last wrap. With five
     * stations and from at 2, to at 3 gives 2,3,4,0,1 and to at 1 gives 2,1,0,4,3. Otherwise the
     * result is empty. Only the first occurrence of fromStation is checked.
     */
    public ArrayList<String> getStationsBetween(String fromStation, String toStation) {
        ArrayList<String> ret = new ArrayList<>();
        int index1 = -1, index2 = -1;
        for (int i = 0; i < line2Main.size(); i++) {
            if (line2Main.get(i).equals(fromStation)) {
                index1 = i;
                if (i + 1 < line2Main.size() && line2Main.get(i + 1).equals(toStation)) {
                    index2 = i + 1;
                }
                // If both neighbours equal toStation, the previous one wins.
                if (i - 1 >= 0 && line2Main.get(i - 1).equals(toStation)) {
                    index2 = i - 1;
                }
                break;
            }
        }
        // 순환선: 처음역과 마지막역이 이웃
        if (index2 == -1) {
            if (index1 == 0 && line2Main.get(line2Main.size() - 1).equals(toStation)) {
                index2 = line2Main.size() - 1;
            }
            if (index1 == line2Main.size() - 1 && line2Main.get(0).equals(toStation)) {
                index2 = 0;
            }
        }
        // A wrap pair is ordered by index as well: from 0 to the last station walks upward, and
        // from the last to 0 walks downward.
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

    /**
     * Each static list is read from assets only while null or empty, so the files load once per
     * process and are shared by every instance. The timetables are initialised on every call.
     */
    public void loadLines(Context context) {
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
        // showTrainCount picks the lineA file only on the first load. Changing the flag later
        // keeps the list already loaded.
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

        db.initTimetable(context);
        cacheDb.initTimetable(context);
        // These loaders run only while their lists are empty.
        if (stationNames == null || stationNames.size() == 0) {
            loadDoorInfo(context);
        }
        if (cachedNamesN == null || cachedNamesN.size() == 0) {
            loadToiletAndConnection(context);
        }
    }

    /**
     * A route search runs when either end is non-empty, so setting only the end already searches
     * with an empty start.
     */
    public void setEndStation(Context context, String station) {
        endStation = station;
        if (startStation.length() > 0 || endStation.length() > 0) {
            db.findRoute(startStation, endStation, context, true);
        }
    }

    public int getWaitMinutes(Context context, String stationName, int minuteOffset, boolean isDirectionDown, Calendar calendar) {
        // minuteOffset is minutes since midnight, so 90 gives 1:30. Hour 0 becomes 24, so 30 is
        // compared as 24:30 against the timetable hours.
        int hour = minuteOffset / 60;
        int minute = minuteOffset % 60;
        if (hour == 0) hour = 24;
        // The test hour and minute replace the computed ones outright, after the 24 mapping.
        if (MySubwayWidgetProvider.testTimeEnabled) {
            hour = MySubwayWidgetProvider.testHour;
            minute = MySubwayWidgetProvider.testMinute;
        }
        // Stays -1 when no timetable is loaded.
        int ret = -1;
        String code = getPrevLineId(stationName);
        SubwayTimeTableActivity.TimeTableData timetable;
        // Hours above 26 come only from offsets of 1620 or more, or from the test hour. They take
        // the findTimeTable path and are reduced by 24, so 27 becomes 3.
        if (hour > 26) {
            timetable = this.findTimeTable(context, stationName, code, calendar);
            hour = hour - 24;
        } else {
            timetable = this.loadTimeTable(context, stationName, code, calendar);
        }
        if (timetable != null) { // 시간표 로딩된 경우
            // The destination comes from the route info of this station, or of the one before it
            // when this is a special station.
            String dest = "";
            if (isSpecialStation(stationName)) {
                dest = getRouteInfo(context, getPreviousStation(stationName)).destination;
            } else {
                dest = getRouteInfo(context, stationName).destination;
            }
            // getRouteInfo returns an empty destination when nothing matched; the first path
            // station is then used, so the path must be non-empty.
            if (dest.length() <= 0) {
                dest = db.pathStations.get(0);
            }
            ArrayList<String> stations = getStationsOnLine(getNextStation(dest), dest, code);
            int[] destIndex = new int[20];
            int destLen = 0;
            if (stations.size() > 0) {
                destIndex = new int[stations.size() + 100];
                destLen = 0;
                // destIndex gathers every position in upMinutes whose entry equals a name in
                // stations, with or without the "(급)" suffix. One station may match several
                // positions. There is room for stations.size() + 100 matches. If nothing matches,
                // destLen stays 0 and every departure counts.
                for (int i = 0; i < stations.size(); i++) {
                    for (int j = 0; j < timetable.upMinutes.size(); j++) {
                        if (stations.get(i).equals(timetable.upMinutes.get(j)) || (stations.get(i) + "(급)").equals(timetable.upMinutes.get(j))) {
                            destIndex[destLen] = j;
                            destLen++;
                        }
                    }
                }
            }
            // Down reads downHours paired with upTimeIndexes, and the other direction reads
            // downMinutes with downTimeIndexes, matched by position i. Each index array must be at
            // least as long as its list. Entries are minutes of day as integer text; anything else
            // throws NumberFormatException.
            if (isDirectionDown) {
                // The first departure that qualifies only sets isFound, and the wait returned is
                // to the second one. A train in 3 minutes followed by one in 9 yields 9. A
                // departure in the current minute never counts because the test is minute <
                // minute2.
                boolean isFound = false;
                for (int i = 0; i < timetable.downHours.size(); i++) {
                    int timeMinute = Integer.parseInt(timetable.downHours.get(i));
                    int hour2 = timeMinute / 60;
                    int minute2 = timeMinute % 60;
                    if (hour == hour2) {
                        if (minute < minute2) {
                            if (destLen > 0) {
                                for (int j = 0; j < destLen; j++) {
                                    // 현재 지정된 경로를 통과하는 기차라면
                                    if (timetable.upTimeIndexes[i] == destIndex[j]) {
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
                                if (timetable.upTimeIndexes[i] == destIndex[j]) {
                                    if (isFound) {
                                        // The wait can cross an hour boundary. At 23:50, an entry
                                        // at hour 25 minute 5 gives (25 - 23) * 60 - 50 + 5 = 75.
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
                // When nothing later is found, the wait runs to the first entry of downHours plus
                // the minutes left until 24:00. At 23:50 with a first entry of 330, that is 330 +
                // 1440 - 1430 = 340. downHours must hold at least one entry here.
                ret = Integer.parseInt(timetable.downHours.get(0)) + (60 * 24 - (minute + hour * 60));
            } else {
                // Same search as the down branch, over downMinutes and downTimeIndexes.
                boolean isFound = false;
                for (int i = 0; i < timetable.downMinutes.size(); i++) {
                    int timeMinute = Integer.parseInt(timetable.downMinutes.get(i));
                    int hour2 = timeMinute / 60;
                    int minute2 = timeMinute % 60;
                    if (hour == hour2) {
                        if (minute < minute2) {
                            if (destLen > 0) {
                                for (int j = 0; j < destLen; j++) {
                                    if (timetable.downTimeIndexes[i] == destIndex[j]) {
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
                                if (timetable.downTimeIndexes[i] == destIndex[j]) {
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
                ret = Integer.parseInt(timetable.downMinutes.get(0)) + (60 * 24 - (minute + hour * 60));
            }
        }
        return ret;
    }

    // 경로에서 해당 역부터 거꾸로 찾은 첫 특수역의 정보
    TrainInfo getRouteInfo(Context context, String station) {
        // The last occurrence of station, other than index 0, is used. The result is an empty
        // TrainInfo with destination "" when the path has fewer than three stations, when no such
        // occurrence exists, or when no special station is found from it back to index 1. On a
        // match, destination holds the special station, lineName2 the line of station, and code
        // the line of the station before the special one. stationName and lineName hold their
        // names from lineCodeToName.
        TrainInfo info;
        int len = db.pathStations.size();
        if (len > 2) {
            for (int i = len - 1; i > 0; i--) {
                if (db.pathStations.get(i).equals(station)) {
                    String lines1;
                    String lines2 = "";
                    if (i >= 2) {
                        lines1 = getLineOf(db.pathStations.get(i));
                    } else if (i <= 1) {
                        lines1 = getLineOf(db.pathStations.get(i));
                    } else {
                        lines1 = "";
                    }
                    for (int j = i; j > 0; j--) {
                        if (isSpecialStation(db.pathStations.get(j))) {
                            if(j >= 1)
                            {
                                if (j - 1 >= 0) {
                                    lines2 = getLineOf(db.pathStations.get(j - 1));
                                } else {
                                    lines2 = getLineOf(db.pathStations.get(j));
                                }
                                // hour and minute carry findDirection results here, not a time.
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
                                // minute takes the direction from the special station to the one
                                // before it, retrying with the line at j on -1.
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
                                    info.note = this.getStationNote(context, db.pathStations.get(j), info.lineName2, info.code, info.hour, info.minute);
                                }
                                StationNameTranslator nameLoader = new StationNameTranslator(context);
                                // "전부" becomes "All" whether it came from the fixed table or from
                                // getStationNote.
                                if (nameLoader.isEnglish() && info.note.equals("전부")) {
                                    info.note = "All";
                                }
                                // Every TrainInfo built from a match has express set; the empty
                                // fallback keeps false.
                                info.express = true;
                                return info;
                            }
                        }
                    }
                }
            }
        }
        info = new TrainInfo();
        return info;
    }

    public String getNextStation(String station) {
        String ret = "";
        int len = db.pathStations.size();
        // Scanning from the end means the last occurrence that is not the final stop decides. ""
        // is returned when station is absent or appears only as the final stop.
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
}
