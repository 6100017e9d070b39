/*
 * Shows a four-tab screen for a chosen route and lets the user apply its start and destination to
 * MySubwayWidgetProvider's stored stations through the options menu, saving them in shared
 * preferences. The static saveRoutes and loadRoutes write and read the station lists and route
 * connections held in UpdateService as one text file. Every field in that file ends with "$^!",
 * and every list is preceded by its count. loadRoutes puts the whole file into the static buffer,
 * and readToken and readList then consume it from front to back. Every field must therefore be
 * read in exactly the order saveRoutes wrote it.
 */
package cynorel.mysubway;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;
import cynorel.mysubway.model.LineDetail;
import cynorel.mysubway.model.StationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

// 선택된 경로 내용의 서비스 페이지
public class FindWayTabActivity extends TabActivity {

    /**
     * Holds the unparsed rest of the file text during loadRoutes. readToken cuts each field off
     * its front, so the value carries state between calls, and it is reset at the start of each
     * load.
     */
    private static String buffer = "";
    /**
     * These are the names the menu handler compares with the stored stations. They start as empty
     * strings, and an empty one blocks applying the route.
     */
    public static String startName = "";
    public static String destName = "";

    /**
     * Writes the element count and then each element, each followed by "$^!". For ["A", "B"] the
     * result is "2$^!A$^!B$^!", which readList reads back. A null element is written as the text
     * "null" by string concatenation and read back as null. An empty list gives "0$^!".
     */
    private static String encodeList(ArrayList<String> list){

        int nLine = list.size() ;
        String sText = "";
        sText += "" + nLine + "$^!";

        for(int i = 0; i < nLine; i++){
            sText += "" + list.get(i) + "$^!" ;
        }

        return sText;
    }

    /**
     * Builds the four tabs, each hosting its own activity through an Intent, and opens the one
     * picked by UpdateService.pendingSteps.
     */
    private void setupTabs(){
        // Tab 지정
        tabHost = getTabHost();
        // Each tab pairs a string label and a drawable icon with an Intent that starts its
        // activity inside the tab.
        TabHost.TabSpec firstTab = tabHost.newTabSpec("tab1")
                .setIndicator(getString(R.string.departure), getResources().getDrawable(R.drawable.next))
                .setContent(new Intent(this, FindFullWayTab1.class));

        TabHost.TabSpec secondTab = tabHost.newTabSpec("tab2")
                .setIndicator(getString(R.string.arrival), getResources().getDrawable(R.drawable.back))
                .setContent(new Intent(this, FindFullWayTab2.class));

        TabHost.TabSpec thirdTab = tabHost.newTabSpec("tab3")
                .setIndicator(getString(R.string.find_way2), getResources().getDrawable(R.drawable.world))
                .setContent(new Intent(this, FindFullWayTab3.class));

        TabHost.TabSpec fourthTab = tabHost.newTabSpec("tab4")
                .setIndicator(getString(R.string.detail_way), getResources().getDrawable(R.drawable.page_full))
                .setContent(new Intent(this, WayDetailView.class));

        // Tabs are added in this order, so their indexes run 0 to 3 from departure to detail,
        // which is what setCurrentTab below refers to.
        tabHost.addTab(firstTab);
        tabHost.addTab(secondTab);
        tabHost.addTab(thirdTab);
        tabHost.addTab(fourthTab);

        // pendingSteps is used as a tab index, so with four tabs it must fall in 0 to 3; 0 opens
        // the first tab.
        tabHost.setCurrentTab(UpdateService.pendingSteps);

    }

