/*
 * Shows a subway station's timetable in a list and lets the user switch line, day type and
 * direction, and highlight a station. loadTimeTable reads the line file name and station name from
 * the launching intent and picks a day type from today's weekday. It then loads the matching
 * timetable file through SubwayDataStore and wires up the spinners, the direction radio buttons
 * and the refresh controls. Each listener builds a new entries list and calls
 * notifyDataSetInvalidated; the adapter reads entries directly, so the list shows the most
 * recently built rows. Touching a direction button stores the station name under the finger in
 * highlightText, and highlightMatches then marks that name in every row's minute text.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import cynorel.mysubway.progress.DialogCloser;
import cynorel.mysubway.station.ScheduleUpdater;
import cynorel.mysubway.station.StationNameTranslator;

public class SubwayTimeTableActivity extends Activity {
    /**
     * Set to this activity in loadTimeTable and used by the loader calls and toasts inside the
     * listeners; it is null until loadTimeTable has run.
     */
    private Context context = null;
    private String lineFileName;
    private String stationName;
    private String timeTableFileName;
    private TimeTableData timeTableData;
    /**
     * One loader instance serves the first load and every later reload triggered by a spinner, a
     * radio button or the refresh controls.
     */
    private SubwayDataStore loader = new SubwayDataStore();
    /**
     * Rows read by TimeTableAdapter. Listeners replace this whole list instead of editing the
     * adapter, so the field must be reassigned before each notifyDataSetInvalidated call for the
     * change to show.
     */
    private ArrayList<TimeEntry> entries;

    /**
     * Also used as the day spinner position. The constants below must keep the same order as the
     * weekday, Saturday and holiday items added to that spinner, because setSelection(dayType) and
     * dayType = position both rely on it.
     */
    private int dayType = DAY_TYPE_WEEKDAY;

    private final static int DAY_TYPE_WEEKDAY = 0;
    private final static int DAY_TYPE_SAT = 1;
    private final static int DAY_TYPE_HOLIDAY = 2;
    /**
     * True makes rebuilds use buildTimeList and false makes them use buildAltTimeList. It starts
     * true to match the left button, which loadTimeTable checks first.
     */
    private boolean isLeftDirection = true;
    private DialogCloser progressHelper = null;
    private int retryCount = 0;

    /**
     * Receives progress results in a Bundle: "stopprogress" closes progressHelper and shows msg12,
     * and "stopprogressfail" closes it and shows msg13.
     */
    private Handler messageHandler;

    /**
     * Wraps every occurrence of source in target with highlight markup and returns the joined
     * string. The result is later rendered by Html.fromHtml in getView.
     */
    private String highlightMatches(String target, String source) {
        // An empty source returns target unchanged. Without this check the loop would never end,
        // because indexOf("") is 0 and target would never shrink.
        if (source.length() == 0)
            return target;
        String result = "";
        // Example: target "10 X 20 X" with source "X" gives "10 <b><font color=#FFCCCC>X</b> 20
        // <b><font color=#FFCCCC>X</b>". Each pass copies the text before the match, adds the
        // marked match, and continues on the rest.
        int i = target.indexOf(source);
        while (i >= 0) {
            result += target.substring(0, i);
            result += "<b><font color=#FFCCCC>" + source + "</b>";
            target = target.substring(i + source.length());
            i = target.indexOf(source);
        }
        result += target;
        return result;
    }


    private TimeTableAdapter adapter;
    private LayoutInflater inflater;
    private ListView listView = null;

    /**
     * Station name last touched on a direction button. It starts empty, so highlightMatches leaves
     * rows unchanged until a name is touched.
     */
    private String highlightText = "";


    private void loadTimeTable() {
        Date today = new Date();
        // Only the weekday sets the day type: Sunday maps to holiday, Saturday to the Saturday
        // table, and Monday through Friday to weekday. No holiday calendar is consulted.
        int dayOfWeek = today.getDay(); // 일요일=0, 월요일=1, ..., 토요일=6
        // 요일 결정
        if (dayOfWeek == 0) {
            // 일요일
            dayType = DAY_TYPE_HOLIDAY;
        } else if (dayOfWeek == 6) {
            // 토요일
            dayType = DAY_TYPE_SAT;
        } else {
            dayType = DAY_TYPE_WEEKDAY;
        }

        // Must be set before any listener below runs, since they pass context to the loader and to
        // Toast.
        context = this;
        StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
        // 인텐트에서 파일명 확보
        Intent intent = getIntent();
        // These two extras drive everything else: lineFileName prefixes each timetable file name,
        // and stationName is passed to ScheduleUpdater on refresh.
        lineFileName = intent.getStringExtra("filename");
        stationName = intent.getStringExtra("stationname");

        TextView tv = (TextView) findViewById(R.id.tvStationName);
        tv.setText(translator.translateExpress(stationName));

        // Each code returned here selects one timetable file and one entry in the line spinner.
        // Index 0 is loaded first, which matches the initial value 0 of selectedLine.
        lineCodes = loader.listTimeTableSuffixes(context, lineFileName);

        listView = (ListView) findViewById(R.id.lvTime);

        inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no codes, no list adapter is created and the radio buttons keep their layout text.
        // The day spinner listener checks the same size before touching the adapter.
        if (lineCodes.size() > 0) {
            if (dayType == DAY_TYPE_WEEKDAY) {
                // Example: lineFileName "abc" with code "2" on a Saturday gives "abc_2_sat.txt".
                timeTableFileName = lineFileName + "_" + lineCodes.get(0) + "_week.txt";
            } else if (dayType == DAY_TYPE_SAT) {
                timeTableFileName = lineFileName + "_" + lineCodes.get(0) + "_sat.txt";
            } else if (dayType == DAY_TYPE_HOLIDAY) {
                timeTableFileName = lineFileName + "_" + lineCodes.get(0) + "_holy.txt";
            }
            timeTableData = loader.loadTimeTable(context, timeTableFileName);
            entries = loader.buildTimeList(getApplicationContext(), timeTableData, true, true);
            // The adapter is built with no items of its own. Its overridden getCount and getView
            // read the entries field instead.
            adapter = new TimeTableAdapter(this, R.layout.row);
            listView.setAdapter(adapter);
            // 현재 시간으로 스크롤
            int h = today.getHours();
            if (h == 0) {
                h = adapter.getCount();
            }
            if (h > 5) {
                h -= 5;
            }
            if (h > adapter.getCount() - 1) {
                h = adapter.getCount();
            }

            listView.setSelectionFromTop(h, 0);

            final RadioButton rb1 = (RadioButton) findViewById(R.id.rbLeft);
            // The station names are joined with ", ". The touch handler splits on that separator
            // and getTextAtPosition searches for the commas, so both depend on this format.
            int leftStationCount = timeTableData.leftStations.size();
            String leftStationName = "";
            for (int i = 0; i < leftStationCount; i++) {
                if ((leftStationCount - 1) == i) {
                    leftStationName += translator.translateExpress(timeTableData.leftStations.get(i));
                } else {
                    leftStationName += translator.translateExpress(timeTableData.leftStations.get(i)) + ", ";
                }
            }
            rb1.getText();
            rb1.setText(leftStationName);
            // Checking the left button matches the default isLeftDirection of true and the
            // buildTimeList call above.
            rb1.setChecked(true);
            rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both buttons report check changes, so only the newly checked one rebuilds
                    // the rows. It reapplies the current highlightText to the fresh list.
                    if (isChecked) {
                        isLeftDirection = true;
                        entries = loader.buildTimeList(getApplicationContext(), timeTableData, true, true);
                        for (int i = 0; i < entries.size(); i++) {
                            entries.get(i).minute = highlightMatches(entries.get(i).minute, highlightText);
                        }
                        adapter.notifyDataSetInvalidated();
                    }
                }
            });

            rb1.setOnTouchListener((new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    final int evX = (int) event.getX();
                    final int evY = (int) event.getY();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // ACTION_DOWN fires before the button becomes checked. highlightText
                            // is therefore already updated when the check listener rebuilds the
                            // rows.
                            highlightText = getTextAtPosition((RadioButton) v, evX, evY);
                            RadioButton rb = (RadioButton) findViewById(R.id.rbLeft);
                            String text = rb.getText().toString();
                            // getText() may hold the bold span from an earlier touch, but
                            // toString() drops the markup, so the split yields plain names to
                            // compare.
                            String[] stNames = text.split(", ");
                            String result = "";
                            for (int i = 0; i < stNames.length; i++) {
                                String stName = stNames[i];
                                if (stName.equals(highlightText)) {
                                    stName = "<b>" + stName + "</b>";
                                    result += stName;
                                } else {
                                    result += stName;
                                }
                                if (i < (stNames.length - 1)) {
                                    result += ", ";
                                }
                            }
                            // Bolds only the touched name in the button label; the other names
                            // keep their plain text.
                            rb.setText(Html.fromHtml(result));
                            // Strips the highlight tags left by the previous pass before marking
                            // the new name, so the markup does not pile up over repeated touches.
                            for (int i = 0; i < entries.size(); i++) {
                                entries.get(i).minute = entries.get(i).minute.replace("<b>", "");
                                entries.get(i).minute = entries.get(i).minute.replace("</b>", "");
                                entries.get(i).minute = entries.get(i).minute.replace("<font color=#FFCCCC>", "");
                                entries.get(i).minute = highlightMatches(entries.get(i).minute, highlightText);
                            }
                            adapter.notifyDataSetInvalidated();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    // Returning false lets the radio button handle the touch too, so it still
                    // becomes checked and fires its check listener.
                    return false;
                }
            }));


            // Mirrors the left button for the right-hand stations, using rightStations and
            // buildAltTimeList.
            final RadioButton rb2 = (RadioButton) findViewById(R.id.rbRight);
            int rightStationCount = timeTableData.rightStations.size();
            String rightStationName = "";
            for (int i = 0; i < rightStationCount; i++) {
                if ((rightStationCount - 1) == i) {
                    rightStationName += translator.translateExpress(timeTableData.rightStations.get(i));
                } else {
                    rightStationName += translator.translateExpress(timeTableData.rightStations.get(i)) + ", ";
                }
            }
            rb2.setText(rightStationName);
            rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isLeftDirection = false;
                        // The alternate list is used for this direction. Later line or day changes
                        // keep this choice through isLeftDirection being false.
                        entries = loader.buildAltTimeList(getApplicationContext(), timeTableData, true, true);
                        for (int i = 0; i < entries.size(); i++) {
                            entries.get(i).minute = highlightMatches(entries.get(i).minute, highlightText);
                        }
                        adapter.notifyDataSetInvalidated();
                    }
                }
            });

            rb2.setOnTouchListener((new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    final int evX = (int) event.getX();
                    final int evY = (int) event.getY();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            highlightText = getTextAtPosition((RadioButton) v, evX, evY);
                            RadioButton rb = (RadioButton) findViewById(R.id.rbRight);
                            String text = rb.getText().toString();
                            String[] stNames = text.split(", ");
                            String result = "";
                            for (int i = 0; i < stNames.length; i++) {
                                String stName = stNames[i];
                                if (stName.equals(highlightText)) {
                                    stName = "<b>" + stName + "</b>";
                                    result += stName;
                                } else {
                                    result += stName;
                                }
                                if (i < (stNames.length - 1)) {
                                    result += ", ";
                                }
                            }
                            rb.setText(Html.fromHtml(result));
                            for (int i = 0; i < entries.size(); i++) {
                                entries.get(i).minute = entries.get(i).minute.replace("<b>", "");
                                entries.get(i).minute = entries.get(i).minute.replace("</b>", "");
                                entries.get(i).minute = entries.get(i).minute.replace("<font color=#FFCCCC>", "");
                                entries.get(i).minute = highlightMatches(entries.get(i).minute, highlightText);
                            }
                            adapter.notifyDataSetInvalidated();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            }));

        }

        // Each known code maps to a line name passed through translateExpress. A code outside this
        // chain adds no spinner entry.
        Spinner lineSpinner = (Spinner) findViewById(R.id.spLine);
        ArrayList<String> lines = new ArrayList<String>();
        for (int i = 0; i < lineCodes.size(); i++) {
            if (lineCodes.get(i).equals("1")) {
                lines.add(translator.translateExpress("1호선"));
            } else if (lineCodes.get(i).equals("2")) {
                lines.add(translator.translateExpress("2호선"));
            } else if (lineCodes.get(i).equals("3")) {
                lines.add(translator.translateExpress("3호선"));
            } else if (lineCodes.get(i).equals("4")) {
                lines.add(translator.translateExpress("4호선"));
            } else if (lineCodes.get(i).equals("5")) {
                lines.add(translator.translateExpress("5호선"));
            } else if (lineCodes.get(i).equals("6")) {
                lines.add(translator.translateExpress("6호선"));
            } else if (lineCodes.get(i).equals("7")) {
                lines.add(translator.translateExpress("7호선"));
            } else if (lineCodes.get(i).equals("8")) {
                lines.add(translator.translateExpress("8호선"));
            } else if (lineCodes.get(i).equals("9")) {
                lines.add(translator.translateExpress("9호선"));
            } else if (lineCodes.get(i).equals("k")) {
                lines.add(translator.translateExpress("경의중앙선"));
            } else if (lineCodes.get(i).equals("g")) {
                lines.add(translator.translateExpress("경의중앙선"));
            } else if (lineCodes.get(i).equals("i")) {
                lines.add(translator.translateExpress("인천1호선"));
            } else if (lineCodes.get(i).equals("y")) {
                lines.add(translator.translateExpress("인천2호선"));
            } else if (lineCodes.get(i).equals("b")) {
                lines.add(translator.translateExpress("분당선"));
            } else if (lineCodes.get(i).equals("j")) {
                lines.add(translator.translateExpress("중앙선"));
            } else if (lineCodes.get(i).equals("a")) {
                lines.add(translator.translateExpress("공항철도"));
            } else if (lineCodes.get(i).equals("c")) {
                lines.add(translator.translateExpress("경춘선"));
            } else if (lineCodes.get(i).equals("s")) {
                lines.add(translator.translateExpress("신분당선"));
            } else if (lineCodes.get(i).equals("u")) {
                lines.add(translator.translateExpress("수인선"));
            } else if (lineCodes.get(i).equals("l")) {
                lines.add(translator.translateExpress("의정부경전철"));
            } else if (lineCodes.get(i).equals("e")) {
                lines.add(translator.translateExpress("에버라인"));
            } else if (lineCodes.get(i).equals("o")) {
                lines.add(translator.translateExpress("경강선"));
            }
        }

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lines);
        lineSpinner.setAdapter(adapter2);

        lineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial position once it is laid out. Because
                // selectedLine already equals 0, that first report changes nothing.
                if (selectedLine != position) {
                    selectedLine = position;
                    // The file is rebuilt from the new line code and the current dayType, and the
                    // current direction decides which row builder runs.
                    if (dayType == DAY_TYPE_WEEKDAY) {
                        timeTableFileName = lineFileName + "_" + lineCodes.get(selectedLine) + "_week.txt";
                        timeTableData = loader.loadTimeTable(context, timeTableFileName);
                    } else if (dayType == DAY_TYPE_SAT) {
                        timeTableFileName = lineFileName + "_" + lineCodes.get(selectedLine) + "_sat.txt";
                        timeTableData = loader.loadTimeTable(context, timeTableFileName);
                    } else if (dayType == DAY_TYPE_HOLIDAY) {
                        timeTableFileName = lineFileName + "_" + lineCodes.get(selectedLine) + "_holy.txt";
                        timeTableData = loader.loadTimeTable(context, timeTableFileName);
                    }
                    if (isLeftDirection == true) {
                        entries = loader.buildTimeList(getApplicationContext(), timeTableData, true, true);
                    } else {
                        entries = loader.buildAltTimeList(getApplicationContext(), timeTableData, true, true);
                    }
                    for (int i = 0; i < entries.size(); i++) {
                        entries.get(i).minute = highlightMatches(entries.get(i).minute, highlightText);
                    }
                    adapter.notifyDataSetInvalidated();

                    // The new file may list different stations, so both button labels are rebuilt.
                    // Which button is checked stays the same.
                    int leftStationCount = timeTableData.leftStations.size();
                    String leftStationName = "";
                    StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
                    for (int i = 0; i < leftStationCount; i++) {
                        if ((leftStationCount - 1) == i) {
                            leftStationName += translator.translateExpress(timeTableData.leftStations.get(i));
                        } else {
                            leftStationName += translator.translateExpress(timeTableData.leftStations.get(i)) + ", ";
                        }
                    }
                    RadioButton rb1 = (RadioButton) findViewById(R.id.rbLeft);
                    rb1.setText(leftStationName);

                    RadioButton rb2 = (RadioButton) findViewById(R.id.rbRight);
                    int rightStationCount = timeTableData.rightStations.size();
                    String rightStationName = "";
                    for (int i = 0; i < rightStationCount; i++) {
                        if ((rightStationCount - 1) == i) {
                            rightStationName += translator.translateExpress(timeTableData.rightStations.get(i));
                        } else {
                            rightStationName += translator.translateExpress(timeTableData.rightStations.get(i)) + ", ";
                        }
                    }
                    rb2.setText(rightStationName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner daySpinner = (Spinner) findViewById(R.id.spDay);
        ArrayList<String> days = new ArrayList<String>();
        // The order here must match DAY_TYPE_WEEKDAY, DAY_TYPE_SAT and DAY_TYPE_HOLIDAY, because
        // list positions are used directly as day types.
        days.add(getString(R.string.weekday));
        days.add(getString(R.string.sat));
        days.add(getString(R.string.holiday));
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, days);
        daySpinner.setAdapter(adapter3);
        // Starting at dayType means the spinner's first report equals dayType, and the listener's
        // inequality check ignores it.
        daySpinner.setSelection(dayType);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips reloading when nothing changed, or when no line codes exist and the list
                // adapter was never created.
                if (dayType != position && lineCodes.size() > 0) {
                    dayType = position;
                    if (dayType == DAY_TYPE_WEEKDAY) {
                        // Uses selectedLine, so the line chosen in the other spinner is kept when
                        // only the day changes.
                        timeTableFileName = lineFileName + "_" + lineCodes.get(selectedLine) + "_week.txt";
                        timeTableData = loader.loadTimeTable(context, timeTableFileName);
                    } else if (dayType == DAY_TYPE_SAT) {
                        timeTableFileName = lineFileName + "_" + lineCodes.get(selectedLine) + "_sat.txt";
                        timeTableData = loader.loadTimeTable(context, timeTableFileName);
                    } else if (dayType == DAY_TYPE_HOLIDAY) {
                        timeTableFileName = lineFileName + "_" + lineCodes.get(selectedLine) + "_holy.txt";
                        timeTableData = loader.loadTimeTable(context, timeTableFileName);
                    }
                    if (isLeftDirection == true) {
                        entries = loader.buildTimeList(getApplicationContext(), timeTableData, true, true);
                    } else {
                        entries = loader.buildAltTimeList(getApplicationContext(), timeTableData, true, true);
                    }
                    for (int i = 0; i < entries.size(); i++) {
                        entries.get(i).minute = highlightMatches(entries.get(i).minute, highlightText);
                    }
                    adapter.notifyDataSetInvalidated();

                    int leftStationCount = timeTableData.leftStations.size();
                    String leftStationName = "";
                    StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
                    for (int i = 0; i < leftStationCount; i++) {
                        if ((leftStationCount - 1) == i) {
                            leftStationName += translator.translateExpress(timeTableData.leftStations.get(i));
                        } else {
                            leftStationName += translator.translateExpress(timeTableData.leftStations.get(i)) + ", ";
                        }
                    }
                    RadioButton rb1 = (RadioButton) findViewById(R.id.rbLeft);
                    rb1.setText(leftStationName);

                    RadioButton rb2 = (RadioButton) findViewById(R.id.rbRight);
                    int rightStationCount = timeTableData.rightStations.size();
                    String rightStationName = "";
                    for (int i = 0; i < rightStationCount; i++) {
                        if ((rightStationCount - 1) == i) {
                            rightStationName += translator.translateExpress(timeTableData.rightStations.get(i));
                        } else {
                            rightStationName += translator.translateExpress(timeTableData.rightStations.get(i)) + ", ";
                        }
                    }
                    rb2.setText(rightStationName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Built on the calling thread's looper, so both branches close the dialog and show the
        // toast on the UI thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                boolean stopProgress = b.getBoolean("stopprogress", false);
                if (stopProgress == true) {
                    progressHelper.requestClose();
                    Toast.makeText(context, getString(R.string.msg12), Toast.LENGTH_SHORT).show();
                } else {
                    boolean stopProgressFail = b.getBoolean("stopprogressfail", false);
                    if (stopProgressFail) {
                        progressHelper.requestClose();
                        Toast.makeText(context, getString(R.string.msg13), Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        // Tapping the refresh icon starts a schedule update for this station.
        ImageView iv = (ImageView) findViewById(R.id.ivReflash);
        iv.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      // Any message posted to this handler reruns loadTimeTable.
                                      // That rereads the intent and rebuilds the adapters and all
                                      // listeners.
                                      Handler handler = new Handler() {
                                          @Override
                                          public void handleMessage(Message msg) {
                                              loadTimeTable();
                                              super.handleMessage(msg);
                                          }
                                      };
                                      ScheduleUpdater updater = new ScheduleUpdater();
                                      updater.startUpdate(SubwayTimeTableActivity.this, stationName, handler);

                                  } //end onClick
                              }
        );

    }

    /**
     * Holds the station names of both directions.
     */
    public static class StationNames {
        public ArrayList<String> fileCodes = new ArrayList<String>();
        public ArrayList<String> names = new ArrayList<String>();
    }

    /**
     * Holds the time table data read from a time table file.
     */
    public static class TimeTableData {
        public ArrayList<String> kindCodes = new ArrayList<String>();
        public ArrayList<String> kindNames = new ArrayList<String>();
        /**
         * These two lists supply the comma-joined labels of the left and right direction buttons.
         */
        public ArrayList<String> leftStations = new ArrayList<String>();
        public ArrayList<String> rightStations = new ArrayList<String>();

        public ArrayList<String> times = new ArrayList<String>();
        /**
         * Unlike the lists, both kind arrays start as null until the loader fills them.
         */
        public int[] timeKinds = null;
        public ArrayList<String> altTimes = new ArrayList<String>();
        public int[] altTimeKinds = null;
    }

    /**
     * Record to hold each row of the ListView
     */
    public static class TimeEntry {

        public String hour;
        /**
         * May contain HTML markup added by highlightMatches, which getView renders through
         * Html.fromHtml.
         */
        public String minute;

        public TimeEntry(String mHour, String mMinute) {
            hour = mHour;
            minute = mMinute;
        }
    }

    /**
     * Custom Adapter class for the time table rows
     */
    public class TimeTableAdapter extends ArrayAdapter<TimeEntry> {

        public TimeTableAdapter(Context context, int textViewResourceId) {
            // No item list is passed to the superclass, so ArrayAdapter's own storage stays empty
            // and the overrides below supply the rows.
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // Reading the activity field means assigning a new entries list and calling
            // notifyDataSetInvalidated is enough to change the row count.
            return entries.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Both branches set the hour and minute views,
            // because a reused row still shows another position's text.
            View row = convertView;
            if (row == null) {
                row = inflater.inflate(R.layout.row, null);
                TextView tv = (TextView) row.findViewById(R.id.tvHour);
                tv.setText(entries.get(position).hour);
                tv = (TextView) row.findViewById(R.id.tvMinute);
                tv.setText(Html.fromHtml(entries.get(position).minute));
            } else {
                TextView tv = (TextView) row.findViewById(R.id.tvHour);
                tv.setText(entries.get(position).hour);
                tv = (TextView) row.findViewById(R.id.tvMinute);
                tv.setText(Html.fromHtml(entries.get(position).minute));
            }
            return row;
        }

    }

    /**
     * Returns the comma-separated station name under a touch point on a radio button's multi-line
     * label, or "" when the match still contains a comma.
     */
    public String getTextAtPosition(RadioButton rb, final int evX, final int evY) {
        String result = "";
        // The touch x is shifted left by 50 before being compared with the measured text widths.
        int rbLeft = evX - 50;
        int rbHeight = rb.getLayout().getHeight();
        int lineCount = rb.getLayout().getLineCount();
        int tLine = (int) (evY / ((float) rbHeight / lineCount));
        // A touch below the last line, where the division reaches lineCount, is clamped to the
        // last line.
        if (tLine >= lineCount) {
            tLine = lineCount - 1;
        }
        int lineStart = rb.getLayout().getLineStart(tLine);
        int lineEnd = rb.getLayout().getLineEnd(tLine);
        String srcText = rb.getText().toString();
        String textLine = srcText.substring(lineStart, lineEnd);

        Paint tPaint = rb.getPaint();
        float tTextWidth = 0;
        boolean isOverWidth = false;
        int textEndPos = 0;
        int textLength = textLine.length();
        int textStartAlt = 0;
        // The name starts after the last comma before the touched width and ends at the next comma.
        for (int i = 0; i < textLength; i++) {
            // Measures the width of the prefix ending at i, so the loop stops growing the start
            // after the prefix grows past the shifted touch x.
            tTextWidth = tPaint.measureText(textLine.substring(0, i + 1));
            if (isOverWidth == false) {
                if (textLine.substring(i, i + 1).equals(",")) {
                    textStartAlt = i + 1;
                }
            }
            if (tTextWidth > rbLeft) {
                isOverWidth = true;
            }
            if (isOverWidth == true) {
                if (textLine.substring(i, i + 1).equals(",")) {
                    textEndPos = i;
                    break;
                }
            }
        }

        // 만일 예외적으로 너비가 가로 폭보다 작으면 , 가 계산이 안됨
        // 이때는 0임
        // 맨 뒤가 한자리일 경우 콤마 없이 전체를 반환함.

        if (textEndPos == 0) {
            // If no comma follows the touched point, the name runs to the end of the line. For
            // example, in "Seoul, Suwon, Incheon" a touch inside "Incheon" gives start 14 and end
            // 21.
            textEndPos = textLine.length();
        }
        // Narrows the line only when the touch crossed into the text and the range is valid. For
        // example, a touch inside "Suwon" in "Seoul, Suwon, Incheon" gives start 6 and end 12,
        // which yields " Suwon".
        if ((isOverWidth == true) && (textStartAlt >= 0) && (textEndPos >= 0) && ((textStartAlt < textEndPos)) && (textEndPos <= textLine.length())) {
            textLine = textLine.substring(textStartAlt, textEndPos);
        }
        // Removes the space that follows each ", " separator, which turns " Suwon" into "Suwon".
        if (textLine.indexOf(" ") == 0) {
            textLine = textLine.substring(1);
        }
        textLine = textLine.trim();
        // 혹시나 하는 예외처리
        int hasComma = textLine.indexOf(",");
        // A remaining comma means the range covered more than one name, which happens when the
        // touch lies left of all text on a multi-name line. An empty string is returned, which
        // highlights nothing.
        if (hasComma >= 0) {
            textLine = "";
        }
        result = textLine;
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.train_time_table));
        // The layout must be set before loadTimeTable, because it looks up every view by id.
        setContentView(R.layout.time_table); // Time table layout
        loadTimeTable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 must match the case in onMenuItemSelected that starts the schedule update.
        menu.add(0, 1, 0, getString(R.string.msg11)).setIcon(
                android.R.drawable.ic_menu_rotate).setAlphabeticShortcut('U');
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Like the refresh icon's handler, this one reloads the whole screen when
                // ScheduleUpdater posts any message.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        loadTimeTable();
                        super.handleMessage(msg);
                    }
                };
                ScheduleUpdater updater = new ScheduleUpdater();
                updater.startUpdate(this, stationName, handler);
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private int selectedLine = 0;
    private ArrayList<String> lineCodes = null;

}
