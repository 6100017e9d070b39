/*
 * Shows a computed subway route as a scrolling list with one row per station, and a header above
 * it with the path type, transfer count, station count and minutes. The route is read from the
 * shared SeeSubwayMap.pathFinder result, and each row adds line icons, toilet and transfer marks,
 * the door side, and for the departure, transfer and arrival rows the terminal stations and times.
 * onCreate must build the StationLocator, the translator and the reversed name list dwName before
 * the adapter is attached, because getView reads them on every bind. Tapping a row moves the
 * single selection, kept in selecting. A long press stores the row's name in szSelectedStation and
 * opens a station dialog with timetable, map, real-time arrival and gate-info actions.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.mysubway.StationLocator.TrainInfo;
import cynorel.mysubway.StationLocator.Station;
import cynorel.mysubway.SubwayTimeTableActivity.TimeTableData;
import cynorel.mysubway.SubwayTimeTableActivity.StationNames;
import cynorel.mysubway.station.StationNameTranslator;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

/**
 * An Activity subclass, so its inner adapter and dialog listeners reach these fields directly
 * instead of receiving them as arguments.
 */
public class ListReportActivity extends Activity {
	
	/**
	 * Kept as a field so row click listeners inside the adapter can call notifyDataSetChanged on
	 * it and redraw the radio buttons.
	 */
	private StationListAdapter 	adapter = null;
	/**
	 * List position of the checked row. It starts at 0, the departure row, and is written by the
	 * item click, radio button and row click handlers.
	 */
	private int 				selecting = 0;
	private boolean				init = true;
	
	/**
	 * Display name of the long-pressed row. showStationDialog and its button handlers read it, and
	 * an empty string keeps the dialog from opening.
	 */
	public String				szSelectedStation = "";
	
	private boolean bCalculating = false;
	private boolean m_bThreadRun = false;
	private boolean largeview = false;
	
	/**
	 * Shared helper used to turn line codes into line names and line drawables, both for rows and
	 * for the dialog icons.
	 */
	private SubwayDataStore loader = new SubwayDataStore();
    /**
     * Station names in display order, already passed through translateExpress. Its size is the
     * adapter's row count.
     */
    private ArrayList<String>	dwName = new ArrayList<String>();
    private ListView			lvSub = null;
    private Toast				toast = null;
    
    /**
     * Filled by loadStationPosition during onCreate. The method clears it first, so a failed read
     * leaves it empty.
     */
    private ArrayList<RouteInfo> stationPositions = new ArrayList<RouteInfo>();
    private ArrayList<RouteInfo> stationPositions2 = new ArrayList<RouteInfo>();
    private int					subwayImageCount = 0;
    private String				szFilter = "";
    private int					stationPerPage = 20;
    private int					subwayImageWidth = 0;
    private boolean				bDialogOpen = false;
    
    public String				szFirstStation = "";
    public String				szLastStation = "";
	
    boolean					bSetFirstStation = false;
    boolean					bSetLastStation = false;
    
    private final int kindFirst = 1;
    private final int kindSecond = 2;
    private final int kindThird = 3;
    private final int kindFourth = 4;
    private final int kindFifth = 5;
    private final int kindSixth = 6;
    
    /**
     * Progress dialog that the message handler cancels when it is set.
     */
    private ProgressDialog		m_pj = null;
    private Timer				m_t = null;
    private Handler				handler = null;
    
	private boolean				bReady = false;
	
	private Drawable			dwStart = null;
	private Drawable			dwEnd = null;
	
	/**
	 * Application context captured in onCreate. The dialog and its timetable and gate-info buttons
	 * use it after onCreate has run.
	 */
	private Context				cParent = null;
	
		
	private LayoutInflater 		inflater = null;
	private StationNameTranslator converter = null;
	
	public static boolean		bOpened = false;
	
	/**
	 * Fills the two header texts: tvRecommand gets the path-type label and tvTitle the counts.
	 * searchMode 0 to 3 choose the label, and other values leave it empty. When either end station
	 * is empty, a message replaces the counts and the label view is hidden.
	 */
	private void summary() {
		String szTitle = "";
		boolean	bDistShort = false;
		
		SharedPreferences	pref = getSharedPreferences("savedata", MODE_PRIVATE);
		// Reads the "bshort" flag from the "savedata" preferences and falls back to true when it
		// was never saved.
		bDistShort = pref.getBoolean("bshort", true);

		
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		tv.setVisibility(View.VISIBLE);
		TextView tv2 = (TextView) findViewById(R.id.tvRecommand);
		
			
		if(converter.isEnglish()) {
			// The label follows pathFinder.searchMode, and converter.isEnglish picks the English
			// or Korean wording.
			if(SeeSubwayMap.pathFinder.searchMode == 0)
				szTitle = szTitle + "Shortest time : ";
			else if(SeeSubwayMap.pathFinder.searchMode == 1)
				szTitle = szTitle + "Shortest transit : ";
			else if(SeeSubwayMap.pathFinder.searchMode == 2)
				szTitle = szTitle + "Additonal 1 : ";
			else if(SeeSubwayMap.pathFinder.searchMode == 3)
				szTitle = szTitle + "Additonal 2 : ";
		} else {
			if(SeeSubwayMap.pathFinder.searchMode == 0)
				szTitle = szTitle + "최단 시간 : ";
			else if(SeeSubwayMap.pathFinder.searchMode == 1)
				szTitle = szTitle + "최소 환승 : ";
			else if(SeeSubwayMap.pathFinder.searchMode == 2)
				szTitle = szTitle + "추가경로 1 : ";
			else if(SeeSubwayMap.pathFinder.searchMode == 3)
				szTitle = szTitle + "추가경로 2 : ";
		}
		
		// Either end name being empty is enough to show the not-selected message instead of the
		// counts.
		if(szFirstStation.length() == 0 || szLastStation.length() == 0) {
			tv.setText("출발 또는 도착 역이 선택되지 않았습니다.");
			tv2.setVisibility(View.GONE);
			tv2.setText(szTitle);
		} else {
			String szSummary = "";
			if(converter.isEnglish()) {
				if(bDistShort)
					szSummary = String.format("Trans %d, Stations %d, %d mins", 
						SeeSubwayMap.pathFinder.resultCount, SeeSubwayMap.pathFinder.resultSegments, SeeSubwayMap.pathFinder.totalTime);
				else
					szSummary = String.format("Trans %d, Stations %d, %d mins", 
							SeeSubwayMap.pathFinder.resultCount, SeeSubwayMap.pathFinder.resultSegments, SeeSubwayMap.pathFinder.totalTime);
			} else {
				if(bDistShort)
					szSummary = String.format("%d번 환승, %d역, %d분 소요", 
							SeeSubwayMap.pathFinder.resultCount, SeeSubwayMap.pathFinder.resultSegments, SeeSubwayMap.pathFinder.totalTime);
				else
					szSummary = String.format("%d번 환승, %d역, %d분 소요", 
							SeeSubwayMap.pathFinder.resultCount, SeeSubwayMap.pathFinder.resultSegments, SeeSubwayMap.pathFinder.totalTime);
			}
			tv2.setVisibility(View.VISIBLE);
			tv2.setText(szTitle);
			tv.setText(szSummary);
		}
	}
	  	   	    	   
