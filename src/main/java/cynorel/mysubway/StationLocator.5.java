package cynorel.mysubway;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Station lists per line plus the timetable lookups built on them. Directions elsewhere in this
 * class are the ints 0 and 1, with -1 meaning unresolved.
 */
public class StationLocator {

    /**
     * These lists are static, so every StationLocator shares them. Filling or clearing them from
     * anywhere affects all instances.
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
     * The nested classes are non-static, so creating one needs an enclosing StationLocator
     * instance.
     */
    public class LineInfo {
        public int index = -1;
        public String name = "";
    }

    public class LineCode {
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
        /**
         * Stays "" when unset. getRemainingMinutes tests its length, not null.
         */
        public String destination = "";
        public boolean express = false;
    }

    public class StationRef {
        String station;
        String line;
        String stationCode;
    }

    public class LineGroup {
        public String lineName;
        public ArrayList<NearbyStation> entries = new ArrayList<NearbyStation>();
    }

    public class DirectionGroup {
        public String lineName = "";
        public ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
    }

    public class StationInfo {
        public String name = "";
        public String code = "";
        public String altName = "";
        public int fromIndex = -1;
        public int endIndex = -1;
    }

    /**
     * getTransferDirection reads startStation for its fixed station-pair fallbacks, instead of the
     * currentStation it is passed.
     */
    public String startStation = "";
    public String endStation = "";

    public SubwayDataStore colorHelper = new SubwayDataStore();

    public SubwayRouter db = new SubwayRouter();



