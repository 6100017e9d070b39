/*
 * Lets the user pick a departure and a destination station, a time, a day and an alarm value, and
 * stores that trip in the "savedata" preferences. Station names are read from an asset file into
 * two separate lists; m_filteredStations backs the list view and is refilled from m_allStations
 * whenever either text box changes or gains focus, using a Korean initial-consonant prefix match.
 * The m_findMode flag, set by whichever box last gained focus, decides whether a tapped list item
 * becomes the departure or the destination. A save either overwrites slot m_editPos + 1 or appends
 * a new slot after "togocount". onCreate also runs a shortest-path search over a fixed nine-node
 * graph and writes the result into traceLog.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import cynorel.mysubway.station.StationNameTranslator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SelectSubwayStation extends Activity {
  private ArrayList<String> m_allStations = null;
  private ArrayList<String> m_filteredStations = null;
  private EditText m_depEdit = null;
  private EditText m_destEdit = null;
  private SpeechHelper m_speechHelper = new SpeechHelper();
  private ArrayAdapter<String> m_stationAdapter = null;
  // 역 그래프에 대한 dijkstra 적용
  public int stationCount = 9; // 역의 갯수
  /**
   * Marks a missing edge; adding it to any finite distance gives more than 50000, so relaxation
   * never passes through a missing edge, and nearestUnvisited never picks a node still at this
   * value.
   */
  public int infiniteDistance = 50000;
  /**
   * Like the arrays below, it is sized once from stationCount when the object is built; onCreate
   * fills it with 50000, 0 on the diagonal, then symmetric edge weights.
   */
  public int[][] distMat = new int[stationCount][stationCount]; // 각 역간의 거리를 표시하는 그래프 표현용 인접 행렬
  public int[] shortestDistances = new int[stationCount]; // 시작정점에서 각 정점으로 최단거리
  public boolean[] visit = new boolean[stationCount]; // 방문 여부 표시
  /**
   * preStation[j][k] becomes true when j's distance is lowered through k; a row can gain several
   * true entries, and tracePath follows the lowest index among them.
   */
  public boolean[][] preStation = new boolean[stationCount][stationCount]; // 이전 역에 대한 정보
  /**
   * Filled by tracePath from the destination backwards: trace[0] is the end node and the returned
   * index holds the start node.
   */
  public int[] trace = new int[stationCount]; // 거슬러 올라가며 경로 추적용 변수
  /**
   * Gathers one "1" per relaxation, the final distance and the path; a departure tap replaces the
   * whole string with the station name.
   */
  public String traceLog = ""; // 경로 로그를 위한 문자열 변수
  public String lastDest = ""; // 마지막 목적지
  /**
   * -1, the value when the "position" extra is absent, means a new trip is appended; 0 or more
   * edits slot m_editPos + 1.
   */
  private int m_editPos = -1; // 역정보 수정하고자 선택한 포지션
  public boolean m_findMode = true; // 탐색 모드 (true: 출발역, false: 도착역)
  public Context context = null;
  /**
   * Index into m_filteredStations, not m_allStations, so it changes meaning each time the list is
   * refiltered.
   */
  public int m_curStation = -1; // 리스트에서 선택된 항목 위치
  public String m_departure = ""; // 출발역
  public String m_destination = ""; // 도착역
  
  public static final int[] codeGroups = {
        0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148,
        0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
    };
    /**
     * The 19 initial consonants in Unicode syllable order, so an initial index computed from a
     * syllable code picks its jamo directly; findInitialConsonants also uses it to spot consonants
     * typed on their own.
     */
    public static final char[] chars     = {
        'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ',
        'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    };
     
    /** To CHAR */
    public static char intToChar(int unicode) {
    	// Round-trips through a hex string; for any value in char range the result equals a plain
    	// cast, e.g. 0xAC00 becomes "ac00" and parses back to 0xAC00.
    	String s = intToHex(unicode);
            return hexToChar(s);
      
    }
    /** To Unicode */
    public static int charToCode(char c) {
        return (int) c;
    }
    /**
     * 플래그가 설정된 위치의 한글 음절을 초성으로 바꾼 문자열을 만든다. <br>
     * 플래그가 없거나 한글 음절이 아닌 문자는 그대로 둔다.
     */
    public static String extractInitials(String str, boolean[] initialSoundFlag) {
        StringBuffer result = new StringBuffer();
        int a; // 초성 인덱스
        int[] charUniCodes = toCodePoints(str);
        for (int i = 0; i < charUniCodes.length; i++) {
            int code = charUniCodes[i];
            /* 초성 플래그가 없을 때 */
            if (initialSoundFlag == null || i > initialSoundFlag.length - 1) {
                // Every position when the flags are null, and each position past the end of the
                // flag array, is copied unchanged, so a search text shorter than the item leaves
                // the item's tail as it is.
                result.append(intToChar(code));
            } else if (initialSoundFlag[i]) {
                // Only precomposed syllables U+AC00 to U+D7A3 are split; a flagged position
                // holding anything else is kept as is.
                if (0xac00 <= code && code <= 0xd7a3) {
                    // Each initial spans 21 medials times 28 finals, 588 codes, so the offset
                    // divided by 588 is the initial index; e.g. 남 is 0xB0A8, offset 1192, 1192 /
                    // 588 = 2, chars[2] is 'ㄴ'.
                    a = (code - 0xac00) / 28 / 21;
                    result.append(chars[a]);
                } else {
                    result.append(intToChar(code));
                }
            } else {
                result.append(intToChar(code));
            }
        }
        return result.toString();
    }
    /**
     * Matches when the item, with its syllables turned into initials wherever the search text
     * holds a bare consonant, starts with the search text; e.g. "ㄱ남" flags position 0 only, so 강남
     * becomes "ㄱ남" and matches, while "강" flags nothing and matches 강남 as a plain prefix.
     */
    public static boolean isSearch(String item, CharSequence searchItem, int searchItemLength ) {
    	// Both sides are lowercased before comparing, so Latin letters in names match regardless
    	// of case.
    	String upperItem = searchItem.toString().toLowerCase();
        boolean matches = toInitials(item, upperItem).toLowerCase().indexOf(upperItem) == 0;
        if (matches) return true;
        // This one station also matches by its other name, so typing the start of 이수 finds it;
        // that second comparison is not lowercased.
        if (item.equals("총신대입구(이수)")) {
	    	matches = toInitials("이수(총신대입구)", upperItem).indexOf(upperItem) == 0;
	    	if (matches) return true;
        }
        return false;
    }
    /**
     * Same prefix rule as isSearch without the alternate-name case; the focus listeners call it
     * with the box's whole current text.
     */
    public static boolean isSearchStart( String item, String searchItem ) {
    	String upperItem = searchItem.toLowerCase();
        return toInitials(item, upperItem).toLowerCase().indexOf(upperItem) == 0;
    }
    
    /** 초성을 검색할 수 있도록 분리할 수 있을 지 결합해야 할 지 정한다. */
    public static boolean[] findInitialConsonants(String koreanStrs) {
        // Null flags make extractInitials copy every character unchanged.
        if (koreanStrs == null) return null;
        boolean[] result = new boolean[koreanStrs.length()];
        for (int i = 0; i < koreanStrs.length(); i++) {
            char ch = koreanStrs.charAt(i);
            boolean flag = false;
            // A position is flagged only when its character equals one of the 19 entries in chars,
            // that is a consonant typed alone rather than a full syllable.
            for (char ch2 : chars) {
                if (ch == ch2) {
                    flag = true;
                    break;
                }
            }
            result[i] = flag;
        }
        return result;
    }
     
    /** Unicode 한글 문자열 배열을 분리한다. */
    public static String toInitials(String hangulStr, String str) {
        // The flags come from the search text but are applied to hangulStr, position by position.
        boolean[] initialSoundFlag = findInitialConsonants(str);
        return extractInitials(hangulStr, initialSoundFlag);
    }
     
    /** Unicode 문자열을 문자 코드열로 변환 */
    public static int[] toCodePoints(String str) {
        if (str == null) return null;
        int[] intArray = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            // One entry per UTF-16 char, so a character outside the Basic Multilingual Plane
            // yields two entries.
            intArray[i] = charToCode(str.charAt(i));
        }
        return intArray;
    }
    /** 16진수를 char로 */
    public static char hexToChar(String code) {
        return (char) Integer.parseInt(code, 16);
    }
     
    /** Int to HexString */
    private static String intToHex(int code) {
        return Long.toHexString(Long.valueOf((long) code));
    }

    // 도착역에서 이전 역을 거슬러 올라가며 trace에 경로를 채우고, 마지막 인덱스를 돌려준다.
    public int tracePath(int start, int end) {
       // trace[0] holds the destination, and each pass of the outer loop appends the predecessor
       // of the node last recorded, taken as the lowest index set in its preStation row.
       trace[0] = end;
       int prePathIter = 1;
       int track = end;
       boolean needFind = false;
       // Ends at the first node whose row has no predecessor, which holds for the start node and
       // for any node whose distance came straight from the start's own edges and was never
       // lowered.
       loop1: while (true) {
          for (int preStationIter = 0; preStationIter < stationCount; preStationIter++) {
             if (preStation[track][preStationIter]) {
                trace[prePathIter] = preStationIter;
                track = preStationIter;
                break;
             }
             // Checked only after the current index fails, so a predecessor found at the last
             // index still breaks out before needFind is set.
             if (preStationIter + 1 == stationCount) {
                needFind = true;
                break;
             }
          }

          if (needFind == true) {
             break loop1;
          }
          prePathIter++;
       }
       // The start goes one slot after the last predecessor found; with the graph built in
       // onCreate, tracing 1 to 8 gives trace = {8, 3, 2, 1} and returns 3.
       trace[prePathIter] = start;
       return prePathIter;
    }
    
    // 전체 역 이름을 읽어 오는 부분
    public ArrayList<String> readStation2String(Context context) {
        // Names in the asset are each terminated by ';'; e.g. "A;B;" gives [A, B], and text after
        // the last ';' is never added.
        ArrayList<String> stationList = new ArrayList<String>();

        try 
        {
            // 읽어 들일 파일을 매개변수로 해서 InputStream 클래스 생성
        	InputStream in = null;
        	// The static flag on MySubwayWidgetProvider picks which of two asset files is read.
        	if (MySubwayWidgetProvider.showTrainCount) {
	        	in = context.getAssets().open("stationnames_for_seoul.txt");
        	} else {
	            in = context.getAssets().open("stationnames.txt");
        	}
            // 위에서 생성한 Stream을 euc-kr로 읽는 InputStreamReader클래스 생성
          InputStreamReader inputStreamReader = new InputStreamReader(in,"euc-kr" ); 
          // Each name passes through translateExpress before it is stored, so the lists, and trips
          // saved from them, hold its output rather than the raw file text.
          StationNameTranslator translator = new StationNameTranslator(getApplicationContext());

            if( inputStreamReader != null) {  
              // One read into a 10240-char buffer; slots it does not fill stay '\0' and are
              // dropped along with the rest of the text after the final ';'.
              char[] buffer = new char[10240];
              inputStreamReader.read(buffer);
              // 읽은 내용을 담아둘 문자열 String 생성. 역 이름은 ';'로 구분되어 있다.
              String str = new String(buffer);
              int idx = 0;
              int offs = 0;
              // Each pass cuts one name and its ';' off the front of str; the loop stops when no
              // ';' remains or nothing follows the last one.
              do {
	              idx = str.indexOf(";");
	              if (idx == -1) break;
	              String st = str.substring(0, idx);
	              stationList.add(translator.translateExpress(st));
	    	      offs = idx + 1;
	    	      str = str.substring(offs);
	    	      if (str.length() <= 0) break;
              } while (idx != -1);
              inputStreamReader.close();
            }
               
        }catch(Exception e){
            // Any failure, such as a missing asset, is printed and the names gathered so far are
            // returned, possibly none.
            e.printStackTrace();
        }
         
        return stationList;
    }
    // 다익스트라 소스
    public void Dijkstra(int vSize, int start, int end) {
  	// 데이터 초기화
  	for (int i = 0; i < stationCount; i++) {
  	    // Distances start as the direct edge weights from start, so the start's neighbours begin
  	    // finite with no preStation entry; the loops cover stationCount nodes, while vSize only
  	    // limits which nodes nearestUnvisited considers.
  	    visit[i] = false;
  	    shortestDistances[i] = distMat[start][i];
  	}
  	// 시작 정점에 대한 설정
  	visit[start] = true; // 시작정점은 무조건 선택되었으니 visit처리
  	shortestDistances[start] = 0; // 시작점으로 와서 시작하니, 시작점까지 거리 0
  	// 그 다음에 계속해서 루트를 결정해 나간다.
  	for (int i = 0; i < stationCount; i++) {
  		// 1. 최단 루트를 결정한다.
  	    int current = nearestUnvisited(vSize);
  	    // 2. 결정된 루트를 참여시킨다.
  	    visit[current] = true;
  	    // 2-1. 하나가 참여되었으니 다른 놈들이 기존 계산한놈보다 더 작아졌을 수 있으니 비교해 맥여 정리한다.
  	    for (int j = 0; j < stationCount; j++) {
  	        // With the graph from onCreate and start 1, node 0 at 300 is taken first and lowers
  	        // node 7 to 2000; later node 3 at 2000 lowers node 8 to 3000, the route 1 -> 2 -> 3 ->
  	        // 8.
  	        if (!visit[j] && shortestDistances[j] > shortestDistances[current] + distMat[current][j]) {
  	        	shortestDistances[j] = shortestDistances[current] + distMat[current][j];
  	        	preStation[j][current] = true;
  	        	// The run in onCreate makes seven improvements, so seven "1"s come before the
  	        	// distance line.
  	        	traceLog += "1";
  	        }
  	    }
  	}
  	// The run in onCreate records 3000 for node 8.
  	traceLog += "start → end  : " + String.format("%d\n", shortestDistances[end]);
    }

    // 가장 거리가 작은 '방문하지 않은' 노드를 선택한다.
    public int nearestUnvisited(int iVertexSize) {
       // The strict comparison gives ties to the lower index, e.g. nodes 3 and 7 both at 2000 in
       // the onCreate run, and node 3 is taken first.
       int minValue = infiniteDistance;
       int minIndex = 0;
       for (int i = 0; i < iVertexSize; i++) {
          if (shortestDistances[i] < minValue && !visit[i]) {
                minValue = shortestDistances[i];
                minIndex = i;
            }
       }
       // Returns 0 when no unvisited node is below 50000; in the last outer pass of the onCreate
       // run every node is already visited, so 0 is marked again and nothing is relaxed.
       return minIndex;
    }
    // 경로 로그를 추가하는 부분
    public void addTracePathLog(int prePathIter) {
        // Walks trace from the given index down to 0, so the log reads start first; the onCreate
        // run appends "1 -> 2 -> 3 -> 8".
        while (prePathIter >= 0) {
        	traceLog += String.format("%d", trace[prePathIter]);
            if (prePathIter != 0) {
            	traceLog += " -> ";
            }
            prePathIter--;
        }
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.schedule));
    setContentView(R.layout.select_station);

    // 현재 컨텍스트 저장
    context = this;
    
    // Decides between editing an existing slot and adding a new one for the whole activity.
    m_editPos = getIntent().getIntExtra("position", -1);
    // 모든 역 정보 읽어 온다.
    m_allStations = readStation2String(context);
    // Read a second time so the filtered list is a separate object; clearing it for a search
    // leaves m_allStations intact.
    m_filteredStations = readStation2String(context);
    // 역 정보를 보여 주기 위해 어댑터를 생성한다.
    m_stationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, m_filteredStations);
    // 어댑터를 리스트 뷰에 설정하고, 하나의 항목만 선택되도록 한다.
    final ListView subwayList = (ListView) findViewById(R.id.lvSubway);
    // The adapter wraps m_filteredStations itself, so each clear and add below changes what the
    // list shows once notifyDataSetInvalidated is called.
    subwayList.setAdapter(m_stationAdapter);
    subwayList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // 역 정보 검색할 EditText 컨트롤을 가져 온다.
    m_depEdit = (EditText) findViewById(R.id.etFind);
    // 출발역을 표시해 줄 Edit에 텍스트 입력받는 부분
    m_depEdit.addTextChangedListener(new TextWatcher() {
    	 public void afterTextChanged(Editable s) {}
    	 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    	 @Override
    	 public void onTextChanged(CharSequence searchText, int start, int before, int count) {
    		 // 입력이 들어오면 전체 역 목록에서 검색어에 맞는 역만 다시 채워넣는다.
    		 m_filteredStations.clear();
    		 String st = searchText.toString();
    		 int idx = 0;
    		 // Each keystroke rebuilds the list from all stations, keeping their original order.
    		 for (int i = 0; i < m_allStations.size(); i++) {
	             if (isSearch(m_allStations.get(i), searchText, count)) {
	            	 m_filteredStations.add(idx++, m_allStations.get(i));
	             }
    		 }
    		 // reflect
    		 int i = 0, m = m_filteredStations.size();
    		 // Unchecks the old row, then looks for the chosen departure in the new list so its
    		 // check mark follows it to its new index; m_curStation becomes -1 when a non-empty
    		 // list lacks it.
    		 subwayList.setItemChecked(m_curStation, false);
    		 for (;i < m; i++) {
	    		 if (m_filteredStations.get(i).equals(m_departure)) {
	    			subwayList.setItemChecked(i, true);
	    			m_curStation = i;
	    			break;
	    		 }
	    		 m_curStation = -1;
    		 }
    		 m_stationAdapter.notifyDataSetInvalidated();
         }
       });
       // 이 컨트롤(출발역을 표시해 줄 Edit)이 포커스를 받으면
    	m_depEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
		            // Focus sets the mode that the item click listener below uses.
		            m_findMode = true;
	                // 잠시 목록 지운다.
	                m_filteredStations.clear();
	                // 출발역에 들어 있는 문자열 읽어 온다.
					String departure = m_depEdit.getEditableText().toString();
					int idx = 0;
					for (int i = 0; i < m_allStations.size(); i++) {
			             // Uses the box's whole current text, so focusing a box that already holds
			             // a full name narrows the list to names beginning with it.
			             if (isSearchStart(m_allStations.get(i), departure)) {
			            	 m_filteredStations.add(idx++, m_allStations.get(i));
			             }
					}
	                m_stationAdapter.notifyDataSetInvalidated(); // 변경된 사항 리스트에 반영한다.
	                // 리스트에서 처음 항목 선택하여 보여 준다.
					ListView subwayList = (ListView) findViewById(R.id.lvSubway);
					// Checks the first row without changing m_curStation or the chosen station; a
					// tap is still needed to pick it.
					subwayList.setItemChecked(0, true);
	            }
	        }
	    }
	   );

	    m_destEdit = (EditText) findViewById(R.id.etDest);
	    // Mirrors the departure watcher, but keeps the check mark on m_destination.
	    m_destEdit.addTextChangedListener(new TextWatcher() {
    	 public void afterTextChanged(Editable s) {}
    	 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    	 @Override
    	 public void onTextChanged(CharSequence searchText, int start, int before, int count) {
    		 // 입력이 들어오면 전체 역 목록에서 검색어에 맞는 역만 다시 채워넣는다.
    		 m_filteredStations.clear();
    		 String st = searchText.toString();
    		 int idx = 0;
    		 for (int i = 0; i < m_allStations.size(); i++) {
	             if (isSearch(m_allStations.get(i), searchText, count)) {
	            	 m_filteredStations.add(idx++, m_allStations.get(i));
	             }
    		 }
    		 // reflect
    		 int i = 0, m = m_filteredStations.size();
    		 subwayList.setItemChecked(m_curStation, false);
    		 for (;i < m; i++) {
	    		 if (m_filteredStations.get(i).equals(m_destination)) {
	    			subwayList.setItemChecked(i, true);
	    			m_curStation = i;
	    			break;
	    		 }
	    		 m_curStation = -1;
    		 }
    		 m_stationAdapter.notifyDataSetInvalidated();
    	 }
    	});
    	m_destEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
		            // false sends later list taps to the destination.
		            m_findMode = false;
                m_filteredStations.clear();
				String departure = m_destEdit.getEditableText().toString();
				int idx = 0;
				for (int i = 0; i < m_allStations.size(); i++) {
		             if (isSearchStart(m_allStations.get(i), departure)) {
		            	 m_filteredStations.add(idx++, m_allStations.get(i));
		             }
				}
	                m_stationAdapter.notifyDataSetInvalidated();
				ListView subwayList = (ListView) findViewById(R.id.lvSubway);
				subwayList.setItemChecked(0, true);
            }
        }
       }
      );
    
    // 시간 설정 부분을 만들기 위해 시간을 초기화한다.
    StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
    // Position equals the hour 0 to 23, e.g. position 13 shows "PM 1" or "오후 1", so the save code
    // uses the position directly as the hour.
    Spinner spHour = (Spinner) this.findViewById(R.id.spHour);
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < 24; i++) {
    	if (i < 12) {
    		if (translator.isEnglish())
    			list.add("AM " + String.format("%d", i));
    		else
    			list.add("오전 " + String.format("%d", i));
    	} else {
    		if (i == 12) {
        		if (translator.isEnglish())
        			list.add("PM 12");
        		else
        			list.add("오후 12");
    		} else {
        		if (translator.isEnglish())
        			list.add("PM " + String.format("%d", i - 12));
        		else
        			list.add("오후 " + String.format("%d", i - 12));
    		}
    	}
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list);
    spHour.setAdapter(adapter);
    Spinner spMinute = (Spinner) this.findViewById(R.id.spMinute);
    list = new ArrayList<String>();
    // Position equals the minute.
    for (int i = 0; i < 60; i++) {
		list.add(String.format("%d", i));
    }
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list);
    spMinute.setAdapter(adapter);
    
    Spinner spDay = (Spinner) this.findViewById(R.id.spDay);
    list = new ArrayList<String>();
	// Only the selected position is saved, so the order of these ten entries defines what a stored
	// day value means.
	if (translator.isEnglish()) {
	    list.add("Mon");
	    list.add("Tue");
	    list.add("Wed");
	    list.add("Thu");
	    list.add("Fri");
	    list.add("Sat");
	    list.add("Sun");
	    list.add("Everyday");
	    list.add("Week");
	    list.add("Wknd");
	} else {
	    list.add("월");
	    list.add("화");
	    list.add("수");
	    list.add("목");
	    list.add("금");
	    list.add("토");
	    list.add("일");
	    list.add("매일");
	    list.add("월 - 금");
	    list.add("주말");
	}
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list);
    spDay.setAdapter(adapter);
    
    // 알림시간 선택 스피너 처리 부분
    Spinner spAlarm = (Spinner) this.findViewById(R.id.spAlarm);
    list = new ArrayList<String>();
    // Entries show 1 to 24 at positions 0 to 23; the default position 3 shows 4, and the saved
    // value is the shown number.
    for (int i = 0; i < 24; i++) {
    			list.add(String.format("%d", i + 1));
    }
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list);
    spAlarm.setAdapter(adapter);
    spAlarm.setSelection(3);
	
    // 그래프 초기화 : 여기에만 인자가 하드코딩 되어 있다.
    for (int i = 0; i < stationCount; i++) {
  	    for (int j = 0; j < stationCount; j++) {
  	        distMat[i][j] = infiniteDistance; // 전부 50000으로 초기화 한다.
  	        preStation[i][j] = false;
  	        if (i == j)
  	        	distMat[i][j] = 0;
  	    }
    }  
    // Each weight is set in both directions, making the graph undirected.
    distMat[1][0] = distMat[0][1] = 300;
    distMat[2][0] = distMat[0][2] = 1000;
    distMat[7][0] = distMat[0][7] = 1700;
    distMat[2][1] = distMat[1][2] = 800;
    distMat[3][2] = distMat[2][3] = 1200;
    distMat[4][3] = distMat[3][4] = 1500;
    distMat[3][5] = distMat[5][3] = 1000;
    distMat[4][5] = distMat[5][4] = 250;
    distMat[5][6] = distMat[6][5] = 900;
    distMat[5][7] = distMat[7][5] = 1400;
    distMat[6][7] = distMat[7][6] = 1000;
    distMat[3][8] = distMat[8][3] = 1000;
    // Runs from node 1 to node 8; the result goes only into traceLog, a distance of 3000.
    Dijkstra(stationCount, 1, 8); // 다익스트라 알고리즘
 

    // Must follow Dijkstra, which fills the preStation rows that tracePath follows.
    addTracePathLog(tracePath(1, 8)); // 경로 로그 추가

    // 리스트 선택에 대한 아이템 클릭 이벤트를 처리한다.
    subwayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // The previous check is cleared before pos is stored, so only the tapped row stays
        // checked.
        subwayList.setItemChecked(m_curStation, false);
        	m_curStation = pos;
            // 선택된 뷰의 텍스트 획득해 탐색 모드에 따라 출발역 또는 도착역으로 한다.
      	  	CheckedTextView tv = (CheckedTextView)arg1; 
            if (m_findMode) {
            	// Set before setText, because setText fires the watcher, which looks for
            	// m_departure to keep the tapped station checked in the refiltered list.
            	m_departure = tv.getText().toString();
            	traceLog = m_departure;
                ((EditText)findViewById(R.id.etFind)).setText(m_departure);
            } else {
            	m_destination = tv.getText().toString();
            	lastDest = m_destination;
                ((EditText)findViewById(R.id.etDest)).setText(m_destination);
            }
            subwayList.setItemChecked(m_curStation, true);
       }
      });

      // 선택한 내용을 저장하는 부분
      Button btn = (Button) findViewById(R.id.btAdd);
      btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
      	    if (m_departure.length() == 0) {
				Toast msg = Toast.makeText(context, "출발역이 선택되지 않았습니다.", Toast.LENGTH_SHORT);
				msg.show();
			} else if (m_destination.length() == 0) {
				Toast msg = Toast.makeText(context, "도착역이 선택되지 않았습니다.", Toast.LENGTH_SHORT);
				msg.show();
      	    } else {
      	    	// 설정 저장
	      	    if (m_editPos >= 0) {
	      	    	// Editing overwrites slot m_editPos + 1 and leaves togocount unchanged.
	      	    	SharedPreferences settings = getSharedPreferences("savedata", MODE_PRIVATE);
	      	    	SharedPreferences.Editor editor = settings.edit();
	      	    	editor.putString("togo" + String.format("%d", m_editPos + 1), m_departure);
	      	    	editor.putString("togodest" + String.format("%d", m_editPos + 1), m_destination);
	      	        Spinner spHour = (Spinner) findViewById(R.id.spHour);
	      	    	Spinner spMinute = (Spinner) findViewById(R.id.spMinute);
	      	    	int hour = spHour.getSelectedItemPosition();
	      	    	int minute = spMinute.getSelectedItemPosition();
	      	    	// Minutes since midnight, e.g. hour position 13 and minute 30 give 810.
	      	    	int time = hour * 60 + minute;
	      	    	editor.putInt("togotime" + String.format("%d", m_editPos + 1), time);
	      	    	Spinner spDay = (Spinner) findViewById(R.id.spDay);
	      	    	editor.putInt("togoday" + String.format("%d", m_editPos + 1), spDay.getSelectedItemPosition());
	      	        Spinner spAlarm = (Spinner) findViewById(R.id.spAlarm);
	      	    	// Adding 1 stores the number shown in the spinner rather than its position.
	      	    	editor.putInt("togoalarm" + String.format("%d", m_editPos + 1), spAlarm.getSelectedItemPosition() + 1);
	      	    	// A saved trip is active; the widget acts only on active ones.
	      	    	editor.putBoolean("togoactive" + String.format("%d", m_editPos + 1), true);
	      	    	// exit
	      	    	editor.commit();
	      	    } else {
	      	    	// Adding uses slot togocount + 1 and then raises togocount; e.g. with 2 saved
	      	    	// trips the new one goes to togo3 and togocount becomes 3, so slots are
	      	    	// numbered from 1.
	      	    	SharedPreferences settings = getSharedPreferences("savedata", MODE_PRIVATE);
	      	        int togocount = settings.getInt("togocount", 0);
	      	    	SharedPreferences.Editor editor = settings.edit();
	      	    	editor.putString("togo" + String.format("%d", togocount + 1), m_departure);
	      	    	editor.putString("togodest" + String.format("%d", togocount + 1), m_destination);
	      	        Spinner spHour = (Spinner) findViewById(R.id.spHour);
	      	    	Spinner spMinute = (Spinner) findViewById(R.id.spMinute);
	      	    	int hour = spHour.getSelectedItemPosition();
	      	    	int minute = spMinute.getSelectedItemPosition();
	      	    	int time = hour * 60 + minute;
	      	    	editor.putInt("togotime" + String.format("%d", togocount + 1), time);
	      	    	Spinner spDay = (Spinner) findViewById(R.id.spDay);
	      	    	editor.putInt("togoday" + String.format("%d", togocount + 1), spDay.getSelectedItemPosition());
	      	        Spinner spAlarm = (Spinner) findViewById(R.id.spAlarm);
	      	    	editor.putInt("togoalarm" + String.format("%d", togocount + 1), spAlarm.getSelectedItemPosition() + 1);
	      	    	editor.putBoolean("togoactive" + String.format("%d", togocount + 1), true);
	      	    	editor.putInt("togocount", togocount + 1);
	      	    	// exit
	      	    	editor.commit();
	      	    }
	      	    
				// Reports success to whatever started this activity for a result.
				setResult(RESULT_OK);
				finish();
      	    }
        }
       }
      );

      // m_editPos >= 0인 경우 즉, 수정 개념으로 들어 온 경우 변경 사항을 반영 해 준다.
      if (m_editPos >= 0) {
    	SharedPreferences settings = getSharedPreferences("savedata", MODE_PRIVATE);
    	// Missing keys fall back to empty names and 0 values.
    	String str = settings.getString("togo" + String.format("%d", m_editPos + 1), "");
    	String strdest = settings.getString("togodest" + String.format("%d", m_editPos + 1), "");
    	// Assigned before setText so the watchers fired by these calls find and check the stored
    	// names.
    	m_departure = str;
    	m_destination = strdest;
        ((EditText)findViewById(R.id.etFind)).setText(str);
        ((EditText)findViewById(R.id.etDest)).setText(m_destination);
        // hour, minute, alarm, day 부분 설정해 준다.
    	int time = settings.getInt("togotime" + String.format("%d", m_editPos + 1), 0);
    	// Reverses the save encoding: 810 gives hour 13, minute 30.
    	int hour = time / 60;
    	int minute = time % 60;
        spHour.setSelection(hour);
       	spMinute.setSelection(minute);
   	    int day = settings.getInt("togoday" + String.format("%d", m_editPos + 1), 0);
    	spDay.setSelection(day);
        int alarm = settings.getInt("togoalarm" + String.format("%d", m_editPos + 1), 0);
    	// Stored alarm values are the shown number, so one is subtracted to get the position.
    	spAlarm.setSelection(alarm - 1);
    	// 출발역을 반영하기 위해 이 문자열 위치를 stations에서 찾는다.
    	int iter = m_filteredStations.size();
    	for (int i = 0; i < iter; i++) {
    		if (m_filteredStations.get(i).equals(str)) {
    			subwayList.setItemChecked(i, true);
    			break;
    		}
    	}
      	// The same button now saves over the slot being edited.
      	btn.setText("수정");
      }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Delegates unchanged, so Back keeps its default handling and finishes without
	  // setResult(RESULT_OK).
	  return super.onKeyDown(keyCode, event);
  }
  
};
