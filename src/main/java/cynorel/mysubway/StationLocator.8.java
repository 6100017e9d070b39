package cynorel.mysubway;
import java.util.ArrayList;

/**
 * 노선별 역 목록을 보관하고, 진행 방향으로 가장 가까운 조건 충족 역을 찾는다.
 */
public class StationLocator {

    // 노선별 역 목록 (노선 코드마다 하나 또는 두 개의 목록)
    public static ArrayList<String> line1Main = new ArrayList<String>();
    /**
     * These lists are static and public, so every StationLocator shares them and any code can
     * change them. findNextStation treats entries next to each other as adjacent stations, so the
     * list order sets the direction of every search.
     */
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
    
    // 문자 코드 노선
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

    public String label = "";

    /**
     * The nested classes are non-static, so creating one needs an enclosing StationLocator
     * instance, for example locator.new LineCode().
     */
    public class LineCode { 
        /**
         * The default of -1 can never equal an ArrayList index, so an unassigned value stays
         * distinct from any real position.
         */
        public int index = -1; 
        public String name = ""; 
    }

    public class ArrivalInfo {
        public String station = "";
        public String line = "";
        public String direction = "";
        public String destination = "";
        public int remainSeconds = 0;
        public int remainStations = 0;
        public String message = "";
        public String trainNo = "";
        public boolean express = false;
    }

    public class StationGroup {
        public String name = "";
        public ArrayList<StationEntry> entries = new ArrayList<>();
    }

    public class StationEntry {
        public String name = "";
        public String line = "";
        public String direction = "";
        /**
         * Both index and order start at -1, which no ArrayList position can equal.
         */
        public int index = -1;
        public int order = -1;
    }

