/*
 * Provides a grab-bag of helpers for a subway app: station-to-station travel minutes loaded from a
 * bundled asset into stationLinks, lookups from line names to drawables, colours, one-letter codes
 * and realtime ids, and many get/set pairs over one private SharedPreferences file. The heaviest
 * path parses semicolon-delimited EUC-KR timetable files. loadTimeTable fills a TimeTableData,
 * buildTimeList or buildAltTimeList groups its minute values into one TimeEntry per hour, and
 * computeLastTrainMinutes chains loadStationList, loadTimeTable and those builders to turn the
 * last entry back into minutes. loadSeoulStations must run before findLinkMinutes, because
 * stationLinks starts empty and only that method fills it.
 */
package cynorel.mysubway;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import cynorel.mysubway.SubwayTimeTableActivity.StationNames;
import cynorel.mysubway.SubwayTimeTableActivity.TimeEntry;
import cynorel.mysubway.SubwayTimeTableActivity.TimeTableData;
import cynorel.mysubway.station.StationNameTranslator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * stationLinks belongs to each instance, while every preference accessor opens the same shared
 * file, so separate instances see the same settings but keep separate link lists.
 */
public class SubwayDataStore {
	/**
	 * Name of the SharedPreferences file that every preference accessor below opens with
	 * MODE_PRIVATE; renaming it makes all stored settings read back as their defaults.
	 */
	public static final String SAVEDATA_KEY = "savedata";

	/**
	 * Absolute target of saveData, fixed by the constructor and never changed afterwards.
	 */
	private String savedDataPath;

	/**
	 * Filled only by loadSeoulStations, which clears it first, and read by findLinkMinutes; it is
	 * public and has no locking, so callers must not load and search it from different threads at
	 * once.
	 */
	public ArrayList<StationLink> stationLinks = new ArrayList<StationLink>();

	public SubwayDataStore() {
		super();
		savedDataPath = "/data/data/cynorel.mysubway/savedata.txt";
	}

	/**
	 * One undirected edge between two stations; findLinkMinutes matches it in either order, and
	 * minutes stays 0 unless the loader sets it.
	 */
	public class StationLink {
		String fromStation;
		String toStation;
		int minutes = 0;
	}

	/**
	 * On API level N and later the two-argument fromHtml with the legacy flag is used, and older
	 * platforms fall back to the one-argument form; the context argument is not read.
	 */
	public static Spanned toSpanned(Context context, String text) {
		Spanned spanned;
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.N){
			spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
		} else{
			spanned = Html.fromHtml(text);
		}

