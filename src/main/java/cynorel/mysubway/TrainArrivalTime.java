/*
 * Shows train arrival information for one station, whose name arrives as the launching intent's
 * action. With itemSelectionMode set, onCreate lists the lines serving the station in a
 * single-choice dialog and hands the chosen line code to ShowRealArrivalActivity. Otherwise it
 * builds a detail screen in which each line icon starts an ArrivalLoadTask. That task fills the
 * shared fields arrivals, fetchSucceed and msg on a background thread and then signals
 * FetchHandler. The handler renders either the live arrival list or, when arrivals is null, the
 * next two timetable departures in each direction from StationLocator.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cynorel.mysubway.station.StationNameTranslator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainArrivalTime extends Activity {
    private final int MAX_ITEMS = 10;
    private final int MAX_LINES = 10;
    /**
     * Used for the address-refresh request in fetchArrival, which writes a request body and so
     * needs an output-capable method.
     */
    private final String REQUEST_METHOD = "POST";
    /**
     * Endpoint asked for replacement data addresses when the cache lookup for a station yields
     * nothing.
     */
    private final String SERVER_URL = "http://arrival-api.example/GetBusIds";

    /**
     * Background loader for one station and line. The params are the line code, then the station
     * name. Its Integer result is ignored by onPostExecute, so the outcome reaches the UI only
     * through the activity's fields and FetchHandler's message.
     */
    class ArrivalLoadTask extends AsyncTask<String, Integer, Integer> {
        ArrivalLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Resolves the station id, tries ArrivalCache, and on a miss refreshes the stored server
         * addresses and retries the cache once. It then records the outcome in fetchSucceed, msg
         * and arrivals. Every path that returns sends an empty message to FetchHandler so the
         * progress bar is hidden.
         */
        protected Integer fetchArrival(String... classes) {
            Integer nResult = null;
            // Reset before each run so that a message or success flag from an earlier tap does not
            // leak into this result.
            TrainArrivalTime.this.fetchSucceed = false;
            TrainArrivalTime.this.msg = "";
            ArrivalCache cache = new ArrivalCache();
            try {
                // An empty id means the station/line pair has no live feed. The length check below
                // depends on lookupStationId returning a non-null string.
                String stationId = TrainArrivalTime.this.subwayStore.lookupStationId(classes[0], classes[1]);
                // Cleared up front so that any failure further down leaves arrivals null, which
                // sends FetchHandler to its timetable fallback.
                TrainArrivalTime.this.arrivals = null;
                // No live feed here. Because arrivals stays null, the handler takes its timetable
                // branch even though fetchSucceed is true, and this msg is not written to the
                // screen by that branch.
                if (stationId.length() == 0) {
                    TrainArrivalTime.this.msg = TrainArrivalTime.this.subwayStore.lineCodeToName(classes[0]) + " " + classes[1] + "역은 현재 실시간 도착정보가 제공되지 않습니다.";
                    TrainArrivalTime.this.fetchSucceed = true;
                    TrainArrivalTime.this.FetchHandler.sendEmptyMessage(0);
                    return 0;
                }
                JSONObject apiResponse;
                try {
                    // Any exception from the cache is treated like a miss, which triggers the
                    // address refresh below.
                    apiResponse = cache.load(TrainArrivalTime.this.appContext, stationId);
                } catch (Exception se) {
                    apiResponse = null;
                }
                // Cache miss: POST to SERVER_URL for new addresses, persist each valid one through
                // subwayStore, and retry the cache only if the primary address was usable.
                if (apiResponse == null) {
                    // Ask the server for its current addresses, store them and try once more.
                    HttpURLConnection con = null;
                    try {
                        con = (HttpURLConnection) new URL(SERVER_URL).openConnection();
                        // Ten-second connect and read limits keep a stalled server from holding
                        // the background thread indefinitely.
                        con.setConnectTimeout(10000);
                        con.setReadTimeout(10000);
                        con.setRequestMethod(REQUEST_METHOD);
                        con.setRequestProperty("Cache-Control", "no-cache");
                        con.setRequestProperty("Content-Type", "application/json");
                        con.setRequestProperty("Accept", "application/json");
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        new ServerConfig();
                        JSONObject params = new JSONObject();
                        // The request is a JSON object with job set to 1000. It is encrypted with
                        // CipherUtil before writing, and the reply is decrypted with the same key
                        // string.
                        params.put("job", 1000);
                        OutputStream os = con.getOutputStream();
                        String body = params.toString();
                        CipherUtil cipher = new CipherUtil();
                        os.write(cipher.encrypt(body, "ENCRYPTION_KEY_PLACEHOLDER").getBytes());
                        os.flush();
                        os.close();
                        // Only a 200 response is read. Any other status leaves apiResponse null,
                        // so the failure path below runs.
                        if (con.getResponseCode() == 200) {
                            InputStream resultStream = con.getInputStream();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            // Copies the whole response body into memory in 1024-byte chunks until
                            // read returns -1.
                            while (true) {
                                int read = resultStream.read(buffer, 0, buffer.length);
                                if (read == -1) {
                                    break;
                                }
                                baos.write(buffer, 0, read);
                            }
                            resultStream.close();
                            byte[] result = baos.toByteArray();
                            String decrypted = cipher.decrypt(new String(result), "ENCRYPTION_KEY_PLACEHOLDER");
                            JSONObject serverInfo = new JSONObject(decrypted);
                            // getString throws if "url" is absent. The surrounding catch swallows
                            // that, so apiResponse stays null and the optional addresses are not
                            // stored.
                            String url = serverInfo.getString("url");
                            // optString yields an empty string for a missing key, so the indexOf
                            // check keeps anything not starting with "http" out of storage.
                            String url2 = serverInfo.optString("url2");
                            if (url2 != null && url2.indexOf("http") == 0) {
                                TrainArrivalTime.this.subwayStore.setLiveUrl2(TrainArrivalTime.this.appContext, url2);
                            }
                            String url3 = serverInfo.optString("url3");
                            if (url3 != null && url3.indexOf("http") == 0) {
                                TrainArrivalTime.this.subwayStore.setLiveUrl3(TrainArrivalTime.this.appContext, url3);
                            }
                            // The cache is retried once, and only after the primary address has
                            // been saved. A reply with just url2 or url3 stores those but leaves
                            // apiResponse null.
                            if (url != null && url.indexOf("http") == 0) {
                                TrainArrivalTime.this.subwayStore.setLiveUrl(TrainArrivalTime.this.appContext, url);
                                apiResponse = cache.load(TrainArrivalTime.this.appContext, stationId);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // Runs on success and on every swallowed exception, so the connection is
                        // released either way.
                        if (con != null) {
                            con.disconnect();
                        }
                    }
                }
                // Both attempts failed: fetchSucceed is still false and arrivals is null, so the
                // handler shows the timetable estimate.
                if (apiResponse == null) {
                    TrainArrivalTime.this.FetchHandler.sendEmptyMessage(0);
                    return nResult;
                }
                // The flag is set before the array is read. If resultList is missing, the
                // JSONException leaves arrivals null and the timetable branch runs.
                TrainArrivalTime.this.fetchSucceed = true;
                // Shown in tv_content under the live list. It does not depend on the list's
                // contents.
                TrainArrivalTime.this.msg = TrainArrivalTime.this.appContext.getString(R.string.no_info);
                TrainArrivalTime.this.arrivals = apiResponse.getJSONArray("resultList");
            } catch (JSONException e) {
            }
            // Reached after success and after a swallowed JSONException. Either way the handler
            // decides what to show from arrivals and fetchSucceed.
            TrainArrivalTime.this.FetchHandler.sendEmptyMessage(0);
            return nResult;
        }

        /**
         * Plain pass-through to the default AsyncTask behaviour. No UI work happens here.
         */
        protected void handlePostResult(Integer result) {
            super.onPostExecute(result);
        }

        protected void handleProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs off the UI thread, so fetchArrival must not touch views directly. It only sets
         * fields and posts to FetchHandler.
         */
        @Override
        protected Integer doInBackground(String... params) {
            return fetchArrival(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handlePostResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }
    }

    /**
     * Receives the empty message posted by ArrivalLoadTask and rebuilds the arrival panels from
     * the shared fields. The message's own content is not inspected.
     */
    private Handler FetchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Live data present. With fetchSucceed true, each entry is sorted into the left or
            // right column; with it false, an update-failure text is shown instead.
            if (TrainArrivalTime.this.arrivals != null) {
                if (TrainArrivalTime.this.fetchSucceed) {
                    String strLeft = "";
                    String strRight = "";
                    try {
                        for (int i = 0; i < TrainArrivalTime.this.arrivals.length(); i++) {
                            // Each trainLineNm must contain " - ". Part [0] is kept as the line
                            // label and part [1] becomes the heading with its last two characters
                            // dropped. For example, "AB - CDEFG" gives the label "AB" and the
                            // heading "CDE". Part [1] must therefore be at least two characters
                            // long.
                            JSONObject tje = (JSONObject) TrainArrivalTime.this.arrivals.get(i);
                            String strTrainLineNm = tje.getString("trainLineNm").trim();
                            String strLine = strTrainLineNm.split(" - ")[1];
                            String strLineName = strTrainLineNm.split(" - ")[0];
                            String strMsg = tje.getString("arvlMsg2").trim();
                            String strUpDown = tje.getString("updnLine").trim();
                            // Entries whose updnLine is 하행 or 내선 go to the left column and all
                            // others to the right. The column heading is rewritten per entry, so
                            // the last entry on each side sets it.
                            if ("하행".equals(strUpDown) || "내선".equals(strUpDown)) {
                                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvLeftStation)).setText(TrainArrivalTime.this.stationNames.translateExpress(strLine.substring(0, strLine.length() - 2)) + " " + TrainArrivalTime.this.getString(R.string.direction));
                                strLeft = strLeft + strMsg + "(" + strLineName + ")\n";
                            } else {
                                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvRightStation)).setText(TrainArrivalTime.this.stationNames.translateExpress(strLine.substring(0, strLine.length() - 2)) + " " + TrainArrivalTime.this.getString(R.string.direction));
                                strRight = strRight + strMsg + "(" + strLineName + ")\n";
                            }
                        }
                    } catch (JSONException e) {
                    }
                    ((TextView) TrainArrivalTime.this.findViewById(R.id.tvLeft)).setText(strLeft);
                    ((TextView) TrainArrivalTime.this.findViewById(R.id.tvRight)).setText(strRight);
                    ((TextView) TrainArrivalTime.this.findViewById(R.id.tv_content)).setText(TrainArrivalTime.this.msg);
                    ((ProgressBar) TrainArrivalTime.this.findViewById(R.id.pbUpdate)).setVisibility(8);
                    ((ImageView) TrainArrivalTime.this.findViewById(R.id.ivWebSite)).setVisibility(0);
                } else {
                    ((TextView) TrainArrivalTime.this.findViewById(R.id.tv_content)).setText(TrainArrivalTime.this.appContext.getString(R.string.update_fail));
                    ((ProgressBar) TrainArrivalTime.this.findViewById(R.id.pbUpdate)).setVisibility(8);
                    ((ImageView) TrainArrivalTime.this.findViewById(R.id.ivWebSite)).setVisibility(0);
                }
                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvLive)).setText(R.string.live_msg);
                ((ImageView) TrainArrivalTime.this.findViewById(R.id.ivLive)).setVisibility(0);
            } else {
                // No live data: estimate the next two departures per direction from the timetable
                // for the current lineChar.
                SubwayDataStore store = new SubwayDataStore();
                SubwayTimeTableActivity.StationNames sc = store.loadStationList(TrainArrivalTime.this.appContext);
                int nSize = sc.fileCodes.size();
                StationLocator stationLookup = new StationLocator(TrainArrivalTime.this.getApplicationContext());
                Date date = new Date();
                // Minutes since midnight. For example, 14:35 gives 875, and findNextArrival
                // results are compared on the same scale.
                int currentTime = (date.getHours() * 60) + date.getMinutes();
                // The neighbour found with true is shown as the right-hand heading and the one
                // found with false as the left-hand heading. This matches the up/down columns
                // filled below.
                String leftNextStation = stationLookup.findAdjacentStation(TrainArrivalTime.this.lineId, TrainArrivalTime.this.lineChar, true);
                String rightNextStation = stationLookup.findAdjacentStation(TrainArrivalTime.this.lineId, TrainArrivalTime.this.lineChar, false);
                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvLeftStation)).setText(TrainArrivalTime.this.stationNames.translateExpress(rightNextStation) + " " + TrainArrivalTime.this.getString(R.string.direction));
                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvRightStation)).setText(TrainArrivalTime.this.stationNames.translateExpress(leftNextStation) + " " + TrainArrivalTime.this.getString(R.string.direction));
                // Direction 0 fills the left column and 1 the right. The second call starts from
                // the first train's minute to find the one after it.
                StationLocator.LineCode nextTime_Up1 = stationLookup.findNextArrival(TrainArrivalTime.this.getApplicationContext(), TrainArrivalTime.this.lineId, TrainArrivalTime.this.lineChar, 0, currentTime, Calendar.getInstance());
                StationLocator.LineCode nextTime_Up2 = stationLookup.findNextArrival(TrainArrivalTime.this.getApplicationContext(), TrainArrivalTime.this.lineId, TrainArrivalTime.this.lineChar, 0, nextTime_Up1.index, Calendar.getInstance());
                StationLocator.LineCode nextTime_Dn1 = stationLookup.findNextArrival(TrainArrivalTime.this.getApplicationContext(), TrainArrivalTime.this.lineId, TrainArrivalTime.this.lineChar, 1, currentTime, Calendar.getInstance());
                StationLocator.LineCode nextTime_Dn2 = stationLookup.findNextArrival(TrainArrivalTime.this.getApplicationContext(), TrainArrivalTime.this.lineId, TrainArrivalTime.this.lineChar, 1, nextTime_Dn1.index, Calendar.getInstance());
                String strLeft2 = "";
                // An index of zero or less means no departure was found, and that row is left out.
                // For example, index 890 at 875 prints formatMinutes(15), which is "15분" or "15
                // min".
                if (nextTime_Up1.index > 0) {
                    strLeft2 = "" + TrainArrivalTime.this.formatMinutes(nextTime_Up1.index - currentTime) + " 후 도착(" + nextTime_Up1.name + "행)\n";
                }
                // The second train is listed only if it is positive and a different object from
                // the first.
                if (nextTime_Up2.index > 0 && nextTime_Up1 != nextTime_Up2) {
                    strLeft2 = strLeft2 + TrainArrivalTime.this.formatMinutes(nextTime_Up2.index - currentTime) + " 후 도착(" + nextTime_Up2.name + "행)\n";
                }
                String strRight2 = "";
                if (nextTime_Dn1.index > 0) {
                    strRight2 = "" + TrainArrivalTime.this.formatMinutes(nextTime_Dn1.index - currentTime) + " 후 도착(" + nextTime_Dn1.name + "행)\n";
                }
                // Same rule for the right column: show the second train only when it is positive
                // and not the same object as the first.
                if (nextTime_Dn2.index > 0 && nextTime_Dn1 != nextTime_Dn2) {
                    strRight2 = strRight2 + TrainArrivalTime.this.formatMinutes(nextTime_Dn2.index - currentTime) + " 후 도착(" + nextTime_Dn2.name + "행)\n";
                }
                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvLeft)).setText(strLeft2);
                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvRight)).setText(strRight2);
                ((TextView) TrainArrivalTime.this.findViewById(R.id.tvLive)).setText(R.string.no_live_msg);
                ((ImageView) TrainArrivalTime.this.findViewById(R.id.ivLive)).setVisibility(8);
                ((ProgressBar) TrainArrivalTime.this.findViewById(R.id.pbUpdate)).setVisibility(8);
                ((ImageView) TrainArrivalTime.this.findViewById(R.id.ivWebSite)).setVisibility(0);
            }
            // Called after the views are updated so the base Handler's default processing still
            // runs.
            super.handleMessage(msg);
        }
    };
    /**
     * Formats a minute count in the language reported by StationNameTranslator. For example, 75
     * gives "1 hour 15 min" or "1시간 15분", and 45 gives "45 min" or "45분". Values below 60,
     * including negative ones, use the minutes-only form.
     */
    private String formatMinutes(int m) {
        final StationNameTranslator ml = new StationNameTranslator(this.getApplicationContext());
        return ml.isEnglish() ? (m >= 60 ? String.format("%d hour %d min", m / 60, m % 60) : String.format("%d min", m)) : (m >= 60 ? String.format("%d시간 %d분", m / 60, m % 60) : String.format("%d분", m));
    }

    /**
     * Set to the activity itself in onCreate. It is used for resources, system services and store
     * calls from the task and the handler.
     */
    private Context appContext = null;
    /**
     * Station name taken from the intent action. It is passed unchanged to the loader, the dialog
     * title and ShowRealArrivalActivity.
     */
    private String lineId = "";
    private StationNameTranslator stationNames;
    /**
     * Written on the background thread and read in FetchHandler. It only matters when arrivals is
     * non-null.
     */
    private boolean fetchSucceed = false;
    /**
     * Status text set by fetchArrival and shown under the live list.
     */
    private String msg = "";
    /**
     * Replaced on each icon tap, because one AsyncTask instance can be executed only once.
     */
    private ArrivalLoadTask loadTask = null;
    private SubwayDataStore subwayStore = new SubwayDataStore();
    /**
     * Line code currently selected. The timetable fallback uses it for StationLocator, and the web
     * button forwards it.
     */
    private String lineChar = "";
    /**
     * Picks the onCreate flow: true shows the line-choice dialog, false builds the realtime2
     * detail screen.
     */
    private boolean itemSelectionMode = true;

    /**
     * Needs the realtime2 layout to be set already, since it looks up its views by id. It fills
     * the title and facility icons, then creates up to five line icons whose taps reload arrivals
     * for that line.
     */
    public void showStationInfo(Context context, String stationId) {
        ((TextView) findViewById(R.id.tv_title)).setText(stationNames.translateExpress(stationId));
        ImageView ivToilet = (ImageView) findViewById(R.id.ivToilet);
        ImageView ivConnection = (ImageView) findViewById(R.id.ivConnection);
        // The static route data may not be loaded yet when this screen opens, so it is restored
        // before the facility checks.
        if (MySubwayWidgetProvider.subwayData == null) MySubwayWidgetProvider.restoreRouteState(context);
        if (MySubwayWidgetProvider.subwayData.hasToilet(lineId))
            ivToilet.setImageResource(R.drawable.toilet);
        if (MySubwayWidgetProvider.subwayData.hasConnection(lineId))
            ivConnection.setImageResource(R.drawable.connection);

        ((ProgressBar) findViewById(R.id.pbUpdate)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.ivWebSite)).setVisibility(View.GONE);

        ((Button) findViewById(R.id.bt_right)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        float width = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5, ivLeftDoor, ivRightDoor;
        ArrayList<String> arrLine = null;

        SubwayDataStore store = new SubwayDataStore();
        SubwayTimeTableActivity.StationNames sc = store.loadStationList(appContext);
        // First pass: find the station's row in the station list and fetch its line suffixes.
        // These are used below to look up each line's door side.
        int n = sc.fileCodes.size();
        for (int i = 0; i < n; i++) {
            if (sc.names.get(i).equals(lineId)) {
                String upId = sc.fileCodes.get(i);
                arrLine = store.listTimeTableSuffixes(appContext, upId);
                break;
            }
        }
        ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
        ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
        ivIcon3 = (ImageView) findViewById(R.id.ivIcon3);
        ivIcon4 = (ImageView) findViewById(R.id.ivIcon4);
        ivIcon5 = (ImageView) findViewById(R.id.ivIcon5);
        ivLeftDoor = (ImageView) findViewById(R.id.ivLeftDoor);
        ivRightDoor = (ImageView) findViewById(R.id.ivRightDoor);
        // Second pass over the same row builds the icons. lineList and arrLine come from the same
        // call, so index j refers to the same line in both.
        for (int i = 0; i < n; i++) {
            if (sc.names.get(i).equals(lineId)) {
                String upId = sc.fileCodes.get(i);
                ArrayList<String> lineList = store.listTimeTableSuffixes(appContext, upId);

                // A code with no matching drawable keeps the value from the previous iteration, or
                // 0 on the first one.
                int nRes = 0;
                for (int j = 0; j < lineList.size(); j++) {
                    if (lineList.get(j).equals("1")) {
                        nRes = R.drawable.detailline1;
                    } else if (lineList.get(j).equals("2")) {
                        nRes = R.drawable.detailline2;
                    } else if (lineList.get(j).equals("3")) {
                        nRes = R.drawable.detailline3;
                    } else if (lineList.get(j).equals("4")) {
                        nRes = R.drawable.detailline4;
                    } else if (lineList.get(j).equals("5")) {
                        nRes = R.drawable.detailline5;
                    } else if (lineList.get(j).equals("6")) {
                        nRes = R.drawable.detailline6;
                    } else if (lineList.get(j).equals("7")) {
                        nRes = R.drawable.detailline7;
                    } else if (lineList.get(j).equals("8")) {
                        nRes = R.drawable.detailline8;
                    } else if (lineList.get(j).equals("9")) {
                        nRes = R.drawable.detailline9;
                    } else if (lineList.get(j).equals("b")) {
                        nRes = R.drawable.detaillineb;
                    } else if (lineList.get(j).equals("i")) {
                        nRes = R.drawable.detaillinei;
                    } else if (lineList.get(j).equals("y")) {
                        nRes = R.drawable.detaillinei2;
                    } else if (lineList.get(j).equals("s")) {
                        nRes = R.drawable.detaillinen;
                    } else if (lineList.get(j).equals("k")) {
                        // Codes "k" and "g" share the detaillinek image.
                        nRes = R.drawable.detaillinek;
                    } else if (lineList.get(j).equals("g")) {
                        nRes = R.drawable.detaillinek;
                    } else if (lineList.get(j).equals("j")) {
                        nRes = R.drawable.detaillinej;
                    } else if (lineList.get(j).equals("c")) {
                        nRes = R.drawable.detaillinec;
                    } else if (lineList.get(j).equals("a")) {
                        nRes = R.drawable.detaillinea;
                    } else if (lineList.get(j).equals("u")) {
                        nRes = R.drawable.detaillineu;
                    } else if (lineList.get(j).equals("l")) {
                        nRes = R.drawable.detaillinel;
                    } else if (lineList.get(j).equals("e")) {
                        nRes = R.drawable.detaillinee;
                    } else if (lineList.get(j).equals("o")) {
                        nRes = R.drawable.detaillineo;
                    }
                    // Captured as final so the click listener loads arrivals for this icon's own
                    // line.
                    final String code = lineList.get(j);
                    // The first line is the default selection. Its icon keeps full opacity,
                    // lineChar starts with its code, and its door side is shown right away. A door
                    // side of 0 shows the left door, 1 the right, and any other value neither.
                    if (j == 0) {
                        ivIcon1.setImageResource(nRes);
                        ivIcon1.setVisibility(View.VISIBLE);
                        int nDoorSide = MySubwayWidgetProvider.subwayData.transferCode(lineId, arrLine.get(j), context);
                        lineChar = arrLine.get(j);
                        if (nDoorSide == 0) ivLeftDoor.setVisibility(View.VISIBLE);
                        if (nDoorSide == 1) ivRightDoor.setVisibility(View.VISIBLE);
                        final int doorSide = nDoorSide;
                        // Makes this icon the selected one: full alpha here, 100 on the other
                        // four, door indicators reset, then a fresh arrival load for this line.
                        ivIcon1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lineChar = code;
                                ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5;
                                ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
                                ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
                                ivIcon3 = (ImageView) findViewById(R.id.ivIcon3);
                                ivIcon4 = (ImageView) findViewById(R.id.ivIcon4);
                                ivIcon5 = (ImageView) findViewById(R.id.ivIcon5);
                                ivIcon1.setAlpha(255);
                                ivIcon2.setAlpha(100);
                                ivIcon3.setAlpha(100);
                                ivIcon4.setAlpha(100);
                                ivIcon5.setAlpha(100);
                                ivLeftDoor.setVisibility(View.INVISIBLE);
                                ivRightDoor.setVisibility(View.INVISIBLE);
                                if (doorSide == 0) ivLeftDoor.setVisibility(View.VISIBLE);
                                if (doorSide == 1) ivRightDoor.setVisibility(View.VISIBLE);

                                ((ProgressBar) findViewById(R.id.pbUpdate)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.ivWebSite)).setVisibility(View.GONE);
                                // A new task is created per tap because an AsyncTask instance
                                // cannot be executed twice.
                                loadTask = new ArrivalLoadTask();
                                loadTask.execute(new String[]{code, lineId});
                            }
                        });
                    } else if (j == 1) {
                        ivIcon2.setImageResource(nRes);
                        ivIcon2.setVisibility(View.VISIBLE);
                        ivIcon2.setAlpha(100);
                        int nDoorSide = MySubwayWidgetProvider.subwayData.transferCode(lineId, arrLine.get(j), context);
                        final int doorSide = nDoorSide;
                        ivIcon2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lineChar = code;
                                ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5;
                                ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
                                ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
                                ivIcon3 = (ImageView) findViewById(R.id.ivIcon3);
                                ivIcon4 = (ImageView) findViewById(R.id.ivIcon4);
                                ivIcon5 = (ImageView) findViewById(R.id.ivIcon5);
                                ivIcon1.setAlpha(100);
                                ivIcon2.setAlpha(255);
                                ivIcon3.setAlpha(100);
                                ivIcon4.setAlpha(100);
                                ivIcon5.setAlpha(100);
                                ivLeftDoor.setVisibility(View.INVISIBLE);
                                ivRightDoor.setVisibility(View.INVISIBLE);
                                if (doorSide == 0) ivLeftDoor.setVisibility(View.VISIBLE);
                                if (doorSide == 1) ivRightDoor.setVisibility(View.VISIBLE);

                                ((ProgressBar) findViewById(R.id.pbUpdate)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.ivWebSite)).setVisibility(View.GONE);
                                loadTask = new ArrivalLoadTask();
                                loadTask.execute(new String[]{code, lineId});
                            }
                        });
                    } else if (j == 2) {
                        ivIcon3.setImageResource(nRes);
                        ivIcon3.setVisibility(View.VISIBLE);
                        ivIcon3.setAlpha(100);
                        int nDoorSide = MySubwayWidgetProvider.subwayData.transferCode(lineId, arrLine.get(j), context);
                        final int doorSide = nDoorSide;
                        ivIcon3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lineChar = code;
                                ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5;
                                ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
                                ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
                                ivIcon3 = (ImageView) findViewById(R.id.ivIcon3);
                                ivIcon4 = (ImageView) findViewById(R.id.ivIcon4);
                                ivIcon5 = (ImageView) findViewById(R.id.ivIcon5);
                                ivIcon1.setAlpha(100);
                                ivIcon2.setAlpha(100);
                                ivIcon3.setAlpha(255);
                                ivIcon4.setAlpha(100);
                                ivIcon5.setAlpha(100);
                                ivLeftDoor.setVisibility(View.INVISIBLE);
                                ivRightDoor.setVisibility(View.INVISIBLE);
                                if (doorSide == 0) ivLeftDoor.setVisibility(View.VISIBLE);
                                if (doorSide == 1) ivRightDoor.setVisibility(View.VISIBLE);

                                ((ProgressBar) findViewById(R.id.pbUpdate)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.ivWebSite)).setVisibility(View.GONE);
                                loadTask = new ArrivalLoadTask();
                                loadTask.execute(new String[]{code, lineId});
                            }
                        });
                    } else if (j == 3) {
                        ivIcon4.setImageResource(nRes);
                        ivIcon4.setVisibility(View.VISIBLE);
                        ivIcon4.setAlpha(100);
                        int nDoorSide = MySubwayWidgetProvider.subwayData.transferCode(lineId, arrLine.get(j), context);
                        final int doorSide = nDoorSide;
                        ivIcon4.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lineChar = code;
                                ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5;
                                ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
                                ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
                                ivIcon3 = (ImageView) findViewById(R.id.ivIcon3);
                                ivIcon4 = (ImageView) findViewById(R.id.ivIcon4);
                                ivIcon5 = (ImageView) findViewById(R.id.ivIcon5);
                                ivIcon1.setAlpha(100);
                                ivIcon2.setAlpha(100);
                                ivIcon3.setAlpha(100);
                                ivIcon4.setAlpha(255);
                                ivIcon5.setAlpha(100);
                                ivLeftDoor.setVisibility(View.INVISIBLE);
                                ivRightDoor.setVisibility(View.INVISIBLE);
                                if (doorSide == 0) ivLeftDoor.setVisibility(View.VISIBLE);
                                if (doorSide == 1) ivRightDoor.setVisibility(View.VISIBLE);

                                ((ProgressBar) findViewById(R.id.pbUpdate)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.ivWebSite)).setVisibility(View.GONE);
                                loadTask = new ArrivalLoadTask();
                                loadTask.execute(new String[]{code, lineId});
                            }
                        });
                    } else if (j == 4) {
                        ivIcon5.setImageResource(nRes);
                        ivIcon5.setVisibility(View.VISIBLE);
                        ivIcon5.setAlpha(100);
                        int nDoorSide = MySubwayWidgetProvider.subwayData.transferCode(lineId, arrLine.get(j), context);
                        final int doorSide = nDoorSide;
                        ivIcon5.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lineChar = code;
                                ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5;
                                ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
                                ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
                                ivIcon3 = (ImageView) findViewById(R.id.ivIcon3);
                                ivIcon4 = (ImageView) findViewById(R.id.ivIcon4);
                                ivIcon5 = (ImageView) findViewById(R.id.ivIcon5);
                                ivIcon1.setAlpha(100);
                                ivIcon2.setAlpha(100);
                                ivIcon3.setAlpha(100);
                                ivIcon4.setAlpha(100);
                                ivIcon5.setAlpha(255);
                                ivLeftDoor.setVisibility(View.INVISIBLE);
                                ivRightDoor.setVisibility(View.INVISIBLE);
                                if (doorSide == 0) ivLeftDoor.setVisibility(View.VISIBLE);
                                if (doorSide == 1) ivRightDoor.setVisibility(View.VISIBLE);

                                ((ProgressBar) findViewById(R.id.pbUpdate)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.ivWebSite)).setVisibility(View.GONE);
                                loadTask = new ArrivalLoadTask();
                                loadTask.execute(new String[]{code, lineId});
                            }
                        });
                    }
                }
                // Only the first station row matching lineId is used.
                break;
            }
        }
    }

    /**
     * Both modes run the same lookup of the station's line codes. The mode flag then decides
     * whether a dialog or the detail screen is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The detail layout must be set before showStationInfo, which reads its views.
        if (!itemSelectionMode) {
            setContentView(R.layout.realtime2);
        }
        lineId = getIntent().getAction(); // 여기서는 역의 이름만 넘어온다.
        appContext = this;
        stationNames = new StationNameTranslator(getApplicationContext());

        if (!itemSelectionMode) {
            // Created before the lookup below so that the first matching line can start loading at
            // once.
            loadTask = new ArrivalLoadTask();
            showStationInfo(appContext, lineId);
        }

        SubwayDataStore store = new SubwayDataStore();
        SubwayTimeTableActivity.StationNames sc = store.loadStationList(appContext);
        int nSize = sc.fileCodes.size();
        for (int i = 0; i < nSize; i++) {
            // Station-list names are compared with the Korean form of the station name, so a name
            // passed in English still matches.
            if (sc.names.get(i).equals(stationNames.translateToKorean(lineId))) {
                String upId = sc.fileCodes.get(i);
                // Overwritten on every matching row, so the last match is kept. If nothing
                // matches, lineCode stays null, and the dialog loop below requires a match.
                lineCode = store.listTimeTableSuffixes(appContext, upId);
                if (!itemSelectionMode) {
                    // The detail screen starts by loading the first line code, which matches the
                    // icon selected by default.
                    loadTask.execute(new String[]{lineCode.get(0), lineId});
                }
            }
        }

        // The web icon opens ShowRealArrivalActivity for the station with whichever line is
        // currently selected.
        if (!itemSelectionMode) {
            ((ImageView) findViewById(R.id.ivWebSite)).setOnClickListener(new OnClickListener() { // 웹에서 정보보기
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrainArrivalTime.this, ShowRealArrivalActivity.class);
                    intent.putExtra("data", lineId);
                    intent.putExtra("linechar", lineChar);
                    startActivity(intent);
                }
            });
        }

        // Choice dialog: one row per line code, labelled by turning the code into a line name and
        // then translating it.
        if (itemSelectionMode) {
            // Preselects the first row so that OK works without any tap.
            selectedIndex = 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.icon);
            builder.setTitle(lineId);
            ArrayAdapter<String> adapters = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < lineCode.size(); i++) {
                adapters.add(stationNames.translateExpress(subwayStore.lineCodeToName(lineCode.get(i))));
            }
            // Cancelling closes the activity as well, so no empty screen is left behind.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Only records the row. Nothing is launched until OK is pressed.
            builder.setSingleChoiceItems(adapters, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Hands the station and the chosen line code to ShowRealArrivalActivity, then
                    // closes this activity so Back does not return to the dialog.
                    if (selectedIndex >= 0) {
                        Intent intent = new Intent(TrainArrivalTime.this, ShowRealArrivalActivity.class);
                        intent.putExtra("data", lineId);
                        intent.putExtra("linechar", lineCode.get(selectedIndex));
                        startActivity(intent);
                        finish();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Index of the checked dialog row. It is reset to 0 just before the dialog is built.
     */
    private int selectedIndex = -1;

    /**
     * Line codes serving the station, in the same order as the dialog rows.
     */
    private ArrayList<String> lineCode = null;
    /**
     * The resultList array from the arrival response. It is null whenever no live data was
     * obtained, which selects FetchHandler's timetable branch.
     */
    private JSONArray arrivals;
}