    /**
     * Returns true when each station turns up in at least one of the lists scanned below. The two
     * need not share a list. lineY, lineU, lineL, lineE and lineO are not scanned, so a station
     * found only there counts as absent.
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
     * Returns the minutes until the next train at stationName, or -1 when no timetable loads.
     * remainMinutes is the current time in minutes since midnight. up picks which direction is
     * searched first, the other direction is searched next, and the first train of the day is the
     * last resort. Entries are taken in list order, so the first one not earlier than now wins.
     */
    public int getRemainingMinutes(Context context, String stationName, int remainMinutes, boolean up, Calendar today) {

        int remainHour = remainMinutes / 60;
        int remainMinute = remainMinutes % 60;

        // Only hour 0 is remapped, to 24: 30 becomes 24:30 and compares against timetable entries
        // of 1440 minutes or more. 90 stays 1:30.
        if( remainHour == 0 ){
            remainHour = 24;
        }

        // The override runs after the hour-24 mapping, so a test hour of 0 stays 0.
        if( MySubwayWidgetProvider.testTimeEnabled ) {
            remainHour = MySubwayWidgetProvider.testHour;
            remainMinute = MySubwayWidgetProvider.testMinute;
        }

        String stationLineCode = getPrevLineId(stationName);

        SubwayTimeTableActivity.DayTimetable dayTimeTable;

        // Hours above 26 (remainMinutes of 1620 or more) use findTimeTable and are shifted back a
        // day. For example, 1630 gives 27:10, which is searched as 3:10.
        if( remainHour > (24+2) ) {
            dayTimeTable = findTimeTable(context, stationName, stationLineCode, today);
            remainHour = remainHour - 24;
        } else {
            dayTimeTable = loadTimeTable(context, stationName, stationLineCode, today);
        }

        int remainingTime = -1;

        if (dayTimeTable == null) {
            remainingTime = -1;
        } else {

            String endStation = "";

            // For stations flagged by isSpecialStation, the destination comes from the route info
            // of the previous station.
            if (isSpecialStation(stationName)) {
                String testStationName = getPreviousStation(stationName);
                TrainInfo trainInfo = getRouteInfo(context, testStationName);
                endStation = trainInfo.destination;
            } else {
                TrainInfo trainInfo = getRouteInfo(context, stationName);
                endStation = trainInfo.destination;
            }

            // An empty destination falls back to the first entry of db.pathStations, which must
            // then be non-empty.
            if( endStation.length() <= 0 ) {
                endStation = db.pathStations.get(0);
            }

            String nextStation = getNextStation(endStation);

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


            // When the station list is empty the count stays 0, and no train is filtered by
            // destination.
            int[] endIdx = new int[20];

            int endStationCount = 0;

            if (stationNameList.size() > 0) {
                endIdx = new int[stationNameList.size() + 100];
                endStationCount = 0;

                for (int i = 0; i < stationNameList.size(); i++) {
                    for (int j = 0; j < dayTimeTable.upStations.size(); j++) {

                        // A timetable name carrying the "(급)" suffix also counts as a match.
                        if (stationNameList.get(i).equals(dayTimeTable.upStations.get(j)) ||
                                (stationNameList.get(i) + "(급)").equals(dayTimeTable.upStations.get(j)) ) {

                            // endIdx holds positions in upStations. upHours[i] and downHours[i]
                            // are compared against them, so they serve as per-train destination
                            // indices.
                            endIdx[endStationCount] = j;
                            endStationCount++;
                        }

                    }
                }

            }


            // Up first, then down, then the first up train of the day. For example, now 24:30
            // (1470) with a first train at 330 gives 330 + 1440 - 1470 = 300.
            if(up) {

                for (int i = 0; i < dayTimeTable.upMinutes.size(); i++) {


                    // Timetable values are minutes since midnight. For example, 1445 splits into
                    // hour 24 and minute 5.
                    int dbTime = Integer.parseInt(dayTimeTable.upMinutes.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            remainingTime = dbTime - remainMinute;

                            // With destination indices known, a train counts only if its upHours
                            // value is one of them; otherwise the scan moves on to the next entry.
                            if (endStationCount > 0) {

                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.upHours[i] == endIdx[j]) {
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
                                if (dayTimeTable.upHours[i] == endIdx[j]) {
                                    // For example, now 23:50 with a train at 1445 (24:05) gives
                                    // (24 - 23) * 60 - 50 + 5 = 15.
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

                // No qualifying up train remains, so the down list is tried under the same rules
                // before the first-train fallback.
                for (int i = 0; i < dayTimeTable.downMinutes.size(); i++) {
                    int dbTime = Integer.parseInt(dayTimeTable.downMinutes.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            remainingTime = dbTime - remainMinute;

                            if (endStationCount > 0) {

                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.downHours[i] == endIdx[j]) {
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
                                if (dayTimeTable.downHours[i] == endIdx[j]) {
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
                remainingTime = Integer.parseInt(dayTimeTable.upMinutes.get(0)) + (24 * 60 - (remainMinute + remainHour * 60));


            } else {

                // Down first, then up, and the first down train of the day is the last resort.
                for (int i = 0; i < dayTimeTable.downMinutes.size(); i++) {
                    int dbTime = Integer.parseInt(dayTimeTable.downMinutes.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            if (endStationCount > 0) {
                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.downHours[i] == endIdx[j]) {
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
                                if (dayTimeTable.downHours[i] == endIdx[j]) {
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

                // Reset so the check after the loop can tell whether any up entry matched the
                // time.
                remainingTime = -1;

                for (int i = 0; i < dayTimeTable.upMinutes.size(); i++) {
                    int dbTime = Integer.parseInt(dayTimeTable.upMinutes.get(i));
                    int dbHour = dbTime / 60;
                    dbTime = dbTime % 60;


                    if (remainHour == dbHour) {
                        if (remainMinute <= dbTime) {
                            remainingTime = dbTime - remainMinute;
                            if (endStationCount > 0) {

                                for (int j = 0; j < endStationCount; j++) {
                                    if (dayTimeTable.upHours[i] == endIdx[j]) {
                                        return remainingTime;
                                    }
                                }
                            } else {
                                return remainingTime;
                            }
                        }

                    } else if (remainHour < dbHour) {

                        // The wait is assigned here before the destination filter runs.
                        remainingTime = (dbHour - remainHour) * 60 - remainMinute + dbTime;
                        if (endStationCount > 0) {

                            for (int j = 0; j < endStationCount; j++) {
                                if (dayTimeTable.upHours[i] == endIdx[j]) {
                                    return remainingTime;


                                }
                            }
                        } else {
                            return remainingTime;
                        }
                    }

                }

                // remainingTime is written before the destination filter in the loop above. An
                // entry that matched the time but not the destination therefore still leaves a
                // value here, and the first-train fallback is skipped.
                if( remainingTime == -1 ) {
                    remainingTime = Integer.parseInt(dayTimeTable.downMinutes.get(0)) + (24 * 60 - (remainMinute + remainHour * 60));
                }

            }
        }

        return remainingTime;
    }


    /**
     * Returns 0 or 1 for travel from currentStation towards nextStation on the line named by
     * stationCode, or -1 when nothing resolves. Only the block matching stationCode can return.
     */
    public int getTransferDirection(Context context, String currentStation, String nextStation, String stationCode) {
        int result = -1;

        if (stationCode.equals("1")) {

            // line1Main results pass through unchanged. line1Branch, line2Branch, line4, line7 and
            // line9 results are inverted below.
            result = getDirectionOnLine(context, line1Main, currentStation, nextStation);
            if( result == -1 ) {
                int index = -1;
                for( int y=0; y<line1Main.size(); y++) {
                    if(line1Main.get(y).equals(currentStation)) {
                        index = y;
                        break;
                    }
                }

                // Position fallback when getDirectionOnLine gives -1: stations before index 45
                // give 1 and stations after it give 0. Index 45 itself, or a station not on
                // line1Main, leaves -1, and line1Branch is tried next.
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
            // Inverted relative to line1Main: 0 becomes 1 and 1 becomes 0.
            if (result == 0) {
                return 1;
            } else if (result == 1) {
                return 0;
            }

            if( result == -1) {
                int index = -1;
                for( int y=0; y<line1Branch.size(); y++ ) {
                    if(line1Branch.get(y).equals(currentStation)) {
                        index = y;
                        break;
                    }
                }

                // Any station found on line1Branch gives 1, wherever it sits in the list.
                if( index >= 0 ) {
                    result = 1;
                }
            }


            if (result >= 0) {
                return result;
            }


            // Reached only when neither list resolved. Each pair returns 1 one way and 0 the
            // reverse.
            if (startStation.equals("금천구청") && nextStation.equals("광명")) {
                return 1;
            } else if (startStation.equals("광명") && nextStation.equals("금천구청")) {
                return 0;

            } else if (startStation.equals("병점") && nextStation.equals("서동탄")) {
                return 1;
            } else if (startStation.equals("서동탄") && nextStation.equals("병점")) {
                return 0;
            }

        }

        if (stationCode.equals("2")) {

            result = getDirectionOnLine(context, line2Main, currentStation, nextStation);
            if (result >= 0) {
                return result;
            }


            // line2Branch results are inverted, while line2Branch2 results pass through unchanged.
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

            // Fixed answers keyed on startStation. The pairs run 응암, 역촌, 불광, 연신내, 구산 and back to
            // 응암. Each step in that order gives 1, and the reverse gives 0.
            if (startStation.equals("응암") && nextStation.equals("역촌")) {
                return 1;
            } else if (startStation.equals("역촌") && nextStation.equals("응암")) {
                return 0;
            }

            else if (startStation.equals("역촌") && nextStation.equals("불광")) {
                return 1;
            } else if (startStation.equals("불광") && nextStation.equals("역촌")) {
                return 0;
            }

            else if (startStation.equals("불광") && nextStation.equals("연신내")) {
                return 1;
            } else if (startStation.equals("연신내") && nextStation.equals("불광")) {
                return 0;
            }

            else if (startStation.equals("연신내") && nextStation.equals("구산")) {
                return 1;
            } else if (startStation.equals("구산") && nextStation.equals("연신내")) {
                return 0;
            }

            else if (startStation.equals("구산") && nextStation.equals("응암")) {
                return 1;
            } else if (startStation.equals("응암") && nextStation.equals("구산")) {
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

            // 노량진 is renamed on both ends before the lookup, so it matches the name used in line9.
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

        // lineG is tried first; lineG2 is tried only when lineG gives -1.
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
        // For c, s, u, l and e, 0 and 1 pass through unchanged and only -1 falls through.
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
        return -1;
    }



}