    // 지하철 역의 위치 정보를 가지고 온다.
    static void	loadStationPosition(Context context, ArrayList<RouteInfo> stationPositions) {
    	// Reads up to 10240 characters from the position asset, drops the first character, then
    	// repeats a parse of name;index;count; records, for example "A;10;2;" plus two characters
    	// gives name "A", index 10+172=182 and count 2. After the count it skips the semicolon and
    	// the next two characters. Parsing stops when no semicolon remains or 5 or fewer
    	// characters are left, and any exception is printed and swallowed, so whatever was added
    	// before the error stays in the list.
    	try {
	        stationPositions.clear();
	        InputStreamReader	reader = null;
	        			
			// When SubwayDataStore reports no support, reader stays null and nothing is parsed.
			// Otherwise R.string.lang equal to "eng" selects the English asset.
			if(new SubwayDataStore().isSupported()) {
				if("eng".equals(context.getString(R.string.lang)))
					reader = new InputStreamReader(context.getAssets().open("subway_position_for_seoul_eng.txt"));
				else	
					reader = new InputStreamReader(context.getAssets().open("subway_position_for_seoul.txt"));
			}
	
			if(reader != null) {
		
		        char	buff[] = new char[10240];
		        reader.read(buff);
		        
		        // The string covers the whole buffer, including unread trailing characters, so the
		        // loop relies on the semicolon search and the length check to end.
		        String szLine = new String(buff);
		        szLine = szLine.substring(1);
		        int pos = 0;
		        
		        while(true) {
		        	RouteInfo dt = new RouteInfo();
		        	pos = szLine.indexOf(";");
		        	
		        	// 더이상 파싱할 정보가 없다.
		        	if(pos == -1) break;
		        	
		        	dt.name = szLine.substring(0, pos);
		        	szLine = szLine.substring(pos+1);
		
		        	pos = szLine.indexOf(";");
		        	dt.index = Integer.parseInt(szLine.substring(0, pos)) + 172;
		        	szLine = szLine.substring(pos+1);
		
		        	pos = szLine.indexOf(";");
		        	dt.count = Integer.parseInt(szLine.substring(0, pos));
		        	szLine = szLine.substring(pos+3);
		        	 
		        	stationPositions.add(dt);
		        	
		            if(szLine.length() <= 5) break;
		        }
				reader.close();
		    }
    	} catch (Exception e)	{
    		e.printStackTrace();
    	}
    }
        
