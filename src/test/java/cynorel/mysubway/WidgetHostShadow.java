package cynorel.mysubway;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test host for the home-screen widget. Robolectric does not shadow
 * AppWidgetManager.updateAppWidget(ComponentName, RemoteViews), the overload the provider and its
 * service use for every update; this applies it to the provider's placed widget ids, on the main
 * thread as a launcher does.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(final ComponentName provider, final RemoteViews views) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			updateAppWidget(getAppWidgetIds(provider), views);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				updateAppWidget(getAppWidgetIds(provider), views);
			}
		});
	}
}
