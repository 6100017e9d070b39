/*
 * Home-screen widget whose update builds the main2 layout, makes a tap on ivArrivalTime open
 * HomeStationFindActivity2, and pushes those views to every widget instance.
 */
package cynorel.mysubway;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MySubwayWidgetProvider2 extends AppWidgetProvider {

	public void onReceive(Context context, Intent i) {
		
		super.onReceive(context, i);
	}
	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main2);		
		views.setOnClickPendingIntent(R.id.ivArrivalTime, PendingIntent.getActivity(context, 0, new Intent(context, HomeStationFindActivity2.class), 0));
		// One RemoteViews is applied to all ids in appWidgetIds, so every instance gets the same
		// layout and tap target.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		
        super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
}