		return spanned;
	}

	/**
	 * Ties and NaN both take the else branch, so the result is value2: maxDouble(NaN, 1) gives 1,
	 * while maxDouble(1, NaN) gives NaN.
	 */
	public double maxDouble(double value1, double value2) {
		double value3;

		if (value1 > value2) {
			value3 = value1;
		} else {
			value3 = value2;
		}

		return value3;
	}

	/**
	 * Same comparison as maxDouble, so ties and NaN again yield value2.
	 */
	public float maxFloat(float value1, float value2) {
		float value3;

		if (value1 > value2) {
			value3 = value1;
		} else {
			value3 = value2;
		}

		return value3;
	}

	/**
	 * For ints a tie returns value2, which equals value1, so the choice makes no difference.
	 */
	public int maxInt(int value1, int value2) {
		int value3;

		if (value1 > value2) {
			value3 = value1;
		} else {
			value3 = value2;
		}

		return value3;
	}

	/**
	 * The comparison is inverted relative to maxDouble, so ties and NaN yield value1:
	 * minDouble(NaN, 1) gives NaN, while minDouble(1, NaN) gives 1.
	 */
	public double minDouble(double value1, double value2) {
		double value3;

		if (value1 > value2) {
			value3 = value2;
		} else {
			value3 = value1;
		}

		return value3;
	}

	/**
	 * Same rule as minDouble: a tie or a NaN comparison returns value1.
	 */
	public float minFloat(float value1, float value2) {
		float value3;

		if (value1 > value2) {
			value3 = value2;
		} else {
			value3 = value1;
		}

		return value3;
	}

	/**
	 * An int tie returns value1, which equals value2, so it has no visible effect.
	 */
	public int minInt(int value1, int value2) {
		int value3;

		if (value1 > value2) {
			value3 = value2;
		} else {
			value3 = value1;
		}

		return value3;
	}

	/**
	 * Does a linear scan over stationLinks and returns the first link that joins the two stations
	 * in either order, so a link stored as (A, B, 3) answers both (A, B) and (B, A) with 3.
	 */
	public int findLinkMinutes(String station1, String station2) {
		int size = stationLinks.size();
		for (int i = 0; i < size; i++) {
			StationLink link = stationLinks.get(i);
			// A link with a null station name would throw here, so the loader must always set both
			// names.
			if ((link.fromStation.equals(station1) && link.toStation.equals(station2))
					|| (link.toStation.equals(station1) && link.fromStation.equals(station2))) {
				return link.minutes;
			}
		}

		// Returns 0 both when no link matches and when the list is still empty because
		// loadSeoulStations has not run, which callers cannot tell apart from a real 0-minute
		// link.
		return 0;
	}

	/**
	 * Matching uses line.equals, so a null line throws a NullPointerException; names are compared
	 * exactly, with no trimming or case folding.
	 */
	public int getLineDrawable(String line) {
		// This initial value is always overwritten, because the chain ends in an else; unknown
		// names get detaillinea, not detaillinei.
		int ret = R.drawable.detaillinei;

		if (line.equals("1호선"))
			ret = R.drawable.detailline1;
		else if (line.equals("2호선"))
			ret = R.drawable.detailline2;
		else if (line.equals("3호선"))
			ret = R.drawable.detailline3;
		else if (line.equals("4호선"))
			ret = R.drawable.detailline4;
		else if (line.equals("5호선"))
			ret = R.drawable.detailline5;
		else if (line.equals("6호선"))
			ret = R.drawable.detailline6;
		else if (line.equals("7호선"))
			ret = R.drawable.detailline7;
		else if (line.equals("8호선"))
			ret = R.drawable.detailline8;
		else if (line.equals("9호선"))
			ret = R.drawable.detailline9;
		else if (line.equals("분당선"))
			ret = R.drawable.detaillineb;
		else if (line.equals("인천선") || line.equals("인천1호선"))
			ret = R.drawable.detaillinei;
		else if (line.equals("인천2호선"))
			ret = R.drawable.detaillinei2;
		else if (line.equals("신분당선"))
			ret = R.drawable.detaillinen;
		else if (line.equals("경의중앙선"))
			ret = R.drawable.detaillinek;
		else if (line.equals("중앙선"))
			ret = R.drawable.detaillinej;
		else if (line.equals("경춘선"))
			ret = R.drawable.detaillinec;
		else if (line.equals("공항철도"))
			ret = R.drawable.detaillinea;
		else if (line.equals("수인선"))
			ret = R.drawable.detaillineu;
		else if (line.equals("의정부경전철"))
			ret = R.drawable.detaillinel;
		else if (line.equals("에버라인"))
			ret = R.drawable.detaillinee;
		else if (line.equals("경강선"))
			ret = R.drawable.detaillineo;
		else
			ret = R.drawable.detaillinea;

		return ret;
	}

	/**
	 * Comparisons are written as literal.equals(line), so a null line is accepted and falls
	 * through to the final else.
	 */
	public int getLineColor(String line) {
		// Always overwritten by one of the branches below; any name not listed, and null, ends
		// with 0xFFFFFFFF.
		int ret = 0xFFEDB217;

		if ("1호선".equals(line))
			ret = 0xFF003499;
		else if ("2호선".equals(line))
			ret = 0xFF37B42D;
		else if ("3호선".equals(line))
			ret = 0xFFFA5F2C;
		else if ("4호선".equals(line))
			ret = 0xFF3171D3;
		else if ("5호선".equals(line))
			ret = 0xFF893BB6;
		else if ("6호선".equals(line))
			ret = 0xFF9A4E0F;
		else if ("7호선".equals(line))
			ret = 0xFF808A33;
		else if ("8호선".equals(line))
			ret = 0xFFE71E6E;
		else if ("9호선".equals(line))
			ret = 0xFFBF9F1E;
		else if ("분당선".equals(line))
			ret = 0xFFEDB217;
		else if ("경의중앙선".equals(line))
			ret = 0xFF32C6A6;
		else if ("공항철도".equals(line))
			ret = 0xFFFFFFFF;
		else if ("경춘선".equals(line))
			ret = 0xFF26A97F;
		else if ("중앙선".equals(line))
			ret = 0xFF6CB7B7;
		else if ("인천선".equals(line))
			ret = 0xFF6691C8;
		else if ("인천2호선".equals(line))
			ret = 0xFFFFB850;
		else if ("신분당선".equals(line))
			ret = 0xFFA8012C;
		else if ("수인선".equals(line))
			ret = 0xFFEDB217;
		else if ("의정부경전철".equals(line))
			ret = 0xFFFED557;
		else if ("에버라인".equals(line))
			ret = 0xFF77C371;
		else if ("경강선".equals(line))
			ret = 0xFF00369D;
		else
			ret = 0xFFFFFFFF;

		return ret;
	}

	/**
	 * Returns the same colours as getLineColor but as lowercase "0x"-prefixed strings without an
	 * alpha byte. There is no final else, so unknown or null names keep the initial "0xffffff".
	 */
	public String getLineColorHex(String line) {
		String ret = "0xffffff";

		if ("1호선".equals(line))
			ret = "0x003499";
		else if ("2호선".equals(line))
			ret = "0x37b42d";
		else if ("3호선".equals(line))
			ret = "0xfa5f2c";
		else if ("4호선".equals(line))
			ret = "0x3171d3";
		else if ("5호선".equals(line))
			ret = "0x893bb6";
		else if ("6호선".equals(line))
			ret = "0x9a4e0f";
		else if ("7호선".equals(line))
			ret = "0x808a33";
		else if ("8호선".equals(line))
			ret = "0xe71e6e";
		else if ("9호선".equals(line))
			ret = "0xbf9f1e";
		else if ("분당선".equals(line))
			ret = "0xedb217";
		else if ("경의중앙선".equals(line))
			ret = "0x32c6a6";
		else if ("공항철도".equals(line))
			ret = "0xffffff";
		else if ("경춘선".equals(line))
			ret = "0x26a97f";
		else if ("중앙선".equals(line))
			ret = "0x6cb7b7";
		else if ("인천선".equals(line))
			ret = "0x6691c8";
		else if ("인천2호선".equals(line))
			ret = "0xffb850";
		else if ("신분당선".equals(line))
			ret = "0xa8012c";
		else if ("수인선".equals(line))
			ret = "0xedb217";
		else if ("의정부경전철".equals(line))
			ret = "0xfed557";
		else if ("에버라인".equals(line))
			ret = "0x77c371";
		else if ("경강선".equals(line))
			ret = "0x0030a2";

		return ret;
	}

	/**
	 * Creates a new StationNameTranslator on every call to check the language, so 5 becomes "5
	 * mins" in English and "5분" otherwise; String.format uses the default locale for the digits.
	 */
	public String formatMinuteLabel(int minutes, Context context) {
		String ret;
		if (new StationNameTranslator(context).isEnglish()) {
			ret = String.format("%d mins", minutes);
		} else {
			ret = String.format("%d분", minutes);
		}

		return ret;
	}

	/**
	 * Produces a 14-digit name followed by ".txt": four-digit year, then two-digit month, day,
	 * 24-hour hour, minute and second, which sorts in chronological order.
	 */
	public String makeTimeStampFileName() {
		Calendar calendar = Calendar.getInstance();
		String name = "" + calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to print them in the range 01 to 12.
		name = name + String.format("%02d", calendar.get(Calendar.MONTH) + 1);
		name = name + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

		// The time fields come from a separate Date read taken just after the Calendar read; the
		// deprecated getters return the hour in the range 0 to 23.
		Date date = new Date();
		name = name + String.format("%02d", date.getHours());
		name = name + String.format("%02d", date.getMinutes());
		name = name + String.format("%02d", date.getSeconds());

		return name + ".txt";
	}

	/**
	 * Replaces the whole file at savedDataPath with data. An IOException is printed and swallowed,
	 * so the caller gets no signal of failure.
	 */
	public void saveData(String data) {
		try {
			// The old file is deleted before the writer opens, so if opening or writing then
			// fails, the previous contents are already gone.
			new File(savedDataPath).delete();
			FileWriter writer = new FileWriter(savedDataPath);
			if (writer != null) {
				writer.write(data);
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * commit writes synchronously and its boolean result is ignored here. Every setter below
	 * follows this pattern, so each one blocks the calling thread on disk I/O.
	 */
	public void setVersion(Context context, long version) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("version", version);
		editor.commit();
	}

	/**
	 * Returns 0 when no version has ever been stored, so callers cannot tell "never set" from a
	 * stored 0.
	 */
	public long getVersion(Context context) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		long version = pref.getLong("version", 0);

		return version;
	}

	public void setFirstStart(Context context, boolean isFirst) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isfirststart", isFirst);
		editor.commit();
	}

	/**
	 * Defaults to false when the key is absent, so a fresh install reports false until
	 * setFirstStart(true) is called.
	 */
	public boolean isFirstStart(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("isfirststart", false);

		return ret;
	}

	/**
	 * Defaults to true when nothing has been stored; the local initial value is overwritten by the
	 * read.
	 */
	public boolean isStartWay(Context context) {
		boolean ret = true;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("startway", true);

		return ret;
	}

	public void setStartWay(Context context, boolean bStart) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("startway", bStart);
		editor.commit();
	}

	public void setFixStartWay(Context context, boolean fix) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("fixstartway", fix);
		editor.commit();
	}

	public boolean isFixStartWay(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("fixstartway", false);

		return ret;
	}

	/**
	 * Has no inputs and returns true unconditionally.
	 */
	public boolean isSupported() {
		return true;
	}

	public void setShowGpsNotice(Context context, boolean notice) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ShowGPSNotice", notice);
		editor.commit();
	}

	/**
	 * Defaults to false, so the notice reads as off until it is explicitly set.
	 */
	public boolean isShowGpsNotice(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("ShowGPSNotice", false);

		return ret;
	}

	public void setShowDetailViewHelp(Context context, boolean notice) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("showdetailviewhelp", notice);
		editor.commit();
	}

	/**
	 * The local false is discarded; an unset key reads as true, so this help counts as shown until
	 * setShowDetailViewHelp(false) is stored.
	 */
	public boolean isShowDetailViewHelp(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("showdetailviewhelp", true);

		return ret;
	}

	public void setActiveService(Context context, boolean active) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ActiveService", active);
		editor.commit();
	}

	/**
	 * Like several flags below, this one defaults to true when unset, so absence means enabled.
	 */
	public boolean isActiveService(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("ActiveService", true);

		return ret;
	}

	public void setAutoUpdate(Context context, boolean autoupdate) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("autoupdate", autoupdate);
		editor.commit();
	}

	/**
	 * Defaults to false when nothing has been stored.
	 */
	public boolean isAutoUpdate(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("autoupdate", false);

		return ret;
	}

	public void setWayTab1Pos(Context context, int pos) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("nWayTab1Pos", pos);
		editor.commit();
	}

	/**
	 * Returns -1 when no position has been stored, a value that cannot be a valid list index; the
	 * other tab-position getters use the same default.
	 */
	public int getWayTab1Pos(Context context) {
		int ret = -1;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("nWayTab1Pos", -1);

		return ret;
	}

	public void setWayTab2Pos(Context context, int pos) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("nWayTab2Pos", pos);
		editor.commit();
	}

	public int getWayTab2Pos(Context context) {
		int ret = -1;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("nWayTab2Pos", -1);

		return ret;
	}

	public void setWayTab3Pos(Context context, int pos) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("nWayTab3Pos", pos);
		editor.commit();
	}

	public int getWayTab3Pos(Context context) {
		int ret = -1;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("nWayTab3Pos", -1);

		return ret;
	}

	public void setWayTab5Pos(Context context, int pos) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("nWayTab5Pos", pos);
		editor.commit();
	}

	public int getWayTab5Pos(Context context) {
		int ret = -1;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("nWayTab5Pos", -1);

		return ret;
	}

	public void setShowWidget(Context context, boolean showwidget) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("bShowWidget", showwidget);
		editor.commit();
	}

	/**
	 * Defaults to true when the key is absent.
	 */
	public boolean isShowWidget(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("bShowWidget", true);

		return ret;
	}

	public void setShowWidgetIconPanel(Context context, boolean show) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("showwidgeticonpanel", show);
		editor.commit();
	}

	/**
	 * Defaults to true when the key is absent.
	 */
	public boolean isShowWidgetIconPanel(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("showwidgeticonpanel", true);

		return ret;
	}

	public void setAlarmLastTrain(Context context, boolean alarm) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("alarmlasttrain", alarm);
		editor.commit();
	}

	/**
	 * Defaults to false when nothing has been stored.
	 */
	public boolean isAlarmLastTrain(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("alarmlasttrain", false);

		return ret;
	}

	public void setAlarmLastTrainTime(Context context, int minutes) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("alarmlasttraintime", minutes);
		editor.commit();
	}

	/**
	 * Returns 30 when nothing has been stored; the value is read as an int number of minutes,
	 * matching the setter's parameter.
	 */
	public int getAlarmLastTrainTime(Context context) {
		int ret = 30;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("alarmlasttraintime", 30);

		return ret;
	}

	public void setUsingFavorite(Context context, boolean using) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("usingfavorite", using);
		editor.commit();
	}

	/**
	 * Defaults to false when nothing has been stored.
	 */
	public boolean isUsingFavorite(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("usingfavorite", false);

		return ret;
	}

	public void setLiveUrl(Context context, String url) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("SubwayLiveUrlTow", url);
		editor.commit();
	}

	public void setLiveUrl2(Context context, String url) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("SubwayLiveUrl2Tow", url);
		editor.commit();
	}

	public void setLiveUrl3(Context context, String url) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("SubwayLiveUrl3Tow", url);
		editor.commit();
	}

	/**
	 * When no address has been stored under this key, the built-in default endpoint string is
	 * returned, so the result is never empty unless an empty string was stored.
	 */
	public String getLiveUrl(Context context) {
		String ret = "";
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getString("SubwayLiveUrlTow",
				"http://m.bus.go.kr/mBus/subway/getArvlByInfo.bms");

		return ret;
	}

	/**
	 * Same fallback behaviour as getLiveUrl, but under a separate key with its own built-in
	 * default.
	 */
	public String getLiveUrl2(Context context) {
		String ret = "";
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getString("SubwayLiveUrl2Tow",
				"http://m.bus.go.kr/mBus/subway.bms");

		return ret;
	}

	public void setFavoriteList(Context context, boolean favorite) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("bFavoriteList", favorite);
		editor.commit();
	}

	/**
	 * Defaults to true when the key is absent.
	 */
	public boolean isFavoriteList(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("bFavoriteList", true);

		return ret;
	}

	public void setNextVersion(Context context, String nextver) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("nextver", nextver);
		editor.commit();
	}

	/**
	 * Returns an empty string when no next version has been stored.
	 */
	public String getNextVersion(Context context) {
		String ret = "";
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getString("nextver", "");

		return ret;
	}

	public void setNotiId(Context context, int notiid) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("notiid", notiid);
		editor.commit();
	}

	/**
	 * The local 0 is discarded; an unset key reads as -1.
	 */
	public int getNotiId(Context context) {
		int ret = 0;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("notiid", -1);

		return ret;
	}

	public void setFirstSeeGateInfo(Context context, boolean firstsee) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isfirstseegateinfo", firstsee);
		editor.commit();
	}

	/**
	 * Defaults to true, so the gate info counts as not yet seen until false is stored.
	 */
	public boolean isFirstSeeGateInfo(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("isfirstseegateinfo", true);

		return ret;
	}

	/**
	 * Defaults to false when nothing has been stored.
	 */
	public boolean isAutoUpdateLocation(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("autoupdatelocation", false);

		return ret;
	}

	public void setAutoUpdateLocation(Context context, boolean autoupdatelocation) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("autoupdatelocation", autoupdatelocation);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing has been stored.
	 */
	public int getLastSelectedStartKind(Context context) {
		int ret = 0;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("lastselectedstartkind", 0);

		return ret;
	}

	public void setLastSelectedStartKind(Context context, int kind) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("lastselectedstartkind", kind);
		editor.commit();
	}

	/**
	 * Defaults to false, so a change is only reported after setFavoriteDbChanged(true); the same
	 * holds for the history flag below.
	 */
	public boolean isFavoriteDbChanged(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("favoritedbchanged", false);

		return ret;
	}

	public void setFavoriteDbChanged(Context context, boolean dbchanged) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("favoritedbchanged", dbchanged);
		editor.commit();
	}

	public boolean isHistoryDbChanged(Context context) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getBoolean("historydbchanged", false);

		return ret;
	}

	public void setHistoryDbChanged(Context context, boolean dbchanged) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("historydbchanged", dbchanged);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing has been stored.
	 */
	public int getWidgetCount(Context context) {
		int ret = 0;
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		ret = pref.getInt("WidgetCount", 0);

		return ret;
	}

	public void setWidgetCount(Context context, int count) {
		SharedPreferences pref = context.getSharedPreferences(SAVEDATA_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("WidgetCount", count);
		editor.commit();
	}

	/**
	 * Rebuilds stationLinks from a tab-separated bundled asset. The header holds an ignored
	 * number, a tab, a row count and a line break, and each row is "n\tn\tminutes\tfrom\tto\t...",
	 * ending in a line break. Only IOException is caught, so a malformed number throws
	 * NumberFormatException to the caller, and a missing tab throws
	 * StringIndexOutOfBoundsException.
	 */
	public void loadSeoulStations(Context context) {
		// Clearing first means that a failed read leaves the list empty, or holding only the rows
		// parsed before the failure.
		stationLinks.clear();

		try {
			InputStream is;
			// The static flag on MySubwayWidgetProvider decides which of two asset files is read;
			// both must share this row layout.
			if(MySubwayWidgetProvider.showTrainCount) {
				is = context.getAssets().open("seoul_for_seoul.txt");
			} else {
				is = context.getAssets().open("seoul.txt");
			}

			// The assets are decoded as EUC-KR; reading them with another charset would garble the
			// station names, and they would then never match in findLinkMinutes.
			InputStreamReader isr = new InputStreamReader(is, "euc-kr");
			if (isr != null) {
				// A single read call fills at most 20480 chars; unused slots remain '\0' and
				// become part of the String.
				char[] chars = new char[1024 * 20];
				isr.read(chars);

				String stationListString = new String(chars);

				// The leading number is parsed but not kept
				int nIndex = stationListString.indexOf("\t");
				Integer.parseInt(stationListString.substring(0, nIndex));
				stationListString = stationListString.substring(nIndex + 1);

				// The row count is the text between the first tab and the first carriage return,
				// for example "3\t812\r\n" gives 812 rows.
				nIndex = stationListString.indexOf("\r");
				int nCount = Integer.parseInt(stationListString.substring(0,
						nIndex));
				// The +2 skips the carriage return and the one character after it, which assumes
				// CRLF line endings; with bare LF the first char of the next line would be lost.
				stationListString = stationListString.substring(nIndex + 2);

				// Exactly nCount rows are parsed no matter how many are present; a count larger
				// than the real number of rows runs out of tabs and throws.
				for (int i = 0; i < nCount; i++) {
					StationLink stationLink = new StationLink();

					// The first two columns are parsed but not kept
					nIndex = stationListString.indexOf("\t");
					Integer.parseInt(stationListString.substring(0, nIndex));
					stationListString = stationListString.substring(nIndex + 1);

					nIndex = stationListString.indexOf("\t");
					Integer.parseInt(stationListString.substring(0, nIndex));
					stationListString = stationListString.substring(nIndex + 1);

					// The third column is the travel time, for example the row
					// "1\t2\t3\tA\tB\t\r\n" gives minutes 3, from A and to B.
					nIndex = stationListString.indexOf("\t");
					stationLink.minutes = Integer.parseInt(stationListString
							.substring(0, nIndex));
					stationListString = stationListString.substring(nIndex + 1);

					nIndex = stationListString.indexOf("\t");
					stationLink.fromStation = stationListString.substring(0,
							nIndex);
					stationListString = stationListString.substring(nIndex + 1);

					// The destination name must be followed by a tab; without it indexOf would
					// find the next row's first tab and swallow that row into the name.
					nIndex = stationListString.indexOf("\t");
					stationLink.toStation = stationListString
							.substring(0, nIndex);
					stationListString = stationListString.substring(nIndex + 1);

					// Any columns after the destination are discarded by jumping past the next
					// carriage return and the character after it.
					stationListString = stationListString.substring(
							stationListString.indexOf("\r") + 2);

					stationLinks.add(stationLink);
				}

				isr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies between two files in the app's private files area using NIO channels. The target is
	 * opened with MODE_PRIVATE, which truncates any existing file, and a missing source is printed
	 * and ignored.
	 */
	public void copyFile(Context context, String fnsource, String fntarget) {
		try {
			FileInputStream fis = context.openFileInput(fnsource);
			FileOutputStream fos = context.openFileOutput(fntarget,
					Context.MODE_PRIVATE);

			FileChannel fcin = fis.getChannel();
			FileChannel fcout = fos.getChannel();

			// Asks for the whole source size starting at position 0 in one transferTo call; the
			// returned byte count is not checked.
			fcin.transferTo(0, fcin.size(), fcout);

			fcout.close();
			fcin.close();
			fos.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a directory tree depth-first and reports only whether the top-level delete
	 * succeeded; results for children are ignored.
	 */
	public boolean deleteRecursive(String fileOrDirectory) {
		File f = new File(fileOrDirectory);
		File[] files = f.listFiles();

		boolean bResult = true;
		// listFiles returns null for a plain file or a missing path, so in that case nothing is
		// deleted and true is returned.
		if (files != null) {
			for (File child : files) {
				if (child.isDirectory()) {
					deleteRecursive(child.getAbsolutePath());
				} else {
					child.delete();
				}
			}

			// The directory itself can only be removed once it is empty, so if any child failed to
			// delete, this returns false.
			bResult = f.delete();
		}

		return bResult;
	}

	/**
	 * Keeps only the text after the last dot by repeatedly cutting through the first remaining
	 * dot, for example "a.b.c" goes to "b.c" and then to "c". A string with no dot comes back
	 * unchanged, and "a." gives "".
	 */
	public String afterLastDot(String line) {
		int i = 1;

		// i starts at 1 only to enter the loop; a dot at index 0 sets i to 0 and ends the loop
		// after one cut, so ".a.b" returns "a.b".
		while (i > 0) {
			i = line.indexOf(".");

			if (i < 0) {
				break;
			}

			// Each pass drops everything up to and including the first dot.
			line = line.substring(i + 1, line.length());
		}

		return line;
	}

	/**
	 * Maps the one-letter or digit line codes used in lookupStationId back to display names;
	 * unknown codes return "", and a null code throws on line.equals.
	 */
	public String lineCodeToName(String line) {
		String sReturn = "";
		if (line.equals("1"))
			sReturn = "1호선";
		else if (line.equals("2"))
			sReturn = "2호선";
		else if (line.equals("3"))
			sReturn = "3호선";
		else if (line.equals("4"))
			sReturn = "4호선";
		else if (line.equals("5"))
			sReturn = "5호선";
		else if (line.equals("6"))
			sReturn = "6호선";
		else if (line.equals("7"))
			sReturn = "7호선";
		else if (line.equals("8"))
			sReturn = "8호선";
		else if (line.equals("9"))
			sReturn = "9호선";
		else if (line.equals("b"))
			sReturn = "분당선";
		else if (line.equals("g"))
			sReturn = "경의중앙선";
		else if (line.equals("a"))
			sReturn = "공항철도";
		else if (line.equals("c"))
			sReturn = "경춘선";
		else if (line.equals("j"))
			sReturn = "중앙선";
		else if (line.equals("i"))
			sReturn = "인천선";
		else if (line.equals("s"))
			sReturn = "신분당선";
		else if (line.equals("u"))
			sReturn = "수인선";
		else if (line.equals("l"))
			sReturn = "의정부경전철";
		else if (line.equals("e"))
			sReturn = "에버라인";
		else if (line.equals("y"))
			sReturn = "인천2호선";
		else if (line.equals("o"))
			sReturn = "경강선";

		// "i" maps back to the plain Incheon name, so a name that lineNameToCode also sends to "i"
		// does not survive a round trip unchanged.
		return sReturn;
	}

	/**
	 * Inverse of lineCodeToName, producing the codes that lookupStationId expects; unknown names
	 * return "" and null throws.
	 */
	public String lineNameToCode(String line) {
		String sReturn = "";
		if (line.equals("1호선"))
			sReturn = "1";
		else if (line.equals("2호선"))
			sReturn = "2";
		else if (line.equals("3호선"))
			sReturn = "3";
		else if (line.equals("4호선"))
			sReturn = "4";
		else if (line.equals("5호선"))
			sReturn = "5";
		else if (line.equals("6호선"))
			sReturn = "6";
		else if (line.equals("7호선"))
			sReturn = "7";
		else if (line.equals("8호선"))
			sReturn = "8";
		else if (line.equals("9호선"))
			sReturn = "9";
		else if (line.equals("분당선"))
			sReturn = "b";
		else if (line.equals("경의중앙선"))
			sReturn = "g";
		else if (line.equals("공항철도"))
			sReturn = "a";
		else if (line.equals("경춘선"))
			sReturn = "c";
		else if (line.equals("중앙선"))
			sReturn = "j";
		else if (line.equals("인천선"))
			sReturn = "i";
		else if (line.equals("인천1호선"))
			sReturn = "i";
		else if (line.equals("인천2호선"))
			sReturn = "y";
		else if (line.equals("신분당선"))
			sReturn = "s";
		else if (line.equals("수인선"))
			sReturn = "u";
		else if (line.equals("의정부경전철"))
			sReturn = "l";
		else if (line.equals("에버라인"))
			sReturn = "e";
		else if (line.equals("경강선"))
			sReturn = "o";

		// Two Incheon names both give "i", so this mapping is not one-to-one.
		return sReturn;
	}

	/**
	 * Returns the last train as minutes counted from the start of the service day, or -1 when it
	 * cannot be determined. It needs mBaseData.db to hold at least two path stations; it looks up
	 * remainStation's file code, loads the weekday, Saturday or Sunday timetable for the first
	 * path line, and reads the final TimeEntry of the direction chosen by findDirection.
	 */
	public int computeLastTrainMinutes(SubwayData mBaseData,
			Context context, String remainLine, String remainStation,
			Calendar calendar) {
		int nDirection;
		// With fewer than two stations there is no segment to take a direction from, so the result
		// is -1 without touching the timetables.
		if (mBaseData.db.pathStations.size() >= 2) {
			nDirection = mBaseData.findDirection(context,
					mBaseData.db.pathStations.get(1), mBaseData.db.pathStations.get(0),
					mBaseData.db.pathLines.get(0));

			// If the first path line gives no direction, the second path line is tried between the
			// same pair of stations.
			if (nDirection == -1) {
				nDirection = mBaseData.findDirection(context,
						mBaseData.db.pathStations.get(1), mBaseData.db.pathStations.get(0),
						mBaseData.db.pathLines.get(1));
			}
		} else {
			nDirection = -1;
		}

		if (nDirection != -1) {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}

			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the caller's calendar sets only
			// the weekday, while the midnight check below reads the current clock.
			int nWeek = calendar.get(Calendar.DAY_OF_WEEK);

			// Until 1 a.m. the previous day's timetable still applies
			if (new Date().getHours() == 0) {
				nWeek--;
				if (nWeek == 0) nWeek = 7;
			}

			TimeTableData timeTable2 = null;
			// loadStationList re-reads the station asset on every call; names and fileCodes are
			// parallel lists, so the index found for the name selects the code.
			StationNames stations = loadStationList(context);

			String lastStation = "";
			// The first exact name match wins; when there is none, lastStation stays "" and the
			// method returns -1 below.
			for (int i = 0; i < stations.names.size(); i++) {
				if (stations.names.get(i).equals(remainStation)) {
					lastStation = stations.fileCodes.get(i);
					break;
				}
			}

			// The file name is code_line_day.txt, with the day part week for Monday through
			// Friday, sat for Saturday and holy for Sunday, and each of the seven weekday values
			// falls into exactly one branch.
			if (lastStation.length() > 0) {
				// Despite the variable name, this is the first path line's name, used as the
				// middle part of the timetable file name.
				String direction = mBaseData.db.pathLines.get(0);

				if (nWeek >= Calendar.MONDAY && nWeek <= Calendar.FRIDAY) {
					timeTable2 = loadTimeTable(context, lastStation + "_"
							+ direction + "_week.txt");

				} else if (nWeek == Calendar.SATURDAY) {
					timeTable2 = loadTimeTable(context, lastStation + "_"
							+ direction + "_sat.txt");

				} else if (nWeek == Calendar.SUNDAY) {
					timeTable2 = loadTimeTable(context, lastStation + "_"
							+ direction + "_holy.txt");

				}

				ArrayList<TimeEntry> timetableentries;

				// A direction of 1 reads the alternate time list, and any other value found here
				// reads the main one; both use Korean labels because isEnglish is false, which the
				// hour parsing below depends on.
				if (nDirection == 1) {
					timetableentries = buildAltTimeList(context,
							timeTable2, false, false);

				} else {
					timetableentries = buildTimeList(context, timeTable2,
							false, false);

				}

				boolean bFromNextStation;
				// An empty list for the remaining station falls back to the timetable of the
				// second path station.
				if (timetableentries == null
						|| timetableentries.size() == 0) {
					// This overwrites lastStation only on a match, so if the second station is not
					// listed, the first station's code is reused.
					String remainStation2 = mBaseData.db.pathStations.get(1);

					for (int i = 0; i < stations.names.size(); i++) {
						if (stations.names.get(i).equals(remainStation2)) {
							lastStation = stations.fileCodes.get(i);
							break;
						}
					}

					// Reached only when lastStation is still empty.
					if (lastStation.length() <= 0) {
						Log.e("jsptest", "Can not find a last train time");
						return -1;
					}

					if (nWeek >= Calendar.MONDAY && nWeek <= Calendar.FRIDAY) {
						timeTable2 = loadTimeTable(context, lastStation + "_"
								+ direction + "_week.txt");

					} else if (nWeek == Calendar.SATURDAY) {
						timeTable2 = loadTimeTable(context, lastStation + "_"
								+ direction + "_sat.txt");

					} else if (nWeek == Calendar.SUNDAY) {
						timeTable2 = loadTimeTable(context, lastStation + "_"
								+ direction + "_holy.txt");

					}

					if (nDirection == 1) {
						timetableentries = buildAltTimeList(context,
								timeTable2, false, false);

					} else {
						timetableentries = buildTimeList(context,
								timeTable2, false, false);

					}

					if (timetableentries == null || timetableentries.size() == 0) {
						Log.e("jsptest", "Can not find a last train time");
						return -1;
					}

					bFromNextStation = true;
				} else {
					bFromNextStation = false;
				}

				// The last entry is taken as the latest hour group, because buildTimeList emits
				// groups in the order the file lists its times.
				TimeEntry lastentry = timetableentries
						.get(timetableentries.size() - 1);
				// The hour digits (one or two) follow the three-character prefix of the hour label
				int nLastHour = Integer.parseInt(lastentry.hour.substring(3, lastentry.hour.indexOf("시")));

				String sLastMinute = lastentry.minute;

				// The minute text is a ", "-separated list such as "5, 20, 41"; the loop keeps
				// cutting past each comma plus its following space until only "41" remains.
				int cutpos = sLastMinute.indexOf(",");

				// cutpos > 0 also stops on a comma at position 0, which cannot occur in text that
				// buildTimeList produces.
				while (cutpos > 0) {
					sLastMinute = sLastMinute.substring(cutpos + 2);

					cutpos = sLastMinute.indexOf(",");
				}

				int nLastMinute = Integer.parseInt(sLastMinute);

				if (MySubwayWidgetProvider.debugMode) {
					Log.d("jsptest", "GetLastTrainTime = "
							+ String.format("%d, %d, %d", nWeek,
							nLastHour, nLastMinute));
				}

				// The label subtracted 12 for afternoon hours, so 12 is added back: the label "오후
				// 11시" with last minute 41 gives (11 + 12) * 60 + 41 = 1421, or 1423 when the next
				// station was used.
				int minute = nLastHour + 12;
				minute *= 60;
				minute += nLastMinute;

				// Two more minutes when the next station's timetable had to be used
				if (bFromNextStation) {
					minute += 2;
				}

				// This return is reached only after a timetable produced at least one entry; every
				// other route ends in -1.
				return minute;
			}
		}

		return -1;
	}

	/**
	 * Splits a bundled EUC-KR asset on ';' and returns the pieces in order; line breaks before a
	 * piece stay part of it, and a missing asset yields an empty list after the IOException is
	 * printed.
	 */
	public ArrayList<String> readAssetLines(Context context, String fileName) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			InputStream is = context.getAssets().open(fileName);
			InputStreamReader isr = new InputStreamReader(is, "euc-kr");
			if (isr != null) {
				// Only the first read of at most 10240 chars is split; trailing '\0' padding has
				// no ';', so the loop ends at the last separator.
				char[] chars = new char[1024 * 10];
				isr.read(chars);

				String stationListString = new String(chars);

				int nIndex;
				while (true) {
					nIndex = stationListString.indexOf(";");

					if (nIndex < 0)
						break;

					String temp = stationListString.substring(0, nIndex);

					list.add(temp);

					stationListString = stationListString.substring(nIndex + 1);

					// Stops early when fewer than two chars remain after a separator, which only
					// matters when the text fills the buffer almost exactly.
					if (stationListString.length() < 2)
						break;
				}

				isr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Lists the single characters that follow "lineName_" in the bundled file list, for example
	 * lineName "2" with entries "2_a…", "2_a…" and "2_b…" gives ["a", "b"].
	 */
	public ArrayList<String> listTimeTableSuffixes(Context context, String lineName) {
		ArrayList<String> list = new ArrayList<String>();
		String prefix = lineName + "_";
		try {
			InputStream is;
			// The same static flag that switches the station-link asset also switches which file
			// list is scanned.
			if(MySubwayWidgetProvider.showTrainCount) {
				is = context.getAssets().open("filelist_for_seoul.txt");
			} else {
				is = context.getAssets().open("filelist.txt");
			}
			InputStreamReader isr = new InputStreamReader(is, "euc-kr");
			if (isr != null) {
				// The file list gets a larger buffer of 61440 chars, but still only one read.
				char[] chars = new char[1024 * 60];
				isr.read(chars);

				String stationListString = new String(chars);

				int nIndex;
				String sPrevName = "";
				while (true) {
					nIndex = stationListString.indexOf(";");
					if (nIndex < 0)
						break;
					String fileName = stationListString.substring(0, nIndex);
					// Requiring the prefix at position 0 keeps "12_…" from matching lineName "2".
					if (fileName.indexOf(prefix) == 0) {
						// Indexes stationListString rather than fileName; both start at the same
						// character, so this is the first character after the prefix.
						String suffix = stationListString.substring(prefix.length(), prefix.length() + 1);
						// Only consecutive repeats are collapsed, so a suffix that reappears after
						// a different one is added a second time.
						if (!sPrevName.equals(suffix)) {
							list.add(suffix);
							sPrevName = suffix;
						}
					}

					// Skips the ';' and exactly three more characters, so every entry must be
					// followed by a three-character separator, or the next name loses or keeps
					// stray characters.
					stationListString = stationListString.substring(nIndex + 4);

					if (stationListString.length() < 2)
						break;
				}

				isr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads "code;name;" pairs from the station-list asset into the parallel lists fileCodes and
	 * names, where index i of one belongs with index i of the other; computeLastTrainMinutes
	 * relies on that pairing.
	 */
	public StationNames loadStationList(Context context) {
		StationNames stations = new StationNames();
		try {
			InputStream is = context.getAssets().open("stationlist.txt");
			InputStreamReader isr = new InputStreamReader(is, "euc-kr");
			if (isr != null) {
				char[] chars = new char[1024 * 10];
				isr.read(chars);

				String stationListString = new String(chars);

				int nIndex;
				while (true) {
					nIndex = stationListString.indexOf(";");

					if (nIndex < 0)
						break;

					String temp = stationListString.substring(0, nIndex);

					// Codes that do not already start with "s" get one, so "0150" is stored as
					// "s0150"; an empty code is stored as "".
					if (temp.length() > 0 && !temp.subSequence(0, 1).equals("s")) {
						temp = "s" + temp;
					}
					stations.fileCodes.add(temp);

					stationListString = stationListString.substring(nIndex + 1);

					nIndex = stationListString.indexOf(";");

					temp = stationListString.substring(0, nIndex);

					stations.names.add(temp);

					// The skip length is 4: the ';' after the name plus three more characters, so
					// each pair must end with that fixed-width separator.
					stationListString = stationListString.substring(nIndex
							+ ("!!;" + ";").length());

					if (stationListString.length() < 2)
						break;
				}

				isr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stations;
	}

	/**
	 * Parses a timetable into a TimeTableData with five sections in order: kind code/name pairs,
	 * left stations, right stations, main time/kind pairs, and alternate time/kind pairs. Each
	 * section starts with "count;" and is separated from the next by a fixed number of characters.
	 * On any IOException the partly filled data is returned, and other parse errors propagate.
	 */
	public TimeTableData loadTimeTable(Context context, String fileName) {
		TimeTableData data = new TimeTableData();

		InputStreamReader isr = null;

		boolean bLoadedFromOuter;

		if (MySubwayWidgetProvider.debugMode) {
			Log.d("jsptest5", "LoadTable : " + fileName);
		}

		try {
			// The static logPath holds the external path only while that file is being parsed and
			// is reset to "" before the normal returns below.
			MySubwayWidgetProvider.UpdateService.logPath = "";
			// A timetable on external storage takes precedence over the bundled asset
			File file = new File("/sdcard/mysubwaydata2/" + fileName);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream("/sdcard/mysubwaydata2/"
						+ fileName);
				isr = new InputStreamReader(fis, "euc-kr");
				MySubwayWidgetProvider.UpdateService.logPath = "/sdcard/mysubwaydata2/"
						+ fileName;
				bLoadedFromOuter = true;
			} else {
				InputStream is = context.getAssets().open(fileName);
				isr = new InputStreamReader(is, "euc-kr");
				bLoadedFromOuter = false;
			}

			// bError collects every validation failure; once set, the rest of the external text is
			// abandoned and the bundled asset is parsed instead.
			boolean bError = false;
			if (isr != null) {
				char[] chars = new char[1024 * 10];
				isr.read(chars);

				String stationListString = new String(chars);

				int nIndex = -1;
				int nCount;
				String temp;
				if (stationListString == null
						|| stationListString.length() == 0) {
					bError = true;
				}

				if (!bError) {
					// HTML middle-dot entities in the text are replaced by "/" before any
					// counting, so later substring offsets refer to the replaced text.
					if (stationListString.indexOf("&middot;") > 0) {
						stationListString = stationListString.replace(
								"&middot;", "/");
					}
					nIndex = stationListString.indexOf(";");
				}

				if (nIndex < 0) {
					bError = true;
				}

				if (!bError) {
					// The text must start with a digit from 1 to 9, which rejects a zero kind
					// count, a leading blank or a byte-order mark.
					String first = stationListString.substring(0, 1);

					if (!first.equals("1") && !first.equals("2")
							&& !first.equals("3") && !first.equals("4")
							&& !first.equals("5") && !first.equals("6")
							&& !first.equals("7") && !first.equals("8")
							&& !first.equals("9")) {
						bError = true;
					}
				}

				if (!bError) {

					// For example the text "2;L;Local;E;Express;…" gives nCount 2, and the loop
					// below adds two codes and two names.
					nCount = Integer.parseInt(stationListString.substring(
							0, nIndex));

					stationListString = stationListString
							.substring(nIndex + 1);

					for (int i = 0; i < nCount; i++) {
						nIndex = stationListString.indexOf(";");

						temp = stationListString.substring(0, nIndex);

						data.kindCodes.add(temp);

						stationListString = stationListString
								.substring(nIndex + 1);

						nIndex = stationListString.indexOf(";");

						temp = stationListString.substring(0, nIndex);

						data.kindNames.add(temp);

						stationListString = stationListString
								.substring(nIndex + 1);
					}

					// Between sections the external format skips 2 characters ("!" + "!;" is 3
					// long, minus 1) and the bundled format skips 3 ("!!" + "!;" is 4 long, minus
					// 1); a following '\n' is then dropped if present.
					if (bLoadedFromOuter) {
						stationListString = stationListString
								.substring(("!" + "!;").length() - 1);
					} else {
						stationListString = stationListString
								.substring(("!!" + "!;").length() - 1);
					}

					if (stationListString.indexOf("\n") == 0) {
						stationListString = stationListString
								.substring("\n".length());
					}

					// The left-station count follows the separator; each station is one
					// ';'-terminated field.
					nIndex = stationListString.indexOf(";");

					nCount = Integer.parseInt(stationListString.substring(
							0, nIndex));

					stationListString = stationListString
							.substring(nIndex + 1);

					for (int i = 0; i < nCount; i++) {
						nIndex = stationListString.indexOf(";");

						temp = stationListString.substring(0, nIndex);

						data.leftStations.add(temp);

						stationListString = stationListString
								.substring(nIndex + 1);
					}

					if (bLoadedFromOuter) {
						stationListString = stationListString
								.substring(("!" + "!;").length() - 1);
					} else {
						stationListString = stationListString
								.substring(("!!" + "!;").length() - 1);
					}

					if (stationListString.indexOf("\n") == 0) {
						stationListString = stationListString
								.substring("\n".length());
					}
					nIndex = stationListString.indexOf(";");
					nCount = Integer.parseInt(stationListString.substring(0,
							nIndex));
					stationListString = stationListString
							.substring(nIndex + 1);
					for (int i = 0; i < nCount; i++) {
						nIndex = stationListString.indexOf(";");
						temp = stationListString.substring(0, nIndex);
						data.rightStations.add(temp);
						stationListString = stationListString
								.substring(nIndex + 1);
					}

					if (bLoadedFromOuter) {
						stationListString = stationListString
								.substring(("!" + "!;").length() - 1);
					} else {
						stationListString = stationListString
								.substring(("!!" + "!;").length() - 1);
					}

					if (stationListString.indexOf("\n") == 0) {
						stationListString = stationListString
								.substring("\n".length());
					}
					nIndex = stationListString.indexOf(";");
					nCount = Integer.parseInt(stationListString.substring(0,
							nIndex));
					stationListString = stationListString
							.substring(nIndex + 1);
					// timeKinds is sized from the count before parsing, so a break on error leaves
					// its tail slots at 0, and times may end up shorter than timeKinds.
					data.timeKinds = new int[nCount];
					for (int i = 0; i < nCount; i++) {
						nIndex = stationListString.indexOf(";");

						// A missing ';' inside the main times section is treated as a corrupt file
						// instead of throwing.
						if (nIndex < 0) {
							bError = true;
							break;
						}

						temp = stationListString.substring(0, nIndex);
						data.times.add(temp);

						stationListString = stationListString
								.substring(nIndex + 1);
						nIndex = stationListString.indexOf(";");

						if (nIndex < 0) {
							bError = true;
							break;
						}

						temp = stationListString.substring(0, nIndex);
						data.timeKinds[i] = Integer.parseInt(temp);

						stationListString = stationListString
								.substring(nIndex + 1);
					}

					// The alternate section is parsed only if the main times were complete.
					if (!bError) {
						if (bLoadedFromOuter) {
							stationListString = stationListString
									.substring(("!" + "!;").length() - 1);
						} else {
							stationListString = stationListString
									.substring(("!!" + "!;").length() - 1);
						}

						if (stationListString.indexOf("\n") == 0) {
							stationListString = stationListString
									.substring("\n".length());
						}
						nIndex = stationListString.indexOf(";");
						nCount = Integer.parseInt(stationListString
								.substring(0, nIndex));
						stationListString = stationListString
								.substring(nIndex + 1);
						// altTimeKinds values index into kindNames, like timeKinds.
						data.altTimeKinds = new int[nCount];
						for (int i = 0; i < nCount; i++) {
							nIndex = stationListString.indexOf(";");

							if (nIndex < 0) {
								bError = true;
								break;
							}

							temp = stationListString.substring(0, nIndex);
							data.altTimes.add(temp);

							stationListString = stationListString
									.substring(nIndex + 1);
							nIndex = stationListString.indexOf(";");

							if (nIndex < 0) {
								bError = true;
								break;
							}

							temp = stationListString.substring(0, nIndex);
							data.altTimeKinds[i] = Integer.parseInt(temp);

							stationListString = stationListString
									.substring(nIndex + 1);
						}
					}
				} else {
					if (MySubwayWidgetProvider.debugMode) {
						Log.d("jsptest", "bError : " + bError);
					}
				}

				// The first reader is closed here because isr is reassigned in the fallback; the
				// finally block then closes whichever reader is current.
				if (isr != null) {
					isr.close();
				}

				// A broken downloaded timetable is removed and the bundled one is read instead
				if (bError) {
					// Removes the external copy so the next load uses the asset directly; when the
					// asset was the source, the file does not exist and the delete does nothing.
					file.delete();

					// A fresh object throws away everything the failed pass added.
					data = new TimeTableData();

					InputStream is = context.getAssets().open(
							fileName);

					isr = new InputStreamReader(is, "euc-kr");
					if (isr != null) {
						chars = new char[1024 * 10];
						isr.read(chars);

						stationListString = new String(chars);
						nIndex = stationListString.indexOf(";");
						nCount = Integer.parseInt(stationListString.substring(0,
								nIndex));
						stationListString = stationListString
								.substring(nIndex + 1);
						for (int i = 0; i < nCount; i++) {
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.kindCodes.add(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.kindNames.add(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
						}

						// The fallback parse always skips 3 characters between sections with no
						// '\n' check and no validation, so a malformed asset throws instead of
						// retrying.
						stationListString = stationListString
								.substring(("!" + "!;").length());
						nIndex = stationListString.indexOf(";");
						nCount = Integer.parseInt(stationListString.substring(0,
								nIndex));
						stationListString = stationListString
								.substring(nIndex + 1);
						for (int i = 0; i < nCount; i++) {
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.leftStations.add(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
						}

						stationListString = stationListString
								.substring(("!" + "!;").length());
						nIndex = stationListString.indexOf(";");
						nCount = Integer.parseInt(stationListString.substring(0,
								nIndex));
						stationListString = stationListString
								.substring(nIndex + 1);
						for (int i = 0; i < nCount; i++) {
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.rightStations.add(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
						}

						stationListString = stationListString
								.substring(("!" + "!;").length());
						nIndex = stationListString.indexOf(";");
						nCount = Integer.parseInt(stationListString.substring(0,
								nIndex));
						stationListString = stationListString
								.substring(nIndex + 1);
						data.timeKinds = new int[nCount];
						for (int i = 0; i < nCount; i++) {
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.times.add(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.timeKinds[i] = Integer.parseInt(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
						}

						stationListString = stationListString
								.substring(("!" + "!;").length());
						nIndex = stationListString.indexOf(";");
						nCount = Integer.parseInt(stationListString.substring(0,
								nIndex));
						stationListString = stationListString
								.substring(nIndex + 1);
						data.altTimeKinds = new int[nCount];
						for (int i = 0; i < nCount; i++) {
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.altTimes.add(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
							nIndex = stationListString.indexOf(";");
							temp = stationListString.substring(0, nIndex);
							data.altTimeKinds[i] = Integer.parseInt(temp);
							stationListString = stationListString
									.substring(nIndex + 1);
						}

					}

					if (isr != null) {
						isr.close();
					}
				}

				MySubwayWidgetProvider.UpdateService.logPath = "";

				return data;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return data;
		} finally {
			// Runs on every exit, including after the explicit closes above; closing an already
			// closed reader has no effect.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		MySubwayWidgetProvider.UpdateService.logPath = "";

		return data;
	}

	/**
	 * Groups table.times, which are minute-of-day strings, into one TimeEntry per hour in file
	 * order: times "330", "345", "370" give ("오전 5시", "30, 45") and ("오전 6시", "10"). An empty
	 * times list gives an empty result, and a null table throws.
	 */
	public ArrayList<TimeEntry> buildTimeList(Context context,
			TimeTableData table, boolean withKinds, boolean isEnglish) {
		ArrayList<TimeEntry> ds = new ArrayList<TimeEntry>();

		int nBeforeHour = 0;
		int nHour = 0;
		String sSummary = "";
		StationNameTranslator translator = new StationNameTranslator(context);
		// English labels are used only when both the device language check and the isEnglish
		// argument agree.
		int size = table.times.size();
		if (size > 0) {
			// Seeds the current hour from the first time so that the first group is not emitted
			// empty.
			nBeforeHour = Integer.parseInt(table.times.get(0).trim()) / 60;
			for (int i = 0; i < size; i++) {
				int nTotalMin = Integer.parseInt(table.times.get(i).trim());
				nHour = nTotalMin / 60;
				// An hour change closes the previous group; because grouping depends on adjacency,
				// an hour that reappears later in the list produces a second entry.
				if (nBeforeHour != nHour) {
					String s = "";
					// Hours up to 12 get the morning label unchanged, and later hours get the
					// afternoon label minus 12, so hour 25 from a past-midnight time becomes "오후
					// 13시" or "PM 13:00".
					if (nBeforeHour <= 12) {
						if (translator.isEnglish() && isEnglish) {
							s = "AM " + String.format("%d:00", nBeforeHour);
						} else {
							s = "오전 " + String.format("%d", nBeforeHour) + "시";
						}
					} else {
						if (translator.isEnglish() && isEnglish) {
							s = "PM " + String.format("%d:00", nBeforeHour - 12);
						} else {
							s = "오후 " + String.format("%d", nBeforeHour - 12) + "시";
						}
					}

					// Every piece appended below ends in ", ", so two characters are cut to drop
					// the final separator.
					if (sSummary.length() > 2) {
						sSummary = sSummary.substring(0, sSummary.length() - 2);
					}

					TimeEntry tm = new TimeEntry(s, sSummary);

					ds.add(tm);

					sSummary = "";

					nBeforeHour = nHour;
				}

				// With withKinds set, each minute is followed by its kind name in parentheses, for
				// example "5(Express)"; timeKinds[i] must be a valid index into kindNames.
				int nMin = nTotalMin % 60;
				sSummary += withKinds ? (translator.isEnglish() && isEnglish ? String
						.format("%d", nMin)
						+ "("
						+ translator.translateExpress(table.kindNames.get(table.timeKinds[i]))
						+ "), "
						: String.format("%d", nMin)
						+ "("
						+ table.kindNames.get(table.timeKinds[i]) + "), ") : String.format("%d, ", nMin);
			}

			// The last hour has no following change to close it, so it is emitted here after the
			// loop.
			if (sSummary.length() > 0) {
				String s = "";
				if (nBeforeHour <= 12) {
					if (translator.isEnglish() && isEnglish) {
						s = "AM " + String.format("%d:00", nBeforeHour);
					} else {
						s = "오전 " + String.format("%d", nBeforeHour) + "시";
					}
				} else {
					if (translator.isEnglish() && isEnglish) {
						s = "PM " + String.format("%d:00", nBeforeHour - 12);
					} else {
						s = "오후 " + String.format("%d", nBeforeHour - 12) + "시";
					}
				}

				if (sSummary.length() > 2) {
					sSummary = sSummary.substring(0, sSummary.length() - 2);
				}

				TimeEntry tm = new TimeEntry(s, sSummary);

				ds.add(tm);
			}
		}

		return ds;
	}

	/**
	 * Same grouping and labelling as buildTimeList, but over altTimes and altTimeKinds;
	 * computeLastTrainMinutes picks this list when the direction is 1.
	 */
	public ArrayList<TimeEntry> buildAltTimeList(Context context,
			TimeTableData table, boolean withKinds, boolean isEnglish) {
		ArrayList<TimeEntry> ds = new ArrayList<TimeEntry>();

		int nBeforeHour = 0;
		int nHour = 0;
		String sSummary = "";
		StationNameTranslator translator = new StationNameTranslator(context);
		// Seeding, grouping and the closing group after the loop follow the same steps as
		// buildTimeList.
		int size = table.altTimes.size();
		if (size > 0) {
			nBeforeHour = Integer.parseInt(table.altTimes.get(0).trim()) / 60;
			for (int i = 0; i < size; i++) {
				int nTotalMin = Integer.parseInt(table.altTimes.get(i).trim());
				nHour = nTotalMin / 60;
				if (nBeforeHour != nHour) {
					String s = "";
					if (nBeforeHour <= 12) {
						if (translator.isEnglish() && isEnglish) {
							s = "AM " + String.format("%d:00", nBeforeHour);
						} else {
							s = "오전 " + String.format("%d", nBeforeHour) + "시";
						}
					} else {
						if (translator.isEnglish() && isEnglish) {
							s = "PM " + String.format("%d:00", nBeforeHour - 12);
						} else {
							s = "오후 " + String.format("%d", nBeforeHour - 12) + "시";
						}
					}

					if (sSummary.length() > 2) {
						sSummary = sSummary.substring(0, sSummary.length() - 2);
					}

					TimeEntry tm = new TimeEntry(s, sSummary);

					ds.add(tm);

					sSummary = "";

					nBeforeHour = nHour;
				}

				int nMin = nTotalMin % 60;
				sSummary += withKinds ? (translator.isEnglish() && isEnglish ? String
						.format("%d", nMin)
						+ "("
						+ translator.translateExpress(table.kindNames.get(table.altTimeKinds[i]))
						+ "), "
						: String.format("%d", nMin)
						+ "("
						+ table.kindNames.get(table.altTimeKinds[i]) + "), ") : String.format("%d, ", nMin);
			}

			if (sSummary.length() > 0) {
				String s = "";
				if (nBeforeHour <= 12) {
					if (translator.isEnglish() && isEnglish) {
						s = "AM " + String.format("%d:00", nBeforeHour);
					} else {
						s = "오전 " + String.format("%d", nBeforeHour) + "시";
					}
				} else {
					if (translator.isEnglish() && isEnglish) {
						s = "PM " + String.format("%d:00", nBeforeHour - 12);
					} else {
						s = "오후 " + String.format("%d", nBeforeHour - 12) + "시";
					}
				}

				if (sSummary.length() > 2) {
					sSummary = sSummary.substring(0, sSummary.length() - 2);
				}

				TimeEntry tm = new TimeEntry(s, sSummary);

				ds.add(tm);
			}
		}

		return ds;
	}

	/**
	 * Finds the realtime code for a station by scanning a per-line asset of "code;name;" records
	 * and returning the code of the first record whose name matches exactly; "" means not found,
	 * unsupported line, or any exception.
	 */
	public String lookupRealtimeCode(Context context, String stationname, String line) {
		String ret = "";

		InputStreamReader isr = null;

		try {
			// Lines without a branch here leave isr null, so the method returns "" without reading
			// anything.
			if ("1호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime1.txt"), "euc-kr");
			} else if ("2호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime2.txt"), "euc-kr");
			} else if ("3호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime3.txt"), "euc-kr");
			} else if ("4호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime4.txt"), "euc-kr");
			} else if ("5호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime5.txt"), "euc-kr");
			} else if ("6호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime6.txt"), "euc-kr");
			} else if ("7호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime7.txt"), "euc-kr");
			} else if ("8호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime8.txt"), "euc-kr");
			} else if ("9호선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtime9.txt"), "euc-kr");
			} else if ("분당선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimeb.txt"), "euc-kr");
			} else if ("경의중앙선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimeg.txt"), "euc-kr");
			} else if ("공항철도".equals(line)) {
                // The airport line's asset depends on the same static flag used by the other
                // loaders.
                if(MySubwayWidgetProvider.showTrainCount) {
                    isr = new InputStreamReader(context.getAssets().open("realtimea_for_seoul.txt"), "euc-kr");
                } else {
                    isr = new InputStreamReader(context.getAssets().open("realtimea.txt"), "euc-kr");
                }
			} else if ("경춘선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimec.txt"), "euc-kr");
			} else if ("중앙선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimej.txt"), "euc-kr");
			} else if ("인천선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimei.txt"), "euc-kr");
			} else if ("신분당선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimes.txt"), "euc-kr");
			} else if ("수인선".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimeu.txt"), "euc-kr");
			} else if ("의정부경전철".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimel.txt"), "euc-kr");
			} else if ("에버라인".equals(line)) {
				isr = new InputStreamReader(context.getAssets().open("realtimee.txt"), "euc-kr");
			}


			if (isr != null) {
				// One read of at most 11264 chars is scanned.
				char[] chars = new char[1024 * 11];
				isr.read(chars);

				String temp = new String(chars);

				int nIndex;
				while (true) {
					nIndex = temp.indexOf(";");

					// Running out of ';' means no record matched.
					if (nIndex < 0) {
						isr.close();
						ret = "";
						break;
					}

					String code = temp.substring(0, nIndex);

					temp = temp.substring(nIndex + 1);

					nIndex = temp.indexOf(";");
					// Compares the name field exactly; the code found just before it is returned.
					if (temp.substring(0, nIndex).equals(stationname)) {
						isr.close();
						ret = code;
						break;
					}

					// Skips the ';' after the name plus two more characters, so every record must
					// end with a two-character separator.
					temp = temp.substring(nIndex + 3);

					// Fewer than five characters left is treated as the end of the data.
					if (temp.length() < 5) {
						isr.close();
						ret = "";
						break;
					}
				}
			}

			return ret;
		} catch (Exception e) {
			// Any exception, including a missing asset or a malformed record, is reported as "".
			ret = "";
		}

		return ret;
	}

	/**
	 * Maps a line code, as produced by lineNameToCode (such as "1" or "c"), together with an exact
	 * station name to a query fragment holding the subway and station ids; the first matching
	 * entry wins, and no match gives "". The whole table string is rebuilt on every call.
	 */
	public String lookupStationId(String line, String station) {
		String s = "";

		// Each entry is three ';'-terminated fields: the id fragment, the line code, and the
		// station name, which must match the caller's text exactly, including any parenthesised
		// suffix.
		s += "subwayId=1001&statnId=1001000100;1;소요산;";
		s += "subwayId=1001&statnId=1001000101;1;동두천;";
		s += "subwayId=1001&statnId=1001000102;1;보산;";
		s += "subwayId=1001&statnId=1001000103;1;동두천중앙;";
		s += "subwayId=1001&statnId=1001000104;1;지행;";
		s += "subwayId=1001&statnId=1001000105;1;덕정;";
		s += "subwayId=1001&statnId=1001000106;1;덕계;";
		s += "subwayId=1001&statnId=1001000107;1;양주;";
		s += "subwayId=1001&statnId=1001000108;1;녹양;";
		s += "subwayId=1001&statnId=1001000109;1;가능;";
		s += "subwayId=1001&statnId=1001000110;1;의정부;";
		s += "subwayId=1001&statnId=1001000111;1;회룡;";
		s += "subwayId=1001&statnId=1001000112;1;망월사;";
		s += "subwayId=1001&statnId=1001000113;1;도봉산;";
		s += "subwayId=1001&statnId=1001000114;1;도봉;";
		s += "subwayId=1001&statnId=1001000115;1;방학;";
		s += "subwayId=1001&statnId=1001000116;1;창동;";
		s += "subwayId=1001&statnId=1001000117;1;녹천;";
		s += "subwayId=1001&statnId=1001000118;1;월계;";
		s += "subwayId=1001&statnId=1001000119;1;광운대;";
		s += "subwayId=1001&statnId=1001000120;1;석계;";
		s += "subwayId=1001&statnId=1001000121;1;신이문;";
		s += "subwayId=1001&statnId=1001000122;1;외대앞;";
		s += "subwayId=1001&statnId=1001000123;1;회기;";
		s += "subwayId=1001&statnId=1001000124;1;청량리;";
		s += "subwayId=1001&statnId=1001000125;1;제기동;";
		s += "subwayId=1001&statnId=1001000126;1;신설동;";
		s += "subwayId=1001&statnId=1001000127;1;동묘앞;";
		s += "subwayId=1001&statnId=1001000128;1;동대문;";
		s += "subwayId=1001&statnId=1001000129;1;종로5가;";
		s += "subwayId=1001&statnId=1001000130;1;종로3가;";
		s += "subwayId=1001&statnId=1001000131;1;종각;";
		s += "subwayId=1001&statnId=1001000132;1;시청;";
		s += "subwayId=1001&statnId=1001000133;1;서울;";
		s += "subwayId=1001&statnId=1001000134;1;남영;";
		s += "subwayId=1001&statnId=1001000135;1;용산;";
		s += "subwayId=1001&statnId=1001000136;1;노량진;";
		s += "subwayId=1001&statnId=1001000137;1;대방;";
		s += "subwayId=1001&statnId=1001000138;1;신길;";
		s += "subwayId=1001&statnId=1001000139;1;영등포;";
		s += "subwayId=1001&statnId=1001000140;1;신도림;";
		s += "subwayId=1001&statnId=1001000141;1;구로;";
		s += "subwayId=1001&statnId=1001000142;1;가산디지털단지;";
		s += "subwayId=1001&statnId=1001000143;1;독산;";
		s += "subwayId=1001&statnId=1001000144;1;금천구청;";
		s += "subwayId=1001&statnId=1001000145;1;석수;";
		s += "subwayId=1001&statnId=1001000146;1;관악;";
		s += "subwayId=1001&statnId=1001000147;1;안양;";
		s += "subwayId=1001&statnId=1001000148;1;명학;";
		s += "subwayId=1001&statnId=1001000149;1;금정;";
		s += "subwayId=1001&statnId=1001000150;1;군포;";
		s += "subwayId=1001&statnId=1001000151;1;당정;";
		s += "subwayId=1001&statnId=1001000152;1;의왕;";
		s += "subwayId=1001&statnId=1001000153;1;성균관대;";
		s += "subwayId=1001&statnId=1001000154;1;화서;";
		s += "subwayId=1001&statnId=1001000155;1;수원;";
		s += "subwayId=1001&statnId=1001000156;1;세류;";
		s += "subwayId=1001&statnId=1001000157;1;병점;";
		s += "subwayId=1001&statnId=1001000158;1;세마;";
		s += "subwayId=1001&statnId=1001000159;1;오산대;";
		s += "subwayId=1001&statnId=1001000160;1;오산;";
		s += "subwayId=1001&statnId=1001000161;1;진위;";
		s += "subwayId=1001&statnId=1001000162;1;송탄;";
		s += "subwayId=1001&statnId=1001000163;1;서정리;";
		s += "subwayId=1001&statnId=1001000164;1;지제;";
		s += "subwayId=1001&statnId=1001000165;1;평택;";
		s += "subwayId=1001&statnId=1001000166;1;성환;";
		s += "subwayId=1001&statnId=1001000167;1;직산;";
		s += "subwayId=1001&statnId=1001000168;1;두정;";
		s += "subwayId=1001&statnId=1001000169;1;천안;";
		s += "subwayId=1001&statnId=1001000170;1;봉명;";
		s += "subwayId=1001&statnId=1001000171;1;쌍용(나사렛대);";
		s += "subwayId=1001&statnId=1001000172;1;아산;";
		s += "subwayId=1001&statnId=1001000173;1;배방;";
		s += "subwayId=1001&statnId=1001000174;1;온양온천;";
		s += "subwayId=1001&statnId=1001000175;1;신창;";
		s += "subwayId=1001&statnId=1001000142;1;구일;";
		s += "subwayId=1001&statnId=1001000143;1;개봉;";
		s += "subwayId=1001&statnId=1001000144;1;오류동;";
		s += "subwayId=1001&statnId=1001000145;1;온수;";
		s += "subwayId=1001&statnId=1001000146;1;역곡;";
		s += "subwayId=1001&statnId=1001000147;1;소사;";
		s += "subwayId=1001&statnId=1001000148;1;부천;";
		s += "subwayId=1001&statnId=1001000149;1;중동;";
		s += "subwayId=1001&statnId=1001000150;1;송내;";
		s += "subwayId=1001&statnId=1001000151;1;부개;";
		s += "subwayId=1001&statnId=1001000152;1;부평;";
		s += "subwayId=1001&statnId=1001000153;1;백운;";
		s += "subwayId=1001&statnId=1001000154;1;동암;";
		s += "subwayId=1001&statnId=1001000155;1;간석;";
		s += "subwayId=1001&statnId=1001000156;1;주안;";
		s += "subwayId=1001&statnId=1001000157;1;도화;";
		s += "subwayId=1001&statnId=1001000158;1;제물포;";
		s += "subwayId=1001&statnId=1001000159;1;도원;";
		s += "subwayId=1001&statnId=1001000160;1;동인천;";
		s += "subwayId=1001&statnId=1001000161;1;인천;";

		s += "subwayId=1002&statnId=1002000211;2;성수;";
		s += "subwayId=1002&statnId=1002000212;2;건대입구;";
		s += "subwayId=1002&statnId=1002000213;2;구의;";
		s += "subwayId=1002&statnId=1002000214;2;강변;";
		s += "subwayId=1002&statnId=1002000215;2;잠실나루;";
		s += "subwayId=1002&statnId=1002000216;2;잠실;";
		s += "subwayId=1002&statnId=1002000217;2;잠실새내;";
		s += "subwayId=1002&statnId=1002000218;2;종합운동장;";
		s += "subwayId=1002&statnId=1002000219;2;삼성;";
		s += "subwayId=1002&statnId=1002000220;2;선릉;";
		s += "subwayId=1002&statnId=1002000221;2;역삼;";
		s += "subwayId=1002&statnId=1002000222;2;강남;";
		s += "subwayId=1002&statnId=1002000223;2;교대;";
		s += "subwayId=1002&statnId=1002000224;2;서초;";
		s += "subwayId=1002&statnId=1002000225;2;방배;";
		s += "subwayId=1002&statnId=1002000226;2;사당;";
		s += "subwayId=1002&statnId=1002000227;2;낙성대;";
		s += "subwayId=1002&statnId=1002000228;2;서울대입구;";
		s += "subwayId=1002&statnId=1002000229;2;봉천;";
		s += "subwayId=1002&statnId=1002000230;2;신림;";
		s += "subwayId=1002&statnId=1002000231;2;신대방;";
		s += "subwayId=1002&statnId=1002000232;2;구로디지털단지;";
		s += "subwayId=1002&statnId=1002000233;2;대림;";
		s += "subwayId=1002&statnId=1002000234;2;신도림;";
		s += "subwayId=1002&statnId=1002000235;2;문래;";
		s += "subwayId=1002&statnId=1002000236;2;영등포구청;";
		s += "subwayId=1002&statnId=1002000237;2;당산;";
		s += "subwayId=1002&statnId=1002000238;2;합정;";
		s += "subwayId=1002&statnId=1002000239;2;홍대입구;";
		s += "subwayId=1002&statnId=1002000240;2;신촌;";
		s += "subwayId=1002&statnId=1002000241;2;이대;";
		s += "subwayId=1002&statnId=1002000242;2;아현;";
		s += "subwayId=1002&statnId=1002000243;2;충정로;";
		s += "subwayId=1002&statnId=1002000201;2;시청;";
		s += "subwayId=1002&statnId=1002000202;2;을지로입구;";
		s += "subwayId=1002&statnId=1002000203;2;을지로3가;";
		s += "subwayId=1002&statnId=1002000204;2;을지로4가;";
		s += "subwayId=1002&statnId=1002000205;2;동대문역사문화공원;";
		s += "subwayId=1002&statnId=1002000206;2;신당;";
		s += "subwayId=1002&statnId=1002000207;2;상왕십리;";
		s += "subwayId=1002&statnId=1002000208;2;왕십리;";
		s += "subwayId=1002&statnId=1002000209;2;한양대;";
		s += "subwayId=1002&statnId=1002000210;2;뚝섬;";
		s += "subwayId=1002&statnId=1002002111;2;용답;";
		s += "subwayId=1002&statnId=1002002112;2;신답;";
		s += "subwayId=1002&statnId=1002002113;2;용두;";
		s += "subwayId=1002&statnId=1002002114;2;신설동;";
		s += "subwayId=1002&statnId=1002002341;2;도림천;";
		s += "subwayId=1002&statnId=1002002342;2;양천구청;";
		s += "subwayId=1002&statnId=1002002343;2;신정네거리;";
		s += "subwayId=1002&statnId=1002002344;2;까치산;";

		s += "subwayId=1003&statnId=1003000311;3;주엽;";
		s += "subwayId=1003&statnId=1003000312;3;정발산;";
		s += "subwayId=1003&statnId=1003000313;3;마두;";
		s += "subwayId=1003&statnId=1003000314;3;백석;";
		s += "subwayId=1003&statnId=1003000315;3;대곡;";
		s += "subwayId=1003&statnId=1003000316;3;화정;";
		s += "subwayId=1003&statnId=1003000317;3;원당;";
		s += "subwayId=1003&statnId=1003000318;3;삼송;";
		s += "subwayId=1003&statnId=1003000319;3;지축;";
		s += "subwayId=1003&statnId=1003000320;3;구파발;";
		s += "subwayId=1003&statnId=1003000321;3;연신내;";
		s += "subwayId=1003&statnId=1003000322;3;불광;";
		s += "subwayId=1003&statnId=1003000323;3;녹번;";
		s += "subwayId=1003&statnId=1003000324;3;홍제;";
		s += "subwayId=1003&statnId=1003000325;3;무악재;";
		s += "subwayId=1003&statnId=1003000326;3;독립문;";
		s += "subwayId=1003&statnId=1003000327;3;경복궁;";
		s += "subwayId=1003&statnId=1003000328;3;안국;";
		s += "subwayId=1003&statnId=1003000329;3;종로3가;";
		s += "subwayId=1003&statnId=1003000330;3;을지로3가;";
		s += "subwayId=1003&statnId=1003000331;3;충무로;";
		s += "subwayId=1003&statnId=1003000332;3;동대입구;";
		s += "subwayId=1003&statnId=1003000333;3;약수;";
		s += "subwayId=1003&statnId=1003000334;3;금호;";
		s += "subwayId=1003&statnId=1003000335;3;옥수;";
		s += "subwayId=1003&statnId=1003000336;3;압구정;";
		s += "subwayId=1003&statnId=1003000337;3;신사;";
		s += "subwayId=1003&statnId=1003000338;3;잠원;";
		s += "subwayId=1003&statnId=1003000339;3;고속터미널;";
		s += "subwayId=1003&statnId=1003000340;3;교대;";
		s += "subwayId=1003&statnId=1003000341;3;남부터미널;";
		s += "subwayId=1003&statnId=1003000342;3;양재;";
		s += "subwayId=1003&statnId=1003000343;3;매봉;";
		s += "subwayId=1003&statnId=1003000344;3;도곡;";
		s += "subwayId=1003&statnId=1003000345;3;대치;";
		s += "subwayId=1003&statnId=1003000346;3;학여울;";
		s += "subwayId=1003&statnId=1003000347;3;대청;";
		s += "subwayId=1003&statnId=1003000348;3;일원;";
		s += "subwayId=1003&statnId=1003000349;3;수서;";
		s += "subwayId=1003&statnId=1003000350;3;가락시장;";
		s += "subwayId=1003&statnId=1003000351;3;경찰병원;";
		s += "subwayId=1003&statnId=1003000352;3;오금;";

		s += "subwayId=1004&statnId=1004000409;4;당고개;";
		s += "subwayId=1004&statnId=1004000410;4;상계;";
		s += "subwayId=1004&statnId=1004000411;4;노원;";
		s += "subwayId=1004&statnId=1004000412;4;창동;";
		s += "subwayId=1004&statnId=1004000413;4;쌍문;";
		s += "subwayId=1004&statnId=1004000414;4;수유;";
		s += "subwayId=1004&statnId=1004000415;4;미아;";
		s += "subwayId=1004&statnId=1004000416;4;미아사거리;";
		s += "subwayId=1004&statnId=1004000417;4;길음;";
		s += "subwayId=1004&statnId=1004000418;4;성신여대입구;";
		s += "subwayId=1004&statnId=1004000419;4;한성대입구;";
		s += "subwayId=1004&statnId=1004000420;4;혜화;";
		s += "subwayId=1004&statnId=1004000421;4;동대문;";
		s += "subwayId=1004&statnId=1004000422;4;동대문역사문화공원;";
		s += "subwayId=1004&statnId=1004000423;4;충무로;";
		s += "subwayId=1004&statnId=1004000424;4;명동;";
		s += "subwayId=1004&statnId=1004000425;4;회현;";
		s += "subwayId=1004&statnId=1004000426;4;서울;";
		s += "subwayId=1004&statnId=1004000427;4;숙대입구;";
		s += "subwayId=1004&statnId=1004000428;4;삼각지;";
		s += "subwayId=1004&statnId=1004000429;4;신용산;";
		s += "subwayId=1004&statnId=1004000430;4;이촌;";
		s += "subwayId=1004&statnId=1004000431;4;동작;";
		s += "subwayId=1004&statnId=1004000432;4;총신대입구;";
		s += "subwayId=1004&statnId=1004000433;4;사당;";
		s += "subwayId=1004&statnId=1004000434;4;남태령;";
		s += "subwayId=1004&statnId=1004000435;4;선바위;";
		s += "subwayId=1004&statnId=1004000436;4;경마공원;";
		s += "subwayId=1004&statnId=1004000437;4;대공원;";
		s += "subwayId=1004&statnId=1004000438;4;과천;";
		s += "subwayId=1004&statnId=1004000439;4;정부과천청사;";
		s += "subwayId=1004&statnId=1004000440;4;인덕원;";
		s += "subwayId=1004&statnId=1004000441;4;평촌;";
		s += "subwayId=1004&statnId=1004000442;4;범계;";
		s += "subwayId=1004&statnId=1004000443;4;금정;";
		s += "subwayId=1004&statnId=1004000444;4;산본;";
		s += "subwayId=1004&statnId=1004000445;4;수리산;";
		s += "subwayId=1004&statnId=1004000446;4;대야미;";
		s += "subwayId=1004&statnId=1004000447;4;반월;";
		s += "subwayId=1004&statnId=1004000448;4;상록수;";
		s += "subwayId=1004&statnId=1004000449;4;한대앞;";
		s += "subwayId=1004&statnId=1004000450;4;중앙;";
		s += "subwayId=1004&statnId=1004000451;4;고잔;";
		s += "subwayId=1004&statnId=1004000452;4;초지;";
		s += "subwayId=1004&statnId=1004000453;4;안산;";
		s += "subwayId=1004&statnId=1004000454;4;신길온천;";
		s += "subwayId=1004&statnId=1004000455;4;정왕;";
		s += "subwayId=1004&statnId=1004000456;4;오이도;";

		s += "subwayId=1005&statnId=1005000510;5;방화;";
		s += "subwayId=1005&statnId=1005000511;5;개화산;";
		s += "subwayId=1005&statnId=1005000512;5;김포공항;";
		s += "subwayId=1005&statnId=1005000513;5;송정;";
		s += "subwayId=1005&statnId=1005000514;5;마곡;";
		s += "subwayId=1005&statnId=1005000515;5;발산;";
		s += "subwayId=1005&statnId=1005000516;5;우장산;";
		s += "subwayId=1005&statnId=1005000517;5;화곡;";
		s += "subwayId=1005&statnId=1005000518;5;까치산;";
		s += "subwayId=1005&statnId=1005000519;5;신정;";
		s += "subwayId=1005&statnId=1005000520;5;목동;";
		s += "subwayId=1005&statnId=1005000521;5;오목교;";
		s += "subwayId=1005&statnId=1005000522;5;양평;";
		s += "subwayId=1005&statnId=1005000523;5;영등포구청;";
		s += "subwayId=1005&statnId=1005000524;5;영등포시장;";
		s += "subwayId=1005&statnId=1005000525;5;신길;";
		s += "subwayId=1005&statnId=1005000526;5;여의도;";
		s += "subwayId=1005&statnId=1005000527;5;여의나루;";
		s += "subwayId=1005&statnId=1005000528;5;마포;";
		s += "subwayId=1005&statnId=1005000529;5;공덕;";
		s += "subwayId=1005&statnId=1005000530;5;애오개;";
		s += "subwayId=1005&statnId=1005000531;5;충정로;";
		s += "subwayId=1005&statnId=1005000532;5;서대문;";
		s += "subwayId=1005&statnId=1005000533;5;광화문;";
		s += "subwayId=1005&statnId=1005000534;5;종로3가;";
		s += "subwayId=1005&statnId=1005000535;5;을지로4가;";
		s += "subwayId=1005&statnId=1005000536;5;동대문역사문화공원;";
		s += "subwayId=1005&statnId=1005000537;5;청구;";
		s += "subwayId=1005&statnId=1005000538;5;신금호;";
		s += "subwayId=1005&statnId=1005000539;5;행당;";
		s += "subwayId=1005&statnId=1005000540;5;왕십리;";
		s += "subwayId=1005&statnId=1005000541;5;마장;";
		s += "subwayId=1005&statnId=1005000542;5;답십리;";
		s += "subwayId=1005&statnId=1005000543;5;장한평;";
		s += "subwayId=1005&statnId=1005000544;5;군자;";
		s += "subwayId=1005&statnId=1005000545;5;아차산;";
		s += "subwayId=1005&statnId=1005000546;5;광나루;";
		s += "subwayId=1005&statnId=1005000547;5;천호;";
		s += "subwayId=1005&statnId=1005000548;5;강동;";
		s += "subwayId=1005&statnId=1005000549;5;길동;";
		s += "subwayId=1005&statnId=1005000550;5;굽은다리;";
		s += "subwayId=1005&statnId=1005000551;5;명일;";
		s += "subwayId=1005&statnId=1005000552;5;고덕;";
		s += "subwayId=1005&statnId=1005000553;5;상일동;";
		s += "subwayId=1005&statnId=1005080549;5;둔촌동;";
		s += "subwayId=1005&statnId=1005080550;5;올림픽공원;";
		s += "subwayId=1005&statnId=1005080551;5;방이;";
		s += "subwayId=1005&statnId=1005080552;5;오금;";
		s += "subwayId=1005&statnId=1005080553;5;개롱;";
		s += "subwayId=1005&statnId=1005080554;5;거여;";
		s += "subwayId=1005&statnId=1005080555;5;마천;";

		s += "subwayId=1006&statnId=1006000610;6;응암;";
		s += "subwayId=1006&statnId=1006000611;6;불광;";
		s += "subwayId=1006&statnId=1006000612;6;독바위;";
		s += "subwayId=1006&statnId=1006000613;6;연신내;";
		s += "subwayId=1006&statnId=1006000614;6;구산;";
		s += "subwayId=1006&statnId=1006000615;6;응암;";
		s += "subwayId=1006&statnId=1006000616;6;새절;";
		s += "subwayId=1006&statnId=1006000617;6;증산;";
		s += "subwayId=1006&statnId=1006000618;6;디지털미디어시티;";
		s += "subwayId=1006&statnId=1006000619;6;월드컵경기장;";
		s += "subwayId=1006&statnId=1006000620;6;마포구청;";
		s += "subwayId=1006&statnId=1006000621;6;망원;";
		s += "subwayId=1006&statnId=1006000622;6;합정;";
		s += "subwayId=1006&statnId=1006000623;6;상수;";
		s += "subwayId=1006&statnId=1006000624;6;광흥창;";
		s += "subwayId=1006&statnId=1006000625;6;대흥;";
		s += "subwayId=1006&statnId=1006000626;6;공덕;";
		s += "subwayId=1006&statnId=1006000627;6;효창공원앞;";
		s += "subwayId=1006&statnId=1006000628;6;삼각지;";
		s += "subwayId=1006&statnId=1006000629;6;녹사평;";
		s += "subwayId=1006&statnId=1006000630;6;이태원;";
		s += "subwayId=1006&statnId=1006000631;6;한강진;";
		s += "subwayId=1006&statnId=1006000632;6;버티고개;";
		s += "subwayId=1006&statnId=1006000633;6;약수;";
		s += "subwayId=1006&statnId=1006000634;6;청구;";
		s += "subwayId=1006&statnId=1006000635;6;신당;";
		s += "subwayId=1006&statnId=1006000636;6;동묘앞;";
		s += "subwayId=1006&statnId=1006000637;6;창신;";
		s += "subwayId=1006&statnId=1006000638;6;보문;";
		s += "subwayId=1006&statnId=1006000639;6;안암;";
		s += "subwayId=1006&statnId=1006000640;6;고려대;";
		s += "subwayId=1006&statnId=1006000641;6;월곡;";
		s += "subwayId=1006&statnId=1006000642;6;상월곡;";
		s += "subwayId=1006&statnId=1006000643;6;돌곶이;";
		s += "subwayId=1006&statnId=1006000644;6;석계;";
		s += "subwayId=1006&statnId=1006000645;6;태릉입구;";
		s += "subwayId=1006&statnId=1006000646;6;화랑대;";
		s += "subwayId=1006&statnId=1006000647;6;봉화산;";

		s += "subwayId=1007&statnId=1007000709;7;장암;";
		s += "subwayId=1007&statnId=1007000710;7;도봉산;";
		s += "subwayId=1007&statnId=1007000711;7;수락산;";
		s += "subwayId=1007&statnId=1007000712;7;마들;";
		s += "subwayId=1007&statnId=1007000713;7;노원;";
		s += "subwayId=1007&statnId=1007000714;7;중계;";
		s += "subwayId=1007&statnId=1007000715;7;하계;";
		s += "subwayId=1007&statnId=1007000716;7;공릉;";
		s += "subwayId=1007&statnId=1007000717;7;태릉입구;";
		s += "subwayId=1007&statnId=1007000718;7;먹골;";
		s += "subwayId=1007&statnId=1007000719;7;중화;";
		s += "subwayId=1007&statnId=1007000720;7;상봉;";
		s += "subwayId=1007&statnId=1007000721;7;면목;";
		s += "subwayId=1007&statnId=1007000722;7;사가정;";
		s += "subwayId=1007&statnId=1007000723;7;용마산;";
		s += "subwayId=1007&statnId=1007000724;7;중곡;";
		s += "subwayId=1007&statnId=1007000725;7;군자;";
		s += "subwayId=1007&statnId=1007000726;7;어린이대공원;";
		s += "subwayId=1007&statnId=1007000727;7;건대입구;";
		s += "subwayId=1007&statnId=1007000728;7;뚝섬유원지;";
		s += "subwayId=1007&statnId=1007000729;7;청담;";
		s += "subwayId=1007&statnId=1007000730;7;강남구청;";
		s += "subwayId=1007&statnId=1007000731;7;학동;";
		s += "subwayId=1007&statnId=1007000732;7;논현;";
		s += "subwayId=1007&statnId=1007000733;7;반포;";
		s += "subwayId=1007&statnId=1007000734;7;고속터미널;";
		s += "subwayId=1007&statnId=1007000735;7;내방;";
		s += "subwayId=1007&statnId=1007000736;7;이수;";
		s += "subwayId=1007&statnId=1007000737;7;남성;";
		s += "subwayId=1007&statnId=1007000738;7;숭실대입구;";
		s += "subwayId=1007&statnId=1007000739;7;상도;";
		s += "subwayId=1007&statnId=1007000740;7;장승배기;";
		s += "subwayId=1007&statnId=1007000741;7;신대방삼거리;";
		s += "subwayId=1007&statnId=1007000742;7;보라매;";
		s += "subwayId=1007&statnId=1007000743;7;신풍;";
		s += "subwayId=1007&statnId=1007000744;7;대림;";
		s += "subwayId=1007&statnId=1007000745;7;남구로;";
		s += "subwayId=1007&statnId=1007000746;7;가산디지털단지;";
		s += "subwayId=1007&statnId=1007000747;7;철산;";
		s += "subwayId=1007&statnId=1007000748;7;광명사거리;";
		s += "subwayId=1007&statnId=1007000749;7;천왕;";
		s += "subwayId=1007&statnId=1007000750;7;온수;";
		s += "subwayId=1007&statnId=1007000751;7;까치울;";
		s += "subwayId=1007&statnId=1007000752;7;부천종합운동장;";
		s += "subwayId=1007&statnId=1007000753;7;춘의역;";
		s += "subwayId=1007&statnId=1007000754;7;신중동;";
		s += "subwayId=1007&statnId=1007000755;7;부천시청;";
		s += "subwayId=1007&statnId=1007000756;7;상동;";
		s += "subwayId=1007&statnId=1007000757;7;삼산체육관;";
		s += "subwayId=1007&statnId=1007000758;7;굴포천;";
		s += "subwayId=1007&statnId=1007000759;7;부평구청;";

		s += "subwayId=1008&statnId=1008000810;8;암사;";
		s += "subwayId=1008&statnId=1008000811;8;천호;";
		s += "subwayId=1008&statnId=1008000812;8;강동구청;";
		s += "subwayId=1008&statnId=1008000813;8;몽촌토성;";
		s += "subwayId=1008&statnId=1008000814;8;잠실;";
		s += "subwayId=1008&statnId=1008000815;8;석촌;";
		s += "subwayId=1008&statnId=1008000816;8;송파;";
		s += "subwayId=1008&statnId=1008000817;8;가락시장;";
		s += "subwayId=1008&statnId=1008000818;8;문정;";
		s += "subwayId=1008&statnId=1008000819;8;장지;";
		s += "subwayId=1008&statnId=1008000820;8;복정;";
		s += "subwayId=1008&statnId=1008000821;8;산성;";
		s += "subwayId=1008&statnId=1008000822;8;남한산성입구;";
		s += "subwayId=1008&statnId=1008000823;8;단대오거리;";
		s += "subwayId=1008&statnId=1008000824;8;신흥;";
		s += "subwayId=1008&statnId=1008000825;8;수진;";
		s += "subwayId=1008&statnId=1008000826;8;모란;";

		s += "subwayId=1009&statnId=1009000901;9;개화;";
		s += "subwayId=1009&statnId=1009000902;9;김포공항;";
		s += "subwayId=1009&statnId=1009000903;9;공항시장;";
		s += "subwayId=1009&statnId=1009000904;9;신방화;";
		s += "subwayId=1009&statnId=1009000905;9;마곡나루;";
		s += "subwayId=1009&statnId=1009000906;9;양천향교;";
		s += "subwayId=1009&statnId=1009000907;9;가양;";
		s += "subwayId=1009&statnId=1009000908;9;증미;";
		s += "subwayId=1009&statnId=1009000909;9;등촌;";
		s += "subwayId=1009&statnId=1009000910;9;염창;";
		s += "subwayId=1009&statnId=1009000911;9;신목동;";
		s += "subwayId=1009&statnId=1009000912;9;선유도;";
		s += "subwayId=1009&statnId=1009000913;9;당산;";
		s += "subwayId=1009&statnId=1009000914;9;국회의사당;";
		s += "subwayId=1009&statnId=1009000915;9;여의도;";
		s += "subwayId=1009&statnId=1009000916;9;샛강;";
		s += "subwayId=1009&statnId=1009000917;9;노량진;";
		s += "subwayId=1009&statnId=1009000918;9;노들;";
		s += "subwayId=1009&statnId=1009000919;9;흑석;";
		s += "subwayId=1009&statnId=1009000920;9;동작;";
		s += "subwayId=1009&statnId=1009000921;9;구반포;";
		s += "subwayId=1009&statnId=1009000922;9;신반포;";
		s += "subwayId=1009&statnId=1009000923;9;고속터미널;";
		s += "subwayId=1009&statnId=1009000924;9;사평;";
		s += "subwayId=1009&statnId=1009000925;9;신논현;";
		s += "subwayId=1009&statnId=1009000926;9;언주;";
		s += "subwayId=1009&statnId=1009000927;9;선정릉;";
		s += "subwayId=1009&statnId=1009000928;9;삼성중앙;";
		s += "subwayId=1009&statnId=1009000929;9;봉은사;";
		s += "subwayId=1009&statnId=1009000930;9;종합운동장;";

		s += "subwayId=1067&statnId=1067080119;c;광운대;";
		s += "subwayId=1067&statnId=1067080120;c;상봉;";
		s += "subwayId=1067&statnId=1067080121;c;망우;";
		s += "subwayId=1067&statnId=1067080123;c;갈매;";
		s += "subwayId=1067&statnId=1067080124;c;별내;";
		s += "subwayId=1067&statnId=1067080125;c;퇴계원;";
		s += "subwayId=1067&statnId=1067080126;c;사릉;";
		s += "subwayId=1067&statnId=1067080127;c;금곡;";
		s += "subwayId=1067&statnId=1067080128;c;평내호평;";
		s += "subwayId=1067&statnId=1067080129;c;천마산;";
		s += "subwayId=1067&statnId=1067080130;c;마석;";
		s += "subwayId=1067&statnId=1067080131;c;대성리;";
		s += "subwayId=1067&statnId=1067080132;c;청평;";
		s += "subwayId=1067&statnId=1067080133;c;상천;";
		s += "subwayId=1067&statnId=1067080134;c;가평;";
		s += "subwayId=1067&statnId=1067080135;c;굴봉산;";
		s += "subwayId=1067&statnId=1067080136;c;백양리;";
		s += "subwayId=1067&statnId=1067080137;c;강촌;";
		s += "subwayId=1067&statnId=1067080138;c;김유정;";
		s += "subwayId=1067&statnId=1067080139;c;남춘천;";
		s += "subwayId=1067&statnId=1067080140;c;춘천;";

		s += "subwayId=1063&statnId=1063075110;g;용산;";
		s += "subwayId=1063&statnId=1063075111;g;이촌;";
		s += "subwayId=1063&statnId=1063075112;g;서빙고;";
		s += "subwayId=1063&statnId=1063075113;g;한남;";
		s += "subwayId=1063&statnId=1063075114;g;옥수;";
		s += "subwayId=1063&statnId=1063075115;g;응봉;";
		s += "subwayId=1063&statnId=1063075116;g;왕십리;";
		s += "subwayId=1063&statnId=1063075117;g;청량리;";
		s += "subwayId=1063&statnId=1063075118;g;회기;";
		s += "subwayId=1063&statnId=1063075119;g;중랑;";
		s += "subwayId=1063&statnId=1063075120;g;상봉;";
		s += "subwayId=1063&statnId=1063075121;g;망우;";
		s += "subwayId=1063&statnId=1063075122;g;양원;";
		s += "subwayId=1063&statnId=1063075123;g;구리;";
		s += "subwayId=1063&statnId=1063075124;g;도농;";
		s += "subwayId=1063&statnId=1063075125;g;양정;";
		s += "subwayId=1063&statnId=1063075126;g;덕소;";
		s += "subwayId=1063&statnId=1063075127;g;도심;";
		s += "subwayId=1063&statnId=1063075128;g;팔당;";
		s += "subwayId=1063&statnId=1063075129;g;운길산;";
		s += "subwayId=1063&statnId=1063075130;g;양수;";
		s += "subwayId=1063&statnId=1063075131;g;신원;";
		s += "subwayId=1063&statnId=1063075132;g;국수;";
		s += "subwayId=1063&statnId=1063075133;g;아신;";
		s += "subwayId=1063&statnId=1063075134;g;오빈;";
		s += "subwayId=1063&statnId=1063075135;g;양평;";
		s += "subwayId=1063&statnId=1063075136;g;원덕;";
		s += "subwayId=1063&statnId=1063075137;g;용문;";
		s += "subwayId=1063&statnId=1063075312;g;공덕;";
		s += "subwayId=1063&statnId=1063075313;g;서강;";
		s += "subwayId=1063&statnId=1063075314;g;홍대입구;";
		s += "subwayId=1063&statnId=1063080313;g;서울;";
		s += "subwayId=1063&statnId=1063080312;g;신촌(경의중앙선);";
		s += "subwayId=1063&statnId=1063075315;g;가좌;";
		s += "subwayId=1063&statnId=1063075316;g;디지털미디어시티;";
		s += "subwayId=1063&statnId=1063075317;g;수색;";
		s += "subwayId=1063&statnId=1063075318;g;화전;";
		s += "subwayId=1063&statnId=1063075320;g;행신;";
		s += "subwayId=1063&statnId=1063075321;g;능곡;";
		s += "subwayId=1063&statnId=1063075322;g;대곡;";
		s += "subwayId=1063&statnId=1063075323;g;곡산;";
		s += "subwayId=1063&statnId=1063075324;g;백마;";
		s += "subwayId=1063&statnId=1063075325;g;풍산;";
		s += "subwayId=1063&statnId=1063075326;g;일산;";
		s += "subwayId=1063&statnId=1063075327;g;탄현;";
		s += "subwayId=1063&statnId=1063075329;g;운정;";
		s += "subwayId=1063&statnId=1063075330;g;금릉;";
		s += "subwayId=1063&statnId=1063075331;g;금촌;";
		s += "subwayId=1063&statnId=1063075333;g;월롱;";
		s += "subwayId=1063&statnId=1063075334;g;파주;";
		s += "subwayId=1063&statnId=1063075335;g;문산;";

		s += "subwayId=1065&statnId=1065006501;a;서울;";
		s += "subwayId=1065&statnId=1065006502;a;공덕;";
		s += "subwayId=1065&statnId=1065006503;a;홍대입구;";
		s += "subwayId=1065&statnId=1065006504;a;디지털미디어시티;";
		s += "subwayId=1065&statnId=1065006505;a;김포공항;";
		s += "subwayId=1065&statnId=1065006506;a;계양;";
		s += "subwayId=1065&statnId=1065006507;a;검암;";
		s += "subwayId=1065&statnId=1065006508;a;운서;";
		s += "subwayId=1065&statnId=1065006509;a;공항화물청사;";
		s += "subwayId=1065&statnId=1065006510;a;인천국제공항;";

		s += "subwayId=1075&statnId=1075075210;b;왕십리;";
		s += "subwayId=1075&statnId=1075075211;b;서울숲;";
		s += "subwayId=1075&statnId=1075075212;b;압구정로데오;";
		s += "subwayId=1075&statnId=1075075213;b;강남구청;";
		s += "subwayId=1075&statnId=1075075214;b;선정릉;";
		s += "subwayId=1075&statnId=1075075215;b;선릉;";
		s += "subwayId=1075&statnId=1075075216;b;한티;";
		s += "subwayId=1075&statnId=1075075217;b;도곡;";
		s += "subwayId=1075&statnId=1075075218;b;구룡;";
		s += "subwayId=1075&statnId=1075075219;b;개포동;";
		s += "subwayId=1075&statnId=1075075220;b;대모산;";
		s += "subwayId=1075&statnId=1075075221;b;수서;";
		s += "subwayId=1075&statnId=1075075222;b;복정;";
		s += "subwayId=1075&statnId=1075075223;b;가천대;";
		s += "subwayId=1075&statnId=1075075224;b;태평;";
		s += "subwayId=1075&statnId=1075075225;b;모란;";
		s += "subwayId=1075&statnId=1075075226;b;야탑;";
		s += "subwayId=1075&statnId=1075075227;b;이매;";
		s += "subwayId=1075&statnId=1075075228;b;서현;";
		s += "subwayId=1075&statnId=1075075229;b;수내;";
		s += "subwayId=1075&statnId=1075075230;b;정자;";
		s += "subwayId=1075&statnId=1075075231;b;미금;";
		s += "subwayId=1075&statnId=1075075232;b;오리;";
		s += "subwayId=1075&statnId=1075075233;b;죽전;";
		s += "subwayId=1075&statnId=1075075234;b;보정;";
		s += "subwayId=1075&statnId=1075075235;b;구성;";
		s += "subwayId=1075&statnId=1075075236;b;신갈;";
		s += "subwayId=1075&statnId=1075075237;b;기흥;";
		s += "subwayId=1075&statnId=1075075238;b;상갈;";
		s += "subwayId=1075&statnId=1075075239;b;청명;";
		s += "subwayId=1075&statnId=1075075240;b;영통;";
		s += "subwayId=1075&statnId=1075075241;b;망포;";
		s += "subwayId=1075&statnId=1075075242;b;매탄권선;";
		s += "subwayId=1075&statnId=1075075243;b;수원시청;";
		s += "subwayId=1075&statnId=1075075244;b;매교;";
		s += "subwayId=1075&statnId=1075075245;b;수원;";

		s += "subwayId=1077&statnId=1077000687;s;강남;";
		s += "subwayId=1077&statnId=1077000688;s;양재;";
		s += "subwayId=1077&statnId=1077000689;s;양재시민의숲;";
		s += "subwayId=1077&statnId=1077006810;s;청계산입구;";
		s += "subwayId=1077&statnId=1077006811;s;판교;";
		s += "subwayId=1077&statnId=1077006812;s;정자;";

		s += "subwayId=1069&statnId=1069073110;i;계양;";
		s += "subwayId=1069&statnId=1069073111;i;귤현;";
		s += "subwayId=1069&statnId=1069073112;i;박촌;";
		s += "subwayId=1069&statnId=1069073113;i;임학;";
		s += "subwayId=1069&statnId=1069073114;i;계산;";
		s += "subwayId=1069&statnId=1069073115;i;경인교대입구;";
		s += "subwayId=1069&statnId=1069073116;i;작전;";
		s += "subwayId=1069&statnId=1069073117;i;갈산;";
		s += "subwayId=1069&statnId=1069073118;i;부평구청;";
		s += "subwayId=1069&statnId=1069073119;i;부평시장;";
		s += "subwayId=1069&statnId=1069073120;i;부평;";
		s += "subwayId=1069&statnId=1069073121;i;동수;";
		s += "subwayId=1069&statnId=1069073122;i;부평삼거리;";
		s += "subwayId=1069&statnId=1069073123;i;간석오거리;";
		s += "subwayId=1069&statnId=1069073124;i;인천시청;";
		s += "subwayId=1069&statnId=1069073125;i;예술회관;";
		s += "subwayId=1069&statnId=1069073126;i;인천터미널;";
		s += "subwayId=1069&statnId=1069073127;i;문학경기장;";
		s += "subwayId=1069&statnId=1069073128;i;선학;";
		s += "subwayId=1069&statnId=1069073129;i;신연수;";
		s += "subwayId=1069&statnId=1069073130;i;원인재;";
		s += "subwayId=1069&statnId=1069073131;i;동춘;";
		s += "subwayId=1069&statnId=1069073132;i;동막;";
		s += "subwayId=1069&statnId=1069073133;i;캠퍼스타운;";
		s += "subwayId=1069&statnId=1069073134;i;테크노파크;";
		s += "subwayId=1069&statnId=1069073135;i;지식정보단지;";
		s += "subwayId=1069&statnId=1069073136;i;인천대입구;";
		s += "subwayId=1069&statnId=1069073137;i;센트럴파크;";
		s += "subwayId=1069&statnId=1069073138;i;국제업무지구;";

		s += "subwayId=1071&statnId=1071075251;u;오이도;";
		s += "subwayId=1071&statnId=1071075252;u;월곶;";
		s += "subwayId=1071&statnId=1071075253;u;소래포구;";
		s += "subwayId=1071&statnId=1071075254;u;인천논현;";
		s += "subwayId=1071&statnId=1071075255;u;호구포;";
		s += "subwayId=1071&statnId=1071075256;u;남동인더스파크;";
		s += "subwayId=1071&statnId=1071075257;u;원인재;";
		s += "subwayId=1071&statnId=1071075258;u;연수;";
		s += "subwayId=1071&statnId=1071075259;u;송도;";

		// Stays "" when no entry matches the pair.
		String result = "";
		// split drops the trailing empty string after the final ';', leaving a multiple of three
		// fields.
		String[] stations = s.split(";");
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> lines = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();

		// Regroups the flat field array three at a time into parallel ids, lines and names lists
		// that share the same index.
		for (int i = 0; i < stations.length; i += 3) {
			ids.add(stations[i]);
			lines.add(stations[i + 1]);
			names.add(stations[i + 2]);
		}

		// Both name and line code must match; a name listed twice under one line resolves to its
		// first entry.
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equals(station) && lines.get(i).equals(line)) {
				result = ids.get(i);
				break;
			}
		}

		return result;
	}
}
