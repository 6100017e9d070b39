package cynorel.mysubway;

import java.util.ArrayList;

// Ordered station lists for each subway line and lookups along them.
public class SubwayData {
    /**
     * These lists are static, so every SubwayData instance shares the same data. Stations count as
     * neighbours only when they sit at consecutive indexes, so the order of entries decides every
     * search below.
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

    public String startStation = "";
    /**
     * This class and the three after it are inner, not static nested, classes. Creating one needs
     * an enclosing SubwayData instance, as in outer.new TrainInfo().
     */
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
        public int endIndex  = -1;
    }

    /**
     * Walks the given line from the current station towards toNext and returns the first
     * station that passes hasToilet, or "" if there is none.
     */
    public String findAdjacentStation(String current, String toNext, String lineName) {
        // This is never set to anything but "". Every match returns straight from inside the
        // search, so reaching the end means no station was found.
        String targetStation = "";
        try {
            int iAdjIndex = 0;
            // Line names are compared exactly and case-sensitively: "1" to "9" and the lowercase
            // letters below. Any other value matches no block and ends with "". A null lineName
            // throws here, and the catch turns that into "".
            if (lineName.equals("1")) {
                // This finds the pair (current, toNext) at consecutive indexes in either order.
                // For example, with [A, B, C, D], current B and toNext C match at i = 1 going
                // forward. Current C and toNext B also match at i = 1, going backward. The first
                // matching i wins, so only the first occurrence of a repeated pair is used.
                int iMaxIndex = line1Main.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line1Main.get(i).equals(current) && line1Main.get(i + 1).equals(toNext)) {
                        // The forward scan starts at toNext, index i + 1, and runs to the end of
                        // the list, so current itself is never tested. In the [A, B, C, D] example
                        // it tests C and then D.
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            // hasToilet is called on the shared MySubwayWidgetProvider.subwayData
                            // object, not on this instance.
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line1Main.get(j))) {
                                return line1Main.get(j);
                            }
                        }
                        // Once the pair has matched, the direction is settled. Finding nothing
                        // ahead returns "" and does not try the other direction or the branch
                        // list.
                        return "";
                    }
                    if (line1Main.get(i + 1).equals(current) && line1Main.get(i).equals(toNext)) {
                        // The backward scan starts at toNext, index i, and runs down to 0. For
                        // current C and toNext B in [A, B, C, D] it tests B and then A, never C.
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line1Main.get(j))) {
                                return line1Main.get(j);
                            }
                        }
                        return "";
                    }
                }

                // The branch list is searched only when the main list had no matching pair. A pair
                // that appears in both lists always takes the main list's result.
                int iMaxIndex2 = line1Branch.size();
                for (int i = 0; i < iMaxIndex2 - 1; i++) {
                    if (line1Branch.get(i).equals(current) && line1Branch.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex2; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line1Branch.get(j))) {
                                return line1Branch.get(j);
                            }
                        }
                        return "";
                    }
                    if (line1Branch.get(i + 1).equals(current) && line1Branch.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line1Branch.get(j))) {
                                return line1Branch.get(j);
                            }
                        }
                        return "";
                    }
                }

                // These pairs are consecutive in neither line1Main nor line1Branch, so they are
                // matched by hand. Only toNext itself is tested. There is no further walk past it,
                // so a station beyond it with a toilet is not found.
                if (current.equals("금천구청") && toNext.equals("광명")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("광명") ? "광명" : "";
                }
                if (current.equals("광명") && toNext.equals("금천구청")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("금천구청") ? "금천구청" : "";
                }
                if (current.equals("병점") && toNext.equals("서동탄")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("서동탄") ? "서동탄" : "";
                }
                if (current.equals("서동탄") && toNext.equals("병점")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("병점") ? "병점" : "";
                }
            }

            if (lineName.equals("2")) {
                // The main list is a loop, so the search wraps around its ends.
                int iMaxIndex = line2Main.size();
                // Only pairs inside the list are matched here. The edge between the last entry and
                // the first is handled after this loop.
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line2Main.get(i).equals(current) && line2Main.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Main.get(j))) {
                                return line2Main.get(j);
                            }
                        }
                        // If nothing is found up to the end, the scan wraps to index 0 and
                        // continues up to, but not including, i, the current station. With five
                        // entries [A, B, C, D, E], going C to D tests D and E, then A and B.
                        for (; iAdjIndex < i; iAdjIndex++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Main.get(iAdjIndex))) {
                                return line2Main.get(iAdjIndex);
                            }
                        }
                        return "";
                    }
                    if (line2Main.get(i + 1).equals(current) && line2Main.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Main.get(j))) {
                                return line2Main.get(j);
                            }
                        }
                        // If nothing is found down to index 0, the scan wraps to the last entry
                        // and walks back down to index i + 1. With [A, B, C, D, E], going D to C
                        // tests C, B and A, then E and D.
                        for (int j = iMaxIndex - 1; j >= i + 1; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Main.get(j))) {
                                return line2Main.get(j);
                            }
                        }
                        return "";
                    }
                }

                // This checks the edge that closes the loop, from the last entry to the first. It
                // scans the whole list starting at index 0. An empty line2Main makes get(-1) throw
                // here, and the catch below turns that into "".
                if (line2Main.get(iMaxIndex - 1).equals(current) && line2Main.get(0).equals(toNext)) {
                    for (; iAdjIndex < iMaxIndex; iAdjIndex++) {
                        if (MySubwayWidgetProvider.subwayData.hasToilet(line2Main.get(iAdjIndex))) {
                            return line2Main.get(iAdjIndex);
                        }
                    }
                    return "";
                }
                // This is the closing edge in the other direction, from the first entry to the
                // last. It scans from the second-to-last entry down to index 0.
                if (line2Main.get(0).equals(current) && line2Main.get(iMaxIndex - 1).equals(toNext)) {
                    for (int i_ex2 = iMaxIndex - 2; i_ex2 >= 0; i_ex2--) {
                        if (MySubwayWidgetProvider.subwayData.hasToilet(line2Main.get(i_ex2))) {
                            return line2Main.get(i_ex2);
                        }
                    }
                    return "";
                }

                // The branch lists are tried only after the loop and both closing edges failed to
                // match. They are plain lists with no wrap-around.
                int iMaxIndexBranch = line2Branch.size();
                for (int i = 0; i < iMaxIndexBranch - 1; i++) {
                    if (line2Branch.get(i).equals(current) && line2Branch.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Branch.get(j))) {
                                return line2Branch.get(j);
                            }
                        }
                        return "";
                    }
                    if (line2Branch.get(i + 1).equals(current) && line2Branch.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Branch.get(j))) {
                                return line2Branch.get(j);
                            }
                        }
                        return "";
                    }
                }

                // This is tried only when line2Branch had no matching pair either. The rules are
                // the same: no wrap, and the first match ends the search.
                int iMaxIndexBranch2 = line2Branch2.size();
                for (int i = 0; i < iMaxIndexBranch2 - 1; i++) {
                    if (line2Branch2.get(i).equals(current) && line2Branch2.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch2; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Branch2.get(j))) {
                                return line2Branch2.get(j);
                            }
                        }
                        return "";
                    }
                    if (line2Branch2.get(i + 1).equals(current) && line2Branch2.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line2Branch2.get(j))) {
                                return line2Branch2.get(j);
                            }
                        }
                        return "";
                    }
                }
            }

            if (lineName.equals("3")) {
                int iMaxIndex = line3.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line3.get(i).equals(current) && line3.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line3.get(j))) {
                                return line3.get(j);
                            }
                        }
                        return "";
                    }
                    if (line3.get(i + 1).equals(current) && line3.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line3.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line4.get(j))) {
                                return line4.get(j);
                            }
                        }
                        return "";
                    }
                    if (line4.get(i + 1).equals(current) && line4.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line4.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line5Main.get(j))) {
                                return line5Main.get(j);
                            }
                        }
                        return "";
                    }
                    if (line5Main.get(i + 1).equals(current) && line5Main.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line5Main.get(j))) {
                                return line5Main.get(j);
                            }
                        }
                        return "";
                    }
                }

                // This is tried only when line5Main had no matching pair, so a pair present in
                // both lists takes line5Main's result.
                int iMaxIndexBranch = line5Branch.size();
                for (int i = 0; i < iMaxIndexBranch - 1; i++) {
                    if (line5Branch.get(i).equals(current) && line5Branch.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line5Branch.get(j))) {
                                return line5Branch.get(j);
                            }
                        }
                        return "";
                    }
                    if (line5Branch.get(i + 1).equals(current) && line5Branch.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line5Branch.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line6.get(j))) {
                                return line6.get(j);
                            }
                        }
                        return "";
                    }
                    if (line6.get(i + 1).equals(current) && line6.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line6.get(j))) {
                                return line6.get(j);
                            }
                        }
                        return "";
                    }
                }

                if (current.equals("응암") && toNext.equals("역촌")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("역촌") ? "역촌" : "";
                }
                if (current.equals("역촌") && toNext.equals("응암")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("응암") ? "응암" : "";
                }
                if (current.equals("역촌") && toNext.equals("불광")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("불광") ? "불광" : "";
                }
                if (current.equals("불광") && toNext.equals("역촌")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("역촌") ? "역촌" : "";
                }
                if (current.equals("불광") && toNext.equals("연신내")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("연신내") ? "연신내" : "";
                }
                if (current.equals("연신내") && toNext.equals("불광")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("불광") ? "불광" : "";
                }
                if (current.equals("연신내") && toNext.equals("구산")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("구산") ? "구산" : "";
                }
                if (current.equals("구산") && toNext.equals("연신내")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("연신내") ? "연신내" : "";
                }
                if (current.equals("구산") && toNext.equals("응암")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("응암") ? "응암" : "";
                }
                if (current.equals("응암") && toNext.equals("구산")) {
                    return MySubwayWidgetProvider.subwayData.hasToilet("구산") ? "구산" : "";
                }
            }

            if (lineName.equals("7")) {
                int iMaxIndex = line7.size();
                for (int i = 0; i < iMaxIndex - 1; i++) {
                    if (line7.get(i).equals(current) && line7.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndex; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line7.get(j))) {
                                return line7.get(j);
                            }
                        }
                        return "";
                    }
                    if (line7.get(i + 1).equals(current) && line7.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line7.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line8.get(j))) {
                                return line8.get(j);
                            }
                        }
                        return "";
                    }
                    if (line8.get(i + 1).equals(current) && line8.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line8.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line9.get(j))) {
                                return line9.get(j);
                            }
                        }
                        return "";
                    }
                    if (line9.get(i + 1).equals(current) && line9.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(line9.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineB.get(j))) {
                                return lineB.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineB.get(i + 1).equals(current) && lineB.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineB.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineG.get(j))) {
                                return lineG.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineG.get(i + 1).equals(current) && lineG.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineG.get(j))) {
                                return lineG.get(j);
                            }
                        }
                        return "";
                    }
                }

                // This is tried only when lineG had no matching pair. Its rules match the other
                // plain lists.
                int iMaxIndexBranch = lineG2.size();
                for (int i = 0; i < iMaxIndexBranch - 1; i++) {
                    if (lineG2.get(i).equals(current) && lineG2.get(i + 1).equals(toNext)) {
                        for (int j = i + 1; j < iMaxIndexBranch; j++) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineG2.get(j))) {
                                return lineG2.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineG2.get(i + 1).equals(current) && lineG2.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineG2.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineI.get(j))) {
                                return lineI.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineI.get(i + 1).equals(current) && lineI.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineI.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineY.get(j))) {
                                return lineY.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineY.get(i + 1).equals(current) && lineY.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineY.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineO.get(j))) {
                                return lineO.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineO.get(i + 1).equals(current) && lineO.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineO.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineJ.get(j))) {
                                return lineJ.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineJ.get(i + 1).equals(current) && lineJ.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineJ.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineA.get(j))) {
                                return lineA.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineA.get(i + 1).equals(current) && lineA.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineA.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineC.get(j))) {
                                return lineC.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineC.get(i + 1).equals(current) && lineC.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineC.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineS.get(j))) {
                                return lineS.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineS.get(i + 1).equals(current) && lineS.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineS.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineU.get(j))) {
                                return lineU.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineU.get(i + 1).equals(current) && lineU.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineU.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineL.get(j))) {
                                return lineL.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineL.get(i + 1).equals(current) && lineL.get(i).equals(toNext)) {
                        for (int j = i; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineL.get(j))) {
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
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineE.get(j))) {
                                return lineE.get(j);
                            }
                        }
                        return "";
                    }
                    if (lineE.get(iAdjIndex + 1).equals(current) && lineE.get(iAdjIndex).equals(toNext)) {
                        for (int j = iAdjIndex; j >= 0; j--) {
                            if (MySubwayWidgetProvider.subwayData.hasToilet(lineE.get(j))) {
                                return lineE.get(j);
                            }
                        }
                        return "";
                    }
                }
            }
            // Reaching this point means no list for lineName held current and toNext next to each
            // other. A pair that is not adjacent in the list order, or a misspelt station name,
            // ends here.
            targetStation = "";
        } catch (Exception ex) {
            // Any exception during the search gives "" rather than reaching the caller. This
            // covers a null lineName or a list too short for the closing-edge checks, so callers
            // cannot tell an error apart from "no station found".
            targetStation = "";
        }
        return targetStation;
    }
}
