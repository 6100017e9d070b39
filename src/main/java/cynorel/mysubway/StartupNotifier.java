/*
 * Shows up to two startup dialogs in sequence: a location-consent prompt, then a one-time notice
 * after the installed app's version code rises above the one stored by SubwayDataStore. Callers
 * enter through checkConsent, which either shows the consent dialog or goes straight to
 * showUpdateNotice; the consent dialog reaches showUpdateNotice only through its accept button.
 * The context passed to checkConsent is kept in a field so that the accept button's listener can
 * reuse it after the method has returned. SubwayDataStore holds the persistent state that both
 * dialogs read and update: the saved version and the consent flag.
 */
package cynorel.mysubway;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cynorel.mysubway.station.StationNameTranslator;

/**
 * Stateless apart from the context field, so a new instance can be made for each launch; no dialog
 * is kept after it is shown.
 */
public class StartupNotifier {

	/**
	 * Null until checkConsent runs, and read only by the accept listener, which fires later;
	 * showUpdateNotice uses its own parameter, which shadows this field.
	 */
	private Context context = null;

	/**
	 * Compares the stored version with the installed package's version code and, only when the
	 * installed one is higher, records it, clears the folder, and builds the notice. The stored
	 * version is written before anything is shown. So the notice appears at most once per version,
	 * even if the dialog is never displayed or the app closes while it is open.
	 */
	private void showUpdateNotice (Context context) {

		// 프로그램이 업데이트되었는지 확인.

		long appVersion = 0;
		// Both start at zero; if the package lookup below fails, appVersion stays 0 and the update
		// branch runs only when the stored value is negative.
		long savedVersion = 0;

		SubwayDataStore dataStore = new SubwayDataStore();
		// The value previously written by setVersion; what it returns before any write is decided
		// by SubwayDataStore.
		savedVersion = dataStore.getVersion(context);

		try {
			// Looks up this app's own package; flags 0 request no extra sections, since only
			// versionCode is needed.
			PackageInfo pi = context.getPackageManager().
									getPackageInfo(context.getPackageName(), 0);
			// versionCode is an int that widens to long here, so the comparison below uses the
			// same type as the stored value.
			appVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}

		// Worked case: stored 70, installed 71 gives 71 > 70, so the branch runs and stores 71; on
		// the next launch 71 > 71 is false and nothing happens. A downgrade or an equal code skips
		// the branch entirely.
		if (appVersion > savedVersion) {
			// App 최초 실행시 변경사항 표시.
			dataStore.setVersion(context, appVersion);

			// 기존 데이터 폴더를 삭제한다.
			dataStore.deleteRecursive("/sdcard/mysubwaydata2/");

			// Final so that the close listener's inner class can capture it and dismiss this same
			// dialog.
			final Dialog dialog = new Dialog(context);
			// Must be called before setContentView; Android rejects requestWindowFeature once
			// content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The ids looked up below (tvNotice, ivClose) must exist in this layout, or
			// findViewById returns null and the later calls fail.
			dialog.setContentView(R.layout.notice);

			TextView textView = (TextView) dialog.findViewById(R.id.tvNotice);
			// Only used for the language check; in English mode the dialog is built but never
			// shown, yet the version has already been saved and the folder deleted.
			StationNameTranslator translator = new StationNameTranslator(context);

			// 영문 모드에서는 변경사항을 표시하지 않는다.
			if (!translator.isEnglish()) {
				// Built as an HTML string and rendered once by Html.fromHtml below, so the markup
				// must stay to the tags that method supports: b, font color and br here.
				String message = "";
				// Bold white heading, followed by two line breaks to separate it from the first
				// entry.
				message += "<b><font color='#ffffff'>\uc5e1\ub370\uc774\ud2b8 \uc0ac\ud56d</font></b><br><br>";

				// Each block is a bold white heading carrying a version label, numbered lines
				// ending in single breaks, and three breaks after the last line; newest labels
				// come first. Keep this pattern when adding a block at the top.
				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.7.1)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uac94\ub7ed\uc2dc \ud578\ub4dc\ud3f0 \uc5c5\ub370\uc774\ud2b8 \uc774\ud6c4 \uae00\uc528 \uc548\ubcf4\uc774\ub294 \ud604\uc0c1 \uc218\uc815<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.7.0)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc2e0\ucc9c\uc5ed\uc5d0\uc11c \uc7a0\uc2e4\uc0c8\ub0b4\uc5ed\uc73c\ub85c \ubcc0\uacbd<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.8)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uacbd\uac15\uc120 \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.7)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc5f4\ucc28 \uc2dc\uac04\ud45c \ub9ac\uc2a4\ud2b8 \uae5c\ube61\uc774\ub294 \ud604\uc0c1 \uc218\uc815<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.6)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc778\ucc9c2\ud638\uc120 \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.5)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc5b4\ud50c \uc2e4\ud589\uc18d\ub3c4 \uac1c\uc120<br>";
				message += "3. \uc601\uc885\uc5ed \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.4)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc1a1\ub3c4 \uc778\ucc9c \uc5f0\uc7a5\uad6c\uac04 \ucd94\uac00<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.2)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc2e0\ubd84\ub2f9\uc120 \uc5f0\uc7a5\uad6c\uac04 \ucd94\uac00<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.1)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. 9\ud638\uc120 \uc2e0\ub17c\ud604, \uc885\ud569\uc6b4\ub3d9\uc7a5 \uad6c\uac04 \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.6.0)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uacbd\uc758\uc911\uc559\uc120 \ucd94\uac00<br>";
				message += "3. \uc6d0\ud765, \uac15\ub9e4, \ub2ec\uc6d4\uc5ed \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.9)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \ub178\uc120\ub3c4\uc5d0 \ud654\uc0b4\ud45c \ud45c\uc2dc \ucd94\uac00\ud574 \uc54c\uc544\ubcf4\uae30 \uc27d\uac8c\ud568.<br>";
				message += "3. \ub9ac\uc2a4\ud2b8 \ubc29\uc2dd\uc758 \uacbd\ub85c \uc0c1\uc138\ubcf4\uae30 \uae30\ub2a5 \ucd94\uac00<br>";
				message += "4. \uacbd\ucd98\uc120 \uad11\uc6b4\ub300\uc5ed \uad6c\uac04 \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.8)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uccad\ub77c\uad6d\uc81c\ub3c4\uc2dc\uc5ed \ucd94\uac00<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.7)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \ub9c8\uace1\ub098\ub8e8\uc5ed \ucd94\uac00<br>";
				message += "3. \uacbd\ucd98\uc120 \uc2e0\ub0b4, \ucc9c\ub9c8\uc0b0 \uad6c\uac04 \uc624\ub958 \uc218\uc815<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.6)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc2dc\uac04\ud45c \uc790\ub3d9 \uc5c5\ub370\uc774\ud2b8 \uae30\ub2a5 \ucd94\uac00(\uc0c1\uc138\ubcf4\uae30 \ud654\uba74) - \uc77c\uc8fc\uc77c \ub2e8\uc704\ub85c \ucd9c\ubc1c, \ub3c4\ucc29, \ud658\uc2b9\uc5ed\ub4f1 \uc8fc\uc694\uc5ed\uc758 \uc2dc\uac04\ud45c\ub97c \uc790\ub3d9\uc73c\ub85c \uc5c5\ub370\uc774\ud2b8 \ud569\ub2c8\ub2e4.<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.5)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc2e4\uc2dc\uac04 \ub3c4\ucc29 \uc815\ubcf4 \uc81c\uacf5 \ubc29\uc2dd \ubcc0\uacbd (\uc6f9\uc0ac\uc774\ud2b8 \ubc14\ub85c\uac00\uae30 \ubc29\uc2dd\uc73c\ub85c \ubcc0\uacbd \ub418\uc5c8\uc2b5\ub2c8\ub2e4.)<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.4)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \ubbf8\uc544\uc0bc\uac70\ub9ac\uc5ed\uc5d0\uc11c \ubbf8\uc544\uc0ac\uac70\ub9ac\uc5ed\uc73c\ub85c \ubcc0\uacbd<br>";
				message += "3. \uc2e4\uc2dc\uac04 \ub3c4\ucc29 \uc815\ubcf4 \uc5c5\ub370\uc774\ud2b8<br>";
				message += "4. \ub300\uc911\uad50\ud1b5 \uc0c1\uc138\uacbd\ub85c\uc5d0\uc11c \ubc84\uc2a4 \ub3c4\ucc29\uc815\ubcf4 \ubabb\uac00\uc838\uc624\ub294 \ubb38\uc81c\uc810 \uc218\uc815<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.3)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc2e0\ub0b4\uc5ed \ucd94\uac00<br>";
				message += "3. \uc2e4\uc2dc\uac04 \ub3c4\ucc29 \uc815\ubcf4 \uc5c5\ub370\uc774\ud2b8<br>";
				message += "4. \uc601\ubb38\ubaa8\ub4dc\uc5d0\uc11c \uc218\uc6d0-\ub9dd\ud3ec \uad6c\uac04 \ubcf4\uc774\uc9c0 \uc54a\ub294 \ubb38\uc81c \uc218\uc815<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.2)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \ubd84\ub2f9\uc120 \ub9dd\ud3ec, \uc218\uc6d0 \uad6c\uac04 \ucd94\uac00<br>";
				message += "3. \uacbd\ucd98\uc120 \ucc9c\ub9c8\uc0b0\uc5ed \ucd94\uac00<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.1)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc11c\ubc84 \uc8fc\uc18c \ubcc0\uacbd\uc73c\ub85c \uc778\ud574 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8 \uc548\ub418\ub294 \ud604\uc0c1 \uc218\uc815<br>";
				message += "3. \ud658\uc2b9\uc5ed \uc120\ud0dd \uae30\ub2a5 \uc5c5\uadf8\ub808\uc774\ub4dc<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.5.0)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc5d0\ubc84\ub77c\uc778 \ucd94\uac00<br>";
				message += "3. \uacbd\ub85c \uc0c1\uc138\ubcf4\uae30\uc5d0 \ub2e4\uc74c \uc5f4\ucc28, \uc774\uc804 \uc5f4\ucc28 \uc120\ud0dd \ubc84\ud2bc \ucd94\uac00<br>";
				message += "4. \uacbd\ub85c \uc0c1\uc138\ubcf4\uae30 \ud658\uc2b9\uc5ed \uc815\ubcf4\uc5d0 \ub300\ud45c \uc5ed\uba85 \uc774\uc678\uc5d0 \ub2e4\uc74c\uc5ed \uc774\ub984\uc744 \ud45c\uc2dc\ud558\ub3c4\ub85d \ud568<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.9)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uacf5\ub355\uc5ed \ud658\uc2b9 \uc548\ub418\ub294 \ubb38\uc81c \uc218\uc815<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.8)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc601\ud1b5\uc5ed \uc120\ud0dd\uc2dc \uc885\ub8cc\ub418\ub294 \ud604\uc0c1 \uc218\uc815<br>";
				message += "3. \uc704\uc82f \uac04\ud5d0\uc801\uc73c\ub85c \uba48\ucd94\ub294 \ud604\uc0c1 \uc218\uc815<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.7)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc131\ubd81\uc5ed -> \uad11\uc6b4\ub300\uc5ed\uc73c\ub85c \ubcc0\uacbd<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.6)</font></b><br><br>";
				message += "1. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "2. \uc2e4\uc2dc\uac04 \ub3c4\ucc29 \uc815\ubcf4 \ud654\uba74 \uac1c\uc120<br>";
				message += "  - \uc2e4\uc2dc\uac04 \uc815\ubcf4\uac00 \uc81c\uacf5\ub418\uc9c0 \uc54a\ub294 \uc5ed\uc774\uba74 \uc9c0\ud558\ucca0 \uc2dc\uac04\ud45c\ub97c \uae30\ubc18\uc73c\ub85c \ub3c4\ucc29 \uc2dc\uac04\uc744 \ubcf4\uc5ec \uc8fc\ub3c4\ub85d \uc218\uc815<br>";
				message += "  - \uc2e4\uc2dc\uac04 \ub3c4\ucc29 \uc815\ubcf4 \ubc14\ub85c\uac00\uae30 \uc704\uc82f \uc81c\uacf5<br><br><br>";


				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.5)</font></b><br><br>";
				message += "1. \ud64d\ub300\uc785\uad6c\uc5ed \uacf5\ud56d\ucca0\ub3c4\ub97c 2\ud638\uc120\uc73c\ub85c \uc778\uc2dd\ud558\ub294 \ubb38\uc81c\uc810 \uc218\uc815<br>";
				message += "2. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "3. \uc5f4\ucc28 \uc2dc\uac04\ud45c\uc5d0 \uc885\ucc29\uc5ed \ud558\uc774\ub77c\uc774\ud2b8 \uae30\ub2a5 \ucd94\uac00<br>";
				message += "  - \uc0c1\ub2e8\uc758 \uc885\ucc29\uc5ed \uc774\ub984\uc744 \ud0ed\ud558\uba74 \ud574\ub2f9\ud558\ub294 \uc5f4\ucc28 \uc2dc\uac04\uc774 \ud558\uc774\ub77c\uc774\ud2b8 \ub418\uc5b4 \ud45c\uc2dc\ub429\ub2c8\ub2e4.<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.4)</font></b><br><br>";
				message += "1. \uacbd\uc758\uc120 \uac00\uc88c - \uacf5\ub355 \uad6c\uac04 \ucd94\uac00<br>";
				message += "2. \ubcc4\ub0b4\uc5ed \ucd94\uac00<br>";
				message += "3. ICS \ubc84\uc804\uc5d0\uc11c \ub2e4\uc774\uc5bc\ub85c\uadf8 \ubc30\uacbd \uac80\uac8c \ub098\uc624\ub294 \ud604\uc0c1 \uc218\uc815<br>";
				message += "4. \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.3)</font></b><br><br>";
				message += "1. \ubd84\ub2f9\uc120 \uc5f0\uc7a5\uad6c\uac04 \ucd94\uac00<br>";
				message += "2. \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.2)</font></b><br><br>";
				message += "1. \uc2e4\uc2dc\uac04 \ub3c4\ucc29\uc815\ubcf4 \uc218\uc815<br>";
				message += "  - \uc11c\uc6b8\uc2dc \uad50\ud1b5\uc815\ubcf4 \ub85c\ubd80\ud130 \ubc95\uc801 \uc81c\uc9c0\ub97c \ubc1b\uc744 \uc218 \uc788\uc73c\ub2c8 \uc2e4\uc2dc\uac04 \uc815\ubcf4 \uc81c\uacf5 \uae30\ub2a5\uc744 \uc0ad\uc81c\ud558\ub77c\ub294 \uba54\uc77c\uc744 \ubc1b\uc558\uc2b5\ub2c8\ub2e4. \ub54c\ubb38\uc5d0 \uae30\uc874 \uad50\ud1b5\uc815\ubcf4 \uc0ac\uc774\ud2b8\uc5d0\uc11c \uc815\ubcf4\ub97c \uac00\uc838\uc640 \ubcf4\uc5ec\uc8fc\ub294 \ubc29\uc2dd\uc5d0\uc11c \uad50\ud1b5\uc815\ubcf4 \uc0ac\uc774\ud2b8\uc758 \ud574\ub2f9\uc5ed \ud398\uc774\uc9c0\ub85c \ubc14\ub85c \uc774\ub3d9\ud558\ub3c4\ub85d \uc218\uc815 \ud558\uc600\uc2b5\ub2c8\ub2e4.<br>";
				message += "2. \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "3. \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8 \uae30\ub2a5 \ucd94\uac00<br>";
				message += "  - \uc2dc\uac04\ud45c \ubcf4\uae30 \ud654\uba74, \uc0c1\uc138\ubcf4\uae30 \ud654\uba74\uc5d0\uc11c \uc6b0\uce21 \uc0c1\ub2e8\uc758 \uc5c5\ub370\uc774\ud2b8 \uc544\uc774\ucf58\uc744 \ud0ed\ud558\uc5ec \ud574\ub2f9\ud558\ub294 \uc5ed\uc758 \uc2dc\uac04\ud45c\ub97c \uc5c5\ub370\uc774\ud2b8 \ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.1)</font></b><br><br>";
				message += "1. 7\ud638\uc120 \uc628\uc218-\ubd80\ud3c9\uad6c\uccad \uad6c\uac04 \ucd94\uac00<br>";
				message += "2. \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8<br>";
				message += "3. \uc704\uc82f \ub3c4\ucc29\uc815\ubcf4 \ud45c\uc2dc On/Off \uae30\ub2a5 \ucd94\uac00<br>";
				message += "  - \uc704\uc82f \uc0c1\ub2e8\uc758 On/Off \uc544\uc774\ucf58\uc744 \ud0ed \ud558\uc2ed\uc2dc\uc624.<br><br><br>";

				message += "<b><font color='#ffffff'>\uc11c\uc6b8 \uc9c0\ud558\ucca0 (Ver 1.0.4.0)</font></b><br><br>";
				message += "<font color='#ffffff'>\uc774\ubc88 \ubc84\uc804(1.0.4.0) \ubd80\ud130\ub294 \uc2e4\uc2dc\uac04 \ub3c4\ucc29 \uc815\ubcf4\ub97c \uc81c\uacf5\ud569\ub2c8\ub2e4. </font><br>";
				message += "  - \uc9c0\ud558\ucca0 \uc9c0\ub3c4\uc5d0\uc11c \ud655\uc778\uc744 \uc6d0\ud558\uc2dc\ub294 \uc5ed\uc744 \ud0ed\ud558\uc2dc\uba74 \uc2e4\uc2dc\uac04 \ub3c4\ucc29\uc815\ubcf4 \ud56d\ubaa9\uc774 \ucd94\uac00\ub41c \uac83\uc744 \ud655\uc778 \ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.<br>";
				message += "  - \uc0c1\uc138\ubcf4\uae30 \ud654\uba74\uc5d0\uc11c 'Live' \uc544\uc774\ucf58\uc744 \ud0ed\ud558\uc2dc\uba74 \ud574\ub2f9\uc5ed\uc758 \uc2e4\uc2dc\uac04 \ub3c4\ucc29\uc815\ubcf4 \ud655\uc778\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.<br>";
				message += "  - \ud604\uc7ac\uc5ed \uc120\ud0dd\ucc3d\uc5d0\uc11c \uc6d0\ud558\uc2dc\ub294 \uc5ed\uc744 \uc120\ud0dd\ud558\uc2e0 \ud6c4 'Live' \uc774\ubbf8\uc9c0\ub97c \ud0ed\ud558\uc5ec \uc2e4\uc2dc\uac04 \ub3c4\ucc29\uc815\ubcf4\ub97c \ud655\uc778\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.<br>";
				message += "  - \uc2e4\uc2dc\uac04 \ub3c4\ucc29\uc815\ubcf4\ub294 \uad50\ud1b5\uc815\ubcf4\uc13c\ud130\uc5d0\uc11c \uc81c\uacf5\ud558\ub294 \uc815\ubcf4\ub97c \uc774\uc6a9\ud569\ub2c8\ub2e4. \ub54c\ubb38\uc5d0 \ub124\ud2b8\uc6cd \uc5f0\uacb0\uc774 \ub04a\uae34 \uc0c1\ud0dc\uc5d0\uc11c\ub294 \ud655\uc778 \ud558\uc2e4 \uc218 \uc5c6\uc73c\uba70 \ud604\uc7ac\uae4c\uc9c0\ub294 1\ud638\uc120 \uba87\uba87 \uad6c\uac04\uacfc 2~9\ud638\uc120\ub9cc \uc9c0\uc6d0\ud574\uc8fc\uace0 \uc788\uc5b4 \ub2e4\ub978 \ub178\uc120\uc740 \ud655\uc778\uc774 \ubd88\uac00 \ud569\ub2c8\ub2e4. \ucd94\ud6c4 \uad50\ud1b5\uc815\ubcf4\uc13c\ud130\uc5d0\uc11c \uc9c0\uc6d0\uc744 \ub298\ub9ac\ub294\ub370\ub85c \uc5c5\ub370\uc774\ud2b8 \ud558\uc5ec \uc62c\ub9ac\ub3c4\ub85d \ud558\uaca0\uc2b5\ub2c8\ub2e4.<br><br><br>";

				// Unlike the blocks above, these lines have no heading and each line is wrapped in
				// its own white font tag; the last ends with two breaks instead of three.
				message += "<font color='#ffffff'>1. \uc2e4\uc2dc\uac04 \ub3c4\ucc29\uc815\ubcf4 \ud655\uc778 \uae30\ub2a5 \ucd94\uac00</font><br>";
				message += "<font color='#ffffff'>2. \ubd84\ub2f9\uc120 \uc120\ub2a5-\uc655\uc2ed\ub9ac \uad6c\uac04 \ucd94\uac00</font><br>";
				message += "<font color='#ffffff'>3. \uc5f4\ucc28 \uc2dc\uac04\ud45c \uc5c5\ub370\uc774\ud2b8</font><br><br>";



				// Closing line with a single break; it comes after every block, so new blocks go
				// above it.
				message += " \uc624\ub958 \uc0ac\ud56d\uc774\ub098 \uac74\uc758 \uc0ac\ud56d\uc774 \uc788\uc73c\uba74 '\uc124\uc815'->'\uc624\ub958\ubcf4\uace0' \ud56d\ubaa9\uc744 \ud1b5\ud574\uc11c \uc54c\ub824\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4. \ucd5c\ub300\ud55c\uc73c\ub85c \ubc18\uc601\ud558\uc5ec \uc62c\ub9ac\ub3c4\ub85d \ud558\uaca0\uc2b5\ub2c8\ub2e4.<br>";

				// Converts the accumulated markup into styled text; the font colors apply only to
				// the wrapped spans, and everything else uses the TextView's own color.
				textView.setText(Html.fromHtml(message));

				// Show dialog.
				ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
				// The close image is the only in-layout way out; back-key and outside-touch
				// behavior stay at Dialog defaults because no key listener is set here.
				ivClose.setOnClickListener(new View.OnClickListener () {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// copyFrom keeps every other window attribute (gravity, flags, animations), so
				// only width and height differ from the dialog's defaults.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.copyFrom(dialog.getWindow().getAttributes());
				// True fullscreen mode.
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				// FILL_PARENT is the older name for MATCH_PARENT with the same value, so both
				// dimensions stretch to the screen.
				params.height = WindowManager.LayoutParams.FILL_PARENT;

				// Shown first, then resized; setAttributes below works on the window that show()
				// has just made visible.
				dialog.show();

				// Applies the full-screen width and height to the visible window.
				dialog.getWindow().setAttributes(params);
			}
		}
	}

	/**
	 * Entry point for the startup sequence; it always ends with showUpdateNotice either running or
	 * set to run when the user accepts. The consent dialog appears only while both conditions on
	 * the flag and stored setting hold.
	 */
	public void checkConsent (Context context) {

		// Stored for the accept listener, which runs after this method has returned and has no
		// other reference to the context.
		this.context = context;

		SubwayDataStore dataStore = new SubwayDataStore();
		// Both must hold: the static alarmEnabled flag on the widget provider must be true, and
		// the stored consent flag must still be false. Once accepted, isShowGpsNotice returns true
		// and later calls take the else branch.
		if (MySubwayWidgetProvider.alarmEnabled && !dataStore.isShowGpsNotice(context)) {

			// Final so that the accept listener can cancel this exact dialog.
			final Dialog dialog = new Dialog(context);
			// setTitle is used here, unlike the update notice, which removes the title bar; the
			// title comes from a string resource while the body is set in code.
			dialog.setTitle(R.string.attention);
			// Layout must provide tvNotice, btAccept and btDecline; all three are looked up
			// without null checks.
			dialog.setContentView(R.layout.gpsinform);
			TextView message = (TextView) dialog.findViewById(R.id.tvNotice);
			// Plain text, not HTML; the \n escapes produce the line breaks in the TextView.
			message.setText("'\uc11c\uc6b8 \uc9c0\ud558\ucca0'\uc740 \uc8fc\ubcc0 \uc9c0\ud558\ucca0\uc5ed \ud0d0\uc0c9\uc744 \uc704\ud558\uc5ec GPS \uc815\ubcf4\ub97c \uc0ac\uc6a9 \ud569\ub2c8\ub2e4. \n\uc218\uc9d1\ud55c GPS \uc815\ubcf4\ub294 \uc8fc\ubcc0 \uc9c0\ud558\ucca0 \ud0d0\uc0c9\uc5d0\ub9cc \uc0ac\uc6a9\ub418\uba70 \uc5b4\ub5bb\ud55c \uc815\ubcf4\ub3c4 \uc800\uc7a5 \ud558\uc9c0 \uc54a\uc74c\uc744 \uc54c\ub824 \ub4dc\ub9bd\ub2c8\ub2e4.\n\n\uc704\uce58 \uc815\ubcf4 \uc0ac\uc6a9\uc5d0 \ub3d9\uc758 \ud558\uc2ed\ub2c8\uae4c?");
			Button acceptBtn = (Button) dialog.findViewById(R.id.btAccept);
			Button declineBtn = (Button) dialog.findViewById(R.id.btDecline);

			// Accept path: persist consent, then chain into the update notice, then close this
			// dialog.
			acceptBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A fresh store instance, since the one in the outer method is not captured;
					// this works because the state lives behind the context, not in the instance.
					SubwayDataStore dataStore = new SubwayDataStore();
					// Written before anything else, so a crash in the update notice still leaves
					// consent recorded and the prompt will not return.
					dataStore.setShowGpsNotice(StartupNotifier.this.context, true);
					// Runs while the consent dialog is still open; the update dialog, if any, is
					// created on top and remains after cancel below.
					StartupNotifier.this.showUpdateNotice(StartupNotifier.this.context);
					// cancel rather than dismiss, which also fires any cancel listener; none is
					// set here, so the visible effect is the same.
					dialog.cancel();
				}
			});

			// Decline ends the whole process, not just the dialog; nothing is stored, so the
			// prompt appears again on the next launch.
			declineBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Status 0 terminates the VM immediately; activity lifecycle callbacks such as
					// onDestroy are not guaranteed to run.
					System.exit(0);
				}
			});

			// 뒤로가기 등 모든 키 입력을 무시한다.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				// Returning true marks every key event as handled, so back cannot close the dialog
				// and the buttons are the only way out.
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});

			// Non-blocking: checkConsent returns at once, and the update notice waits for the
			// accept click.
			dialog.show();
		}
		else {
			// Consent is already on record or not needed, so the version check runs right away
			// with the caller's context.
			this.showUpdateNotice(context);
		}
	}
}
