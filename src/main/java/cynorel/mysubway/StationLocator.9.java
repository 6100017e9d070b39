package cynorel.mysubway;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StationLocator {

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
        SELECTED_LINE_O
    }

    public class LineGroup {
        public String lineName;
        public ArrayList<NearbyStation> entries = new ArrayList<NearbyStation>();
    }

    public class Station {
        public String name;
        public double latitude;
        public double longitude;
    }

    public String startStation = "";
    public String endStation = "";
    public LineCodeMapper colorHelper = new LineCodeMapper();

    public SubwayTimeTableActivity.StationTimetable timetable = null;

    public SubwayRouter db = new SubwayRouter();
    public ArrayList<StationRef> stationList = new ArrayList<StationRef>();

    private static ArrayList<String> stationNames = new ArrayList<String>();
    private static ArrayList<String> cachedNamesL = new ArrayList<>();
    private static ArrayList<String> cachedNamesM = new ArrayList<>();
    private static ArrayList<String> cachedNamesN = new ArrayList<>();
    private static ArrayList<String> cachedNamesO = new ArrayList<>();
    private static ArrayList<String> cachedNamesP = new ArrayList<>();

    public static ArrayList<LineGroup> lineGroups = new ArrayList<LineGroup>();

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
    public static ArrayList<String> lineJ = new ArrayList<String>();
    public static ArrayList<String> lineA = new ArrayList<String>();
    public static ArrayList<String> lineC = new ArrayList<String>();
    public static ArrayList<String> lineS = new ArrayList<String>();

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

    public ArrayList<DirectionGroup> loadQuickTransfers(Context context) {

        int stationCount;
        String str;

        ArrayList<DirectionGroup> quickTrans = new ArrayList<DirectionGroup>();


        try {
            // The file variant depends on MySubwayWidgetProvider.showTrainCount; both variants are
            // read as EUC-KR and must share the same field layout.
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("quicktrans_for_seoul.txt") : context.getAssets().open("quicktrans.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                int bufSize = 1024 * 10;
                char chs[] = new char[bufSize];
                // Only one read is made, so at most the first 10240 chars (or fewer, if the reader
                // returns less) are parsed. Unfilled buffer slots stay '\0' and never contain ';',
                // so they end the loop.
                reader.read(chs);
                String qtStr = new String(chs);
                while (true) {
                    int p = qtStr.indexOf(";");
                    if (p < 0) {
                        reader.close();
                        break;
                    }

                    DirectionGroup dgroup = new DirectionGroup();

                    // Record layout: lineName;count; then two skipped chars, then count rows of
                    // code;fromIndex;altName;endIndex;name; each followed by two skipped chars.
                    dgroup.lineName = qtStr.substring(0, p);

                    qtStr = qtStr.substring(p+1);
                    p = qtStr.indexOf(";");
                    // A non-numeric count throws NumberFormatException, which the IOException
                    // handler does not catch.
                    stationCount = Integer.parseInt(qtStr.substring(0, p));

                    // p+3 skips the ';' and the two chars after it before the first station row.
                    str = qtStr.substring(p+3);

                    // If a row lacks a ';', indexOf returns -1 and substring(0, -1) throws.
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
                    quickTrans.add(dgroup);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

        return quickTrans;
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

    public class StationRef {
        String station;
        String line;
        String stationCode;
    }

    // Station that follows the given one along the current route.
    public String getNextStation(Context context, String station) {
        int i;
        if (db == null) return "";
        if (db.pathLines.size() == 0) return "";

        String result = "";

        // The scan runs backwards, so when a station appears twice on the path, the later entry
        // decides the result.
        for (i=db.pathStations.size()-1;i>=0;i--) {
            if (db.pathStations.get(i).equals(station)) {

                // For a station listed in db.pathNames, the line it was reached on (entry i-1) is
                // used, with the direction taken from the previous path station.
                if ((isSpecialStation(db.pathStations.get(i)) == true) && (i-1 >= 0)) {
                    int direction = getTransferDirection(context, db.pathStations.get(i), db.pathStations.get(i-1), db.pathLines.get(i-1));
                    boolean rightDir = false;
                    // getTransferDirection result 0 means rightDir true and 1 means false; any
                    // other value becomes -1 and the method returns "".
                    if (direction == 0) rightDir = true;
                    else if (direction == 1) rightDir = false;
                    else direction = -1;

                    if (direction == -1) return "";

                    result = findAdjacentStation(station, db.pathLines.get(i-1), rightDir);

                    // If the neighbour found is the station just passed, the other direction is
                    // taken. For path A,B,C on one line, a lookup from B that yields A is retried
                    // the other way, giving C.
                    if (result.equals(db.pathStations.get(i - 1))) {
                        result = findAdjacentStation(station, db.pathLines.get(i-1), rightDir==true?false:true);
                    }
                    return result;
                }

                // Same line on entries i and i+1: the next path entry is the answer. For
                // pathStations [A,B,C] with pathLines [L,L,L], B gives C.
                if (i+1 >= 0 && i+1 < db.pathStations.size() && db.pathLines.get(i).equals(db.pathLines.get(i+1))) {
                    return db.pathStations.get(i+1);  // same line
                }

                // The line changes after i, or i is the last entry, so the neighbour is looked up
                // on line i, oriented by the previous station.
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

                // Reached only when the station is the sole path entry.
                return "";
            }
        }
        return "";
    }

    public void loadStationIds(Context context) {
        int p;
        // Cleared first, so reloading replaces the list instead of appending to it.
        stationList.clear();
        try {
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("stationidlist_for_seoul.txt") : context.getAssets().open("stationidlist.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                // A single read of up to 20480 chars; records beyond what that read returns are
                // not parsed.
                int bufSize = 1024 * 20;
                char chs[] = new char[bufSize];
                reader.read(chs);
                String qtStr = new String(chs);
                while (true) {
                    p = qtStr.indexOf(";");
                    if (p < 0) break;
                    StationRef item = new StationRef();
                    // Record layout: station;line;code; followed by three skipped chars, hence p+4
                    // below.
                    item.station = qtStr.substring(0, p);
                    qtStr = qtStr.substring(p+1);
                    p = qtStr.indexOf(";");
                    item.line = qtStr.substring(0, p);
                    qtStr = qtStr.substring(p+1);
                    p = qtStr.indexOf(";");
                    item.stationCode = qtStr.substring(0, p);
                    qtStr = qtStr.substring(p+4);
                    stationList.add(item);
                    // Fewer than 5 chars left cannot hold another record, so parsing stops there
                    // rather than on a missing ';'.
                    if (qtStr.length() < 5) break;
                }

                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * True when the station is among the first db.resultCount entries of db.pathNames; a linear
     * scan each call.
     */
    public boolean isSpecialStation(String station) {
        boolean ret = false;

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

        // Backward scan, matching getNextStation, so both resolve the same occurrence of a
        // repeated station.
        for (i=db.pathStations.size()-1;i>=0;i--) {
            if (db.pathStations.get(i).equals(station)) {

                if ((isSpecialStation(db.pathStations.get(i)) == true) && (i-1 >= 0)) {
                    // The station after this one is the hub from which the second step is taken;
                    // an empty hub ends with "".
                    String hub = getNextStation(context, station);
                    if (hub.length() == 0) return "";
                    // Direction here is of the hub relative to the given station, the reverse of
                    // the pair order used in getNextStation.
                    int direction = getTransferDirection(context, hub, station, db.pathLines.get(i-1));
                    boolean rightDir = false;
                    if (direction == 0) rightDir = true;
                    else if (direction == 1) rightDir = false;
                    else direction = -1;

                    if (direction == -1) return "";

                    result = findAdjacentStation(hub, db.pathLines.get(i-1), rightDir);

                    // Stepping back onto the given station means the wrong way was chosen, so the
                    // other direction is used.
                    if (result.equals(station)) {
                        result = findAdjacentStation(hub, db.pathLines.get(i-1), rightDir==true?false:true);
                    }
                    return result;
                }

                // Only entries i and i+2 are compared; entry i+1 may still be on another line.
                if (i+2 >= 0 && i+2 < db.pathStations.size() && db.pathLines.get(i).equals(db.pathLines.get(i+2)) == true) {
                    return db.pathStations.get(i+2);  // same line
                }

                String hub = getNextStation(context, station);
                if (hub.length() == 0) return "";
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
        // Still "" here, since every matching branch returns early.
        return result;
    }


    public String getLineOf(String station) {
        // Locks on db while reading its path lists. Unlike the backward scans above, the first
        // occurrence wins here.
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

    public void loadDoorInfo(Context context) {

        if (MySubwayWidgetProvider.debugMode) Log.d("jsptest", "LoadDoorInfo");

        try {
            InputStream is = MySubwayWidgetProvider.showTrainCount ? context.getAssets().open("door_for_seoul.txt") : context.getAssets().open("door.txt");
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

                    // Record layout: line;station;door; plus two skipped chars. Each record adds
                    // one entry to cachedNamesL, stationNames and cachedNamesM, so one index
                    // refers to the same record in all three.
                    String tmpLine = tmp.substring(0, p);
                    // These lists are static and never cleared, so a second load appends
                    // duplicates to every StationLocator.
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
            // getMessage may be null, and Log.e throws on a null message.
            Log.e("jsptest", e.getMessage());
            e.printStackTrace();

        }


    }

    public String getPrevLineId(String forStation) {
        int cnt = db.pathStations.size();
        for (int i = 0; i < cnt; i++) {
            String station = db.pathStations.get(i);
            if (station.equals(forStation)) {
                // A station listed in db.pathNames reports the line it was reached on (entry i-1),
                // or the first line when it starts the path.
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
                    // Record layout: skipped;station;toilet;connection; plus two skipped chars.
                    // cachedNamesN, cachedNamesO and cachedNamesP stay index-aligned.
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
     * stationNumber is the 1-based position of the row within its line group, not a value read
     * from the file.
     */
    public class NearbyStation {
        int stationNumber = 0;
        ArrayList<String> connectedStations = new ArrayList<String>();
    }

    public void loadNearStations(Context context) {

        String str;
        int stationCount;

        try {
            // Unlike the other loaders, there is a single file whatever showTrainCount is set to.
            InputStream is = context.getAssets().open("nearstationdata.txt");
            InputStreamReader reader = new InputStreamReader(is, "euc-kr");
            if (reader != null) {
                // Buffer of 124928 chars; the whole file must fit in one read to be fully parsed.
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

                    // Record layout: lineName;count; plus two skipped chars, then count rows of
                    // skipped;n;name1;...;nameN; each followed by three skipped chars.
                    lgroup.lineName = qtStr.substring(0, p).trim();

                    qtStr = qtStr.substring(p+1);

                    // count
                    p = qtStr.indexOf(";");
                    stationCount = Integer.parseInt(qtStr.substring(0, p));
                    str = qtStr.substring(p+3);

                    for (int pp=0;pp<stationCount;pp++) {
                        NearbyStation station = new NearbyStation();
                        station.stationNumber = pp+1;
                        // The row's first field is discarded up to its ';'.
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
                        // With n = 0 no names are read and the three chars are skipped right after
                        // the count field.
                        str = str.substring(3);
                        lgroup.entries.add(station);
                    }
                    // lineGroups is static and not cleared, so repeated loads add duplicate
                    // groups.
                    lineGroups.add(lgroup);
                }
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    public class LineInfo {
        public int index = -1;
        public String name = "";
    }

    public class LineCode {
        public int index = -1;
        public String name = "";
    }


    public boolean hasToilet(String forStation) {
        int cnt = cachedNamesN.size();
        for (int i=0;i < cnt;i++) {
            if (cachedNamesN.get(i).equals(forStation)) {
                // Only the exact flag "1" counts; the first matching station entry decides.
                return (cachedNamesO.get(i).equals("1") ? true : false);
            }
        }

        return false;
    }

    public boolean hasConnection(String forStation) {
        int cnt = cachedNamesN.size();
        for (int i=0;i < cnt;i++) {
            if (cachedNamesN.get(i).equals(forStation)) {
                return (cachedNamesP.get(i).equals("1") ? true : false);
            }
        }
        return false;

    }

    /**
     * Returns null when no routeList entry has the name; the first match wins.
     */
    public Station findStationByName(String name) {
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

    public String getLineColor(String station) {
        int lineCount = db.pathStations.size();
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            if (station.equals(db.pathStations.get(lineIndex))) {
                // The line code of the first matching path entry is mapped to a line name, then to
                // its colour.
                return colorHelper.getLineColorHex(colorHelper.lineCodeToName(db.pathLines.get(lineIndex)));
            }
        }

        // Fallback colour for a station that is not on the current route.
        return "0x22ff22";
    }

    /**
     * Counts appearances across every line list and returns true at the second one. A station
     * listed twice in the same list also counts.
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
        int count = db.pathStations.size();
        // Backward scan: the last occurrence of the station decides.
        for (int i=count-1; i >= 0; i--) {
            String findStation = db.pathStations.get(i);

            if (i == 0 && findStation.equals(station)) {
                return true;
            }

            // i > 1 means a line change at index 1 is not treated as a line start.
            if (i > 1 && findStation.equals(station) && db.pathLines.get(i).equals(db.pathLines.get(i-1)) == false) {
                return true;
            }

            if (findStation.equals(station)) {
                return false;
            }
        }

        // A station not on the route is treated as a line start.
        return true;

    }


}
