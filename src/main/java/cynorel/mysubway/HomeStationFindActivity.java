/*
 * Lets the user pick a subway station from a searchable list and applies the pick as a start,
 * destination or home station. onCreate loads the station names three times into separate lists,
 * and the StationAdapter draws shownStations. The search box's TextWatcher filters allStations
 * through matchesQuery, which can match Hangul syllables against typed initial consonants, then
 * optionally puts favorites first. The OK button translates the pick to Korean and saves it to the
 * "savedata" preferences. Depending on the intent extras, it also updates the static route fields
 * in MySubwayWidgetProvider, the route history table, or a route computed from the device's last
 * known location.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cynorel.mysubway.database.HistoryDb2;
import cynorel.mysubway.database.RouteFavoriteDb;
import cynorel.mysubway.database.StationFavoriteDb;
import cynorel.mysubway.station.StationNameTranslator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HomeStationFindActivity extends Activity {
	private EditText				searchField = null;
	private StationAdapter			stationAdapter = null;
	/**
	 * Full station list from loadStationNames; it is only read afterwards, so every search pass
	 * filters from this complete source.
	 */
	private ArrayList <String>		allStations = null;
	/**
	 * Rows the adapter actually draws: baseStations as is, or reordered with favorites first when
	 * favorite-list mode is on.
	 */
	private ArrayList <String>		shownStations = null;
	/**
	 * Stations matching the current search text, in file order; the favorite toggle rebuilds
	 * shownStations from this list.
	 */
	private ArrayList <String>		baseStations = null;
	private SubwayDataStore			favoriteSettings = new SubwayDataStore();
	/**
	 * Cached favorite rows, filled in StationAdapter's constructor and reloaded after each star
	 * toggle; findFavoriteId scans this cache instead of the database.
	 */
	private ArrayList <StationFavoriteDb.StationFavorite>	favoriteItems = null;
	private boolean					arrivalTimeMode = false;
	
	private Context					context = null;
	/**
	 * Position in shownStations, or -1 for none; selectedStation keeps the name so the selection
	 * can be found again after the list is rebuilt.
	 */
	private int						selectedIndex = -1;
	private String					selectedStation = "";
	/**
	 * Comes from the "isstartstation" extra, defaulting to 2: 0 saves a start, 1 a destination, 2
	 * a home station; -1 only sets the title and writes no station key.
	 */
	private int						pickTarget = 0;
	
	private boolean					needToSetHome = false;
	private boolean					fromStartService = false;
	private boolean					fromDestService = false;
	private boolean					fromGoDirection = false;
	/**
	 * When true, matchesQuery accepts the query anywhere in a name; when false, only at the start.
	 */
	private static boolean			partialMatch = false;
	public static final int[] JAMO_CODES = {
		0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143,
		0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
	};
	/**
	 * 19 entries, indexed by the initial-consonant index 0..18 that applyJamoMask computes;
	 * jamoMaskOf also uses them to detect bare consonants in a query. JAMO_CODES holds the same
	 * values as ints.
	 */
	public static final char[] JAMO_CHARS = {
		(char) 0x3131, (char) 0x3132, (char) 0x3134, (char) 0x3137, (char) 0x3138, (char) 0x3139,
		(char) 0x3141, (char) 0x3142, (char) 0x3143, (char) 0x3145, (char) 0x3146, (char) 0x3147,
		(char) 0x3148, (char) 0x3149, (char) 0x314a, (char) 0x314b, (char) 0x314c, (char) 0x314d,
		(char) 0x314e
	};

	/**
	 * Has no items of its own; getCount and getView read the activity's shownStations, so callers
	 * change that list and then call a notify method.
	 */
	public class StationAdapter extends ArrayAdapter <String> {
		private LayoutInflater		inflater = null;
		private StationNameTranslator translator = null;

		public StationAdapter(Context context) {
			super(context, 0);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			translator = new StationNameTranslator(context);

			StationFavoriteDb db = new StationFavoriteDb(context);

			// Loads favoriteItems as a side effect, so the adapter must exist before any
			// findFavoriteId call; onCreate relies on this when it sorts favorites first.
			db.reopen();
			favoriteItems = db.loadAll();
			db.close();
		}
		
		@Override
		public int getCount() {
			return shownStations.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			
			// Reuses a recycled row when one is given; every view below is rebound because a
			// recycled row still holds the previous position's text, check state and listeners.
			if (row == null) {
				row = inflater.inflate(R.layout.stationrow, null);
			}
			
			TextView tvStation = (TextView)row.findViewById(R.id.tvStation);

			tvStation.setText(shownStations.get(position));
			
			RadioButton rbCheck = (RadioButton)row.findViewById(R.id.rbCheck);
			
			// Both branches set the state explicitly, so a recycled row cannot keep a stale check;
			// only the row at selectedIndex shows as checked.
			if (selectedIndex == position) {
				rbCheck.setChecked(true);
			} else {
				rbCheck.setChecked(false);
			}
			
			rbCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The radio button and the whole row do the same thing: record the index and
					// name, then redraw so the previous radio clears.
					selectedIndex = position;
					selectedStation = shownStations.get(selectedIndex);
					stationAdapter.notifyDataSetChanged();
				}
			});
			
			LinearLayout flMain = (LinearLayout)row.findViewById(R.id.flMain);
			
			flMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position;
					selectedStation = shownStations.get(selectedIndex);
					stationAdapter.notifyDataSetChanged();
				}
			});
			
			ImageView iv = (ImageView)row.findViewById(R.id.ivFavorite);
			// The id is looked up at bind time and captured by the click listener below; after a
			// toggle, the redraw rebinds with the fresh id.
			final long favoriteId = findFavoriteId(shownStations.get(position));
			
			if (favoriteId >= 0) {
				iv.setImageResource(R.drawable.favorite_on);
			} else {
				iv.setImageResource(R.drawable.favorite_off);
			}
			
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StationFavoriteDb db = new StationFavoriteDb(getApplicationContext());
					
					db.reopen();
					
					// Deletes an existing favorite by id, or inserts the name with three empty
					// fields, then reloads the cache so stars update; the list order does not
					// change until the next rebuild.
					if (favoriteId >= 0) {
						db.deleteById(favoriteId);
					} else {
						db.insert(shownStations.get(position), "", "", "");
					}

					favoriteItems = db.loadAll();
					db.close();

					stationAdapter.notifyDataSetChanged();
				}
			});

			return row;
		}
	}

	/**
	 * Round-trips through a hex string: 0xAC00 becomes "ac00" and parses back to 0xAC00, so for
	 * codes 0..0xFFFF the result equals (char) code.
	 */
	public static char codeToChar(int code) {
		return HomeStationFindActivity.hexToChar(HomeStationFindActivity.toHex(code));
	}

	public static int charToCode(char c) {
		return c;
	}

	/**
	 * The mask comes from the query, so the name collapses to an initial consonant only where the
	 * user typed a bare consonant. With a query whose second char is in JAMO_CHARS, only the
	 * name's second char is reduced.
	 */
	public static String normalizeForPartialSearch(String input, String query) {
		return applyJamoMask(input, jamoMaskOf(query));
	}

	// Replaces a syllable with its initial consonant wherever the mask is set
	public static String applyJamoMask(String input, boolean[] mask) {
		// The input must be non-null: toCharCodes returns null for null, and chars.length would
		// then throw.
		StringBuffer output = new StringBuffer();
		int[] chars = toCharCodes(input);

		for (int i = 0; i < chars.length; i++) {
			int code = chars[i];

			// A null or shorter mask copies the remaining chars unchanged; the output always has
			// the same length as the input.
			if (mask == null || i > (mask.length - 1)) {
				output.append(HomeStationFindActivity.codeToChar(code));
			} else if (mask[i]) {
				// Unicode Hangul syllables are laid out with 21 vowels by 28 finals, i.e. 588 per
				// initial consonant. For example, 0xB098 - 0xAC00 = 1176, and 1176 / 588 = 2
				// selects JAMO_CHARS[2]. Chars outside the block, including bare consonants, are
				// kept.
				if (0xAC00 <= code && code <= 0xD7A3) {
					int jamoIndex = (code - 0xAC00) / 588;
					output.append(HomeStationFindActivity.JAMO_CHARS[jamoIndex]);
				} else {
					output.append(HomeStationFindActivity.codeToChar(code));
				}
			} else {
				output.append(HomeStationFindActivity.codeToChar(code));
			}
		}

		return output.toString();
	}

	/**
	 * Uses only the last known location and never asks for a fresh fix. Setting the nearest
	 * station's name into the search box fires the TextWatcher, which filters the list to it.
	 */
	private void fillSearchWithGps() {
		LocationManager locManager = ((LocationManager)getSystemService(Context.LOCATION_SERVICE));

		if (locManager != null) {
			boolean bGpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean bNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// With neither provider enabled, only a toast is shown.
			if (!bGpsEnabled && !bNetworkEnabled) {
				Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
			} else {
				Criteria criteria = new Criteria();

				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);

				// With enabledOnly true, the result is an enabled provider or null; null falls
				// back to the network provider.
				String provider = locManager.getBestProvider(criteria, true);

				if (provider == null) {
					provider = LocationManager.NETWORK_PROVIDER;
				}

				// Null when the provider has no cached fix, which leads to the gps_error1 toast.
				Location location = locManager.getLastKnownLocation(provider);

				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					String nearestStation = MySubwayWidgetProvider.subwayData.findNearestStation(latitude, longitude);
					EditText etFind = (EditText)this.findViewById(R.id.etFind);

					etFind.setText(nearestStation);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a route from the station nearest the last known location to the destination the OK
	 * handler stored under "Selected Station" in retIntent.
	 */
	private void routeFromGpsToSelected(Intent retIntent) {
		LocationManager locManager = ((LocationManager)getSystemService(Context.LOCATION_SERVICE));

		if (locManager != null) {
			boolean bGpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean bNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!bGpsEnabled && !bNetworkEnabled) {
				Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
			} else {
				Criteria criteria = new Criteria();

				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);

				String provider = locManager.getBestProvider(criteria, true);

				if (provider == null) {
					provider = LocationManager.NETWORK_PROVIDER;
				}

				Location location = locManager.getLastKnownLocation(provider);

				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					String nearestStation = MySubwayWidgetProvider.subwayData.findNearestStation(latitude, longitude);
					SharedPreferences sp = this.getSharedPreferences("savedata", MODE_PRIVATE);
					String deststation = retIntent.getStringExtra("Selected Station");

					// Both names must be non-empty; otherwise nothing is saved and no toast
					// appears.
					if (nearestStation.length() > 0 && deststation.length() > 0) {
						if (new StationNameTranslator(getApplicationContext()).isEnglish())
							Toast.makeText(getApplicationContext(), nearestStation + " → " + deststation + " is found.", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(getApplicationContext(), nearestStation + "에서 " + deststation + "로 가는 경로를 찾았습니다.", Toast.LENGTH_SHORT).show();

						// 가장 최근 데이터가 동일하지 않으면..
						if (nearestStation.length() > 0 && deststation.length() > 0) {
							// History is written only when the route differs from the widget's
							// current start or destination, so repeating the same route adds no
							// record.
							if ((!MySubwayWidgetProvider.startStation.equals(nearestStation)) ||
								(!MySubwayWidgetProvider.destStation.equals(deststation)) ) {
								HistoryDb2 hdb = new HistoryDb2(getApplicationContext());
	
								hdb.ensureOpen();
	
								ArrayList <HistoryDb2.HistoryRecord> items = hdb.loadAll();
	
								// Caps the table near 100 rows: at 100 or more, the first record
								// loadAll returns is deleted before the insert, so 100 goes to 99
								// and back to 100.
								if (items.size() >= 100) {
									hdb.deleteRecord(items.get(0).id);
								}
	
								// Kind is 1 when "bshort" is true, its default, and 2 otherwise;
								// the transit station comes from "setastranstation".
								hdb.insertRecord(nearestStation,
												 deststation,
												 sp.getBoolean("bshort", true) ? 1 : 2,
												 sp.getString("setastranstation", ""),
												 "", "", "");
								hdb.close();
							}
						}
	
						// Updates the provider's static route and persists the same pair under
						// "startstation" and "deststation"; currentStation moves to the new start
						// and forceUpdate is raised.
						MySubwayWidgetProvider.startStation = nearestStation;
						MySubwayWidgetProvider.destStation = deststation;
	
						SharedPreferences.Editor e = sp.edit();
	
						e.putString("startstation", MySubwayWidgetProvider.startStation);
						e.putString("deststation", MySubwayWidgetProvider.destStation);
						e.commit();
	
						MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
						MySubwayWidgetProvider.forceUpdate = true;
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Normalizes the station name against the lowercased query, then tests whether the query
	 * begins at the chosen offset. An empty query matches every station, since indexOf("") is 0.
	 */
	public static boolean matchesQuery(String stationName, CharSequence inputText, int nSize) {
		boolean bMatch = false;
		String inputRaw = inputText.toString();
		String input = inputRaw.toLowerCase();

		if (HomeStationFindActivity.partialMatch) {
			// Slides a window as long as the query over the name. For "ABCD" and "bc", the windows
			// "AB", "BC" and "CD" are tried, and "BC" matches. A query longer than the name runs
			// no iteration and returns false.
			for (int offset = 0; offset <= (stationName.length() - inputText.length()); offset++) {
				int end = offset + inputText.length();
				String fragment = stationName.substring(offset, end);
				String fragmentNormalized = HomeStationFindActivity.normalizeForPartialSearch(fragment, input);
				String fragmentLower = fragmentNormalized.toLowerCase();

				if (fragmentLower.indexOf(input) == 0) {
					bMatch = true;

					break;
				}
			}
		} else {
			// Prefix test only: "ABCD" with query "bc" gives indexOf = 1, not 0, so there is no
			// match, while "ab" matches.
			String stationNameNormalized = HomeStationFindActivity.normalizeForPartialSearch(stationName, input);
			String stationNameLowerCase = stationNameNormalized.toLowerCase();

			if (stationNameLowerCase.indexOf(input) == 0) {
				bMatch = true;
			}
		}

		// This one station is also found under its alias with the parts swapped, so typing the
		// start of either part matches it. The alias is not lowercased.
		if (stationName.equals("총신대입구(이수)")) {
			String s = "이수(총신대입구)";
			String sNormalized = HomeStationFindActivity.normalizeForPartialSearch(s, input);
			int p = sNormalized.indexOf(input);

			if (p == 0) {
				bMatch = true;
			}
		}

		return bMatch;
	}

	/**
	 * Marks each position of s that holds one of the JAMO_CHARS; null input gives null, which
	 * applyJamoMask treats as no mask.
	 */
	public static boolean[] jamoMaskOf(String s) {
		if (s == null)
			return null;

		boolean[] jamoMask = new boolean[s.length()];

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean bCompat = false;

			for (char cb: HomeStationFindActivity.JAMO_CHARS) {
				if (c == cb) {
					bCompat = true;

					break;
				}
			}

			jamoMask[i] = bCompat;
		}

		return jamoMask;
	}

	/**
	 * Long.valueOf sign-extends a negative int into a 16-digit hex string that Integer.parseInt in
	 * hexToChar rejects; toCharCodes only yields 0..0xFFFF.
	 */
	private static String toHex(int number) {
		return Long.toHexString(Long.valueOf(number));
	}

	/**
	 * Same flow as routeFromGpsToSelected, but the destination is the saved "homestation"
	 * preference.
	 */
	private void routeFromGpsToHome() {
		LocationManager locManager = ((LocationManager)getSystemService(Context.LOCATION_SERVICE));

		if (locManager != null) {
			boolean bGpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean bNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!bGpsEnabled && !bNetworkEnabled) {
				Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
			} else {
				Criteria criteria = new Criteria();

				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);

				String provider = locManager.getBestProvider(criteria, true);

				if (provider == null) {
					provider = LocationManager.NETWORK_PROVIDER;
				}

				Location location = locManager.getLastKnownLocation(provider);

				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					String nearestStation = MySubwayWidgetProvider.subwayData.findNearestStation(latitude, longitude);
					SharedPreferences sp = this.getSharedPreferences("savedata", MODE_PRIVATE);
					// An empty home station stops the flow inside the length check below, with no
					// toast and no save.
					String homestation = sp.getString("homestation", "");

					if (nearestStation.length() > 0 && homestation.length() > 0) {
						if (new StationNameTranslator(getApplicationContext()).isEnglish())
							Toast.makeText(getApplicationContext(), nearestStation + " → " + homestation + " is found.", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(getApplicationContext(), nearestStation + "에서 " + homestation + "로 가는 경로를 찾았습니다.", Toast.LENGTH_SHORT).show();

						// 가장 최근 데이터가 동일하지 않으면..
						if (nearestStation.length() > 0 && homestation.length() > 0) {
							if (!MySubwayWidgetProvider.startStation.equals(nearestStation) || !MySubwayWidgetProvider.destStation.equals(homestation)) {
								HistoryDb2 hdb = new HistoryDb2(getApplicationContext());
	
								hdb.ensureOpen();
	
								ArrayList <HistoryDb2.HistoryRecord> items = hdb.loadAll();
	
								if (items.size() >= 100) {
									hdb.deleteRecord(items.get(0).id);
								}
								
								hdb.insertRecord(nearestStation,
												 homestation,
												 sp.getBoolean("bshort", true) ? 1 : 2,
												 sp.getString("setastranstation", ""),
												 "", "", "");
								hdb.close();
							}
						}
		
						MySubwayWidgetProvider.startStation = nearestStation;
						MySubwayWidgetProvider.destStation = homestation;
		
						SharedPreferences.Editor e = sp.edit();
		
						e.putString("startstation", MySubwayWidgetProvider.startStation);
						e.putString("deststation", MySubwayWidgetProvider.destStation);
						e.commit();
		
						MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
						MySubwayWidgetProvider.forceUpdate = true;
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns one int per UTF-16 char, each in 0..0xFFFF, or null for null input.
	 */
	public static int[] toCharCodes(String s) {
		int[] charCodes = null;

		if (s != null) {
			charCodes = new int[s.length()];
	
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				int code = HomeStationFindActivity.charToCode(c);
	
				charCodes[i] = code;
			}
		}

		return charCodes;
	}

	/**
	 * Parses base-16 and narrows to char; non-hex text throws NumberFormatException.
	 */
	public static char hexToChar(String hexString) {
		return (char)Integer.parseInt(hexString, 16);
	}

	/**
	 * Linear scan of the cached favorites; returns the first matching row's id, or -1 when the
	 * station is not a favorite.
	 */
	private long findFavoriteId(String station) {
		for (int i = 0; i < favoriteItems.size(); i++) {
			if (favoriteItems.get(i).station.equals(station)) {
				return favoriteItems.get(i).id;
			}
		}
		
		return -1;
	}

	/**
	 * The asset file depends on showTrainCount; entries are ";"-terminated, and each one is passed
	 * through translateExpress.
	 */
	public ArrayList <String> loadStationNames(Context context) {
		ArrayList <String> stations = new ArrayList <String> ();
		
		try {
			InputStream is = null;
			
			if (MySubwayWidgetProvider.showTrainCount)
				is = context.getAssets().open("stationnames_for_seoul.txt");
			else
				is = context.getAssets().open("stationnames.txt");

			// The asset bytes are decoded as EUC-KR.
			InputStreamReader reader = new InputStreamReader(is, "euc-kr");
			
			if (reader != null) {
				// A single read of at most 10240 chars; anything the read does not return is never
				// parsed.
				char[] buffer = new char [10240];
				
				reader.read(buffer);
				
				String allStationNames = new String(buffer);
				
				// Takes only text ending in ";". The unfilled zero chars of the buffer, and
				// anything after the last ";", are dropped.
				while (true) {
					int pos = allStationNames.indexOf(";");
					
					if (pos < 0)
						break;

					stations.add(new StationNameTranslator(getApplicationContext()).translateExpress(allStationNames.substring(0, pos)));
					allStationNames = allStationNames.substring(pos + 1);
					
					if (allStationNames.length() <= 0)
						break;
				}
				
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stations;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_home_station);
		
		context = this;

		new StationNameTranslator(getApplicationContext());

		// The default of 2 makes a plain launch pick the home station.
		pickTarget = getIntent().getIntExtra("isstartstation", 2);
		
		if ("isarrivaltime".equals(getIntent().getAction()))
			arrivalTimeMode = true;
		else
			arrivalTimeMode = false;

		if (pickTarget == 0)
			this.setTitle(getString(R.string.see_map_menu1));
		else
		if (pickTarget == 1)
			this.setTitle(getString(R.string.see_map_menu2));
		else
		if (pickTarget == 2)
			this.setTitle(getString(R.string.select_home_station));
		else
		if (pickTarget == -1)
			this.setTitle(getString(R.string.setoption_menu6));

		needToSetHome = getIntent().getBooleanExtra("needtosethome", false);
		fromStartService = getIntent().getBooleanExtra("startfromserviceforstartstation", false);
		fromDestService = getIntent().getBooleanExtra("startfromservicefordeststation", false);
		fromGoDirection = getIntent().getBooleanExtra("startfromserviceforgodirection", false);
		// Three separate loads give three independent lists, so clearing shownStations or
		// baseStations never touches allStations.
		allStations = loadStationNames(context);
		shownStations = loadStationNames(context);
		baseStations = loadStationNames(context);
		stationAdapter = new StationAdapter(getApplicationContext());

		// Favorites first, then the rest, each group in file order. For example, baseStations [A,
		// B, C] with C a favorite becomes [C, A, B].
		if (favoriteSettings.isFavoriteList(context)) {
			shownStations.clear();
			for (int i = 0; i < baseStations.size(); i++) {
				if (findFavoriteId(baseStations.get(i)) >= 0) {
					shownStations.add(baseStations.get(i));
				}
			}
			for (int i = 0; i < baseStations.size(); i++) {
				if (findFavoriteId(baseStations.get(i)) < 0) {
					shownStations.add(baseStations.get(i));
				}
			}
		}

		final ListView listView = (ListView)findViewById(R.id.lvSubway);

		listView.setAdapter(stationAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView <?> arg0, View v, int index, long id) {
				selectedIndex = index;
				selectedStation = shownStations.get(selectedIndex);
			}
		});

		searchField = (EditText)findViewById(R.id.etFind);
		
		searchField.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
	
			// Rebuilds baseStations from allStations on every edit; j always equals the current
			// size, so each insert is an append.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int j = 0;
				
				shownStations.clear();
				baseStations.clear();

				String enteredText = s.toString();
				
				for (int i = 0; i < allStations.size(); i++) {
					if (HomeStationFindActivity.matchesQuery(allStations.get(i), s, count)) {
						shownStations.add(j, allStations.get(i));
						baseStations.add(j, allStations.get(i));
						j++;
					}
				}
				
				if (favoriteSettings.isFavoriteList(context)) {
					shownStations.clear();
					for (int i = 0; i < baseStations.size(); i++) {
						if (findFavoriteId(baseStations.get(i)) >= 0) {
							shownStations.add(baseStations.get(i));
						}
					}
					for (int i = 0; i < baseStations.size(); i++) {
						if (findFavoriteId(baseStations.get(i)) < 0) {
							shownStations.add(baseStations.get(i));
						}
					}
				}

				int nSize = shownStations.size();

				// Clears the old check, then finds the previously selected name in the new list;
				// if it is gone, selectedIndex stays -1 and OK shows the not_select toast.
				listView.setItemChecked(selectedIndex, false);
				selectedIndex = -1;

				for (int i = 0; i < nSize; i++) {
					if (shownStations.get(i).equals(selectedStation)) {
						listView.setItemChecked(i, true);
						selectedIndex = i;
				
						break;
					}
				}

				// Invalidated rather than changed, because the whole list contents were replaced.
				stationAdapter.notifyDataSetInvalidated();
			}
		});

		Button btOK = (Button)findViewById(R.id.btSetHome);
		
		btOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListView listView = (ListView)findViewById(R.id.lvSubway);
				
				if (selectedIndex >= 0) {
					StationNameTranslator translator = new StationNameTranslator(getApplicationContext());

					// The displayed name may be translated, so it is converted to Korean before it
					// is stored or passed on.
					String selectedStation = translator.translateToKorean(shownStations.get(selectedIndex));

					// finish() does not end this method, so the code below still runs and saves
					// the pick as well.
					if (arrivalTimeMode) {
						Intent intent = new Intent(getApplicationContext(), TrainArrivalTime.class);

						intent.setAction(selectedStation);
						startActivity(intent);
						finish();
					}

					SharedPreferences sp = context.getSharedPreferences("savedata", MODE_PRIVATE);

					SharedPreferences.Editor e = sp.edit();
					// Read before this click's commit so the start and destination branches can
					// tell whether the transit station changed.
					String translateToStation = sp.getString("setastranstation", "");
					
					// Picking a start or a destination clears the transit station; a home pick
					// keeps it, and -1 writes no station key.
					if (pickTarget == 0) {
						e.putString("startstation", selectedStation);
						e.putString("setastranstation", "");
					} else
					if (pickTarget == 1) {
						e.putString("deststation", selectedStation);
						e.putString("setastranstation", "");
					} else
					if (pickTarget == 2) {
						e.putString("homestation", selectedStation);
					}

					e.commit();

					// Returns the launching intent with the chosen Korean name added under
					// "Selected Station".
					Intent retIntent = getIntent();
					
					retIntent.putExtra("Selected Station", selectedStation);
					setResult(RESULT_OK, retIntent);

					boolean activeRouteFavorite = false;

					// Whenever the favorite feature is on, activeRouteFavorite becomes true even
					// if no matching route favorite exists; transitStation is then presumably
					// empty.
					if (favoriteSettings.isUsingFavorite(getApplicationContext())) {
						SharedPreferences sp1 = context.getSharedPreferences("savedata", MODE_PRIVATE);

						SharedPreferences.Editor e1 = sp1.edit();
						// Read after the commit above, so the route looked up already includes
						// this pick.
						String initialStartStation = sp1.getString("startstation", "");
						String initialDestStation = sp1.getString("deststation", "");
						RouteFavoriteDb rdb = new RouteFavoriteDb(getApplicationContext());

						rdb.reopen();

						String transitStation = rdb.findTransStation(initialStartStation, initialDestStation);
						long findKind = rdb.findFindKind(initialStartStation, initialDestStation);

						rdb.close();
						activeRouteFavorite = true;

						if (translator.isEnglish())
							Toast.makeText(context, initialStartStation + " → " + initialDestStation + " is found.", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(context, initialStartStation + "에서 " + initialDestStation + "로 가는 경로를 찾았습니다.", Toast.LENGTH_SHORT).show();

						if (transitStation.length() > 0) {
							if (translator.isEnglish())
								Toast.makeText(getApplicationContext(), "Found station which's including " +
										   transitStation + " as a transit station in Favorite. Set as a transit station.", Toast.LENGTH_LONG).show();
							else
								Toast.makeText(getApplicationContext(), "즐겨찾기에 " + transitStation +
										   "을 경유하는 경로가 있어 환승역으로 설정 하였습니다.", Toast.LENGTH_LONG).show();
						}

						e1.putString("setastranstation", transitStation);

						// findKind 2 selects "bshort" false; 1 and every other value select true.
						if (findKind == 1)
							e1.putBoolean("bshort", true);
						else if (findKind == 2)
							e1.putBoolean("bshort", false);
						else
							e1.putBoolean("bshort", true);

						e1.commit();
					}

					// Updates the start station; history is written only if the start or transit
					// changed and a destination already exists.
					if (fromStartService) {
						String strStartStation = retIntent.getStringExtra("Selected Station");

						// 가장 최근 데이터가 동일하지 않으면..
						if (!MySubwayWidgetProvider.startStation.equals(strStartStation) || !translateToStation.equals(sp.getString("setastranstation", ""))) {
							if (MySubwayWidgetProvider.destStation.length() > 0) {
								HistoryDb2 hdb = new HistoryDb2(context);
	
								hdb.ensureOpen();
	
								ArrayList <HistoryDb2.HistoryRecord> items = hdb.loadAll();
	
								if (items.size() >= 100) {
									hdb.deleteRecord(items.get(0).id);
								}
								
								int kind = 0;
								
								if (sp.getBoolean("bshort", true)) kind = 1;
								else kind = 2;
								
								if (activeRouteFavorite)
									hdb.insertRecord(strStartStation,
													 MySubwayWidgetProvider.destStation,
													 kind,
													 sp.getString("setastranstation", ""),
													 "", "", "");
								else
									hdb.insertRecord(strStartStation,
													 MySubwayWidgetProvider.destStation,
													 kind,
													 "", "", "", "");
	
								hdb.close();
							}
						}

						// Route data is restored when the shared subwayData is missing or reports
						// no route data, before the new start is applied.
						if (MySubwayWidgetProvider.subwayData == null)
							MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
						else if (!MySubwayWidgetProvider.subwayData.hasRouteData()) {
							MySubwayWidgetProvider.subwayData = null;
							MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
						}

						MySubwayWidgetProvider.startStation = strStartStation;
	
						MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
						MySubwayWidgetProvider.forceUpdate = true;
						
						SharedPreferences sp2 = context.getSharedPreferences("savedata", MODE_PRIVATE);

						SharedPreferences.Editor e2 = sp2.edit();
	
						e2.putString("startstation", strStartStation);
	
						if (!activeRouteFavorite)
							e2.putString("setastranstation", "");
	
						e2.commit();
					}

					// Mirror of the start branch for the destination; here history needs an
					// existing start station.
					if (fromDestService) {
						String strDestStation = retIntent.getStringExtra("Selected Station");

						// 가장 최근 데이터가 동일하지 않으면..
						if (!MySubwayWidgetProvider.destStation.equals(strDestStation) || !translateToStation.equals(sp.getString("setastranstation", ""))) {

							if (MySubwayWidgetProvider.startStation.length() > 0) {
								HistoryDb2 hdb = new HistoryDb2(getApplicationContext());
	
								hdb.ensureOpen();
	
								ArrayList <HistoryDb2.HistoryRecord> items = hdb.loadAll();
	
								if (items.size() >= 100) {
									hdb.deleteRecord(items.get(0).id);
								}
								
								int kind = 0;
								
								if (sp.getBoolean("bshort", true)) kind = 1;
								else kind = 2;
	
								if (activeRouteFavorite)
									hdb.insertRecord(MySubwayWidgetProvider.startStation,
													 strDestStation,
													 kind,
													 sp.getString("setastranstation", ""),
													 "", "", "");
								else
									hdb.insertRecord(MySubwayWidgetProvider.startStation,
													 strDestStation,
													 kind,
													 "", "", "", "");
	
								hdb.close();
							}
						}
						
						if (MySubwayWidgetProvider.subwayData == null)
							MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
						else if (!MySubwayWidgetProvider.subwayData.hasRouteData()) {
							MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
						}

						MySubwayWidgetProvider.destStation = strDestStation;

						MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
						MySubwayWidgetProvider.forceUpdate = true;

						SharedPreferences sp3 = context.getSharedPreferences("savedata", MODE_PRIVATE);

						SharedPreferences.Editor e3 = sp3.edit();

						e3.putString("deststation", strDestStation);

						if (!activeRouteFavorite)
							e3.putString("setastranstation", "");

						e3.commit();
						
						MySubwayWidgetProvider.forceUpdate = true;
					}

					// Clears the transit station, then routes from the last known location to the
					// home station.
					if (needToSetHome) {
						SharedPreferences sp4 = context.getSharedPreferences("savedata", MODE_PRIVATE);

						SharedPreferences.Editor e4 = sp4.edit();
						e4.putString("setastranstation", "");
						e4.commit();
						routeFromGpsToHome();
					}

					// Keeps a transit station set by a route favorite, otherwise clears it, then
					// routes from the last known location to the picked station.
					if (fromGoDirection) {
						if (!activeRouteFavorite) {
							SharedPreferences sp6 = context.getSharedPreferences("savedata", MODE_PRIVATE);

							SharedPreferences.Editor e6 = sp6.edit();
							e6.putString("setastranstation", "");
							e6.commit();
						}
						routeFromGpsToSelected(retIntent);
					}

					finish();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.not_select), Toast.LENGTH_LONG).show();
				}
			}
		});

		ImageButton imageButton = (ImageButton)findViewById(R.id.ibFavorite);

		// Shows the initial state of the favorite-list setting that the click handler below
		// toggles.
		if (favoriteSettings.isFavoriteList(getApplicationContext())) {
			imageButton.setImageResource(R.drawable.favorite_on);
		}

		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton ib = (ImageButton)findViewById(R.id.ibFavorite);

				// Turning the mode off restores file order, and selectedIndex is remapped by name;
				// if the name is not in baseStations, selectedIndex keeps its old value.
				if (favoriteSettings.isFavoriteList(getApplicationContext())) {
					ib.setImageResource(R.drawable.favorite_off);
					favoriteSettings.setFavoriteList(getApplicationContext(), false);

					shownStations.clear();

					for (int i = 0; i < baseStations.size(); i++) {
						shownStations.add(baseStations.get(i));

						if (baseStations.get(i).equals(selectedStation))
							selectedIndex = i;
					}
				} else {
					// Turning the mode on puts favorites first. With [A, B, C], favorite C and B
					// selected, the first loop leaves sortedIndex 1, then A gets 1 and B gets 2,
					// so selectedIndex becomes 2.
					ib.setImageResource(R.drawable.favorite_on);
					favoriteSettings.setFavoriteList(getApplicationContext(), true);

					shownStations.clear();

					int sortedIndex = 0;
					
					for (int i = 0; i < baseStations.size(); i++) {
						if (findFavoriteId(baseStations.get(i)) >= 0) {
							shownStations.add(baseStations.get(i));

							if (baseStations.get(i).equals(selectedStation))
								selectedIndex = sortedIndex;

							sortedIndex += 1;
						}
					}

					sortedIndex = shownStations.size();

					for (int i = 0; i < baseStations.size(); i++) {
						if (findFavoriteId(baseStations.get(i)) < 0) {
							shownStations.add(baseStations.get(i));

							if (baseStations.get(i).equals(selectedStation))
								selectedIndex = sortedIndex;

							sortedIndex += 1;
						}
					}
				}

				stationAdapter.notifyDataSetChanged();
			}
		});

		Button btGPS = (Button)findViewById(R.id.btGPS);

		btGPS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills the search box from the last known location; the TextWatcher then filters
				// the list.
				fillSearchWithGps();
			}
		});
	}
}