    /**
     * Serializes in a fixed order: the up station list, the down station list, then each
     * connection with its steps and its own fields. Each station writes name, line, code and exit.
     * Any reordering here must be mirrored in loadRoutes, since the reader matches fields by
     * position only. An empty or null file name falls back to "save.txt".
     */
    public static void saveRoutes(Context ctx, String sFileName){

        // A list of two stations writes "2$^!" followed by eight fields.
        int nLine = UpdateService.stationsUp.size() ;
        String sText = "";
        sText += "" + nLine + "$^!";
        for(int i = 0; i < nLine; i++){
            sText += UpdateService.stationsUp.get(i).getName() + "$^!" ;
            sText += UpdateService.stationsUp.get(i).getLine() + "$^!" ;
            sText += UpdateService.stationsUp.get(i).getCode() + "$^!" ;
            sText += UpdateService.stationsUp.get(i).getExit() + "$^!" ;
        }
        nLine = UpdateService.stationsDown.size() ;
        sText += "" + nLine + "$^!";
        for(int i = 0; i < nLine; i++){
            sText += UpdateService.stationsDown.get(i).getName() + "$^!" ;
            sText += UpdateService.stationsDown.get(i).getLine() + "$^!" ;
            sText += UpdateService.stationsDown.get(i).getCode() + "$^!" ;
            sText += UpdateService.stationsDown.get(i).getExit() + "$^!" ;
        }
        // Each connection starts with its step count. Each step then writes eight lists via
        // encodeList followed by fifteen single fields, and the connection ends with thirteen
        // route fields.
        nLine = UpdateService.connections.size() ;
        sText += "" + nLine + "$^!";
        for(int i = 0; i < nLine; i++){
            int sLine = UpdateService.connections.get(i).getSteps().size() ;
            sText +=  "" + sLine + "$^!" ;
            for(int k = 0; k < sLine; k++) {
                // The details lists go out in the order lines, names, transfers, exits, times,
                // notes, distances, codes, matching the add calls in loadRoutes.
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getLines());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getNames());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getTransfers());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getExits());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getTimes());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getNotes());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getDistances());
                sText += encodeList(((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDetails().getCodes());
                // Null values become "null" through concatenation and are turned back into null by
                // readToken.
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDistance() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getExitNo() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getFare() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getToStation() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getFromCode() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getToCode() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getRemarks() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDuration() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getTrainType() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getFromStation() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getPlatform() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getDirection() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getLineName() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getType() + "$^!" ;
                sText += ((RouteStep) UpdateService.connections.get(i).getSteps().get(k)).getLineCode() + "$^!" ;
            }
            // Route fields follow all of its steps, so the reader can only set them after building
            // every step.
            sText += UpdateService.connections.get(i).getEndStation() + "$^!" ;
            sText += UpdateService.connections.get(i).getStartStation() + "$^!" ;
            sText += UpdateService.connections.get(i).getRemarks() + "$^!" ;
            sText += UpdateService.connections.get(i).getNotes() + "$^!" ;
            sText += UpdateService.connections.get(i).getTitle() + "$^!" ;
            sText += UpdateService.connections.get(i).getDistance() + "$^!" ;
            sText += UpdateService.connections.get(i).getFare() + "$^!" ;
            sText += UpdateService.connections.get(i).getDuration() + "$^!" ;
            sText += UpdateService.connections.get(i).getEndLine() + "$^!" ;
            sText += UpdateService.connections.get(i).getTransfers() + "$^!" ;
            sText += UpdateService.connections.get(i).getDeparture() + "$^!" ;
            sText += UpdateService.connections.get(i).getArrival() + "$^!" ;
            sText += UpdateService.connections.get(i).getStartLine() + "$^!" ;
        }

        try{
            File file = null ;
            FileOutputStream fileout = null;

            if(sFileName != null && sFileName.length() > 0){
                file = new File(sFileName) ;
            }else{
                file = new File("save.txt") ;
            }
            file.delete();

            if(sFileName != null && sFileName.length() > 0){
                // Mode 0 is Context.MODE_PRIVATE, so an existing file of this name in the app's
                // private storage is replaced rather than appended to.
                fileout = ctx.openFileOutput(sFileName, 0);
            }else{
                fileout = ctx.openFileOutput("save.txt",0);
            }

            if(fileout != null){
                fileout.write(sText.getBytes());
                fileout.close();
            }
        }catch (Exception e){
            // Write failures are only printed, so the caller gets no signal that saving failed.
            e.printStackTrace();
        }
    }

    /**
     * Reads a count token and then that many tokens, the inverse of encodeList; a count of 0 gives
     * an empty list.
     */
    private static ArrayList<String> readList(){
        ArrayList<String> list =  new ArrayList<String>();
        // A non-numeric or missing count makes parseInt throw NumberFormatException, which
        // loadRoutes does not catch.
        int sLine = Integer.parseInt(readToken());
        for(int m = 0; m < sLine ; m++){
            list.add( readToken() );
        }
        return list;
    }

    /**
     * Loads the file written by saveRoutes into UpdateService.stationsUp, stationsDown and
     * connections. Any list that is null is created, and each is cleared before filling. If the
     * file is missing, unreadable or empty, the exception is printed, buffer stays empty and the
     * lists are left as they were.
     */
    public static void loadRoutes(Context ctx, String sFileName){


        buffer = "";
        try{
            FileInputStream fileIn = null;

            // Reads from the app's private files with the same "save.txt" fallback as saveRoutes,
            // so a save and a load with the same name use the same file.
            if(sFileName != null && sFileName.length() > 0){
                fileIn = ctx.openFileInput(sFileName);
            }else{
                fileIn = ctx.openFileInput("save.txt");
            }

            InputStreamReader InputRead = new InputStreamReader(fileIn);

            if(InputRead != null){
                // Reads in chunks of up to 1024*100 = 102,400 chars until the end of the file, and
                // each chunk is cut to the count that read returned.
                char[] inputBuffer = new char[ 1024*100];
                int nn = 0 ;
                StringBuilder sb = new StringBuilder();
                try{
                    while((nn = InputRead.read(inputBuffer)) != -1){
                        sb.append(inputBuffer, 0, nn);
                    }
                }finally{
                    InputRead.close();
                }
                // The parsing below works only on buffer, never on the stream, which is closed by
                // now.
                buffer = sb.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returning here keeps the existing lists unchanged when nothing was read.
        if(buffer.length() == 0){
            return ;
        }

        // From here on, parsing is outside the try. A malformed count throws NumberFormatException
        // to the caller, possibly after some lists have already been cleared and partly refilled.
        int nLine = Integer.parseInt(readToken());
        if(UpdateService.stationsUp == null){
            UpdateService.stationsUp = new ArrayList<StationInfo>();
        }
        // Clearing before filling means the loaded stations replace the old list rather than
        // extend it.
        UpdateService.stationsUp.clear();
        for(int n=0; n < nLine; n++){
            StationInfo entry = new StationInfo();
            entry.setName( readToken() );
            entry.setLine( readToken() );
            entry.setCode( readToken() );
            entry.setExit( readToken() );
            UpdateService.stationsUp.add( entry );
        }

        // Down stations use the same four-field layout as up stations.
        nLine = Integer.parseInt(readToken());
        if(UpdateService.stationsDown == null){
            UpdateService.stationsDown = new ArrayList<StationInfo>();
        }
        UpdateService.stationsDown.clear();
        for(int n=0; n < nLine; n++){
            StationInfo entry = new StationInfo();
            entry.setName( readToken() );
            entry.setLine( readToken() );
            entry.setCode( readToken() );
            entry.setExit( readToken() );
            UpdateService.stationsDown.add( entry );
        }

        nLine = Integer.parseInt(readToken()) ;
        // Like the two station lists, connections is cleared, so the loaded routes replace the old.
        if(UpdateService.connections == null){
            UpdateService.connections = new ArrayList<Route>();
        }
        UpdateService.connections.clear();
        for(int i = 0; i < nLine; i++){
            // This is the step count for this route, written by saveRoutes just before its steps.
            int sLine = Integer.parseInt( readToken() );
            Route route = new Route();
            for(int k = 0; k < sLine; k++) {
                // Rebuilds the step details from eight count-prefixed lists, read in the same
                // order they were written.
                LineDetail sl = new LineDetail() ;
                ArrayList<String> ll =  readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addLine( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addName( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addTransfer( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addExit( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addTime( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addNote( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addDistance( ll.get(sj) );
                ll = readList();
                for(int sj = 0; sj < ll.size(); sj++) sl.addCode( ll.get(sj) );
                // The fifteen step fields follow the lists. Their setter order mirrors the getter
                // order in saveRoutes, for example distance first and line code last.
                RouteStep rs = new RouteStep() ;
                rs.setDetails(sl);
                rs.setDistance( readToken() );
                rs.setExitNo( readToken() );
                rs.setFare( readToken() );
                rs.setToStation( readToken() );
                rs.setFromCode( readToken() );
                rs.setToCode( readToken() );
                rs.setRemarks( readToken() );
                rs.setDuration( readToken() );
                rs.setTrainType( readToken() );
                rs.setFromStation( readToken() );
                rs.setPlatform( readToken() );
                rs.setDirection( readToken() );
                rs.setLineName( readToken() );
                rs.setType( readToken() );
                rs.setLineCode( readToken() );
                route.addStep(rs);
            }
            // The thirteen route fields are read after all steps, again in saveRoutes order,
            // starting with the end station.
            route.setEndStation( readToken() );
            route.setStartStation( readToken() );
            route.setRemarks( readToken() );
            route.setNotes( readToken() );
            route.setTitle( readToken() );
            route.setDistance( readToken() );
            route.setFare( readToken() );
            route.setDuration( readToken() );
            route.setEndLine( readToken() );
            route.setTransfers( readToken() );
            route.setDeparture( readToken() );
            route.setArrival( readToken() );
            route.setStartLine( readToken() );
            // Each rebuilt route is appended in file order, so connection indexes match those at
            // save time.
            UpdateService.connections.add(route);
        }

    }

    // Takes the next "$^!"-terminated field off the buffer; the text "null" stands for null.
    private static String readToken(){
        String sToken = "";
        // With buffer "3$^!x$^!" the delimiter is at index 1, so "3" is returned and buffer
        // becomes "x$^!".
        int nPos = buffer.indexOf("$^!");
        if(nPos > 0 ){
            sToken = buffer.substring( 0, nPos ) ;
            buffer = buffer.substring( nPos + "$^!".length() );
        }else if(nPos == 0){
            // A delimiter at the front means an empty field: it is consumed and "" is returned.
            // When no delimiter remains, "" is returned and buffer is left unchanged.
            buffer = buffer.substring("$^!".length());
        }
        // This undoes the "null" text that concatenation writes for null values, so a field
        // holding the actual word "null" also comes back as null.
        if(sToken.equals("null")) sToken = null;
        return sToken;
    }

    /**
     * Set in setupTabs and kept for the activity's lifetime.
     */
    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupTabs, because getTabHost finds the TabHost in this
        // content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findfullway);
        setupTabs();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one handled in onOptionsItemSelected.
        menu.add(0, 1,  0,getString(R.string.adjust_subway_journey)).setIcon(android.R.drawable.ic_menu_mylocation).setAlphabeticShortcut('S');
        return super .onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 1:
                // Applies only when both names are set and at least one differs from the current
                // start or destination. Otherwise the else branch explains why nothing changes.
                if(startName.length() >0 && destName.length() > 0&&(!startName.equals(MySubwayWidgetProvider.startStation) || !destName.equals(MySubwayWidgetProvider.destStation))  ){
                    // Names not found by subwayData get an informational alert, and the break
                    // leaves the switch without offering to apply the route.
                    if(!MySubwayWidgetProvider.subwayData.hasStations(startName, destName)){
                        AlertDialog.Builder b = new AlertDialog.Builder(this);

                        b.setMessage( getString(R.string.not_seoul_subway_station));
                        b.setTitle(getString(R.string.notification) );
                        b.setCancelable(false);
                        b.setPositiveButton(getString(R.string.close), new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog d = b.create();
                        d.show();

                        break ;
                    }

                    // Asks for confirmation, showing the start and destination joined by an arrow.
                    // Nothing changes unless the positive button is pressed.
                    AlertDialog.Builder b = new AlertDialog.Builder(this);

                    b.setMessage(startName + " → "  + destName + " 경로를 적용 하시겠습니까?");
                    b.setTitle( getString(R.string.notification));
                    b.setCancelable(false);

                    b.setPositiveButton("예", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The current station is reset to the new start. The pair is stored
                            // under "startstation" and "deststation" in the private "savedata"
                            // preferences so it survives restarts.
                            MySubwayWidgetProvider.currentStation = startName ;
                            MySubwayWidgetProvider.startStation = startName ;
                            MySubwayWidgetProvider.destStation  = destName ;
                            SharedPreferences.Editor edit = getSharedPreferences("savedata", Context.MODE_PRIVATE).edit();
                            edit.putString("startstation", MySubwayWidgetProvider.startStation);
                            edit.putString("deststation", MySubwayWidgetProvider.destStation);
                            // commit writes the preferences synchronously before the toast
                            // confirms.
                            edit.commit();
                            Toast.makeText(FindWayTabActivity.this, getString(R.string.msg7), Toast.LENGTH_SHORT).show();
                        }
                    });
                    b.setNegativeButton("아니오", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog d = b.create();
                    d.show();

                }else{
                    if(MySubwayWidgetProvider.debugMode){
                        Log.d("jsptest",startName );
                        Log.d("jsptest",MySubwayWidgetProvider.startStation );
                        Log.d("jsptest",destName );
                        Log.d("jsptest",MySubwayWidgetProvider.destStation );
                    }
                    // Reached when a name is empty or when both names already match. A match only
                    // gets a toast, while an empty name gets an alert that no journey with the
                    // subway was selected.
                    if(startName.equals(MySubwayWidgetProvider.startStation) && destName.equals(MySubwayWidgetProvider.destStation)){
                        Toast.makeText(FindWayTabActivity.this,  "이미 적용되었습니다.", Toast.LENGTH_SHORT).show();
                    }else{
                        AlertDialog.Builder b = new AlertDialog.Builder(this);

                        b.setMessage("지하철이 포함된 여정이 선택되지 않았습니다,");
                        b.setTitle("알림");
                        b.setCancelable(false);
                        b.setPositiveButton("닫기", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog d = b.create();
                        d.show();
                    }

                }

                break;
        }
        // The superclass result is returned for every item, including item 1 after its dialog is
        // shown.
        return super .onOptionsItemSelected(item);
    }

}
