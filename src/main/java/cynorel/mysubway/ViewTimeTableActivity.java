/*
 * Lists station names read from an asset file. The user can filter them by typing, pick one with a
 * radio button, and mark favorites stored in StationFavoriteDb; a button then opens
 * SubwayTimeTableActivity for the picked station. allStations is the full list that searches
 * filter. stationOrder is the filtered result in file order. shownStations is what StationAdapter
 * draws: stationOrder itself, or favorites first when the favorite-list preference is on.
 * findFavoriteId reads timeTables, which the adapter constructor loads, so the adapter must exist
 * before any favorite ordering.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cynorel.mysubway.database.StationFavoriteDb;
import cynorel.mysubway.station.StationNameTranslator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ViewTimeTableActivity extends Activity
{
	private EditText searchBox = null;
	private ArrayList<String> allStations = null;
	private ArrayList<String> shownStations = null;
	/**
	 * Search result in file order, kept so the favorite toggle can rebuild shownStations without
	 * searching again.
	 */
	private ArrayList<String> stationOrder = null;
	private SubwayDataStore prefs = new SubwayDataStore();
	/**
	 * Cached favorite rows. It is null until StationAdapter's constructor loads it and is reloaded
	 * after each star click.
	 */
	private ArrayList<StationFavoriteDb.StationFavorite> timeTables = null;
	private StationAdapter adapter = null;
	private ListView listView = null;
	private Context context = null;
	/**
	 * Parallel names and fileCodes lists, used by the time-table button to find the file code.
	 */
	private SubwayTimeTableActivity.StationNames stationNames = null;
	/**
	 * The picked name; selectedIndex below is its row in shownStations, or -1 when nothing is
	 * picked. Rows draw their radio button from that index.
	 */
	private String selectedStation = "";
	private int selectedIndex = -1;

	/**
	 * Return char code;
	 * 
	 * @param jamo Hangul jamo
	 * @return int
	 */
	public static int toCharCode(char jamo)
	{
		// Returns the UTF-16 code unit of the char as an int.
		int value = (int)jamo;
		return value;
	}

	/**
	 * Return Integer to hex.
	 * 
	 * @param i Integer
	 * @return String
	 */
	private static String toHex(int i)
	{
		// Gives lowercase hex without leading zeros; for example, 12593 becomes "3131".
		return Long.toHexString(Long.valueOf(i));
	}

	/**
	 * Return Hex to char
	 * 
	 * @param hex Hex code (ex. 3131 )
	 * @return char jamo. Hangul jamo char (ex. ㄱ)
	 */
	public static char hexToChar(String hex)
	{
		// Parses base 16 and casts to char, so "3131" becomes the char with code 12593. Values
		// above 0xFFFF lose their high bits in the cast.
		int value = Integer.parseInt(hex, 16);
		return (char)value;
	}
	
	// 즐겨찾기가 등록됐는지 찾음.
	private long findFavoriteId(String favorite)
	{
		// Linear scan of timeTables for an exact name match. It returns the id of the first match,
		// or -1 when there is none.
		long id = -1;
		
		for(int i = 0; i < this.timeTables.size(); i++)
		{
			if(this.timeTables.get(i).station.equals(favorite) == true)
			{
				id = this.timeTables.get(i).id;
				break;
			}
		}
		
		return id;
	}

	// Jamo Unicode constants
	// --------------------------------------------------------------------------------
	/** 초성 자모의 호환 유니코드 값 */
	public static  final int[] hangulCompatCodes =
	{
    	12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611,
    	12613, 12614, 12615, 12616, 12617, 12618, 12619, 12620, 12621, 12622
    };
        
	/**
	 * 초성 자모 문자
	 */
	public final static char jamoChars[] = new char[]{'ㄱ','ㄲ','ㄴ','ㄷ','ㄸ','ㄹ','ㅁ','ㅂ','ㅃ','ㅅ','ㅆ','ㅇ','ㅈ','ㅉ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'};

	/**
	 * 코드값을 캐릭터 값으로 바꿈.
	 * 
	 * @param value 코드값
	 * @return char
	 */
	public static char toJamoChar(int value)
	{
		// The round trip through hex text yields the same code as casting value to char: 12593 →
		// "3131" → 12593.
		return hexToChar(toHex(value));
	}
	// --------------------------------------------------------------------------------

	// 문자열을 코드값으로 변환
	public static int[] toCodes(String word)
	{
		// Null input gives null; otherwise there is one int per UTF-16 char.
		int[] codes = null;
		
		if(word != null)
		{
			codes = new int[word.length()];
			
			for(int i = 0; i < word.length(); i++)
			{
				codes[i] = toCharCode(word.charAt(i));
			}
		}
		
		return codes;
	}
    
    /**
     * Marks each position of the search text that holds one of the initial-consonant letters in
     * jamoChars. For example, "강ㄴ" gives [false, true], and null gives null.
     */
    public static boolean[] jamoFlags(String word)
    {
    	boolean[] flags = null;
    	
    	if(word != null)
    	{
    		flags = new boolean[word.length()];    	
	    	for(int i = 0; i < word.length(); i++)
	    	{
	    		char c = word.charAt(i);
	    		flags[i] = false;
	    		
	    		for(char cchosung : jamoChars)
	    		{
	    			if(c == cchosung)
	    			{
	    				flags[i] = true;
	    				break;
	    			}
	    		}
	    	}
    	}
    	
    	return flags;
    }
    
    
    /**
     * Rebuilds word char by char. Where the flag at the same position is true and the char is a
     * precomposed Hangul syllable, its initial consonant is written instead; every other char is
     * copied. So "강남" with flags [false, true] becomes "강ㄴ", which the input "강ㄴ" then prefixes.
     */
    public static String composeJamo(String word, boolean[] jamoFlags)
    {
    	StringBuffer sb = new StringBuffer();
		int[] codes =  toCodes(word);
		
		for(int i = 0; i < codes.length; i++)
		{
			int code = codes[i];
			
			// Null flags, or positions past the end of the search text, copy the char unchanged.
			if(jamoFlags == null || i > jamoFlags.length - 1)
			{
				sb.append(toJamoChar(code));
				continue;
			}
			
			boolean jf = jamoFlags[i];
			if(jf == true)
			{
				if(0xac00 <= code && code <= 0xd7a3)	// 한글이면 초성을 뺌.
				{
					int chosungIndex = 0;

					// Precomposed syllables are laid out from 0xAC00 in blocks of 21 medials × 28
					// finals per initial, so dividing the offset by 588 gives the initial's index.
					// For example, 남 is 0xB0A8: its offset is 1192, 1192 / 588 = 2, and
					// jamoChars[2] is 'ㄴ'.
					chosungIndex = (code - 0xac00) / (21 * 28);
					sb.append(jamoChars[chosungIndex]);
				}
				else
				{
					sb.append(toJamoChar(code));
				}
			}
			else
			{
				sb.append(toJamoChar(code));
			}
		}
		
		return sb.toString();
    }
    
    public static String matchJamo(String item, String search)
    {
    	boolean[] jf = jamoFlags(search);
		return composeJamo(item, jf);
    }

    public static boolean matchesSearch(String item, CharSequence userinput, int index)
    {
    	boolean result = false;
    	String usr = userinput.toString();
    	// The composed item must start with the input, ignoring case. An empty input always
    	// matches, because every string starts with the empty string.
    	String search = ViewTimeTableActivity.matchJamo(item, usr.toLowerCase());
    	if(search.toLowerCase().indexOf(usr.toLowerCase()) == 0)
    	{
    		result = true;
    	}

    	// This station also matches when the input starts its alternate form "이수(총신대입구)", so
    	// typing either name finds it.
    	if(item.equals("총신대입구(이수)") == true)
		{
			search = ViewTimeTableActivity.matchJamo("이수(총신대입구)", usr.toLowerCase());
	    	if(search.toLowerCase().indexOf(usr.toLowerCase()) == 0)
	    	{
	    		result = true;
	    	}
		}
    	return result;
    }
    
    public ArrayList<String> loadStationNames(Context context)
    {
    	ArrayList<String> list = new ArrayList<String>();
    	
        try
        {
        	InputStream is = null;
        	// The asset is chosen by MySubwayWidgetProvider.showTrainCount. Either one is decoded
        	// as EUC-KR text holding names that each end in ';'.
        	if(MySubwayWidgetProvider.showTrainCount)
        		is = context.getAssets().open("stationnames_for_seoul.txt");
        	else
        		is = context.getAssets().open("stationnames.txt");
        	
        	InputStreamReader isr = new InputStreamReader(is, "euc-kr");
        	if(isr != null)
        	{
        		char[] inputBuffer = new char[10240];
        		// A single read fills up to 10240 chars of the buffer.
        		isr.read(inputBuffer);
        		String temp = new String(inputBuffer);
        		int index = -1;
    			
    			StationNameTranslator converter = new StationNameTranslator(getApplicationContext());

        		// Each ';'-terminated piece is passed through translateExpress and added. Text
        		// after the last ';' is not added, so "A;B;" gives [A, B].
        		do
        		{
        			index = temp.indexOf(";");
        			if(index == -1)
        				break;
        			
        			list.add(converter.translateExpress(temp.substring(0, index)));
        			temp = temp.substring(index + 1);
        		}
        		while(temp.length() > 0);
        		
        		isr.close();
        	}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        return list;
    }

	/**
	 * Draws shownStations. Its count comes from that list's size rather than from ArrayAdapter's
	 * own items, so edits to shownStations appear after a notify call.
	 */
	public class StationAdapter extends ArrayAdapter<String>
	{
        private LayoutInflater inflater = null;
        private StationNameTranslator converter = null;

        public StationAdapter(Context context)
        {
            super(context, 0);
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converter = new StationNameTranslator(context);
			// Loads every favorite row into timeTables before any row is drawn; onCreate relies on
			// this for its favorite-first ordering.
			StationFavoriteDb db = new StationFavoriteDb(context);
			db.reopen();
			timeTables = db.loadAll();
			db.close();
        }

         @Override
         public int getCount()
         {
             return shownStations.size();
         }

         @Override
         public View getView(final int position, View convertView, ViewGroup parent)
         {
	    	View v = convertView;
	
			final long id;
	
			if(v == null)
			{
				v = inflater.inflate(R.layout.stationrow, null);
			}

			View rcontact = v;
			TextView tvStation = (TextView)rcontact.findViewById(R.id.tvStation);
			
			tvStation.setText(shownStations.get(position));
			RadioButton rbCheck = (RadioButton)v.findViewById(R.id.rbCheck);
			
			// The radio is set from selectedIndex on every bind, so a recycled view does not keep
			// an old check mark.
			if(selectedIndex == position)
			{
				rbCheck.setChecked(true);
			}
			else
			{
				rbCheck.setChecked(false);
			}
			
			rbCheck.setOnClickListener(new Button.OnClickListener()
			{
	            public void onClick(View v)
	            {
	            	// Radio and row-area clicks both store the shown name and its index, then
	            	// redraw so that only this row's radio is checked.
	            	selectedIndex = position;
	            	selectedStation = shownStations.get(selectedIndex);
	            	adapter.notifyDataSetChanged();
	            }
	        });

			LinearLayout flMain = (LinearLayout)rcontact.findViewById(R.id.flMain);

			flMain.setOnClickListener(new Button.OnClickListener()
			{
	            public void onClick(View v)
	            {
	            	selectedIndex = position;
	            	selectedStation = shownStations.get(selectedIndex);
	            	adapter.notifyDataSetChanged();
	            }
	        });
			
			ImageView ivFavorite = (ImageView)rcontact.findViewById(R.id.ivFavorite);
			
			// id is fixed when the row is bound. The star click below deletes that favorite row,
			// or inserts the shown name with three empty strings.
			id = findFavoriteId(shownStations.get(position));
			if(id >= 0)
				ivFavorite.setImageResource(R.drawable.favorite_on);
			else
				ivFavorite.setImageResource(R.drawable.favorite_off);
			
			ivFavorite.setOnClickListener(new ImageView.OnClickListener()
			{
		        public void onClick(View v)
		        {
		        	StationFavoriteDb db = new StationFavoriteDb(getApplicationContext());
		        	db.reopen();

		        	if(id >= 0)
		        	{
		        		db.deleteById(id);
		        	}
		        	else
		        	{
	        			db.insert(shownStations.get(position), "", "", "");
		        	}

		        	// timeTables is reloaded so findFavoriteId sees the change. The list order is
		        	// not rebuilt until the next search or favorite-list toggle.
		        	timeTables = db.loadAll();
					db.close();
					adapter.notifyDataSetChanged();
		        }
			});

			return rcontact;
         }
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setTitle(this.getString(R.string.train_time_table));
        
        setContentView(R.layout.view_time_table);

    	context = this;

    	// Three separate loads give three independent lists, so clearing shownStations or
    	// stationOrder leaves allStations intact.
    	allStations = loadStationNames(context);
        shownStations = loadStationNames(context);
        stationOrder = loadStationNames(context);
        
        // 즐겨찾기 버튼 설정에 따라서 미리 즐겨찾기 순서대로 정렬하여 표시
        adapter = new StationAdapter(context);
        // Two passes over stationOrder put favorites first and then the rest, each in file order.
        // For example, [A, B, C] with only C a favorite is shown as [C, A, B].
        if(prefs.isFavoriteList(context) == true)
        {
        	shownStations.clear();
        	for(int i = 0; i < stationOrder.size(); i++)
        	{
        		if(findFavoriteId(stationOrder.get(i)) >= 0)
        		{
        			shownStations.add(stationOrder.get(i));
        		}
        	}
        	for(int i = 0; i < stationOrder.size(); i++)
        	{
        		if(findFavoriteId(stationOrder.get(i)) < 0)
        		{
        			shownStations.add(stationOrder.get(i));
        		}
        	}
        }

        // 아이템 선택
        listView = (ListView)findViewById(R.id.lvSubway);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
				StationNameTranslator converter = new StationNameTranslator(getApplicationContext());
				// A row click stores the translateToKorean form of the name. The radio and row-area
				// clicks store the displayed name.
				selectedStation = converter.translateToKorean(shownStations.get(arg2));
            }
        });

    	stationNames = prefs.loadStationList(context);

    	listView.setAdapter(adapter);
        
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	
        // 검색창 설정
        searchBox = (EditText)findViewById(R.id.etFind);
        searchBox.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 입력에 맞는 역만 다시 골라 표시
				shownStations.clear();
				stationOrder.clear();
				String strInput = s.toString();
				
				StationNameTranslator converter = new StationNameTranslator(getApplicationContext());
				
				int idx = 0;
				for(int i=0; i<allStations.size(); i++)
				{
					if(matchesSearch(allStations.get(i), s, count) == true)
					{
						shownStations.add(idx, converter.translateExpress(allStations.get(i)));
						stationOrder.add(idx, converter.translateExpress(allStations.get(i)));
						idx++;
					}
				}

				// 즐겨찾기 버튼 설정에 따라서 미리 즐겨찾기 순서대로 정렬하여 표시
				if(prefs.isFavoriteList(context) == true)
				{
					shownStations.clear();
					for(int i = 0; i < stationOrder.size(); i++)
					{
						if(findFavoriteId(stationOrder.get(i)) >= 0)
						{
							shownStations.add(stationOrder.get(i));
						}
					}
					for(int i = 0; i < stationOrder.size(); i++)
					{
						if(findFavoriteId(stationOrder.get(i)) < 0)
						{
							shownStations.add(stationOrder.get(i));
						}
					}
				}

				// The radio follows the selected station to its new position, or marks none.
				selectedIndex = shownStations.indexOf(selectedStation);
				adapter.notifyDataSetInvalidated();
			}
		});

        Button btSeeTimeTable = (Button)findViewById(R.id.btSeeTimeTable);
        btSeeTimeTable.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
            	// fileCodes and names are read as parallel lists. The entry in fileCodes
            	// at the index where names equals selectedStation is passed on as the
            	// filename. Only the first match opens an activity, and no match does nothing.
            	int count = stationNames.fileCodes.size();
            	String filename = "";
            	// The list holds Korean names, so a shown English name is matched as translated.
            	String station = new StationNameTranslator(getApplicationContext()).translateToKorean(selectedStation);
            	
            	for(int i = 0; i < count; i++)
            	{
            		if(stationNames.names.get(i).equals(station) == false)
            		{
            			continue;
            		}

           			filename = stationNames.fileCodes.get(i);

            		Intent intent = new Intent(Intent.ACTION_MAIN, null);
            		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            		intent.setComponent(new ComponentName("cynorel.mysubway", "cynorel.mysubway.SubwayTimeTableActivity"));
            		intent.putExtra("filename", filename);
            		intent.putExtra("stationname", station);
            		startActivity(intent);
            		break;
            	}
            }
        });
        
        // The star keeps its layout image and is switched to favorite_on only when the preference
        // is on.
        ImageButton ibFavorite = (ImageButton)findViewById(R.id.ibFavorite);
        
    	if(prefs.isFavoriteList(getApplicationContext()) == true)
        {
    		ibFavorite.setImageResource(R.drawable.favorite_on);
        }

        // 즐겨찾기 설정버튼
        ibFavorite.setOnClickListener(new ImageButton.OnClickListener()
        {
            public void onClick(View v)
            {
            	ImageButton ibFavorite = (ImageButton)findViewById(R.id.ibFavorite);
            	
            	// Turning the favorite list off restores stationOrder, and turning it on regroups
            	// favorites first. Both branches move selectedIndex to the row where the selected
            	// name now sits.
            	if(prefs.isFavoriteList(getApplicationContext()) == true)
            	{
            		ibFavorite.setImageResource(R.drawable.favorite_off);
            		prefs.setFavoriteList(getApplicationContext(), false);
            		shownStations.clear();
            		for(int i = 0; i < stationOrder.size(); i++)
            		{
            			shownStations.add(stationOrder.get(i));
            			if(stationOrder.get(i).equals(selectedStation) == true)
            			{
            				selectedIndex = i;
            			}
            		}
                }
                else
                {
                	ibFavorite.setImageResource(R.drawable.favorite_on);
                	prefs.setFavoriteList(getApplicationContext(), true);
                	
            		shownStations.clear();
            		
            		// idx counts the rows added so far across both passes, so it equals the row
            		// that a matching name lands on.
            		int idx = 0;
            		for(int i = 0; i < stationOrder.size(); i++)
            		{
            			if(findFavoriteId(stationOrder.get(i)) >= 0)
            			{
            				shownStations.add(stationOrder.get(i));
            				if(stationOrder.get(i).equals(selectedStation) == true)
                			{
                				selectedIndex = idx;
                			}
            				idx++;
            			}
            		}

                	for(int i = 0; i < stationOrder.size(); i++)
            		{
            			if(findFavoriteId(stationOrder.get(i)) < 0)
            			{
            				shownStations.add(stationOrder.get(i));
            				if(stationOrder.get(i).equals(selectedStation) == true)
                			{
                				selectedIndex = idx;
                			}
            				idx++;
            			}
            		}
                }
            	
            	adapter.notifyDataSetChanged();
            }
        });
	}
}
