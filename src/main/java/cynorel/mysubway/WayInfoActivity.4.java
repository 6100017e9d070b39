package cynorel.mysubway;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import cynorel.mysubway.database.UpdateDateDb;
import cynorel.mysubway.progress.ProgressDialog2;
import cynorel.mysubway.ScheduleUpdater;
import cynorel.mysubway.StationNameTranslator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WayInfoActivity extends Activity
{
    private ScheduleUpdater subwayData;
    private AdView adView = null;

    public static PendingIntent alarmIntent = null;
    public static boolean alarmSet = false;

    private static String initialStationName = "";
    private static String initialDestinationName = "";
    /**
     * Static, so it is shared by every instance of this activity.
     */
    private static Data routeData = null;
    private static String currentDisplayedStation = "";

    public static boolean initialized2 = false;

    private Context applicationContext;
    private ProgressDialog2 progressDialog;
    private Handler uiHandler;
    private Handler handler;

    private final int arrivalMode;
    private final int colorDeparture;
    private final int colorArrival;
    private final int colorWarning;

    private ArrayList<String> colStationName;
    private int count;

    private class RouteRow
    {
        String name = "";
        String endName = "";
        String firstTime = "";
        String dayType = "";
        String direction = "";
        String arraivalTimeText = "";
        String code = "";
        String directionTextPlain = "";
        String extra = "";
    }

    class StationViewHolder
    {
        public ImageView icon = null;
        public FrameLayout container = null;
        public ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
    }

    private static SubwayDataStore dataStore = null;
    private boolean bCancelUpdate;
    private Timer refreshTimer;
    private int updatedCount;
    private ArrayList<String> liststation;
    private String initialStationName2;
    private String initialDestinationName2;
    private String m_stationName;
    private String initialTransferStationName;
    private boolean initialUseTransfer;
    private int alarmHour;
    private int alarmMinute;
    private boolean[] enabledDays;
    int lastResult;
    private int expectedHour;
    private boolean isFinished;

    private void showUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(WayInfoActivity.this);
        builder.setMessage(this.getString(R.string.update_time_table_msg));
        builder.setTitle(getString(R.string.notification));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        progressDialog = new ProgressDialog2(WayInfoActivity.this, false,
                                new DialogInterface.OnCancelListener()
                                {
                                    public void onCancel(DialogInterface dialog)
                                    {
                                    }
                                });
                        progressDialog.setTitle(getString(R.string.update_time_table));
                        progressDialog.setMessage(getString(R.string.prepare_update));
                        progressDialog.setPercent(5);
                        Button btcancel = (Button) (progressDialog.findViewById(R.id.cancelbutton));
                        btcancel.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                if (!bCancelUpdate)
                                {
                                    bCancelUpdate = true;
                                    progressDialog.setMessage(WayInfoActivity.this.getString(R.string.closing_update));

                                    // notify the UI handler after 10 seconds, then stop the timer
                                    refreshTimer = new Timer();
                                    // Cancelling inside run makes the fixed-rate task fire only
                                    // once. If the worker has not stopped it first, "updatecancel"
                                    // reaches uiHandler about 10 seconds after the press.
                                    refreshTimer.scheduleAtFixedRate(new TimerTask()
                                    {
                                        public void run()
                                        {
                                            Message msgUi = uiHandler.obtainMessage();
                                            Bundle b = new Bundle();
                                            b.putBoolean("updatecancel", true);
                                            msgUi.setData(b);
                                            uiHandler.sendMessage(msgUi);
                                            refreshTimer.cancel();
                                        }
                                    }, 10000, 10000);
                                }
                            }
                        });
                        progressDialog.show();

                        // Runs off the UI thread. The outcome is reported to handler as
                        // "updatesuccess" or "updatefail", and updateDb is closed on every exit
                        // path.
                        Thread nd = new Thread(new Runnable()
                        {

                            public void run()
                            {
                                UpdateDateDb updateDb = new UpdateDateDb(getApplicationContext());
                                updateDb.ensureOpen();

                                ScheduleUpdater su = new ScheduleUpdater();
                                if (su.loadStationList(getApplicationContext()))
                                {
                                    // The loop walks routeData's station list. The result of
                                    // loadStationList only decides whether the loop runs at all.
                                    int count = routeData.db.stationList.size();
                                    StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
                                    for (int i = 0; i < count; i++)
                                    {
                                        // The cancel flag is read once per station, so a cancel
                                        // takes effect only between stations. It is reset here so
                                        // the next update starts clear. refreshTimer exists here
                                        // because only the cancel button sets the flag, and it
                                        // creates the timer at the same time.
                                        if (bCancelUpdate == true)
                                        {
                                            bCancelUpdate = false;
                                            progressDialog.cancel();
                                            refreshTimer.cancel();

                                            if (MySubwayWidgetProvider.debugMode)
                                                Log.d("jsptest", "updatecancelchecktimer canceled");

                                            updateDb.close();
                                            return;
                                        }

                                        if (translator.isEnglish())
                                        {
                                            progressDialog.setMessage("Updating " + translator.translateExpress(routeData.db.stationList.get(i)) + " station.");
                                        }
                                        else
                                        {
                                            progressDialog.setMessage(
                                                    routeData.db.stationList.get(i) + "\uc5ed \uc5c5\ub370\uc774\ud2b8 \uc911...");
                                        }
                                        // Progress runs from 5 to 100 across the stations. With
                                        // count = 20, i = 0 gives 5 + 95 * (1 / 20) = 9.75,
                                        // truncated to 9, and i = 19 gives 100. An empty list
                                        // skips the loop, so the division never runs with count 0.
                                        int nPercent = (int) (5.0f + 95.0f * ((1.0f * i + 1.0f) / (count * 1.0f)));
                                        progressDialog.setPercent(nPercent);
                                        boolean bNeedToUpdate = false;

                                        UpdateDateDb.UpdateDateRecord updateRecord = updateDb.findByStation(routeData.db.stationList.get(i));
                                        // An id of -1 from findByStation means the station has no
                                        // update record yet.
                                        if (updateRecord.id == -1L)
                                        {
                                            // no record yet
                                            bNeedToUpdate = true;
                                        }
                                        else
                                        {
                                            Date now = new Date();
                                            long diff = now.getTime() - updateRecord.updateTime;
                                            if (updateRecord.updateTime + (24L * 3600 * 1000) < now.getTime())
                                            {
                                                // update time is more than 1 day
                                                bNeedToUpdate = true;
                                            }
                                        }

                                        if (bNeedToUpdate)
                                        {
                                            // Stations without schedule files are skipped. They
                                            // get no record and are not counted, so they stay due
                                            // on every run.
                                            if (su.hasScheduleFiles(WayInfoActivity.this.getApplication(), routeData.db.stationList.get(i)) == false)
                                            {
                                                continue;
                                            }

                                            updatedCount++;
                                            Date curDate = new Date();
                                            // The stored time keeps today's date but with hour,
                                            // minute and second cleared. So the 24-hour check
                                            // above makes the station due again once the next day
                                            // passes that same point, not 24 hours after this run.
                                            curDate.setHours(0);
                                            curDate.setMinutes(0);
                                            curDate.setSeconds(0);
                                            // create it
                                            if (updateRecord.id == -1L)
                                                updateDb.insertRecord(routeData.db.stationList.get(i), curDate.getTime());
                                            else
                                                updateDb.updateRecord(updateRecord.id, routeData.db.stationList.get(i), curDate.getTime());

                                            if (translator.isEnglish())
                                            {
                                                progressDialog.setMessage(translator.translateExpress(routeData.db.stationList.get(i)) + " station update complete.");
                                            }
                                            else
                                            {
                                                progressDialog.setMessage(routeData.db.stationList.get(i) + "\uc5ed \uc5c5\ub370\uc774\ud2b8  \uc644\ub8cc");
                                            }
                                        }
                                    }

                                    progressDialog.setMessage(getString(R.string.update_complete));

                                    progressDialog.cancel();

                                    // Set before the success message is posted, so it is already
                                    // true when handler receives it.
                                    MySubwayWidgetProvider.forceUpdate = true;

                                    Message msgUi = handler.obtainMessage();
                                    Bundle b = new Bundle();
                                    b.putBoolean("updatesuccess", true);
                                    msgUi.setData(b);
                                    handler.sendMessage(msgUi);

                                    updateDb.close();
                                }
                                else
                                {
                                    progressDialog.setMessage(getString(R.string.update_failed));
                                    progressDialog.cancel();
                                    Message msgUi = handler.obtainMessage();
                                    Bundle b = new Bundle();
                                    b.putBoolean("updatefail", true);
                                    msgUi.setData(b);
                                    handler.sendMessage(msgUi);
                                    updateDb.close();
                                }
                            }
                        });
                        // Reset before the thread starts, because the thread increments it for
                        // each updated station.
                        updatedCount = 0;
                        nd.start();
                    }
                });
        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    // Sets an alarm five minutes before the expected arrival for the given station
    private void setAlarm(String strTime)
    {
        // Set before the calculation. Every branch below that does not schedule an alarm sets it
        // back to false and clears alarmIntent.
        alarmSet = true;
        // buildRouteView reads currentDisplayedStation, so it is swapped to strTime for the
        // calculation and restored right after. The result is treated as minutes since midnight.
        String prevStation = currentDisplayedStation;
        currentDisplayedStation = strTime;
        int nExpectTime = buildRouteView(true);
        currentDisplayedStation = prevStation;
        Log.d("jsptest", "expecttime : " + nExpectTime);
        if (nExpectTime > 0)
        {
            Date currDate = new Date();
            // An expected time below 90 (before 01:30) seen after 02:00 is taken as the next day's
            // train and moved past midnight. For example, 30 (00:30) checked at 23:00 becomes 30 +
            // 1440 = 1470.
            if (nExpectTime < 90 && currDate.getHours() > 2)
            {
                nExpectTime = nExpectTime + 24 * 60;
            }
            nExpectTime = nExpectTime - 5; // 5 minute before expected arrival
            // time.
            if (currDate.getHours() * 60 + currDate.getMinutes() < nExpectTime)
            {
                // Whole minutes until the alarm: at 07:40 (460) with a target of 475 this is 15.
                // Seconds already elapsed in the current minute are not counted.
                long remainedTime = nExpectTime - (currDate.getHours() * 60 + currDate.getMinutes());
                if (MySubwayWidgetProvider.debugMode)
                    Log.d("jsptest", String.format("remain time = %d", remainedTime));
                Intent intent = new Intent(applicationContext, AlarmActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 and no flags give the same PendingIntent on every call.
                // AlarmManager.set with a matching PendingIntent replaces any alarm set earlier,
                // so only one alarm is pending.
                alarmIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0);

                long wakeUpTime = System.currentTimeMillis() + remainedTime * 60 * 1000;

                AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, wakeUpTime, alarmIntent);

                // status bar
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.alarm_status);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The previous alarm notification is removed by its stored id. The new id lies in
                // 90000 to 90999 and is saved so the next call can remove it.
                int notiId = dataStore.getNotiId(getApplicationContext());
                if (notiId != -1)
                {
                    notificationManager.cancel(notiId);
                }
                notiId = (new Random()).nextInt(1000) + 90000;
                dataStore.setNotiId(getApplicationContext(), notiId);
                Notification notification = new Notification();
                notification.contentView = views;
                // FLAG_NO_CLEAR keeps the notification from being cleared by "clear all". Tapping
                // it opens AlarmActivity with action "alarm.cancel".
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.icon = R.drawable.alarm_icon;
                Intent notiIntent = new Intent(this, AlarmActivity.class);
                notiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notiIntent.setAction("alarm.cancel");
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, notiIntent, 0);
                notification.contentIntent = pIntent;
                try
                {
                    notificationManager.notify(notiId, notification);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ;
                }

                StationNameTranslator translator = new StationNameTranslator(applicationContext);
                String msg = "";
                if (translator.isEnglish())
                {
                    msg = "Alarm actives in " + remainedTime + " minutes";
                }
                else
                {
                    msg = remainedTime + "\ubd84 \ud6c4\uc5d0 \uc54c\ub78c\uc774 \uc6b8\ub9bd\ub2c8\ub2e4.";
                }
                Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show();

                Button btSetAlarm = (Button) findViewById(R.id.btSetAlarm);
                btSetAlarm.setText(getString(R.string.cancel_alamr2));
            }
            else
            {
                Toast.makeText(applicationContext, this.getString(R.string.msg2), Toast.LENGTH_LONG).show();
                alarmSet = false;
                alarmIntent = null;

                Button btSetAlarm = (Button) findViewById(R.id.btSetAlarm);
                btSetAlarm.setText(getString(R.string.set_alamr2));
            }
        }
        else
        {
            // do not set alarm
            alarmSet = false;
            alarmIntent = null;

            Button btSetAlarm = (Button) findViewById(R.id.btSetAlarm);
            btSetAlarm.setText(getString(R.string.set_alamr2));
        }
    }

    private void resetDayFlags()
    {
        // enabledDays must hold at least 11 entries; all of them are turned on.
        for (int i = 0; i < 11; i++)
            enabledDays[i] = true;
    }

    private void setTitleText(String title)
    {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle2);
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    // Reloads the route when the saved start, destination or transfer settings changed
    private boolean refreshRoute()
    {
        boolean result = false;
        // A refresh needs both remembered names, unless initialized2 forces one.
        boolean valid = (this.initialStationName2.length() > 0 && this.initialDestinationName2.length() > 0);
        valid = valid || WayInfoActivity.initialized2;
        if (valid)
        {
            SharedPreferences settings = getSharedPreferences("savedata", 0);
            // Reloads when any saved setting differs from the copy kept in this instance, or when
            // initialized2 forces it.
            if (this.initialStationName2.equals(settings.getString("startstation", "")) == false || this.initialDestinationName2.equals(settings.getString("deststation", "")) == false || this.initialUseTransfer != settings.getBoolean("bshort", false) || this.initialTransferStationName.equals(settings.getString("setastranstation", "")) == false
                    || WayInfoActivity.initialized2)
            {
                this.resetDayFlags();
                alarmHour = -1;
                alarmMinute = -1;
                expectedHour = -1;

                WayInfoActivity.initialStationName = settings.getString("startstation", "");
                WayInfoActivity.initialDestinationName = settings.getString("deststation", "");

                // An empty saved value falls back to the name this instance already had.
                if (WayInfoActivity.initialStationName.length() == 0)
                    WayInfoActivity.initialStationName = this.initialStationName2;
                if (WayInfoActivity.initialDestinationName.length() == 0)
                    WayInfoActivity.initialDestinationName = this.initialDestinationName2;

                WayInfoActivity.currentDisplayedStation = WayInfoActivity.initialStationName;
                routeData.setStartStation(getApplicationContext(), WayInfoActivity.initialStationName);
                routeData.setEndStation(getApplicationContext(), WayInfoActivity.initialDestinationName);
                // Both lists are emptied before buildRouteView(false) fills them again.
                liststation.clear();
                colStationName.clear();
                this.buildRouteView(false);

                // The instance copies are updated only after the reload, so the next call compares
                // against what is now shown.
                this.initialStationName2 = WayInfoActivity.initialStationName;
                this.initialDestinationName2 = WayInfoActivity.initialDestinationName;
                this.initialUseTransfer = settings.getBoolean("bshort", false);
                this.initialTransferStationName = settings.getString("setastranstation", "");
                result = true;
            }
        }
        // The button text follows alarmSet whether or not a reload happened. The null check covers
        // a layout without the button.
        Button btSetAlarm = (Button) findViewById(R.id.btSetAlarm);
        if (btSetAlarm != null)
        {
            if (WayInfoActivity.alarmSet)
            {
                btSetAlarm.setText(getString(R.string.cancel_alamr2));
            }
            else
            {
                btSetAlarm.setText(getString(R.string.set_alamr2));
            }
        }
        // initialized2 is cleared on every call, so a forced reload happens at most once per
        // setting of it.
        WayInfoActivity.initialized2 = false;
        isFinished = false;

        return result;
    }

    // Returns the tag-free text after the first colon of the last "<br>" segment
    public String parseHtmlValue(String strOutputText)
    {
        String strRet = "";
        boolean bInBraket = false;
        if (strOutputText == null || strOutputText.length() == 0)
            return "";

        // With no colon anywhere there is nothing to return.
        if (strOutputText.indexOf(":") < 0)
            return "";

        int nBr = strOutputText.indexOf("<br>");
        // Keeps only the text after the last "<br>". For "a<br>Time: <b>5</b>" this leaves "Time:
        // <b>5</b>".
        while (nBr > 0)
        {
            strOutputText = strOutputText.substring(nBr + 4);
            nBr = strOutputText.indexOf("<br>");
        }

        // Characters between "<" and ">" are dropped, and a lone ">" is dropped too. The example
        // becomes "Time: 5".
        for (int i = 0; i < strOutputText.length(); i++)
        {
            if (strOutputText.substring(i, i + 1).equals("<"))
            {
                bInBraket = true;
            }
            else if (strOutputText.substring(i, i + 1).equals(">"))
            {
                bInBraket = false;
            }
            else if (bInBraket == false)
            {
                strRet = strRet + strOutputText.substring(i, i + 1);
            }
        }
        int nPosit = strRet.indexOf(":");
        if (nPosit < 0)
        {
            strRet = "";
        }
        else
        {
            // Everything after the first colon is returned unchanged, including leading spaces, so
            // the example yields " 5". An empty string is returned when no colon survives tag
            // removal.
            strRet = strRet.substring(nPosit + 1);
        }
        return strRet;
    }

    public void showTimePicker()
    {
        final Dialog dlg;
        dlg = new Dialog(this);
        dlg.setTitle(getString(R.string.set_time));
        dlg.setContentView(R.layout.settime);
        dlg.show();

        Spinner spHour = (Spinner) dlg.findViewById(R.id.spHour);
        ArrayList<String> listStr24 = new ArrayList<String>();
        for (int i = 0; i < 24; i++)
        {
            // Hour labels: 0 to 11 are shown as am 0 to am 11, 12 as pm 12, and 13 to 23 as pm 1
            // to pm 11.
            if (i < 12)
                listStr24.add(getString(R.string.am) + " " + String.format("%d", i));
            else if (i == 12)
                listStr24.add(getString(R.string.pm) + " " + 12);
            else
                listStr24.add(getString(R.string.pm) + " " + String.format("%d", i - 12));
        }

        ArrayAdapter<String> adt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listStr24);
        spHour.setAdapter(adt);
        Spinner spMin = (Spinner) dlg.findViewById(R.id.spMinute);
        ArrayList<String> listStr60 = new ArrayList<String>();
        for (int i = 0; i < 60; i++)
        {
            listStr60.add(String.format("%d", i));
        }
        adt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listStr60);
        spMin.setAdapter(adt);

        Button btn = (Button) dlg.findViewById(R.id.btOK);
        btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                currentDisplayedStation = m_stationName;
                TimePicker tp = (TimePicker) dlg.findViewById(R.id.tpAlarm);
                // clearFocus commits a value still being typed into the TimePicker before it is
                // read. The alarm time comes from the TimePicker, not from the spinners.
                tp.clearFocus();
                alarmHour = tp.getCurrentHour();
                alarmMinute = tp.getCurrentMinute();
                dlg.cancel();

                setTitleText(getString(R.string.loading_wait_a_minutes));
                ((LinearLayout) findViewById(R.id.lyLoading)).setVisibility(View.VISIBLE);

                // The 200 ms delay lets the loading view appear before "starttime" reaches
                // handler. The timer cancels itself after that one run.
                Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        timer.cancel();

                        Message msgUi = handler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putBoolean("starttime", true);
                        msgUi.setData(b);
                        handler.sendMessage(msgUi);
                    }
                }, 200);
            }
        });

        btn = (Button) dlg.findViewById(R.id.btCancel);
        btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dlg.cancel();
            }
        });
        // The spinners and the TimePicker start at the current hour and minute.
        Date currDate = new Date();
        spHour.setSelection(currDate.getHours());
        spMin.setSelection(currDate.getMinutes());
        TimePicker tp = (TimePicker) dlg.findViewById(R.id.tpAlarm);
        tp.setCurrentHour(currDate.getHours());
        tp.setCurrentMinute(currDate.getMinutes());
    }
}
