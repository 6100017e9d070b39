package cynorel.mysubway;

import android.content.Context;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import cynorel.mysubway.station.StationNameTranslator;

public class StationLocator {

    public static ArrayList<Station> routeList = new ArrayList<Station>();

    /**
     * The three static lists are parallel: entry i of stationNames, cachedNamesL and cachedNamesM
     * describe one row. They are shared by every StationLocator.
     */
    private static ArrayList<String> stationNames = new ArrayList<String>();
    private static ArrayList<String> cachedNamesL = new ArrayList<String>();
    private static ArrayList<String> cachedNamesM = new ArrayList<String>();

    public String startStation = "", endStation = "";
    public LineCodeMapper colorHelper = new LineCodeMapper();
    /**
     * Must be set before findTimeTable is called. It starts as null and is read there without a
     * check.
     */
    public SubwayTimeTableActivity.StationNames timetable = null;
    public SubwayRouter db = new SubwayRouter();

    public class LineCode {
        public int index=-1;
        public String name="";
    }

    public class StationRef {
        String line;
        String station;
        String stationCode;
    }

    public class StationGroup {
        public String name;
        public ArrayList<StationItem> items = new ArrayList<StationItem>();
    }

    public class Station {
        public String name;
        public double x;
        public double y;
    }

    /**
     * Returns the minutes until a departure from station, or -1 when no timetable is found. The
     * date argument only picks the timetable; the clock time always comes from the device or the
     * test override. destBelow true reads downHours with upTimeIndexes, and false reads
     * downMinutes with downTimeIndexes.
     */
    public int nextTrainMinutes(Context context, String station, boolean destBelow, Calendar date) {

        int year, month, dayOfMonth;
        Date day = new Date();
        year = day.getYear();
        month = day.getMonth();
        dayOfMonth = day.getDate();

        int hour = day.getHours(), minute = day.getMinutes(), second = day.getSeconds();
        // After midnight the hour counts as 24, so it compares against entries of 24*60 minutes or
        // more. The next-day sum at the end also stays right: at 00:10 it gives 1440 - 1450 + 330
        // = 320 minutes to a 05:30 first train.
        hour = (hour == 0) ? 24 : hour;
        if (MySubwayWidgetProvider.testTimeEnabled) {
            hour = MySubwayWidgetProvider.testHour;
            minute = MySubwayWidgetProvider.testMinute;
        }
        String lineName = getPrevLineId(station);
        SubwayTimeTableActivity.TimeTableData timeTable = getTimeTable(context, station, lineName, date);
        if (timeTable == null)
            return -1;

        // For a special station the route info comes from the station before it on the path.
        ChooserItem destInfo;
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
        // match. Each hit stores a position in upMinutes, the destination-name list that the
        // timetable index arrays point into.
        int arrivalIndex[] = new int[20], arrivalCount = 0;
        if (cmpList.size() > 0) {
            arrivalIndex = new int[cmpList.size() + 100];
            for (int j = 0; j < cmpList.size(); j++) {
                for (int k = 0; k < timeTable.upMinutes.size(); k++) {
                    // A destination written with the "(급)" suffix matches the same station.
                    if ( cmpList.get(j).equals(timeTable.upMinutes.get(k))
                            || (cmpList.get(j) + "(급)").equals(timeTable.upMinutes.get(k)) ) {
                        arrivalIndex[arrivalCount++] = k;
                    }
                }
            }
        }

        if (destBelow) {
            // signal becomes 1 on the first matching departure after now, and the wait returned is
            // to the second one. The first upcoming matching train is therefore always passed
            // over.
            int signal = 0;
            for (int i = 0; i < timeTable.downHours.size(); i++) {
                int ih, im;
                // Each entry is minutes since midnight: "545" gives hour 9, minute 5. An entry in
                // the current hour counts only if its minute is still ahead.
                ih = Integer.parseInt(timeTable.downHours.get(i));
                im = ih % 60;
                ih /= 60;
                if (hour == ih) {
                    if (minute < im)
                    {
                        if (arrivalCount > 0) {
                            for (int k = 0; k < arrivalCount; k++)
                                if (timeTable.upTimeIndexes[i]==arrivalIndex[k]) {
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
                            if (timeTable.upTimeIndexes[i]==arrivalIndex[k]) {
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
            return (1440 - (hour * 60 + minute)) + Integer.parseInt(timeTable.downHours.get(0));
        } else {
            int signal = 0;
            for (int i = 0; i < timeTable.downMinutes.size(); i++) {
                int ih, im;
                ih = Integer.parseInt(timeTable.downMinutes.get(i));
                im = ih % 60;
                ih /= 60;
                if (hour == ih) {
                    if (minute < im)
                    {
                        if (arrivalCount > 0) {
                            for (int k = 0; k < arrivalCount; k++)
                                if (timeTable.downTimeIndexes[i]==arrivalIndex[k]) {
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
                            if (timeTable.downTimeIndexes[i]==arrivalIndex[k]) {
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
            return (1440 - (hour * 60 + minute)) + Integer.parseInt(timeTable.downMinutes.get(0));
        }
    }

    /**
     * Returns the code ("0", "1" or "2") stored for the given station and line, or -1 if there is none.
     */
    public int transferCode(String station, String indexL, Context context) {
        // Rows must match both the line and the station name. The first such row whose code is
        // "0", "1" or "2" wins, and rows with any other code are passed over. The loop runs to the
        // size of cachedNamesM, so the other two lists must be at least as long.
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

    /**
     * Returns the station just before the last occurrence of station on the path. Returns "" when
     * the station is absent or is the first one.
     */
    public String getPreviousStation(String station) {
        String retVal3 = "";
        for (int i=db.pathStations.size()-1; i>=0; i--) {
            if (db.pathStations.get(i).equals(station) && i>0) {
                retVal3 = db.pathStations.get(i-1);
                break;
            }
        }

        return retVal3;
    }

    /**
     * Loads the timetable file for station on lineName, for the day type of date, or of now when
     * date is null. Returns null when the station has no timetable suffixes. An unknown station
     * leaves the code as "".
     */
    public SubwayTimeTableActivity.TimeTableData findTimeTable(Context context, String station, String lineName, Calendar date) {
        // look up the code of the station
        String code = "";
        // downStations and upStations are parallel: the name found at i in one gives the code at i
        // in the other.
        for (int i=0; i<timetable.downStations.size(); i++) {
            if (timetable.downStations.get(i).equals(station)) {
                code = timetable.upStations.get(i);
                break;
            }
        }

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
        // DAY_OF_WEEK runs 1..7, so the shifted value 8 wraps to 1 to keep day within 1..7.
        int day = date.get(Calendar.DAY_OF_WEEK)+1;
        if (day > 7)
            day = 1;
        Date gettingDate = new Date();
        // The file name is code_suffix_daytype.txt; for example, code "100" with suffix "A" on a
        // weekday gives "100_A_week.txt".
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

        return null;
    }

    /**
     * index -1 with an empty name means no departure was found.
     */
    public class LineInfo {
        public int index;
        public String name;

        public LineInfo() {
            index = -1;
            name = "";
        }
    }

    /**
     * Returns the latest departure strictly earlier than minutes (minutes since midnight) for
     * direction destBelow, which is 0 or 1. index holds that departure in minutes since midnight
     * and name holds its destination. Any other destBelow, or a missing timetable, leaves index at
     * -1.
     */
    public LineInfo findNextDeparture(Context context, String station, String timeTableCode, int destBelow, int minutes, Calendar date) {
        LineInfo retVal = new LineInfo();

        SubwayTimeTableActivity.TimeTableData timeTable = getTimeTable(context, station, timeTableCode, date);

        // Set when the times come from a neighbouring station's timetable; every result is then
        // shifted by 2 minutes.
        boolean extendedOnce = false;
        if (timeTable == null) {
            retVal.index = -1;
            return retVal;
        }
        else {
            // an empty direction at a terminal falls back to the neighbouring station's timetable
            if (station.equals("온수")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "천왕", getLineOf("천왕"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "천왕", getLineOf("천왕"), date);
                    }
                }
            } else if (station.equals("계양")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "귤현", getLineOf("귤현"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "귤현", getLineOf("귤현"), date);
                    }
                }
            } else if (station.equals("선릉")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "한티", getLineOf("한티"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "한티", getLineOf("한티"), date);
                    }
                }
            } else if (station.equals("모란")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "수진", getLineOf("수진"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "수진", getLineOf("수진"), date);
                    }
                }
            } else if (station.equals("오금")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "경찰병원", getLineOf("경찰병원"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "경찰병원", getLineOf("경찰병원"), date);
                    }
                }
            } else if (station.equals("신설동")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "용두", getLineOf("용두"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "용두", getLineOf("용두"), date);
                    }
                }
            } else if (station.equals("상봉")) {
                if (destBelow==0) {
                    if (timeTable.downHours.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "망우", getLineOf("망우"), date);
                    }
                }
                else if (destBelow==1) {
                    if (timeTable.downMinutes.size()==0) {
                        extendedOnce = true;
                        timeTable = getTimeTable(context, "망우", getLineOf("망우"), date);
                    }
                }
            }
        }


        if (destBelow==0) {
            int hour = minutes/60;
            int min = minutes%60;

            int wt=0, wi=0, firstTime = 0;
            // Scanning from the last entry backwards finds the latest qualifying departure first.
            // An entry in the same hour qualifies only when its minute is strictly before min.
            for (int i=timeTable.downHours.size()-1; i>=0; i--) {
                // Keeps the first nonzero value seen, which comes from the last entry of the list.
                firstTime = (firstTime==0) ? Integer.parseInt(timeTable.downHours.get(i)) : firstTime;
                wt = Integer.parseInt(timeTable.downHours.get(i));
                wi = wt%60;
                wt = wt/60;

                if (hour==wt) {
                    if (min > wi) {
                        if (extendedOnce) {
                            // For example, a neighbour departure at 600 (10:00) is reported as
                            // 602.
                            retVal.index = wt*60+wi+2;
                            retVal.name = timeTable.upMinutes.get(timeTable.upTimeIndexes[i]);
                            return retVal;
                        }
                        else {
                            retVal.index = wt*60+wi;
                            retVal.name = timeTable.upMinutes.get(timeTable.upTimeIndexes[i]);
                            return retVal;
                        }
                    }
                }
                else if (hour>wt) {
                    if (extendedOnce) {
                        retVal.index = wt*60+wi+2;
                        retVal.name = timeTable.upMinutes.get(timeTable.upTimeIndexes[i]);
                        return retVal;
                    }
                    else {
                        retVal.index = wt*60+wi;
                        retVal.name = timeTable.upMinutes.get(timeTable.upTimeIndexes[i]);
                        return retVal;
                    }
                }
            }
            // no departure before the given time: fall back to the end of the timetable
            if (extendedOnce) {
                // With an empty index array no destination name can be read, so index stays -1.
                if (timeTable.upTimeIndexes.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = wt*60+wi+2;
                    retVal.name = timeTable.upMinutes.get(timeTable.upTimeIndexes[timeTable.upTimeIndexes.length - 1]);
                }
            }
            else {
                if (timeTable.upTimeIndexes.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = firstTime;
                    retVal.name = timeTable.upMinutes.get(timeTable.upTimeIndexes[timeTable.upTimeIndexes.length - 1]);
                }
            }
        } else if (destBelow==1) {
            int hour = minutes/60;
            int min = minutes%60;

            int wt=0, wi=0, firstTime = 0;
            for (int i=timeTable.downMinutes.size()-1; i>=0; i--) {
                firstTime = (firstTime==0) ? Integer.parseInt(timeTable.downMinutes.get(i)) : firstTime;
                wt = Integer.parseInt(timeTable.downMinutes.get(i));
                wi = wt%60;
                wt = wt/60;

                if (hour==wt) {
                    if (min > wi) {
                        if (extendedOnce) {
                            retVal.index = wt*60+wi+2;
                            retVal.name = timeTable.upMinutes.get(timeTable.downTimeIndexes[i]);
                            return retVal;
                        }
                        else {
                            retVal.index = wt*60+wi;
                            retVal.name = timeTable.upMinutes.get(timeTable.downTimeIndexes[i]);
                            return retVal;
                        }
                    }
                }
                else if (hour>wt) {
                    if (extendedOnce) {
                        retVal.index = wt*60+wi+2;
                        retVal.name = timeTable.upMinutes.get(timeTable.downTimeIndexes[i]);
                        return retVal;
                    }
                    else {
                        retVal.index = wt*60+wi;
                        retVal.name = timeTable.upMinutes.get(timeTable.downTimeIndexes[i]);
                        return retVal;
                    }
                }
            }

            // no departure before the given time: fall back to the end of the timetable
            if (extendedOnce) {
                if (timeTable.downTimeIndexes.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = wt*60+wi+2;
                    retVal.name = timeTable.upMinutes.get(timeTable.downTimeIndexes[timeTable.downTimeIndexes.length - 1]);
                }
            }
            else {
                if (timeTable.downTimeIndexes.length==0) {
                    retVal.index = -1;
                }
                else {
                    retVal.index = firstTime;
                    retVal.name = timeTable.upMinutes.get(timeTable.downTimeIndexes[timeTable.downTimeIndexes.length - 1]);
                }
            }
        }

        return retVal;
    }
}
