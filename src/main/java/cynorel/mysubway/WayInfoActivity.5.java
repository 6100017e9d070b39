package cynorel.mysubway;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import cynorel.mysubway.progress.ProgressDialog2;
import cynorel.mysubway.StationNameTranslator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class WayInfoActivity extends Activity {

    private static SubwayData routeInfo = null;
    private static String currentStation = "";
    public static boolean initialized2 = false;
    private final int arrivalMode;
    private boolean initialized = false;
    private int alarmHour, lastResult;
    private Handler handler;
    int count;

    private String stationName;
    private Context appContext;
    private ArrayList<String> stationNames;

    private ProgressDialog2 progressDialog;
    private AdView adView = null;

    private static LineCodeMapper dataStore = null;
    public static PendingIntent alarmIntent = null;
    public static boolean alarmSet = false;

    private static boolean favoriteMode = false;

    private final int colorTransfer;

    class StationViewHolder {
        public ImageView icon = null;
        public FrameLayout container = null;
        public ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
    }

    /**
     * Returns true when stationToBeFound is at or after station in this list, which runs from
     * 가산디지털단지 to 신창. For example, ("수원", "천안") is true and ("천안", "수원") is false. A station
     * compared with itself is true. If station is not listed, the whole list is searched, so any
     * listed target gives true.
     */
    boolean isOrderedAfter(String station, String stationToBeFound) {
        boolean bRet = false;

        ArrayList<String> list = new ArrayList<String>();
        list.add("가산디지털단지");
        list.add("독산");
        list.add("금천구청");
        list.add("석수");
        list.add("관악");
        list.add("안양");
        list.add("명학");
        list.add("금정");
        list.add("군포");
        list.add("당정");
        list.add("의왕");
        list.add("성균관대");
        list.add("화서");
        list.add("수원");
        list.add("세류");
        list.add("병점");
        list.add("세마");
        list.add("오산대");
        list.add("오산");
        list.add("진위");
        list.add("송탄");
        list.add("서정리");
        list.add("지제");
        list.add("평택");
        list.add("성환");
        list.add("직산");
        list.add("두정");
        list.add("천안");
        list.add("봉명");
        list.add("쌍용(나사렛대)");
        list.add("아산");
        list.add("배방");
        list.add("온양온천");
        list.add("신창");

        // Search for start station
        int nOffset = 0;
        for (nOffset = 0; nOffset < list.size(); nOffset++) {
            String str = list.get(nOffset);
            if (str.equals(station))
                break;
        }
        // Unknown start station: search the whole list
        if (nOffset >= list.size())
            nOffset = 0;

        // Search for stationToBeFound
        for (int nIndex = nOffset; nIndex < list.size(); nIndex++) {
            String str = list.get(nIndex);
            if (str.equals(stationToBeFound)) {
                return true;
            }
        }
        return bRet;
    }

    /**
     * Returns "" for null or empty input, and also when no closed parenthesised part is found.
     */
    public String stripDirection(String sDirectionSrc) {
        String sTmp = "";
        String sDirection = "";
        boolean bSkipMode = false;

        if (null != sDirectionSrc) {
            if (0 == sDirectionSrc.length())
                return "";
        } else {
            return "";
        }

        // Drops every character from "<" through the next ">", so HTML tags never reach the
        // parenthesis scan. A lone ">" outside a tag is dropped too.
        for (int nIndex = 0; nIndex < sDirectionSrc.length(); nIndex++) {
            if (sDirectionSrc.substring(nIndex, nIndex + 1).equals("<")) {
                bSkipMode = true;
            } else if (sDirectionSrc.substring(nIndex, nIndex + 1).equals(">")) {
                bSkipMode = false;
            } else if (false == bSkipMode) {
                sTmp = sTmp + sDirectionSrc.substring(nIndex, nIndex + 1);
            }
        }

        // After tags are stripped, this collects the text inside the first parenthesis. The
        // opening "(" is skipped by the continue. The capture stops at the next ")" that brings
        // the depth to 1 or less, or at a "," that brings it to 0. For example, "2호선(Sinchon
        // Direction)" gives "Sinchon Direction". Without any "(" the result is "".
        int nCount = 0;
        boolean bFirst = false;
        boolean bFound = false;
        for (int nIndex = 0; nIndex < sTmp.length(); nIndex++) {
            if (sTmp.substring(nIndex, nIndex + 1).equals("(")) {
                nCount++;

                if (1 == nCount) {
                    bFirst = true;
                    continue;
                }
            } else if (sTmp.substring(nIndex, nIndex + 1).equals(")")) {
                nCount--;
                if (true == bFirst && nCount <= 1) {
                    bFound = true;
                    break;
                }
            } else if (sTmp.substring(nIndex, nIndex + 1).equals(",")) {
                nCount--;
                if (true == bFirst && 0 == nCount) {
                    bFound = true;
                    break;
                }
            }

            if (nCount > 0) {
                sDirection = sDirection + sTmp.substring(nIndex, nIndex + 1);
            }
        }

        if (!bFound)
            return "";

        // Drop the trailing direction word
        if (sDirection.indexOf("방향") > 0) {
            // The cut removes the last 3 characters: the 2-character word plus the one before it,
            // e.g. "잠실 방향" (5 chars) becomes "잠실". It trims the end of the string wherever the
            // word was found; indexOf > 0 only requires that the word is not at the start.
            sDirection = sDirection.substring(0, sDirection.length() - 3);

        } else if (sDirection.indexOf("Direction") > 0) {
            // "Direction" is 9 characters, so 10 are cut, the word plus the space before it. For
            // example, "Sinchon Direction" (17 chars) becomes "Sinchon".
            sDirection = sDirection.substring(0, sDirection.length() - 10);
        }

        return sDirection;
    }

    public void showAlarmTimeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(getString(R.string.msg4));
        dialog.setContentView(R.layout.settime);
        dialog.show();

        // Set hour spinner
        Spinner sp = (Spinner) dialog.findViewById(R.id.spHour);
        ArrayList<String> hourList = new ArrayList<String>();

        StationNameTranslator mStationTran = new StationNameTranslator(
                this.getApplicationContext());

        // The label index equals the 24-hour clock hour: 0 gives "AM 0", 12 gives "PM 12", 13
        // gives "PM 1". This is what lets setSelection(now.getHours()) below pick the current
        // hour.
        for (int nIndex = 0; nIndex < 24; nIndex++) {
            if (nIndex < 12) {

                if (mStationTran.isEnglish()) {
                    hourList.add("AM " + String.format("%d", nIndex));
                } else {
                    hourList.add("오전 " + String.format("%d", nIndex));
                }

            }

            else if (nIndex == 12) {
                if (mStationTran.isEnglish()) {
                    hourList.add("PM " + 12);
                } else {
                    hourList.add("오후 " + 12);
                }

            }

            else {

                if (mStationTran.isEnglish()) {
                    hourList.add("PM " + String.format("%d", (nIndex - 12)));
                } else {
                    hourList.add("오후 " + String.format("%d", (nIndex - 12)));
                }
            }
        }
        ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, hourList);
        sp.setAdapter(spAdapter);

        // Set minute spinner
        Spinner spMinute = (Spinner) dialog.findViewById(R.id.spMinute);
        ArrayList<String> minuteList = new ArrayList<String>();
        for (int nIndex = 0; nIndex < 60; nIndex++) {
            minuteList.add(String.format("%d", nIndex));
        }
        ArrayAdapter<String> spMinuteAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, minuteList);
        spMinute.setAdapter(spMinuteAdapter);

        // Set ok button
        Button btn = (Button) dialog.findViewById(R.id.btOK);
        btn.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {
                // The alarm time is read from the TimePicker, not from the spinners. clearFocus
                // commits any value still being typed into the picker before it is read.
                TimePicker tp = ((TimePicker) dialog.findViewById(R.id.tpAlarm));
                tp.clearFocus();
                final int hour = tp.getCurrentHour();
                final int minute = tp.getCurrentMinute();

                dialog.cancel();

                // The loading view is shown first, and the work is requested through handler 200
                // ms later from a Timer thread. The timer cancels itself after its single run so
                // its thread does not stay alive.
                setTitleText(getString(R.string.loading_wait_a_minutes));
                ((LinearLayout) findViewById(R.id.lyLoading))
                        .setVisibility(LinearLayout.VISIBLE);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("setarrival", true);
                        bundle.putInt("hour", hour);
                        bundle.putInt("minute", minute);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }, 200); // 0.2초 후에 실행
            }
        });

        // Set cancel button
        btn = (Button) dialog.findViewById(R.id.btCancel);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Both the spinners and the picker start at the current time. This runs after the adapters
        // are set, so the selections refer to filled lists.
        Date now = new Date();
        sp.setSelection(now.getHours());
        spMinute.setSelection(now.getMinutes());
        TimePicker tp = ((TimePicker) dialog.findViewById(R.id.tpAlarm));
        tp.setCurrentHour(now.getHours());
        tp.setCurrentMinute(now.getMinutes());
    }

    /**
     * Same rule as isOrderedAfter, applied to the 구일 to 인천 list. The target must appear at or
     * after station, or anywhere in the list when station is not in it.
     */
    boolean isInOtherGroup(String station, String stationUpDown) {
        boolean bRet = false;

        ArrayList<String> list = new ArrayList<String>();
        list.add("구일");
        list.add("개봉");
        list.add("오류동");
        list.add("온수");
        list.add("역곡");
        list.add("소사");
        list.add("부천");
        list.add("중동");
        list.add("송내");
        list.add("부개");
        list.add("부평");
        list.add("백운");
        list.add("동암");
        list.add("간석");
        list.add("주안");
        list.add("도화");
        list.add("제물포");
        list.add("도원");
        list.add("동인천");
        list.add("인천");

        // Search for start station
        int nOffset = 0;
        for (nOffset = 0; nOffset < list.size(); nOffset++) {
            String str = list.get(nOffset);
            if (str.equals(station))
                break;
        }
        // Unknown start station: search the whole list
        if (nOffset >= list.size())
            nOffset = 0;

        // Search for stationToBeFound
        for (int nIndex = nOffset; nIndex < list.size(); nIndex++) {
            String str = list.get(nIndex);
            if (str.equals(stationUpDown)) {
                return true;
            }
        }
        return bRet;
    }

    public String parseAfterColon(String message) {
        String sTmp = "";
        boolean bSkipMode = false;
        String sDirection = "";

        if (null == message) {
            return sDirection;
        }

        if (0 == message.length())
            return sDirection;

        // The colon test runs on the raw message. A colon that exists only inside a tag passes
        // here, is stripped below, and then gives "" through the nPos check.
        if (message.indexOf(":") < 0)
            return sDirection;

        // skip html tags
        for (int nIndex = 0; nIndex < message.length(); nIndex++) {
            if (message.substring(nIndex, nIndex + 1).equals("<")) {
                bSkipMode = true;
            } else if (message.substring(nIndex, nIndex + 1).equals(">")) {
                bSkipMode = false;
            } else if (false == bSkipMode) {
                sTmp = sTmp + message.substring(nIndex, nIndex + 1);
            }
        }

        int nPos = sTmp.indexOf(":");
        if (nPos >= 0) {
            // Everything after the first colon of the tag-stripped text, including any leading
            // space.
            sDirection = sTmp.substring(nPos + 1);
        }
        return sDirection;
    }

    /**
     * When no alarm is set, routeInfo must be non-null: its station list is sent to the picker as
     * listsize plus extras list0 to list(n-1), and the result returns as request 2. When an alarm
     * is set, dataStore must already exist.
     */
    public void toggleAlarm() {
        if (!alarmSet) {
            Intent intent = new Intent(this.getApplicationContext(),
                    SelectedCurrentStation.class);
            intent.putExtra("isset", false);
            intent.putExtra("blist", true);
            intent.putExtra("listsize", routeInfo.db.stationList.size());
            intent.putExtra("isalarm", true);
            MySubwayWidgetProvider.backupRoutes = routeInfo;
            for (int nIndex = 0; nIndex < routeInfo.db.stationList.size(); nIndex++) {
                intent.putExtra("list" + nIndex, routeInfo.db.stationList.get(nIndex));
            }
            startActivityForResult(intent, 2);
        } else {
            alarmSet = false;
            AlarmManager am = (AlarmManager) appContext
                    .getSystemService(ALARM_SERVICE);
            // Both statics are cleared here, so the next call takes the set branch again.
            am.cancel(alarmIntent);
            Toast toast = Toast.makeText(appContext,
                    getString(R.string.cancel_alarm_msg), Toast.LENGTH_SHORT);
            toast.show();
            alarmIntent = null;

            // Get a reference to the NotificationManager:
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int id = dataStore.getNotiId(this.getApplicationContext());
            // -1 means no notification is stored. After cancelling, the id is reset to -1 so it is
            // never cancelled twice.
            if (id != -1) {
                mNotificationManager.cancel(id);
                dataStore.setNotiId(this.getApplicationContext(), -1);
            }
        }
    }

    /**
     * Matches exactly the stations listed in isOrderedAfter, so the two lists must be kept in
     * step. A null station throws here, because equals is called on it.
     */
    boolean isGroupOneStation(String station) {
        boolean bRet = false;
        if (station.equals("신창"))
            bRet = true;
        else if (station.equals("온양온천"))
            bRet = true;
        else if (station.equals("배방"))
            bRet = true;
        else if (station.equals("아산"))
            bRet = true;
        else if (station.equals("쌍용(나사렛대)"))
            bRet = true;
        else if (station.equals("봉명"))
            bRet = true;
        else if (station.equals("천안"))
            bRet = true;
        else if (station.equals("두정"))
            bRet = true;
        else if (station.equals("직산"))
            bRet = true;
        else if (station.equals("성환"))
            bRet = true;
        else if (station.equals("평택"))
            bRet = true;
        else if (station.equals("지제"))
            bRet = true;
        else if (station.equals("서정리"))
            bRet = true;
        else if (station.equals("송탄"))
            bRet = true;
        else if (station.equals("진위"))
            bRet = true;
        else if (station.equals("오산"))
            bRet = true;
        else if (station.equals("오산대"))
            bRet = true;
        else if (station.equals("세마"))
            bRet = true;
        else if (station.equals("병점"))
            bRet = true;
        else if (station.equals("세류"))
            bRet = true;
        else if (station.equals("수원"))
            bRet = true;
        else if (station.equals("화서"))
            bRet = true;
        else if (station.equals("성균관대"))
            bRet = true;
        else if (station.equals("의왕"))
            bRet = true;
        else if (station.equals("당정"))
            bRet = true;
        else if (station.equals("군포"))
            bRet = true;
        else if (station.equals("금정"))
            bRet = true;
        else if (station.equals("명학"))
            bRet = true;
        else if (station.equals("안양"))
            bRet = true;
        else if (station.equals("관악"))
            bRet = true;
        else if (station.equals("석수"))
            bRet = true;
        else if (station.equals("금천구청"))
            bRet = true;
        else if (station.equals("독산"))
            bRet = true;
        else if (station.equals("가산디지털단지"))
            bRet = true;
        return bRet;
    }

    /**
     * Matches exactly the stations listed in isInOtherGroup, so the two lists must be kept in
     * step. A null station throws.
     */
    boolean isGroupTwoStation(String station) {
        boolean bRet = false;

        if (station.equals("구일"))
            bRet = true;
        else if (station.equals("개봉"))
            bRet = true;
        else if (station.equals("오류동"))
            bRet = true;
        else if (station.equals("온수"))
            bRet = true;
        else if (station.equals("역곡"))
            bRet = true;
        else if (station.equals("소사"))
            bRet = true;
        else if (station.equals("부천"))
            bRet = true;
        else if (station.equals("중동"))
            bRet = true;
        else if (station.equals("송내"))
            bRet = true;
        else if (station.equals("부개"))
            bRet = true;
        else if (station.equals("부평"))
            bRet = true;
        else if (station.equals("백운"))
            bRet = true;
        else if (station.equals("동암"))
            bRet = true;
        else if (station.equals("간석"))
            bRet = true;
        else if (station.equals("주안"))
            bRet = true;
        else if (station.equals("도화"))
            bRet = true;
        else if (station.equals("제물포"))
            bRet = true;
        else if (station.equals("도원"))
            bRet = true;
        else if (station.equals("동인천"))
            bRet = true;
        else if (station.equals("인천"))
            bRet = true;
        return bRet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result. Only a cancelled start or destination pick (5 or 6) restores
        // it, so those requests leave the earlier state in place.
        initialized = false;
        if (resultCode == RESULT_OK) {
            final String selectedStation;
            // Request codes: 1 current station, 2 alarm station, 3 map, 4 timetable, 5 start
            // station, 6 destination. All others are ignored.
            switch (requestCode) {
                case 1:// 현재 경유역 설정 하기
                    if (favoriteMode) {
                        selectedStation = data
                                .getStringExtra("selectedstation");
                        // An empty selection keeps the previous currentStation. Outside favorite
                        // mode the value is taken from the widget provider instead of from the
                        // result.
                        if (selectedStation.length() > 0) {
                            currentStation = selectedStation;
                        }
                    } else {
                        currentStation = MySubwayWidgetProvider.currentStation;
                    }
                    setTitleText(getString(R.string.loading_wait_a_minutes));
                    ((LinearLayout) findViewById(R.id.lyLoading))
                            .setVisibility(LinearLayout.VISIBLE);
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Message msg = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("current", true);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }, 200); // 0.2초 후에 실행
                    break;
                case 2:// Set alarm station
                    setTitleText(getString(R.string.loading_wait_a_minutes));
                    ((LinearLayout) findViewById(R.id.lyLoading))
                            .setVisibility(LinearLayout.VISIBLE);
                    final Timer timer2 = new Timer();
                    final String selectedStationF = data
                            .getStringExtra("selectedstation");
                    timer2.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer2.cancel();
                            Message msg = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("setalarm", true);
                            bundle.putString("selectedstation",
                                    selectedStationF);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }, 200); // 0.2초 후에 실행
                    break;
                case 3:// Show selected station on map
                    // The route state is restored when routeInfo is null or holds no route data,
                    // before findStationByName is used.
                    if (routeInfo == null) {
                        // init route info
                        MySubwayWidgetProvider
                                .restoreRouteState(this.getApplicationContext());

                    } else {
                        if (!routeInfo.hasRouteData()) {
                            MySubwayWidgetProvider
                                    .restoreRouteState(this.getApplicationContext());
                        }
                    }

                    final String selectedStation1 = data
                            .getStringExtra("selectedstation");
                    final SubwayData.Station station1 = routeInfo
                            .findStationByName(selectedStation1);
                    if (station1 != null) {
                        // Standard geo URI giving latitude and longitude; z=17 is the map zoom
                        // level. Nothing opens if the station is not found.
                        final Uri geoLocation = Uri.parse("geo:" + station1.latitude + "," +
                                station1.longitude + "?z=17");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, geoLocation);
                        startActivity(intent);
                    }
                    break;

                case 4:// Open timetable of selected station
                    if (routeInfo == null) {
                        // init route info
                        MySubwayWidgetProvider
                                .restoreRouteState(this.getApplicationContext());

                    } else {
                        if (!routeInfo.hasRouteData()) {
                            MySubwayWidgetProvider
                                    .restoreRouteState(this.getApplicationContext());
                        }
                    }

                    final String selectedStation2 = data
                            .getStringExtra("selectedstation");
                    if (null == dataStore) {
                        dataStore = new LineCodeMapper();
                    }
                    SubwayTimeTableActivity.StationNames stationNames = dataStore
                            .loadStationList(this.getApplicationContext());
                    // The two lists are used index by index. A match in downStations at index i
                    // takes upStations.get(i) as the timetable filename, so downStations must be
                    // at least as long as upStations. The first match wins, and the break below
                    // leaves only the loop.
                    int nCount = stationNames.upStations.size();
                    for (int nIndex = 0; nIndex < nCount; ++nIndex) {

                        if (stationNames.downStations.get(nIndex).equals(
                                selectedStation2)) {
                            String filename = stationNames.upStations
                                    .get(nIndex);

                            Intent intent = new Intent(Intent.ACTION_MAIN, null);
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

                            // The timetable activity is named explicitly by package and class, not
                            // resolved through an intent filter.
                            ComponentName cn = new ComponentName(
                                    "cynorel.mysubway",
                                    "cynorel.mysubway.SubwayTimeTableActivity");
                            intent.setComponent(cn);
                            intent.putExtra("filename", filename);
                            intent.putExtra("stationname", selectedStation2);

                            startActivity(intent);
                            break;
                        }
                    }
                    break;

                case 5:// Set starting station
                    String station5 = data.getStringExtra("Selected Station");
                    SharedPreferences sp5 = this.getSharedPreferences(
                            "savedata", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e5 = sp5.edit();
                    e5.putString("startstation", station5);
                    // commit writes synchronously, so the new start station is stored before
                    // refreshRoute runs.
                    e5.commit();
                    // The widget state changes only when the route refresh succeeds and the screen
                    // is not in favorite mode.
                    if (refreshRoute()) {
                        if (!favoriteMode) {
                            MySubwayWidgetProvider.startStation = station5;
                            MySubwayWidgetProvider.currentStation = station5;
                            MySubwayWidgetProvider.forceUpdate = true;
                        }
                    }
                    break;
                case 6:// Set destination
                    String station6 = data.getStringExtra("Selected Station");
                    SharedPreferences sp6 = this.getSharedPreferences(
                            "savedata", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e6 = sp6.edit();
                    e6.putString("deststation", station6);
                    e6.commit();
                    if (refreshRoute()) {
                        if (!favoriteMode) {
                            MySubwayWidgetProvider.destStation = station6;
                            // A new destination restarts progress, so the current station goes
                            // back to the start station.
                            MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
                            MySubwayWidgetProvider.forceUpdate = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (requestCode == 5 || requestCode == 6) {
                initialized = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
