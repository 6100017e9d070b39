/*
 * Lets the user pick a subway station from a list read from a bundled asset, and opens
 * TrainArrivalTime with that station's Korean name as the intent action. Typing filters the list
 * by name prefix, and a Korean syllable can be matched by its initial consonant. A favorites mode
 * moves favorite stations to the top, and a location button can fill the search box. allStations
 * is the master list, unfilteredStations holds the current search matches in asset order, and
 * filteredStations is what StationAdapter shows. selectedIndex points into filteredStations, while
 * selectedName lets the selection survive refiltering. favorites is filled in StationAdapter's
 * constructor, so the adapter must exist before any getFavoriteId call.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.Toast;

import cynorel.mysubway.database.StationFavoriteDb;
import cynorel.mysubway.station.StationNameTranslator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HomeStationFindActivity2 extends Activity
{

	private EditText searchBox = null;
	private StationAdapter adapter = null;
	private ArrayList<String> allStations = null;
	private ArrayList<String> filteredStations = null;
	private ArrayList<String> unfilteredStations = null;
	private SubwayDataStore favoriteSetting = new SubwayDataStore();
	private ArrayList<StationFavoriteDb.StationFavorite> favorites = null;
	private boolean startEnabled = false;
	private Context activityContext = null;
	private int selectedIndex = -1;
	private String selectedName = "";
	private int startStationMode = 0 ;
	private boolean startFromServiceForStart = false;
	private boolean startFromServiceForDest = false;
	private boolean startFromServiceForGoDirection = false;
	private boolean needToSetHome = false;

	/**
	 * Code points of the same 19 compatibility jamo as consonantChars, in the same order.
	 */
	public static final int[] consonantCodes = new int[]
	{
			0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146,
			0x3147, 0x3148, 0x3149, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E
	};

	/**
	 * The order is Unicode's initial-consonant order for precomposed syllables, so the index
	 * computed in replaceSyllablesWithChosung selects the matching consonant directly.
	 */
	public static final char[] consonantChars = new char[]
	{
			'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ',
			'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
	};


	private static String toHex(int arg)
	{
		return Long.toHexString(arg);
	}

	public static char hexToChar(String hex)
	{

		return (char) Integer.parseInt(hex, 16);
	}


	/**
	 * Round-trips through a hex string, so for non-negative values in char range the result equals
	 * a plain cast; for example 0xAC00 becomes "ac00", which parses back to 44032.
	 */
	public static char intToChar(int arg)
	{
		return hexToChar(toHex((int) arg));
	}


	public static int charToInt(char arg)
	{
		return ((int) arg);
	}


	/**
	 * Gives one UTF-16 code unit per element, or null when arg is null.
	 */
	public static int[] toCharCodes(String arg)
	{

		int[] charCodes = null;

		if (arg != null)
		{
			charCodes = new int[arg.length()];

			for (int i = 0; i < arg.length(); ++i)
			{
				charCodes[i] = charToInt(arg.charAt(i));
			}
		}

		return charCodes;

	}


	/**
	 * Marks each position of arg that holds one of the 19 bare consonants; returns null for null
	 * input.
	 */
	public static boolean[] consonantMask(String arg)
	{

		boolean[] mask = null;

		if (arg != null)
		{
			mask = new boolean[arg.length()];

			for (int i = 0; i < arg.length(); ++i)
			{

				char curChar = arg.charAt(i);
				boolean result = false;

				for (char c : consonantChars)
				{
					if (curChar == c)
					{
						result = true;
						break;
					}
				}

				mask[i] = result;

			}
		}

		return mask;

	}


	/**
	 * str must be non-null. Positions beyond the mask's length, or where the mask is false, are
	 * copied unchanged. For example, "강남" with the mask of "ㄱ남" ([true, false]) gives "ㄱ남".
	 */
	public static String replaceSyllablesWithChosung(String str, boolean[] mask)
	{

		StringBuffer translated = new StringBuffer();
		int[] charCodes = toCharCodes(str);

		for (int i = 0; i < charCodes.length; ++i)
		{

			int curCode = charCodes[i];

			if ((mask != null) && (i <= (mask.length - 1)))
			{

				if (mask[i])
				{

					if ((curCode >= 0xAC00) && (curCode <= 0xD7A3))
					{
						// 한글 음절의 초성 인덱스 = (코드 - 0xAC00) / (중성 21 * 종성 28)
						curCode -= 0xAC00;
						// 21 * 28 = 588 syllables share each initial consonant. For '서' (U+C11C),
						// 0xC11C - 0xAC00 = 5404 and 5404 / 588 = 9, which selects 'ㅅ'.
						int consInd = curCode / (21 * 28);
						translated.append(consonantChars[consInd]);
					}
					else
					{
						translated.append(intToChar(curCode));
					}

				}
				else
				{
					translated.append(intToChar(curCode));
				}

			}
			else
			{
				translated.append(intToChar(curCode));
			}

		}

		return translated.toString();

	}


	/**
	 * The mask comes from the query, so only the positions where the user typed a bare consonant
	 * are reduced. For example, name "서울역" with query "ㅅ울" becomes "ㅅ울역", which starts with the
	 * query.
	 */
	public static String applyConsonantMask(String str, String consonants)
	{
		return replaceSyllablesWithChosung(str, consonantMask(consonants));
	}

	/**
	 * When true, matchesQuery tries every window of the query's length inside the name instead of
	 * only the name's prefix.
	 */
	private static boolean chosungSearch = false;

	/**
	 * The lowercased query must appear at index 0 of the masked text, so Latin letters match
	 * regardless of case.
	 */
	public static boolean matchesQuery(String name, CharSequence constraint, int count)
	{
		boolean useCondition = false;
		String lowerStr = constraint.toString().toLowerCase();

		if (chosungSearch)
		{
			// Window starts run from 0 to name length minus query length. A 5-character name and a
			// 2-character query give four windows, and a name shorter than the query gives none.
			for (int i = 0; i <= (name.length() - constraint.length()); ++i)
			{
				String s = name.substring(i, i + constraint.length());
				String sTemp = applyConsonantMask(s, lowerStr);
				sTemp = sTemp.toLowerCase();
				if (sTemp.indexOf(lowerStr) == 0)
				{
					useCondition = true;
					break;
				}
			}
		}
		else
		{
			String s = applyConsonantMask(name, lowerStr);
			s = s.toLowerCase();
			if (s.indexOf(lowerStr) == 0)
			{
				useCondition = true;
			}
		}

		// 역 이름의 다른 표기로도 검색되도록 처리
		if (name.equals("총신대입구(이수)"))
		{
			// This alternate spelling lets the station also match queries that begin with the
			// other part of its name.
			String s = "이수(총신대입구)";
			s = applyConsonantMask(s, lowerStr);

			if (s.indexOf(lowerStr) == 0)
			{
				useCondition = true;
			}
		}

		return useCondition;
	}

	/**
	 * Reports through a toast when no LocationManager exists or both providers are off. Otherwise
	 * it reads the last known fix without requesting a new one and writes the nearest station into
	 * the search box. That text change fires the TextWatcher set up in onCreate, which refilters
	 * the list.
	 */
	private void fillFromGps()
	{
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm != null)
		{

			boolean gpsEnabled = (lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
			boolean networkEnabled = (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

			if ((gpsEnabled == false) && (networkEnabled == false))
			{
				Toast.makeText(getApplicationContext(), this.getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);

				// Passing true limits the choice to enabled providers, and null means none fits
				// the coarse, low-power criteria.
				String strLocationProvider = lm.getBestProvider(criteria, true);
				if (strLocationProvider == null)
				{
					strLocationProvider = LocationManager.NETWORK_PROVIDER;
				}
				Location location = lm.getLastKnownLocation(strLocationProvider);
				if (location != null)
				{
					double lat = location.getLatitude();
					double lon = location.getLongitude();

					String strSuggest = MySubwayWidgetProvider.subwayData.findNearestStation(lat, lon);

					EditText etFind = (EditText) findViewById(R.id.etFind);
					etFind.setText(strSuggest);

				}
				else
				{
					Toast.makeText(getApplicationContext(), this.getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
				}

			}

		}
		else
		{
			Toast.makeText(getApplicationContext(), this.getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Scans linearly and returns -1 when the station is not a favorite; with duplicates, the first
	 * match wins.
	 */
	private long getFavoriteId(String station)
	{
		long result = -1;
		for (int i = 0; i < favorites.size(); ++i)
		{
			if (favorites.get(i).station.equals(station))
			{
				result = favorites.get(i).id;
				break;
			}
		}
		return result;
	}

	/**
	 * The asset is chosen by MySubwayWidgetProvider.showTrainCount. Any exception is printed, and
	 * whatever names were parsed so far are returned.
	 */
	public ArrayList<String> loadStationNames(Context context)
	{

		AssetManager assetMgr;
		InputStream file_input_stream;
		InputStreamReader input_stream_reader = null;
		ArrayList<String> stationNamesList = new ArrayList<String>();

		try
		{
			if (MySubwayWidgetProvider.showTrainCount)
			{
				assetMgr = context.getAssets();
				file_input_stream = assetMgr.open("stationnames_for_seoul.txt");
			}
			else
			{
				assetMgr = context.getAssets();
				file_input_stream = assetMgr.open("stationnames.txt");
			}

			// The asset is decoded as EUC-KR, so the file must be stored in that charset.
			input_stream_reader = new InputStreamReader(file_input_stream, "euc-kr");

			if (input_stream_reader != null)
			{

				String input_string;
				// Only one read call fills this 10240-char buffer. Text after the last ';' is
				// never added, and that includes the zero-filled unused tail of the buffer.
				char temp_char_buffer[] = new char[1024 * 10];

				input_stream_reader.read(temp_char_buffer);
				input_string = new String(temp_char_buffer);

				do
				{
					int ind = input_string.indexOf(";");
					if (ind >= 0)
					{
						// Each ';'-terminated entry goes through translateExpress before it is
						// stored.
						stationNamesList.add(new StationNameTranslator(getApplicationContext()).translateExpress(input_string.substring(0, ind)));
						input_string = input_string.substring(ind + 1);
					}
					else break;

				} while (input_string.length() > 0);

				input_stream_reader.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return stationNamesList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_home_station);

		activityContext = this;

		new StationNameTranslator(getApplicationContext());
		
		Intent intent = getIntent();
		// Defaults to 2 when the caller passes no "isstartstation" extra.
		startStationMode = intent.getIntExtra("isstartstation", 2);
		startEnabled = true;

		this.setTitle(this.getString(R.string.select_station2));
		
		needToSetHome = intent.getBooleanExtra("needtosethome", false);

		startFromServiceForStart = intent.getBooleanExtra("startfromserviceforstartstation", false);
		startFromServiceForDest = intent.getBooleanExtra("startfromservicefordeststation", false);
		startFromServiceForGoDirection = intent.getBooleanExtra("startfromserviceforgodirection", false);
		

		// Three separate loads give three separate lists, so clearing filteredStations or
		// unfilteredStations never empties the master list.
		allStations = loadStationNames(activityContext);
		filteredStations = loadStationNames(activityContext);
		unfilteredStations = loadStationNames(activityContext);

		// Must run before the favorites ordering below, because this constructor fills favorites.
		adapter = new StationAdapter(getApplicationContext());

		// 즐겨찾기 모드인 경우 처리

		if (favoriteSetting.isFavoriteList(activityContext))
		{

			// Two passes keep asset order inside each group, with favorites first and then all
			// other stations.
			filteredStations.clear();

			// 즐겨찾기에 있는 목목 넣기
			for (int i = 0; i < unfilteredStations.size(); ++i)
			{
				long curId = getFavoriteId(unfilteredStations.get(i));
				if (curId >= 0)
				{
					filteredStations.add(unfilteredStations.get(i));
				}
			}

			// 즐겨찾기에 없는 목목 넣기
			for (int i = 0; i < unfilteredStations.size(); ++i)
			{
				long curId = getFavoriteId(unfilteredStations.get(i));
				if (curId < 0)
				{
					filteredStations.add(unfilteredStations.get(i));
				}
			}

		}

		ListView listView = (ListView) findViewById(R.id.lvSubway);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> av, View view, int position, long id)
			{
				// Storing the name as well as the position lets the selection be found again after
				// the list is refiltered or reordered.
				selectedIndex = position;
				selectedName = filteredStations.get(selectedIndex);
			}

		});

		searchBox = (EditText) findViewById(R.id.etFind);

		searchBox.addTextChangedListener(new TextWatcher()
		{

			public void afterTextChanged(Editable s)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			// Rebuilds the matches from allStations on every keystroke, reapplies favorites
			// ordering, and then looks up selectedName's new position.
			public void onTextChanged(CharSequence constraint, int start, int before, int count)
			{

				filteredStations.clear();
				unfilteredStations.clear();

				int index = 0;

				for (int i = 0; i < allStations.size(); i++)
				{
					String name = allStations.get(i);

					if (matchesQuery(name, constraint, count))
					{

						// index always equals the current size, so each match is appended.
						filteredStations.add(index, allStations.get(i));
						unfilteredStations.add(index, allStations.get(i));
						index++;
					}

				}

				// 즐겨찾기 모드일 경우 다시 즐겨찾기 순으로 정렬
				if (favoriteSetting.isFavoriteList(activityContext))
				{

					filteredStations.clear();

					// 즐겨찾기에 있는 목목 넣기
					for (int i = 0; i < unfilteredStations.size(); ++i)
					{
						long curId = getFavoriteId(unfilteredStations.get(i));
						if (curId >= 0)
						{
							filteredStations.add(unfilteredStations.get(i));
						}
					}

					// 즐겨찾기에 없는 목목 넣기
					for (int i = 0; i < unfilteredStations.size(); ++i)
					{
						long curId = getFavoriteId(unfilteredStations.get(i));
						if (curId < 0)
						{
							filteredStations.add(unfilteredStations.get(i));
						}
					}

				}

				int size = filteredStations.size();
				// The old check mark is cleared first because the same position may now hold a
				// different station.
				listView.setItemChecked(selectedIndex, false);
				// If the selected station no longer matches, nothing is checked, but selectedName
				// is kept, so the station is checked again once it matches.
				selectedIndex = -1;
				for (int i = 0; i < size; ++i)
				{

					String curString = filteredStations.get(i);
					if (curString.equals(selectedName))
					{
						listView.setItemChecked(i, true);
						selectedIndex = i;
						break;
					}
				}

				adapter.notifyDataSetInvalidated();

			}

		});

		Button setHomeButton = (Button) findViewById(R.id.btSetHome);
		setHomeButton.setOnClickListener(new View.OnClickListener()
		{
			// Needs a selection. The displayed name is converted back to Korean, sent as the
			// intent action, and this activity then finishes.
			public void onClick(View view)
			{

				ListView listView = (ListView) findViewById(R.id.lvSubway);

				if (selectedIndex >= 0)
				{

					String stationName = (String) filteredStations.get(selectedIndex);
					StationNameTranslator N = new StationNameTranslator(getApplicationContext());
					String nameData = N.translateToKorean(stationName);

					// startEnabled is set to true in onCreate before this listener is attached.
					if (startEnabled)
					{
						Intent intent = new Intent(getApplicationContext(), TrainArrivalTime.class);
						intent.setAction(nameData);
						startActivity(intent);
						finish();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), HomeStationFindActivity2.this.getString(R.string.not_select), Toast.LENGTH_LONG).show();
				}
			}
		});

		ImageButton favoriteButton = (ImageButton) findViewById(R.id.ibFavorite);
		if (favoriteSetting.isFavoriteList(getApplicationContext()))
		{
			favoriteButton.setImageResource(R.drawable.favorite_on);
		}

		favoriteButton.setOnClickListener(new View.OnClickListener()
		{

			// Flips the stored favorites setting and rebuilds filteredStations from the current
			// search matches, recomputing selectedIndex for selectedName in the new order.
			public void onClick(View v)
			{


				ImageButton btn = (ImageButton) findViewById(R.id.ibFavorite);

				if (favoriteSetting.isFavoriteList(getApplicationContext()))
				{
					btn.setImageResource(R.drawable.favorite_off);
					favoriteSetting.setFavoriteList(getApplicationContext(), false);

					filteredStations.clear();

					// 전체 목록 넣기
					for (int i = 0; i < unfilteredStations.size(); ++i)
					{
						filteredStations.add(unfilteredStations.get(i));
						if (unfilteredStations.get(i).equals(selectedName)) selectedIndex = i;
					}

				}
				else
				{
					btn.setImageResource(R.drawable.favorite_on);
					favoriteSetting.setFavoriteList(getApplicationContext(), true);

					filteredStations.clear();

					// 즐겨찾기에 있는 목목 넣기
					int index1 = 0;
					for (int i = 0; i < unfilteredStations.size(); ++i)
					{
						long curId = getFavoriteId(unfilteredStations.get(i));
						if (curId >= 0)
						{
							filteredStations.add(unfilteredStations.get(i));
							if (unfilteredStations.get(i).equals(selectedName)) selectedIndex = index1;
							index1++;
						}
					}

					// 즐겨찾기에 없는 목목 넣기
					int index2 = filteredStations.size();
					for (int i = 0; i < unfilteredStations.size(); ++i)
					{
						long curId = getFavoriteId(unfilteredStations.get(i));
						if (curId < 0)
						{
							filteredStations.add(unfilteredStations.get(i));
							if (unfilteredStations.get(i).equals(selectedName)) selectedIndex = index2;
							index2++;
						}

					}
				}
				adapter.notifyDataSetChanged();
			}

		});

		Button GPSButton = (Button) findViewById(R.id.btGPS);
		GPSButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				fillFromGps();
			}
		});

	}

	/**
	 * Rows and count come from the outer filteredStations, not from ArrayAdapter's own storage,
	 * which is created empty with resource 0.
	 */
	public class StationAdapter extends ArrayAdapter<String>
	{

		private LayoutInflater inflater = null;
		private StationNameTranslator stationLookup = null;

		public StationAdapter(Context context)
		{

			super(context, 0);

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			stationLookup = new StationNameTranslator(context);

			// Favorites are read once here into the outer favorites field, and the database is
			// closed right after.
			StationFavoriteDb StationFavoriteDbHelper = new StationFavoriteDb(context);
			StationFavoriteDbHelper.reopen();
			favorites = StationFavoriteDbHelper.loadAll();
			StationFavoriteDbHelper.close();

		}

		@Override
		public int getCount()
		{
			return filteredStations.size();
		}

		/**
		 * Listeners are attached again on every bind, so a recycled row always refers to its
		 * current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			View view = convertView;

			if (view == null)
			{

				view = inflater.inflate(R.layout.stationrow, null);

			}

			TextView tv = (TextView) view.findViewById(R.id.tvStation);
			tv.setText((String) filteredStations.get(position));

			RadioButton rbCheck = (RadioButton) view.findViewById(R.id.rbCheck);
			// The radio button mirrors selectedIndex rather than the ListView's own checked state.
			if (selectedIndex == position)
			{
				rbCheck.setChecked(true);
			}
			else
			{
				rbCheck.setChecked(false);
			}

			rbCheck.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					selectedIndex = position;
					selectedName = filteredStations.get(selectedIndex);
					// Redraws every row so the previously selected row's radio button turns off.
					adapter.notifyDataSetChanged();

				}
			});

			LinearLayout touchArea = (LinearLayout) view.findViewById(R.id.flMain);
			touchArea.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					selectedIndex = position;
					selectedName = filteredStations.get(selectedIndex);
					adapter.notifyDataSetChanged();

				}

			});

			ImageView favoriteCheck = (ImageView) view.findViewById(R.id.ivFavorite);
			// favoriteId is captured at bind time, and the star click uses it to decide between
			// delete and insert.
			final long favoriteId = getFavoriteId((String) filteredStations.get(position));

			if (favoriteId >= 0)
			{
				favoriteCheck.setImageResource(R.drawable.favorite_on);
			}
			else
			{
				favoriteCheck.setImageResource(R.drawable.favorite_off);
			}

			favoriteCheck.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					StationFavoriteDb StationFavoriteDbHelper = new StationFavoriteDb(getApplicationContext());
					StationFavoriteDbHelper.reopen();

					if (favoriteId >= 0)
					{
						StationFavoriteDbHelper.deleteById(favoriteId);
					}
					else
					{
						// Adds the station with empty strings for the other three fields.
						StationFavoriteDbHelper.insert(filteredStations.get(position), "", "", "");
					}

					// Reloads favorites so getFavoriteId sees the change. The row stays where it
					// is until the next text change or favorite-mode toggle rebuilds the order.
					favorites = StationFavoriteDbHelper.loadAll();

					StationFavoriteDbHelper.close();
					adapter.notifyDataSetChanged();

				}
			});

			return view;

		}

	}
}
