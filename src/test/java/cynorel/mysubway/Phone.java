package cynorel.mysubway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * The phone's part, no test: starts the stand-in servers, starts the launcher activity the
 * manifest names, places every widget provider as a home screen does, runs the services the app
 * starts, and saves each screen to target/screens/*.png while printing its texts.
 * Run: mvn test -Dtest=Phone
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class, qualifiers = "ko-w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
	@Rule
	public StandInOnPort80 servers = new StandInOnPort80();
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, Service> services = new HashMap<String, Service>();
	private int startId = 0;

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo main = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, main.activityInfo.name);
		Activity a = Robolectric.buildActivity(Class.forName(main.activityInfo.name).asSubclass(Activity.class), launch).setup().visible().get();
		runServices();
		save("launcher-" + a.getClass().getSimpleName(), a.getWindow().getDecorView());
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				save("launcher-dialog" + ++n, d.getWindow().getDecorView());
		// the screen the launcher opens over itself (the start-screen chooser)
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next != null)
			save("launcher-next-" + next.getComponent().getClassName().replaceAll(".*\\.", ""), Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get().getWindow().getDecorView());

		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0);
		int id = 0;
		for (ResolveInfo p : providers) {
			ComponentName provider = new ComponentName(app, p.activityInfo.name);
			shadowOf(widgets).bindAppWidgetId(++id, provider);
			// to this provider alone (Robolectric's broadcast would hand each id to both providers)
			((android.content.BroadcastReceiver) Class.forName(p.activityInfo.name).newInstance()).onReceive(app,
					new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
							.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
			runServices();
		}
		// the services' workers fill the widgets in the background
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			runServices();
		}
		for (int w = 1; w <= id; w++)
			save("widget" + w + "-" + providers.get(w - 1).activityInfo.name.replaceAll(".*\\.", ""), shadowOf(widgets).getViewFor(w));
	}

	/** Delivers each service start the app asked for, as the system does (one instance per service). */
	private void runServices() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			Service s = services.get(i.getComponent().getClassName());
			if (s == null) {
				s = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().get();
				services.put(i.getComponent().getClassName(), s);
			}
			s.onStartCommand(i, 0, ++startId);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void save(String name, View v) throws Exception {
		if (v.getWidth() == 0) { // a widget's view, which no window lays out: the home screen gives it at most the screen
			int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
			v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		}
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// target/screens, next to the build's test-classes
		File f = new File(new File(ClassLoader.getSystemResource("cynorel/mysubway/Phone.class").toURI()), "../../../../screens/" + name + ".png").getCanonicalFile();
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder texts = new StringBuilder();
		texts(v, texts);
		System.out.println("== " + f + "\n" + texts);
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("  ").append(((TextView) v).getText().toString().replace("\n", " / ").replaceAll("^(.{300}).+", "$1 ...")).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