    // 역에 대한 새로운 다이얼 로그를 보여줌
    private void	showStationDialog(boolean bShowRealTime) {
     	// The dialog opens only when a long press has stored a name.
     	if(szSelectedStation.length() > 0) {
     		final Dialog dialog = new Dialog(ListReportActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.select_start_end);
			Button btn1 = (Button) dialog.findViewById(R.id.btStartStation);
			btn1.setVisibility(View.GONE);
			btn1 = (Button) dialog.findViewById(R.id.btEndStation);
			btn1.setVisibility(View.GONE);
			btn1 = (Button) dialog.findViewById(R.id.btSetAsTransStation);
			btn1.setVisibility(View.GONE);

			SubwayDataStore loader = new SubwayDataStore();
			// loadStationList returns parallel lists: the index of the matching name in names
			// gives the file code at the same index in fileCodes.
			StationNames info = loader.loadStationList(cParent);
			
			ArrayList<String> subwayLine = null;
			
			for(int i = 0, k = info.fileCodes.size();i < k;i++) {
				// loadStationList returns parallel lists: a name matched in names gives the
				// key at the same index in fileCodes. The selected name goes through translateToKorean
				// first.
				if(info.names.get(i).equals(converter.translateToKorean(szSelectedStation))) {
					String szLine = info.fileCodes.get(i);
					// The file code is expanded into the codes of the lines serving the station,
					// and each code drives one icon below.
					subwayLine = loader.listTimeTableSuffixes(cParent, szLine);
					break;
				}
			}
			
			// At most four line icons exist, so only the first four entries of subwayLine get an
			// icon and a listener.
			final ImageView [] btnW = new ImageView[4];
			
			btnW[0] = (ImageView) dialog.findViewById(R.id.ivStation1);
			btnW[1] = (ImageView) dialog.findViewById(R.id.ivStation2);
			btnW[2] = (ImageView) dialog.findViewById(R.id.ivStation3);
			btnW[3] = (ImageView) dialog.findViewById(R.id.ivStation4);

			// Every icon starts dimmed and hidden, and each visible one is switched on by the loop
			// below.
			btnW[0].setAlpha(100);
			btnW[1].setAlpha(100);
			btnW[2].setAlpha(100);
			btnW[3].setAlpha(100);
		
			btnW[0].setVisibility(View.GONE);
			btnW[1].setVisibility(View.GONE);
			btnW[2].setVisibility(View.GONE);
			btnW[3].setVisibility(View.GONE);
			
			final LinearLayout	lyLeftDoor = (LinearLayout) dialog.findViewById(R.id.lyLeftDoor);
			final LinearLayout	lyRightDoor = (LinearLayout) dialog.findViewById(R.id.lyRightDoor);
			// INVISIBLE rather than GONE keeps the door indicator space reserved while no line is
			// chosen.
			lyLeftDoor.setVisibility(View.INVISIBLE);
			lyRightDoor.setVisibility(View.INVISIBLE);
			
			for(int i = 0;i < subwayLine.size();i++) {
				if(i == 0) {
					final int index = i;
					btnW[0].setVisibility(View.VISIBLE);
					btnW[0].setAlpha(255);
					btnW[0].setImageResource(getLineIconRes(this.loader.lineCodeToName(subwayLine.get(i))));
					
					// 하단 LeftDoor, RightDoor 정보 표시 기능
					final int doorSide = locator.transferCode(szSelectedStation, subwayLine.get(index), getApplicationContext());
					
					if(doorSide == 0) lyLeftDoor.setVisibility(View.VISIBLE);
					if(doorSide == 1) lyRightDoor.setVisibility(View.VISIBLE);
					// Selecting an icon makes it opaque and dims the other visible ones to 100.
					// Both door layouts are reset before the chosen line's side is shown, so a
					// side from an earlier choice does not remain.
					btnW[0].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							btnW[0].setAlpha(255);
							if(btnW[1].getVisibility() == View.VISIBLE) btnW[1].setAlpha(100);
							if(btnW[2].getVisibility() == View.VISIBLE) btnW[2].setAlpha(100);
							if(btnW[3].getVisibility() == View.VISIBLE) btnW[3].setAlpha(100);
							
							lyLeftDoor.setVisibility(View.INVISIBLE);
							lyRightDoor.setVisibility(View.INVISIBLE);
							
							if(doorSide == 0) lyLeftDoor.setVisibility(View.VISIBLE);
							if(doorSide == 1) lyRightDoor.setVisibility(View.VISIBLE);
						}
					});
				} else if(i == 1) {
					final int index = i;
					btnW[1].setVisibility(View.VISIBLE);
					// Lines after the first start half-dimmed (150) until their icon is tapped.
					btnW[1].setAlpha(150);
					btnW[1].setImageResource(getLineIconRes(this.loader.lineCodeToName(subwayLine.get(i))));
					
					// 하단 LeftDoor, RightDoor 정보 표시 기능
					final int doorSide = locator.transferCode(szSelectedStation, subwayLine.get(index), getApplicationContext());
					
					btnW[1].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							btnW[1].setAlpha(255);
							if(btnW[0].getVisibility() == View.VISIBLE) btnW[0].setAlpha(100);
							if(btnW[2].getVisibility() == View.VISIBLE) btnW[2].setAlpha(100);
							if(btnW[3].getVisibility() == View.VISIBLE) btnW[3].setAlpha(100);
							
							lyLeftDoor.setVisibility(View.INVISIBLE);
							lyRightDoor.setVisibility(View.INVISIBLE);
							
							if(doorSide == 0) lyLeftDoor.setVisibility(View.VISIBLE);
							if(doorSide == 1) lyRightDoor.setVisibility(View.VISIBLE);							
						}
					});
				} else if(i == 2) {
					final int index = i;
					btnW[2].setVisibility(View.VISIBLE);
					btnW[2].setAlpha(150);
					btnW[2].setImageResource(getLineIconRes(this.loader.lineCodeToName(subwayLine.get(i))));
					
					// 하단 LeftDoor, RightDoor 정보 표시 기능
					final int doorSide = locator.transferCode(szSelectedStation, subwayLine.get(index), getApplicationContext());
					
					btnW[2].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							btnW[2].setAlpha(255);
							if(btnW[0].getVisibility() == View.VISIBLE) btnW[0].setAlpha(100);
							if(btnW[1].getVisibility() == View.VISIBLE) btnW[1].setAlpha(100);
							if(btnW[3].getVisibility() == View.VISIBLE) btnW[3].setAlpha(100);
							
							lyLeftDoor.setVisibility(View.INVISIBLE);
							lyRightDoor.setVisibility(View.INVISIBLE);
							
							if(doorSide == 0) lyLeftDoor.setVisibility(View.VISIBLE);
							if(doorSide == 1) lyRightDoor.setVisibility(View.VISIBLE);							
						}
					});
				} else if(i == 3) {
					final int index = i;
					btnW[3].setVisibility(View.VISIBLE);
					btnW[3].setAlpha(150);
					btnW[3].setImageResource(getLineIconRes(this.loader.lineCodeToName(subwayLine.get(i))));
					
					// 하단 LeftDoor, RightDoor 정보 표시 기능
					final int doorSide = locator.transferCode(szSelectedStation, subwayLine.get(index), getApplicationContext());
					
					btnW[3].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							btnW[3].setAlpha(255);
							if(btnW[0].getVisibility() == View.VISIBLE) btnW[0].setAlpha(100);
							if(btnW[1].getVisibility() == View.VISIBLE) btnW[1].setAlpha(100);
							if(btnW[2].getVisibility() == View.VISIBLE) btnW[2].setAlpha(100);
							
							lyLeftDoor.setVisibility(View.INVISIBLE);
							lyRightDoor.setVisibility(View.INVISIBLE);
							
							if(doorSide == 0) lyLeftDoor.setVisibility(View.VISIBLE);
							if(doorSide == 1) lyRightDoor.setVisibility(View.VISIBLE);							
						}
						});
				}
			}
			
			// Transparent window background so only the layout's own drawing is visible around the
			// dialog.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			// Opens TrainArrivalTime with the station name carried as the intent action, then
			// closes the dialog in every case.
			Button btClockRealTime = (Button) dialog.findViewById(R.id.btRealTime);
			btClockRealTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 실시간 열차 위치로 이전하기.
					if(szSelectedStation != null && szSelectedStation.length() > 0) {
						Intent i = new Intent(getApplicationContext(), TrainArrivalTime.class);
						i.setAction(szSelectedStation);
						startActivity(i);
					}
					dialog.dismiss();
				}
			});
			
			dialog.show();
			 
			// 다이얼 로그 타이틀 설정
			TextView tv = (TextView) dialog.findViewById(R.id.tvTitle);
			// The title is set after show(), on the view already inflated by setContentView, so
			// the order has no effect on the lookup.
			tv.setText(szSelectedStation);
			
			// 옵션 아이콘 설정
			ImageView    ivToilet = (ImageView) dialog.findViewById(R.id.ivToilet);
			ImageView    ivTrans = (ImageView) dialog.findViewById(R.id.ivConnection);
			
			// Icons are set only when the station has a toilet or a connection. Otherwise the
			// layout's default image stays.
			if(locator.hasToilet(szSelectedStation)) {
				ivToilet.setImageResource(R.drawable.toilet);
			}
			
			if(locator.hasConnection(szSelectedStation)) {
				ivTrans.setImageResource(R.drawable.trans_icon);
			}
			
			final Button btTime = (Button) dialog.findViewById(R.id.btTrainTimeTable);
			Button	 btQuit = (Button) dialog.findViewById(R.id.btClose);
			Button 	 btViewStationMap = (Button) dialog.findViewById(R.id.btViewMap);
			Button   btNearStation = (Button) dialog.findViewById(R.id.btNearStation);
			ImageView ibFavorite = (ImageView) dialog.findViewById(R.id.ibFavorite);
		
			// 전체 열차 시간표 불러오기
			btTime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SubwayDataStore loader = new SubwayDataStore();
						StationNames info = loader.loadStationList(cParent);
						
						for(int i = 0, k = info.fileCodes.size();i < k;i++) {
							// This match passes szSelectedStation through translateToKorean first, as the
							// dialog does.
							if(info.names.get(i).equals(converter.translateToKorean(szSelectedStation))) {
								String szFileName = info.fileCodes.get(i);
								Intent i2 = new Intent(ListReportActivity.this, SubwayTimeTableActivity.class);
								i2.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT|
										Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
								i2.putExtra("filename", szFileName);
								i2.putExtra("stationname", szSelectedStation);
								startActivity(i2);
								break;
							}
						}
					
						dialog.cancel();
					}
				});
			
			// 지도상에서 해당역 위치 보기
			btViewStationMap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Station station = locator.findStationByName(converter.translateToKorean(szSelectedStation));
					Uri uri = Uri.parse("geo:"+station.latitude+","+station.longitude+"?z=17");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					dialog.cancel();
				}
			});
			
			btQuit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			
			// Opens ViewGateInfoActivity for the selected station, passing the display name as
			// "stationname".
			btNearStation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(cParent, ViewGateInfoActivity.class);
					i.putExtra("stationname", szSelectedStation);
					startActivity(i);			
					dialog.cancel();
				}
			});
     	}
    }
    
    /**
     * Maps a Korean line name, as produced by lineCodeToName, to its detail drawable. "인천선" and
     * "인천1호선" share one icon.
     */
    public int getLineIconRes(String szLine) {
    	int iconRes = R.drawable.detaillinei;
    	
		// 노선 이름에 맞는 아이콘 설정, 알 수 없는 노선은 0
		if(szLine.equals("1호선"))				iconRes = R.drawable.detailline1;
		else if(szLine.equals("2호선"))			iconRes = R.drawable.detailline2;
		else if(szLine.equals("3호선"))			iconRes = R.drawable.detailline3;
		else if(szLine.equals("4호선"))			iconRes = R.drawable.detailline4;
		else if(szLine.equals("5호선"))			iconRes = R.drawable.detailline5;
		else if(szLine.equals("6호선"))			iconRes = R.drawable.detailline6;
		else if(szLine.equals("7호선"))			iconRes = R.drawable.detailline7;
		else if(szLine.equals("8호선"))			iconRes = R.drawable.detailline8;
		else if(szLine.equals("9호선"))			iconRes = R.drawable.detailline9;
		else if(szLine.equals("분당선"))        iconRes = R.drawable.detaillineb;
        else if(szLine.equals("인천선") || 
                szLine.equals("인천1호선"))     iconRes = R.drawable.detaillinei;
        else if(szLine.equals("인천2호선"))     iconRes = R.drawable.detaillinei2;
        else if(szLine.equals("신분당선"))      iconRes = R.drawable.detaillinen;
        else if(szLine.equals("경의중앙선"))    iconRes = R.drawable.detaillinek;
        else if(szLine.equals("중앙선"))        iconRes = R.drawable.detaillinej;
        else if(szLine.equals("경춘선"))        iconRes = R.drawable.detaillinec;
        else if(szLine.equals("공항철도"))      iconRes = R.drawable.detaillinea;
        else if(szLine.equals("수인선"))        iconRes = R.drawable.detaillineu;
        else if(szLine.equals("의정부경전철"))  iconRes = R.drawable.detaillinel;
        else if(szLine.equals("에버라인"))      iconRes = R.drawable.detaillinee;
        else if(szLine.equals("경강선"))        iconRes = R.drawable.detaillineo;
        else                                    iconRes = 0;
		
		return iconRes;
    }
    
    /**
     * True only when szLine2 appears at or after szLine1 in the fixed station list. For example,
     * ("온수", "부평") gives start index 3, finds 부평 at 10 and returns true, while ("부평", "온수")
     * returns false. When szLine1 is not in the list, the search starts at 0, so any listed
     * szLine2 matches.
     */
    boolean isInRange(String szLine1, String szLine2) {
    	boolean bMatch = false;
    	
    	// 범위 리스트 설정하기 기능
    	ArrayList<String> key1 = new ArrayList<String>();
		key1.add("구일");
		key1.add("개봉");
		key1.add("오류동");
		key1.add("온수");
		key1.add("역곡");
		key1.add("소사");
		key1.add("부천");
		key1.add("중동");
		key1.add("송내");
		key1.add("부개");
		key1.add("부평");
		key1.add("백운");
		key1.add("동암");
		key1.add("간석");
		key1.add("주안");
		key1.add("도화");
		key1.add("제물포");
		key1.add("도원");
		key1.add("동인천");
		key1.add("인천");
    	
		// i keeps the start index after the first loop, and the second loop scans from there to
		// the end.
		int i, j = 0;
		// 검색어와 해당 시작 위치 찾기 기능
		for(i = 0;i < key1.size();i++) {
			if(key1.get(i).equals(szLine1)) break;
		}
		// 찾지 못하면 처음부터 검사한다.
		if(i >= key1.size()) i = 0;
		
		for(j = i;j < key1.size();j++) {
			if(key1.get(j).equals(szLine2)) {
				bMatch = true;
				break;
			}
		}
    	return bMatch;
    }
    
	/**
	 * True when the name is one of the same twenty stations listed in isInRange. getView uses it
	 * to decide whether the isInRange filter applies.
	 */
	boolean isInSuburbanGroup(String szGroup) {
		return szGroup.equals("구일") == true || 
				szGroup.equals("개봉") == true || 
				szGroup.equals("오류동") == true || 
				szGroup.equals("온수") == true || 
				szGroup.equals("역곡") == true || 
				szGroup.equals("소사") == true || 
				szGroup.equals("부천") == true ||
				szGroup.equals("중동") == true ||
				szGroup.equals("송내") == true ||
				szGroup.equals("부개") == true ||
				szGroup.equals("부평") == true ||
				szGroup.equals("백운") == true ||
				szGroup.equals("동암") == true ||
				szGroup.equals("간석") == true ||
				szGroup.equals("주안") == true ||
				szGroup.equals("도화") == true ||
				szGroup.equals("제물포") == true ||
				szGroup.equals("도원") == true ||
				szGroup.equals("동인천") == true ||
				szGroup.equals("인천") == true;
	}

	/**
	 * Same ordered test as isInRange over a second station list. key2 must appear at or after
	 * key1, and an unknown key1 starts the scan at 0.
	 */
	boolean isInSameGroup(String key1, String key2) {
    	boolean bMatch = false;
    	
    	// 검색어 생성
		ArrayList<String> keyword = new ArrayList<String>();
		keyword.add("가산디지털단지");
		keyword.add("독산");
		keyword.add("금천구청");
		keyword.add("석수");
		keyword.add("관악");
		keyword.add("안양");
		keyword.add("명학");
		keyword.add("금정");
		keyword.add("군포");
		keyword.add("당정");
		keyword.add("의왕");
		keyword.add("성균관대");
		keyword.add("화서");
		keyword.add("수원");
		keyword.add("세류");
		keyword.add("병점");
		keyword.add("세마");
		keyword.add("오산대");
		keyword.add("오산");
		keyword.add("진위");
		keyword.add("송탄");
		keyword.add("서정리");
		keyword.add("지제");
		keyword.add("평택");
		keyword.add("성환");
		keyword.add("직산");
		keyword.add("두정");
		keyword.add("천안");
		keyword.add("봉명");
		keyword.add("쌍용(나사렛대)");
		keyword.add("아산");
		keyword.add("배방");
		keyword.add("온양온천");
		keyword.add("신창");
	   	 
    	// 검색어와 해당 시작 위치 찾기 기능
		int i, j = 0;
		for(i = 0;i < keyword.size();i++) {
			if(keyword.get(i).equals(key1)) break;
		}
		// 찾지 못하면 처음부터 검사한다.
		if(i >= keyword.size()) i = 0;
		
		for(j = i;j < keyword.size();j++) {
			if(keyword.get(j).equals(key2)) {
				bMatch = true;
				break;
			}
		}
    	return bMatch;
    }
    
	/**
	 * Membership test for the isInSameGroup station list, written in reverse order. Order does not
	 * matter for an equality check.
	 */
	boolean isInOuterGroup(String szGroup) {
		return szGroup.equals("신창") == true || 
				szGroup.equals("온양온천") == true || 
				szGroup.equals("배방") == true || 
				szGroup.equals("아산") == true || 
				szGroup.equals("쌍용(나사렛대)") == true || 
				szGroup.equals("봉명") == true || 
				szGroup.equals("천안") == true || 
				szGroup.equals("두정") == true || 
				szGroup.equals("직산") == true || 
				szGroup.equals("성환") == true ||
				szGroup.equals("평택") == true ||
				szGroup.equals("지제") == true ||
				szGroup.equals("서정리") == true ||
				szGroup.equals("송탄") == true ||
				szGroup.equals("진위") == true ||
				szGroup.equals("오산") == true ||
				szGroup.equals("오산대") == true ||
				szGroup.equals("세마") == true ||
				szGroup.equals("병점") == true ||
				szGroup.equals("세류") == true ||
				szGroup.equals("수원") == true ||
				szGroup.equals("화서") == true ||
				szGroup.equals("성균관대") == true ||
				szGroup.equals("의왕") == true ||
				szGroup.equals("당정") == true ||
				szGroup.equals("군포") == true ||
				szGroup.equals("금정") == true ||
				szGroup.equals("명학") == true ||
				szGroup.equals("안양") == true ||
				szGroup.equals("관악") == true ||
				szGroup.equals("석수") == true ||
				szGroup.equals("금천구청") == true ||
				szGroup.equals("독산") == true ||
				szGroup.equals("가산디지털단지") == true;
	}
    
    @Override    
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       	setContentView(R.layout.activity_main);
       	
       	// 광고 설정
		adView = (AdView) findViewById(R.id.adViewAdmob);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
       	
       // 입력 인자가 있는지 검사한다.
		if(getIntent() != null) {
			// 두 역의 이름을 얻어온다.
	       	szFirstStation = getIntent().getStringExtra("szStartStation");
	       	szLastStation = getIntent().getStringExtra("szEndStation");
	       	
	       	
	       	// The locator must exist before the adapter binds any row and before the station
	       	// dialog opens, since both call it directly.
	       	locator = new StationLocator(getApplicationContext());
	       	
	       	// 출발지와 도착지 설정
	       	locator.setStartStation(getApplicationContext(), szFirstStation);
	       	locator.setEndStation(getApplicationContext(), szLastStation);
	   	} else {
	   		finish();
	   	}
       	
       	// A single toast is created once and reused, so repeated row taps re-show it instead of
       	// stacking new ones.
       	toast = Toast.makeText(getApplicationContext(), "길게 누르면 팝업 메뉴가 나타납니다.", Toast.LENGTH_SHORT);
       	converter = new StationNameTranslator(getApplicationContext());
       	
		adLayout = (LinearLayout) findViewById(R.id.adWrapper);
		adLayout.setVisibility(View.VISIBLE);


       	// 역의 이름을 복사받는다.
       	synchronized(SeeSubwayMap.pathFinder) {
       		StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
	       	for(int i = SeeSubwayMap.pathFinder.pathStations.size() - 1;i >= 0;i--) {
	       		dwName.add(translator.translateExpress(SeeSubwayMap.pathFinder.pathStations.get(i)));
	       	}
       	}

       	lvSub = (ListView) findViewById(R.id.lvSubList);

       	// Attached only after dwName is filled, because getCount and getView read dwName rather
       	// than the adapter's own item store.
       	adapter = new StationListAdapter(getApplicationContext());
       	lvSub.setAdapter(adapter);
       	
       	lvSub.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
       	// Starts with the first row checked, matching the initial selecting value of 0.
       	lvSub.setItemChecked(0, true);
       	
		// Updates the selection index only. The radio buttons redraw later, when a row or radio
		// listener calls notifyDataSetChanged.
		lvSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selecting = arg2;
			}
       	});
		
		converter = new StationNameTranslator(getApplicationContext());

		System.gc();
		
		dwStart = getResources().getDrawable(R.drawable.start);
		dwEnd = getResources().getDrawable(R.drawable.end);
		
		  	   
		bSetFirstStation = true;
		bSetLastStation = false;
		bReady = false;
			
		// Must be set before loadStationPosition and before any dialog, since both use it.
		cParent = getApplicationContext();
		// 지하철 위치 정보를 추출한다.
		loadStationPosition(cParent, stationPositions);
		
		// 핸들러 선언
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				Toast.makeText(cParent, getString(R.string.msg7), Toast.LENGTH_SHORT).show();
				
				if(m_pj != null) 
					m_pj.cancel();
			}
		};	
		
		final ImageViewEx ivSubwayImg = (ImageViewEx) findViewById(R.id.subwayimage);
		
		lvSub.setVisibility(View.VISIBLE);
    	// Runs last, because it needs converter and the path counts already in place.
    	summary();
    }
    
    @Override
    protected void onDestroy() {
    	// Destroys the banner and clears the reference before the Activity is torn down.
    	if(adView != null) {
			adView.destroy();
			adView = null;
		}
    	
    	super.onDestroy();
    }
    
	/**
	 * Inner class so getView can read the activity's locator, loader, selecting, dwName and toast.
	 * The path itself comes straight from SeeSubwayMap.pathFinder.
	 */
	public class StationListAdapter extends ArrayAdapter<String>{
		
		/**
		 * These shadow the activity fields of the same names, and getView uses these copies.
		 */
		private LayoutInflater 			inflater = null;
		private StationNameTranslator 	converter = null;

		public StationListAdapter(Context context) {
			// Resource 0 and no items are passed, because getView always inflates its own row
			// layout and getCount is overridden.
			super(context, 0);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converter = new StationNameTranslator(context);
		}

		@Override
		public int getCount()	{
			// Row count equals the number of copied station names.
			return dwName.size();
		}
				
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so each branch below sets every visibility and
            // text it touches, to avoid showing values left over from another station.
            View v = convertView;

			if (v == null) {
	               v = inflater.inflate(R.layout.selectedcurrentstationrow2, null);
	        }
			
			// Maps list position back to the pathStations index. With 3 stations, position 0 reads
			// index 2 (departure) and position 2 reads index 0 (arrival).
			int index = dwName.size() - position - 1;
			// Special stations are drawn as transfer rows: two icons for the line at index and the
			// line at index - 1, which is the next line along the route.
			boolean dualIcon = locator.isSpecialStation(SeeSubwayMap.pathFinder.pathStations.get(index));
			String szLineName = "";
			
			if(dualIcon == true) {
				ImageView lineIcon1 = (ImageView) v.findViewById(R.id.ivStation1);
				ImageView lineIcon2 = (ImageView) v.findViewById(R.id.ivStation2);
				ImageView lineIcon3 = (ImageView) v.findViewById(R.id.ivStation3);
				
				lineIcon1.setVisibility(View.INVISIBLE);
				lineIcon2.setVisibility(View.VISIBLE);
				lineIcon3.setVisibility(View.VISIBLE);
				
				szLineName = loader.lineCodeToName(SeeSubwayMap.pathFinder.pathLines.get(index));
				lineIcon2.setImageResource(loader.getLineDrawable(szLineName));
				
				szLineName = loader.lineCodeToName(SeeSubwayMap.pathFinder.pathLines.get(index - 1));
				lineIcon3.setImageResource(loader.getLineDrawable(szLineName));			
			} else {
				ImageView lineIcon1 = (ImageView) v.findViewById(R.id.ivStation1);
				ImageView lineIcon2 = (ImageView) v.findViewById(R.id.ivStation2);
				ImageView lineIcon3 = (ImageView) v.findViewById(R.id.ivStation3);
				
				lineIcon1.setVisibility(View.VISIBLE);
				lineIcon2.setVisibility(View.INVISIBLE);
				lineIcon3.setVisibility(View.INVISIBLE);

				// A plain row shows only the line at its own index, in the first icon slot.
				szLineName = loader.lineCodeToName(SeeSubwayMap.pathFinder.pathLines.get(index));
				lineIcon1.setImageResource(loader.getLineDrawable(szLineName));
			}

			// 역 이름 출력 시작
			TextView tvStationName = (TextView) v.findViewById(R.id.tvStationName);
			String szStationName = converter.translateExpress(SeeSubwayMap.pathFinder.pathStations.get(index));
			tvStationName.setText(szStationName);
			tvStationName.setVisibility(View.VISIBLE);
			tvStationName.setTextColor(Color.WHITE);
			
			// 화장실과 환승 아이콘
			boolean hasWC = locator.hasToilet(SeeSubwayMap.pathFinder.pathStations.get(index));
			boolean hasTR = locator.hasConnection(SeeSubwayMap.pathFinder.pathStations.get(index));
			
			// Each of the four toilet and transfer combinations sets both icons, so a recycled row
			// never keeps a stale mark.
			if(hasWC && hasTR) {
				ImageView ivWCTrans1 = (ImageView) v.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) v.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.VISIBLE);
				ivWCTrans2.setVisibility(View.VISIBLE);			
			} else if(hasWC) {
				ImageView ivWCTrans1 = (ImageView) v.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) v.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.VISIBLE);
				ivWCTrans2.setVisibility(View.INVISIBLE);
			} else if(hasTR) {
				ImageView ivWCTrans1 = (ImageView) v.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) v.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.INVISIBLE);
				ivWCTrans2.setVisibility(View.VISIBLE);
			} else {
				ImageView ivWCTrans1 = (ImageView) v.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) v.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.INVISIBLE);
				ivWCTrans2.setVisibility(View.INVISIBLE);
			}

			// 하단 LeftDoor, RightDoor 정보 표시 기능
			LinearLayout lyLeftDoor = (LinearLayout) v.findViewById(R.id.lyLeftDoor);
			LinearLayout lyRightDoor = (LinearLayout) v.findViewById(R.id.lyRightDoor);
			lyLeftDoor.setVisibility(View.INVISIBLE);
			lyRightDoor.setVisibility(View.INVISIBLE);
			
			// Unlike the dialog, rows also handle 2, which shows both door layouts.
			final int doorSide = locator.transferCode(SeeSubwayMap.pathFinder.pathStations.get(index), SeeSubwayMap.pathFinder.pathLines.get(index), getApplicationContext());
			if(doorSide == 0) lyLeftDoor.setVisibility(View.VISIBLE);
			else if(doorSide == 1) lyRightDoor.setVisibility(View.VISIBLE);
			else if(doorSide == 2) {
				lyLeftDoor.setVisibility(View.VISIBLE);
				lyRightDoor.setVisibility(View.VISIBLE);
			}
			// Click Radio Button
			RadioButton rb = (RadioButton) v.findViewById(R.id.rbCheck);
		
			// Set on every bind, since a recycled row may carry the checked state of another
			// position.
			if(selecting == position) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			
			// Redrawing the whole list is what unchecks the previously selected row.
			rb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selecting = position;
					adapter.notifyDataSetChanged();
				}
			});
			
			LinearLayout lyMain = (LinearLayout) v.findViewById(R.id.lyMain);
			lyMain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selecting = position;
					adapter.notifyDataSetChanged();
					
					// A plain tap also shows the hint toast telling the user about the long-press
					// menu.
					toast.show();
				}
			});

			lyMain.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Stores the translated display name. The dialog passes it through
					// translateToKorean again before matching file codes.
					szSelectedStation = dwName.get(position);
					showStationDialog(false);
					// Returns false, so the long press is not reported as consumed.
					return false;
				}
			});
					
			LinearLayout lyTop = (LinearLayout) v.findViewById(R.id.lyTop);
			
			LinearLayout lyBottom = (LinearLayout) v.findViewById(R.id.lyBottomContainer);
			// The departure row, the arrival row and every transfer row get the header block. All
			// other rows take the plain branch at the end.
			if(position == 0 || dualIcon == true || 
					position == dwName.size() - 1) {
				String firstStation = SeeSubwayMap.pathFinder.pathStations.get(index);
				
				// For rows between the ends, firstStation becomes the station at index - 1, the
				// one after this row along the route.
				if(position < dwName.size() - 1 && position > 0) {
					firstStation = SeeSubwayMap.pathFinder.pathStations.get(index-1);
				}
				TrainInfo currentRouteInfo = locator.getRouteInfo(getApplicationContext(), SeeSubwayMap.pathFinder.pathStations.get(index));
				TrainInfo lastRouteInfo = locator.getRouteInfo(getApplicationContext(), firstStation);
				
				lyTop.setVisibility(View.VISIBLE);
				lyMain.setBackgroundResource(R.drawable.itemback2);
				
				TextView tvTop = (TextView) v.findViewById(R.id.tvTop);
				TextView tvBottom = (TextView) v.findViewById(R.id.tvBottom);
				TextView tvQuickTransfer = (TextView) v.findViewById(R.id.tvQuickTrans);
				TextView tvSpendTime = (TextView) v.findViewById(R.id.tvSpendTime);

				// The quick-transfer note comes from the route info of firstStation, not of the
				// current station.
				if(lastRouteInfo.express) {
					tvQuickTransfer.setText("빠른 환승 " + lastRouteInfo.note);
					tvQuickTransfer.setVisibility(View.VISIBLE);
				} else {
					tvQuickTransfer.setVisibility(View.GONE);
				}
				
				if(position == 0) {
					// The last pathLines entry is the departure station's line, since the last
					// index is the departure.
					String szLastFind = SeeSubwayMap.pathFinder.pathLines.get(SeeSubwayMap.pathFinder.pathLines.size() - 1);
					int sz = SeeSubwayMap.pathFinder.pathStations.size();
					if(sz >= 2) {
						// 선의 방향성을 읽어 온다.
						int direction = locator.findDirection(getApplicationContext(), SeeSubwayMap.pathFinder.pathStations.get(sz - 1), SeeSubwayMap.pathFinder.pathStations.get(sz - 2), szLastFind);
						String 	szUpStationName = "";
						String 	szDownStationName = "";

						// 현재 날짜의 시간표를 읽어 온다.
						TimeTableData stationTimetable = locator.loadTimeTable(getApplicationContext(),SeeSubwayMap.pathFinder.pathStations.get(sz - 1), szLastFind, Calendar.getInstance());
						TrainInfo valueRt = locator.getRouteInfo(getApplicationContext(), SeeSubwayMap.pathFinder.pathStations.get(sz - 1));
						
						// An empty destination seeds the down string with pathStations[0], the
						// arrival station.
						if(valueRt.destination.length() == 0) {
							szDownStationName = SeeSubwayMap.pathFinder.pathStations.get(0);
						}
						
						ArrayList<String> savedLines = new ArrayList<String>();
						
						// Direction 0 reads leftStations and any other value reads rightStations.
						// Only entries that isLineStart accepts are listed.
						if(direction == 0) {
							int sz2 = stationTimetable.leftStations.size();
							for(int idx2 = 0;idx2 < sz2;idx2++) {
								if(locator.isLineStart(converter.translateExpress(stationTimetable.leftStations.get(idx2)))) {
									savedLines.add(converter.translateExpress(stationTimetable.leftStations.get(idx2)));
									// The up string keeps the raw names, while savedLines gets the
									// translated names that are actually displayed.
									szUpStationName += stationTimetable.leftStations.get(idx2);
									if(idx2 != sz2 - 1) {
										szDownStationName += ", ";
										szUpStationName += ", ";
									}
								}
							}
						}
						else {
							// Local name that hides the activity field szLastStation inside this
							// block.
							String szLastStation = currentRouteInfo.destination;
							
							// 포함하는 노선만 표시 기능
							int sz2 = stationTimetable.rightStations.size();
							for(int idx2 = 0;idx2 < sz2;idx2++) {
								if(locator.isLineStart(converter.translateExpress(stationTimetable.rightStations.get(idx2)))) {
									boolean bDisplay = true;
									
									// An exception in the group tests is swallowed, and bDisplay
									// stays true, so that terminal is still listed.
									try {
										// The extra group filters apply only on line code "1", and
										// only when the destination lies in one of the two fixed
										// station groups.
										if(szLastFind.equals("1") && isInSuburbanGroup(szLastStation) == true) {
											// 두개의 역이 지정된 범위에 상주가 되어 있는가 검사 하기
											if(isInRange(valueRt.destination, stationTimetable.rightStations.get(idx2)) == false) {
												bDisplay = false;
											}
										} else if(szLastFind.equals("1") && isInOuterGroup(szLastStation) == true) {
											if(isInSameGroup(valueRt.destination, stationTimetable.rightStations.get(idx2)) == true) {
												bDisplay = true;
											} else {
												bDisplay = false;
											}
										}
									} catch(Exception e) {
									}
									
									if(bDisplay == true) {
										savedLines.add(converter.translateExpress(stationTimetable.rightStations.get(idx2)));
										szDownStationName += stationTimetable.rightStations.get(idx2);
										if(idx2 != sz2 - 1) {
											szUpStationName += ", ";
											szDownStationName += ", ";
										}
									}
								}
							}
						}
						// Separators depend on idx2 and not on whether a later entry passed the
						// filter, so the string can end in ", ". For example, with [A, B, C] and
						// only A accepted, the result is "A, ", which this trims to "A".
						if(szUpStationName.length() > 2) {
							String lastString = szUpStationName.substring(szUpStationName.length() - 2);
							if(lastString.equals(", ") == true) {
								szUpStationName = szUpStationName.substring(0, szUpStationName.length() - 2);
							}
						}
						String  szFullString = "";
						
						// The displayed list is joined from savedLines, with separators only
						// between accepted entries, so it never has a trailing comma.
						for(int tmo = 0;tmo < savedLines.size();tmo++) {
							szFullString = szFullString + savedLines.get(tmo);
							if(tmo != savedLines.size() - 1) szFullString = szFullString + ", ";
						}
						
						TextView szView = (TextView) v.findViewById(R.id.tvMiddle);
						// Shown as "(A, B 행)", the terminal names in parentheses followed by 행.
						szView.setText("(" + szFullString + " 행)");
						szView.setVisibility(View.VISIBLE);
					}
				} else if(dualIcon == true) {
					// Transfer rows take the line code and destination from the current station's
					// route info rather than from the path lists.
					String szCurrentLine = currentRouteInfo.code;
					
					int sz = SeeSubwayMap.pathFinder.pathStations.size();
					if(sz >= 2) {
						String 	szUpStationName = "";
						String 	szDownStationName = "";
						
						// Direction is found between the destination and the station before it on
						// the current line.
						int direction = locator.findDirection(getApplicationContext(), currentRouteInfo.destination, locator.getPreviousStation(currentRouteInfo.destination), szCurrentLine);
						
						// 현재 날짜의 시간표를 읽어 온다.
						TimeTableData stationTimetable = locator.loadTimeTable(getApplicationContext(), currentRouteInfo.destination, szCurrentLine, Calendar.getInstance());
					
						// The empty-destination check here uses lastRouteInfo, the station after
						// this transfer.
						if(lastRouteInfo.destination.length() == 0) {
							szDownStationName = SeeSubwayMap.pathFinder.pathStations.get(0);
						}

						ArrayList<String> savedLines = new ArrayList<String>();
						
						if(direction == 0) {
							int sz2 = stationTimetable.leftStations.size();
							for(int idx2 = 0;idx2 < sz2;idx2++) {
								if(locator.isLineStart(converter.translateExpress(stationTimetable.leftStations.get(idx2)))) {
									savedLines.add(converter.translateExpress(stationTimetable.leftStations.get(idx2)));
									szDownStationName += converter.translateExpress(stationTimetable.leftStations.get(idx2));
									szUpStationName += stationTimetable.leftStations.get(idx2);
									if(idx2 != sz2 - 1) {
										szDownStationName += ", ";
										szUpStationName += ", ";
									}
								}
							}
						}
						else {
							String szLastStation = currentRouteInfo.destination;
							
							// 포함하는 노선만 표시 기능
							int sz2 = stationTimetable.rightStations.size();
							for(int idx2 = 0;idx2 < sz2;idx2++) {
								if(locator.isLineStart(converter.translateExpress(stationTimetable.rightStations.get(idx2)))) {
									boolean bDisplay = true;
									
									try {
										if(szCurrentLine.equals("1") && isInSuburbanGroup(szLastStation) == true) {
											// 두개의 역이 지정된 범위에 상주가 되어 있는가 검사 하기
											if(isInRange(lastRouteInfo.destination, stationTimetable.rightStations.get(idx2)) == false) {
												bDisplay = false;
											}
										} else if(szCurrentLine.equals("1") && isInOuterGroup(szLastStation) == true) {
											if(isInSameGroup(lastRouteInfo.destination, stationTimetable.rightStations.get(idx2)) == true) {
												bDisplay = true;
											} else {
												bDisplay = false;
											}
										}
									} catch(Exception e) {
									}
									
									if(bDisplay == true) {
										savedLines.add(converter.translateExpress(stationTimetable.rightStations.get(idx2)));
										szDownStationName += converter.translateExpress(stationTimetable.rightStations.get(idx2));
										szUpStationName += stationTimetable.rightStations.get(idx2);
										if(idx2 != sz2 - 1) {
											szDownStationName += ", ";
											szUpStationName += ", ";
										}
									}
								}
							}
						}
						// Trims the same possible trailing ", " from the down string, which this
						// branch builds from the translated names.
						if(szDownStationName.length() > 2) {
							String lastString = szDownStationName.substring(szDownStationName.length() - 2);
							if(lastString.equals(", ") == true) {
								szDownStationName = szDownStationName.substring(0, szDownStationName.length() - 2);
							}
						}
						String  szFullString = "";
						
						for(int tmo = 0;tmo < savedLines.size();tmo++) {
							szFullString = szFullString + savedLines.get(tmo);
							if(tmo != savedLines.size() - 1) szFullString = szFullString + ", ";
						}
						
						TextView szView = (TextView) v.findViewById(R.id.tvMiddle);
						szView.setText("(" + szFullString + " 행)");
						szView.setVisibility(View.VISIBLE);
					}
				} else {
					// Header rows that are neither departure nor transfer, which here means the
					// arrival row, hide the terminal line.
					TextView tv3 = (TextView) v.findViewById(R.id.tvMiddle);
					tv3.setVisibility(View.GONE);
				}
				
				if(position == 0) {
					// Departure header: a resource label on top, and the line name followed by the
					// station name and 역 below.
					tvTop.setText(R.string.departure2);
					tvBottom.setText(
							loader.lineCodeToName(SeeSubwayMap.pathFinder.pathLines.get(index)) + " " + converter.translateExpress(SeeSubwayMap.pathFinder.pathStations.get(index)) + "역");
					tvSpendTime.setVisibility(View.GONE);
				} else {
					if(dualIcon == true) {
						// Transfer header: "<station>역에서" on top and "<next line>으로 환승" below,
						// using the line at index - 1.
						tvTop.setText(converter.translateExpress(SeeSubwayMap.pathFinder.pathStations.get(index)) + "역에서");
						tvBottom.setText(loader.lineCodeToName(SeeSubwayMap.pathFinder.pathLines.get(index - 1)) + "으로 환승");
						
						// 출발역부터 현재 환승역까지의 소요 시간을 더한다.
						TrainInfo routeInfo = locator.getRouteInfo(getApplicationContext(), szFirstStation);
						String 	prevStation = szFirstStation;
						int totalMinutes = 0;
						
						while(routeInfo.express) {
							if(currentRouteInfo.destination.equals(routeInfo.destination))
								break;
							totalMinutes += SeeSubwayMap.pathFinder.travelTime(prevStation, routeInfo.destination);
							prevStation = routeInfo.destination;
							
							totalMinutes += SeeSubwayMap.pathFinder.lookupTransferTime(currentRouteInfo.destination, currentRouteInfo.lineName2, currentRouteInfo.code);
							
							String nextStation = locator.getPreviousStation(routeInfo.destination);
							if(nextStation.length() == 0)
								break;
							
							routeInfo = locator.getRouteInfo(getApplicationContext(), nextStation);
						}
						
						tvSpendTime.setVisibility(View.VISIBLE);
						totalMinutes += SeeSubwayMap.pathFinder.travelTime(prevStation, SeeSubwayMap.pathFinder.pathStations.get(index));
						if(getString(R.string.lang).equals("eng"))
							tvSpendTime.setText(totalMinutes/60 + "mins");
						else
							tvSpendTime.setText(totalMinutes/60 + "분");
					} else {
						// Only the last row gets the arrival label, and its time is
						// pathFinder.totalTime with an English or Korean unit chosen by
						// R.string.lang.
						if(position == dwName.size() - 1) {
							tvTop.setText(R.string.arrival2);
							tvBottom.setText(
									loader.lineCodeToName(SeeSubwayMap.pathFinder.pathLines.get(index)) + " " + converter.translateExpress(SeeSubwayMap.pathFinder.pathStations.get(index)) + "역");
							
							tvSpendTime.setVisibility(View.VISIBLE);
							if(getString(R.string.lang).equals("eng"))
								tvSpendTime.setText(SeeSubwayMap.pathFinder.totalTime + "mins");
							else
								tvSpendTime.setText(SeeSubwayMap.pathFinder.totalTime + "분");
						}
					}
				}
			} else {
				// Plain rows drop the header and use the lighter item background.
				lyTop.setVisibility(View.GONE);
				lyMain.setBackgroundResource(R.drawable.itemback);
			}
			return v;
		}
	}
	private boolean				bViewReady = false;
	private boolean				bListReady = false;
	/**
	 * Ad wrapper layout, made visible in onCreate.
	 */
	private LinearLayout		adLayout = null;
	/**
	 * Banner view loaded in onCreate and released and cleared in onDestroy.
	 */
	private AdView				adView = null;
	/**
	 * Created in onCreate from the application context. Until then it is null, and getView and
	 * showStationDialog depend on it.
	 */
	private StationLocator		locator = null;
}