    // currentStation → destinationStation 방향으로 진행할 때, 조건을 만족하는 가장 가까운 역을 찾는다. 없으면 "".
    public String findNextStation(String currentStation, String destinationStation, String lineId) {
        // Any exception inside ends as "" through the catch. That includes a null lineId, an index
        // error or a failure thrown from hasConnection, so the caller cannot tell an error from
        // "no station found".
        try {
            // --- 1호선 ---
            if (lineId.equals("1")) {
                // Every list uses the same pattern. It finds the first consecutive pair that
                // equals (current, destination) in either order. Going forward, the search starts
                // at the destination and runs to the end of the list; going backward, it starts at
                // the destination and runs down to index 0. The current station itself is never
                // tested. Example: for [A, B, C, D], current B and destination C give i = 1 and
                // test C, then D. Current C and destination B also give i = 1 and test B, then A.
                int len1m = line1Main.size();
                // The bound len - 1 keeps get(i + 1) in range. A list with fewer than two stations
                // runs no iterations, so the search moves on to the next list or returns "".
                for (int i = 0; i < len1m - 1; i++) {
                    // Only the first matching position counts. If a station name appears twice in
                    // a list, the earlier pair decides and later ones are ignored.
                    if (line1Main.get(i).equals(currentStation) && line1Main.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len1m; step++) {
                            // The test goes through MySubwayWidgetProvider.stationLocator rather
                            // than this, so that one shared instance decides the result whichever
                            // StationLocator makes the call.
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line1Main.get(step))) return line1Main.get(step);
                        }
                        // This returns even when nothing was found. Once line1Main holds the pair,
                        // line1Branch and the fixed pairs below are never consulted.
                        return "";
                    } else if (line1Main.get(i + 1).equals(currentStation) && line1Main.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line1Main.get(step))) return line1Main.get(step);
                        }
                        return "";
                    }
                }
                // Reached only when line1Main has no adjacent pair matching the two stations in
                // either order.
                int len1b = line1Branch.size();
                for (int i = 0; i < len1b - 1; i++) {
                    if (line1Branch.get(i).equals(currentStation) && line1Branch.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len1b; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line1Branch.get(step))) return line1Branch.get(step);
                        }
                        return "";
                    } else if (line1Branch.get(i + 1).equals(currentStation) && line1Branch.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line1Branch.get(step))) return line1Branch.get(step);
                        }
                        return "";
                    }
                }
                // 목록에 없는 인접 구간
                if (currentStation.equals("금천구청") && destinationStation.equals("광명")) { return MySubwayWidgetProvider.stationLocator.hasConnection("광명") ? "광명" : ""; }
                if (currentStation.equals("광명") && destinationStation.equals("금천구청")) { return MySubwayWidgetProvider.stationLocator.hasConnection("금천구청") ? "금천구청" : ""; }
                if (currentStation.equals("병점") && destinationStation.equals("서동탄")) { return MySubwayWidgetProvider.stationLocator.hasConnection("서동탄") ? "서동탄" : ""; }
                if (currentStation.equals("서동탄") && destinationStation.equals("병점")) { return MySubwayWidgetProvider.stationLocator.hasConnection("병점") ? "병점" : ""; }
            }
            
            // --- 2호선 (본선은 순환) ---
            if (lineId.equals("2")) {
                // line2Main is treated as a ring, so its last and first entries also count as
                // neighbours. The branch lists below are not rings.
                int len2m = line2Main.size();
                for (int i = 0; i < len2m - 1; i++) {
                    if (line2Main.get(i).equals(currentStation) && line2Main.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len2m; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        // Wraps to the start and stops before i, which holds the current station,
                        // so each other entry is tested once. Example: [A, B, C, D, E] with
                        // current C and destination D tests D, E, A, then B.
                        for (int step = 0; step < i; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        return "";
                    } else if (line2Main.get(i + 1).equals(currentStation) && line2Main.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        for (int step = len2m - 1; step >= i + 1; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Main.get(step))) return line2Main.get(step);
                        }
                        return "";
                    }
                }
                // The pair of the last and first entries is checked on its own because the loop
                // above only pairs i with i + 1. If line2Main is empty, get(-1) throws here and
                // the catch returns "". In that case line2Branch and line2Branch2 are never
                // searched.
                if (line2Main.get(len2m - 1).equals(currentStation) && line2Main.get(0).equals(destinationStation)) {
                    // With the last entry as current and index 0 as destination, the destination
                    // is tested first and the scan then runs forward through the list.
                    for (int step = 0; step < len2m; step++) {
                        if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Main.get(step))) return line2Main.get(step);
                    }
                    return "";
                } else if (line2Main.get(0).equals(currentStation) && line2Main.get(len2m - 1).equals(destinationStation)) {
                    for (int step = len2m - 2; step >= 0; step--) {
                        if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Main.get(step))) return line2Main.get(step);
                    }
                    return "";
                }
                
                // Reached only when line2Main has no matching pair, including the wrap pair.
                // Branch lists end at both ends, so there is no wrap-around search here.
                int len2b1 = line2Branch.size();
                for (int i = 0; i < len2b1 - 1; i++) {
                    if (line2Branch.get(i).equals(currentStation) && line2Branch.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len2b1; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Branch.get(step))) return line2Branch.get(step);
                        }
                        return "";
                    } else if (line2Branch.get(i + 1).equals(currentStation) && line2Branch.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Branch.get(step))) return line2Branch.get(step);
                        }
                        return "";
                    }
                }
                
                // This second branch list is searched only when neither line2Main nor line2Branch
                // holds the pair. It uses the same forward and backward rule.
                int len2b2 = line2Branch2.size();
                for (int i = 0; i < len2b2 - 1; i++) {
                    if (line2Branch2.get(i).equals(currentStation) && line2Branch2.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len2b2; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Branch2.get(step))) return line2Branch2.get(step);
                        }
                        return "";
                    } else if (line2Branch2.get(i + 1).equals(currentStation) && line2Branch2.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line2Branch2.get(step))) return line2Branch2.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // --- 3호선 ---
            if (lineId.equals("3")) {
                int len3 = line3.size();
                for (int i = 0; i < len3 - 1; i++) {
                    if (line3.get(i).equals(currentStation) && line3.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len3; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line3.get(step))) return line3.get(step);
                        }
                        return "";
                    } else if (line3.get(i + 1).equals(currentStation) && line3.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line3.get(step))) return line3.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line4.get(step))) return line4.get(step);
                        }
                        return "";
                    } else if (line4.get(i + 1).equals(currentStation) && line4.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line4.get(step))) return line4.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line5Main.get(step))) return line5Main.get(step);
                        }
                        return "";
                    } else if (line5Main.get(i + 1).equals(currentStation) && line5Main.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line5Main.get(step))) return line5Main.get(step);
                        }
                        return "";
                    }
                }
                // line5Branch is consulted only when line5Main has no adjacent pair matching the
                // two stations.
                int len5b = line5Branch.size();
                for (int i = 0; i < len5b - 1; i++) {
                    if (line5Branch.get(i).equals(currentStation) && line5Branch.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len5b; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line5Branch.get(step))) return line5Branch.get(step);
                        }
                        return "";
                    } else if (line5Branch.get(i + 1).equals(currentStation) && line5Branch.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line5Branch.get(step))) return line5Branch.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line6.get(step))) return line6.get(step);
                        }
                        return "";
                    } else if (line6.get(i + 1).equals(currentStation) && line6.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line6.get(step))) return line6.get(step);
                        }
                        return "";
                    }
                }
                // 목록에 없는 순환 구간
                if (currentStation.equals("응암") && destinationStation.equals("역촌")) { return MySubwayWidgetProvider.stationLocator.hasConnection("역촌") ? "역촌" : ""; }
                // These fixed pairs cover both directions between 응암, 역촌, 불광, 연신내 and 구산. They are
                // tried only when line6 has no matching pair. Each accepts only its adjacent
                // destination and does not continue past it.
                if (currentStation.equals("역촌") && destinationStation.equals("응암")) { return MySubwayWidgetProvider.stationLocator.hasConnection("응암") ? "응암" : ""; }
                if (currentStation.equals("역촌") && destinationStation.equals("불광")) { return MySubwayWidgetProvider.stationLocator.hasConnection("불광") ? "불광" : ""; }
                if (currentStation.equals("불광") && destinationStation.equals("역촌")) { return MySubwayWidgetProvider.stationLocator.hasConnection("역촌") ? "역촌" : ""; }
                if (currentStation.equals("불광") && destinationStation.equals("연신내")) { return MySubwayWidgetProvider.stationLocator.hasConnection("연신내") ? "연신내" : ""; }
                if (currentStation.equals("연신내") && destinationStation.equals("불광")) { return MySubwayWidgetProvider.stationLocator.hasConnection("불광") ? "불광" : ""; }
                if (currentStation.equals("연신내") && destinationStation.equals("구산")) { return MySubwayWidgetProvider.stationLocator.hasConnection("구산") ? "구산" : ""; }
                if (currentStation.equals("구산") && destinationStation.equals("연신내")) { return MySubwayWidgetProvider.stationLocator.hasConnection("연신내") ? "연신내" : ""; }
                if (currentStation.equals("구산") && destinationStation.equals("응암")) { return MySubwayWidgetProvider.stationLocator.hasConnection("응암") ? "응암" : ""; }
                if (currentStation.equals("응암") && destinationStation.equals("구산")) { return MySubwayWidgetProvider.stationLocator.hasConnection("구산") ? "구산" : ""; }
            }
            
            // --- 7호선 ---
            if (lineId.equals("7")) {
                int len7 = line7.size();
                for (int i = 0; i < len7 - 1; i++) {
                    if (line7.get(i).equals(currentStation) && line7.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < len7; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line7.get(step))) return line7.get(step);
                        }
                        return "";
                    } else if (line7.get(i + 1).equals(currentStation) && line7.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line7.get(step))) return line7.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line8.get(step))) return line8.get(step);
                        }
                        return "";
                    } else if (line8.get(i + 1).equals(currentStation) && line8.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line8.get(step))) return line8.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line9.get(step))) return line9.get(step);
                        }
                        return "";
                    } else if (line9.get(i + 1).equals(currentStation) && line9.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(line9.get(step))) return line9.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // 문자 코드 노선
            if (lineId.equals("b")) {
                // Letter codes are compared with equals, so they are case-sensitive. "B" matches
                // none of these blocks and the method returns "".
                int lb = lineB.size();
                for (int i = 0; i < lb - 1; i++) {
                    if (lineB.get(i).equals(currentStation) && lineB.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lb; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineB.get(step))) return lineB.get(step);
                        }
                        return "";
                    } else if (lineB.get(i + 1).equals(currentStation) && lineB.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineB.get(step))) return lineB.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineG.get(step))) return lineG.get(step);
                        }
                        return "";
                    } else if (lineG.get(i + 1).equals(currentStation) && lineG.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineG.get(step))) return lineG.get(step);
                        }
                        return "";
                    }
                }
                // lineG2 is searched only when lineG has no adjacent pair matching the two
                // stations.
                int lg2 = lineG2.size();
                for (int i = 0; i < lg2 - 1; i++) {
                    if (lineG2.get(i).equals(currentStation) && lineG2.get(i + 1).equals(destinationStation)) {
                        for (int step = i + 1; step < lg2; step++) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineG2.get(step))) return lineG2.get(step);
                        }
                        return "";
                    } else if (lineG2.get(i + 1).equals(currentStation) && lineG2.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineG2.get(step))) return lineG2.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineI.get(step))) return lineI.get(step);
                        }
                        return "";
                    } else if (lineI.get(i + 1).equals(currentStation) && lineI.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineI.get(step))) return lineI.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineY.get(step))) return lineY.get(step);
                        }
                        return "";
                    } else if (lineY.get(i + 1).equals(currentStation) && lineY.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineY.get(step))) return lineY.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineO.get(step))) return lineO.get(step);
                        }
                        return "";
                    } else if (lineO.get(i + 1).equals(currentStation) && lineO.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineO.get(step))) return lineO.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineJ.get(step))) return lineJ.get(step);
                        }
                        return "";
                    } else if (lineJ.get(i + 1).equals(currentStation) && lineJ.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineJ.get(step))) return lineJ.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineA.get(step))) return lineA.get(step);
                        }
                        return "";
                    } else if (lineA.get(i + 1).equals(currentStation) && lineA.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineA.get(step))) return lineA.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineC.get(step))) return lineC.get(step);
                        }
                        return "";
                    } else if (lineC.get(i + 1).equals(currentStation) && lineC.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineC.get(step))) return lineC.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineS.get(step))) return lineS.get(step);
                        }
                        return "";
                    } else if (lineS.get(i + 1).equals(currentStation) && lineS.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineS.get(step))) return lineS.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineU.get(step))) return lineU.get(step);
                        }
                        return "";
                    } else if (lineU.get(i + 1).equals(currentStation) && lineU.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineU.get(step))) return lineU.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineL.get(step))) return lineL.get(step);
                        }
                        return "";
                    } else if (lineL.get(i + 1).equals(currentStation) && lineL.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineL.get(step))) return lineL.get(step);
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
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineE.get(step))) return lineE.get(step);
                        }
                        return "";
                    } else if (lineE.get(i + 1).equals(currentStation) && lineE.get(i).equals(destinationStation)) {
                        for (int step = i; step >= 0; step--) {
                            if (MySubwayWidgetProvider.stationLocator.hasConnection(lineE.get(step))) return lineE.get(step);
                        }
                        return "";
                    }
                }
            }
            
            // This is reached for an unknown lineId, or when the two stations are not adjacent in
            // any list for that id. Each id block falls through when nothing matches, and the
            // later blocks compare lineId again and fail.
            return "";
        } catch (Exception e) {
            return "";
        }
    }

}
