/*
 * Shows the exits of the station named by the "stationname" intent extra, and the places listed
 * under each exit, read from the shared MySubwayWidgetProvider.subwayData line groups. The title,
 * each exit header and each listed place answer a long press with a MediaStore media-search intent
 * whose query is the shown text. queryMatchingApps turns the activities that accept that intent
 * into ChooserItem entries, and showChooserDialog lists them. The fields matchingApps and
 * chooserDialog keep the latest list and dialog, so itemClickListener can launch the picked entry
 * and close the dialog. A notice dialog is shown once, controlled by a SubwayDataStore flag.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewGateInfoActivity extends Activity
{
	/**
	 * Application context, used to create the TextViews that are added to lyMain.
	 */
	Context context;
	/**
	 * Copy of the extra, read by the exit-header long-press handlers to prefix their query.
	 */
	private String stationName = "";
	/**
	 * Replaced on each long press and emptied by itemClickListener, so it holds the entries of the
	 * most recent chooser until a pick clears it.
	 */
	ArrayList<ChooserItem> matchingApps = null;
	/**
	 * Dialog from the most recent long press; itemClickListener dismisses it when an entry is
	 * picked.
	 */
	AlertDialog chooserDialog = null;
	private SubwayDataStore prefs = new SubwayDataStore();

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		
    	Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float per;
		int width = 480;
		if(display.getOrientation() != Surface.ROTATION_90 && display.getOrientation() != Surface.ROTATION_270)
		{
			per = (float)((double)width / (display.getWidth() * 1.0));
		}
		else
		{
			per = (float)((double)width / (display.getHeight() * 1.0));
		}
		
        setContentView(R.layout.gateinfo);

        context = getApplicationContext();
        LinearLayout lyMain;
        int count;
		
		lyMain = (LinearLayout)findViewById(R.id.lyMain);

		// get station name and search in station gate info.
		final String stationname = getIntent().getStringExtra("stationname");
		// If the shared data holds no line groups, loadNearStations is called once and the size is
		// read again. If it is still zero, the loop below is skipped and the empty label is shown.
		count = MySubwayWidgetProvider.subwayData.lineGroups.size();
		if(count == 0)
		{
			MySubwayWidgetProvider.subwayData.loadNearStations(getApplicationContext());
			count = MySubwayWidgetProvider.subwayData.lineGroups.size();
		}
		
		// show station name...
		final TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(Html.fromHtml("<b>" + stationname + "</b>"));
		tvTitle.setTextColor(Color.YELLOW);
		stationName = stationname;
		
		tvTitle.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View arg0)
			{
				final TextView tvTitle = (TextView)arg0;
				
				// 롱클릭시 우주에 널려진 정보를 수집합니다.
				final Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
				intent.putExtra(SearchManager.QUERY, tvTitle.getText().toString());

				// Here the query is the title text, which is the bare station name.
				matchingApps = queryMatchingApps (ViewGateInfoActivity.this, intent);
				chooserDialog = showChooserDialog (ViewGateInfoActivity.this, tvTitle.getText().toString(), matchingApps, itemClickListener);

		        return false;
			}
		});
		
		// Only the first line group whose lineName equals the station name is rendered. The method
		// returns after it, so the empty label below is added only when no group matches.
		for(int i = 0; i < count; i++)
		{
			if(MySubwayWidgetProvider.subwayData.lineGroups.get(i).lineName.equals(stationname) == true)
			{
				TextView tvGate, tvItem;
				
				// Each entry is one exit, numbered from 1 by position. For example, entry index 0
				// gets the header "1번 출구".
				int gatecnt = MySubwayWidgetProvider.subwayData.lineGroups.get(i).entries.size();
				
				for(int g = 0; g < gatecnt; g++)
				{
					tvGate = new TextView(context);
					String title = String.format("%d번 출구", g + 1);
					tvGate.setText(Html.fromHtml("<b>" + title + "</b>"));
					tvGate.setTextSize(20F);
					tvGate.setTextColor(Color.WHITE);

					tvGate.setOnLongClickListener(new View.OnLongClickListener()
					{
						public boolean onLongClick(View arg0)
						{
							final TextView tvGate = (TextView)arg0;

							// 롱클릭시 우주에 널려진 정보를 수집합니다.
							final Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
							// The query joins the station name, "역 " and the header text. For
							// station X and the second entry this gives "X역 2번 출구".
							String s = stationName + "역 " + tvGate.getText().toString();
							intent.putExtra(SearchManager.QUERY, s);

							matchingApps = queryMatchingApps (ViewGateInfoActivity.this, intent);
							chooserDialog = showChooserDialog (ViewGateInfoActivity.this, tvGate.getText().toString(), matchingApps, itemClickListener);

							return false;
						}
					});

					lyMain.addView(tvGate);

					// Each connected-station string of this exit becomes a row indented by 10 px
					// under its header, in list order.
					int itemcnt = MySubwayWidgetProvider.subwayData.lineGroups.get(i).entries.get(g).connectedStations.size();
					for(int v = 0; v < itemcnt; v++)
					{
						tvItem = new TextView(context);
						tvItem.setTextSize(18F);
						tvItem.setText(MySubwayWidgetProvider.subwayData.lineGroups.get(i).entries.get(g).connectedStations.get(v));
						tvItem.setPadding(10, 0, 0, 0);
						tvItem.setTextColor(Color.rgb(204, 204, 204));
						// 롱클릭시 우주에 널려진 정보를 수집합니다.
						tvItem.setOnLongClickListener(new View.OnLongClickListener()
						{
							public boolean onLongClick(View arg0)
							{
								final TextView tvItem = (TextView)arg0;

								// 롱클릭시 우주에 널려진 정보를 수집합니다.
								final Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
								intent.putExtra(SearchManager.QUERY, tvItem.getText().toString());

								matchingApps = queryMatchingApps (ViewGateInfoActivity.this, intent);
								chooserDialog = showChooserDialog (ViewGateInfoActivity.this, tvItem.getText().toString(), matchingApps, itemClickListener);

								return false;
							}
						});
						lyMain.addView(tvItem);
					}
				}
				
				// 주의 사항고지 Dialog
				// 처음 한 번만 주의사항을 알려줍니다.
	        	if(prefs.isFirstSeeGateInfo(getApplicationContext()) == true)
	        	{
	                new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
	                	.setTitle(R.string.notification)
	                	.setMessage(R.string.note_msg_3)
	                	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	                	{
	                			public void onClick(DialogInterface dialog, int whichButton)
	                			{
	                			}
	                	}).create().show();
	                prefs.setFirstSeeGateInfo(getApplicationContext(), false);
	        	}
				
				// Returning here skips the empty label and the second notice check.
				return;
			}
		}
		
		// Reached when no line group has this name, including when there are no line groups at
		// all.
		TextView tvEmpty = new TextView(context);
		tvEmpty.setText("정보 없음");
		tvEmpty.setTextSize(20F);
		tvEmpty.setTextColor(Color.rgb(0xEE, 0xEE, 0xEE));
		lyMain.addView(tvEmpty);
		
		// 주의 사항고지 Dialog
		// 처음 한 번만 주의사항을 알려줍니다.
    	if(prefs.isFirstSeeGateInfo(getApplicationContext()) == true)
    	{
            new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
            	.setTitle(R.string.notification)
            	.setMessage(R.string.note_msg_3)
            	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            	{
            			public void onClick(DialogInterface dialog, int whichButton)
            			{
            			}
            	}).create().show();
            prefs.setFirstSeeGateInfo(getApplicationContext(), false);
    	}
		
	}
	
	// 리스트 아이템 클릭했을 때의 처리
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener ()
	{
		public void onItemClick (AdapterView<?> parent, View view, int position, long id)
		{
			if (chooserDialog != null)
				chooserDialog.dismiss ();

			// An id outside the list starts nothing, but the dialog has already been dismissed.
			if (id >= 0 && id < matchingApps.size())
			{
				ChooserItem item = matchingApps.get((int) id);
				startActivity (item.intent);
			}

			if(matchingApps != null)
			{
				matchingApps.clear();
			}
		}
	};
	
	// 앱 선택 다이얼로그를 만들어 보여줌
	public static AlertDialog showChooserDialog (Context context, String title, ArrayList<ChooserItem> matches, AdapterView.OnItemClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder (context);
		AlertDialog chooserDialog = builder.create ();
		chooserDialog.setTitle (title);

		ListView contents = new ListView (context);
		contents.setAdapter (new ChooserAdapter (context, R.layout.contextmenu,  matches));
		contents.setBackgroundColor (context.getResources().getColor(R.color.white_bg));
		contents.setCacheColorHint (0);
		contents.setFadingEdgeLength (0);
		contents.setDivider (new ColorDrawable (context.getResources().getColor (R.color.custom_cotextmenu_divider_color)));
		contents.setDividerHeight (1);
		contents.setPadding (5, 0, 5, 10);
		contents.setOnItemClickListener (listener);
		chooserDialog.setView (contents);

		chooserDialog.show ();

		chooserDialog.setOnDismissListener (
				new DialogInterface.OnDismissListener ()
				{
					public void onDismiss (DialogInterface dialog)
					{
						AlertDialog dlg = (AlertDialog) dialog;
					}
				}
				);

		chooserDialog.setOnCancelListener (
				new DialogInterface.OnCancelListener ()
				{
					public void onCancel (DialogInterface dialog)
					{
						AlertDialog dlg = (AlertDialog) dialog;
					}
				}
				);


		return chooserDialog;
	}
	
	// 해당 액티비티를 실행하는 인텐트를 만듦
	private static Intent buildLaunchIntent(Intent baseIntent, ResolveInfo ri)
	{
		// Copies the base intent, keeping its action, flags and query extra, and pins it to the
		// resolved activity's package and class. Starting it therefore opens that app directly,
		// without the system picker.
		Intent intent = new Intent(baseIntent);
		ActivityInfo ai = ri.activityInfo;
		intent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
		return intent;
	}

	// 인텐트를 처리할 수 있는 앱 목록으로 아이템을 생성
	public static ArrayList<ChooserItem> queryMatchingApps (Context context, Intent baseIntent)
	{
		ArrayList<ChooserItem> items = new ArrayList<ChooserItem> ();

		final PackageManager pm = context.getPackageManager();

		// With flags 0, the query is not limited to activities that accept the default category.
		List<ResolveInfo> matches = pm.queryIntentActivities(baseIntent, 0);
		// A null result is returned as null rather than as an empty list.
		if(matches == null)
			return null;

		final int count = matches.size();
		// Sorting by each app's visible label gives the chooser an alphabetical order by display
		// name.
		Collections.sort(matches, new ResolveInfo.DisplayNameComparator(pm));

		for(int i = 0; i != count; ++i)
		{
			final ResolveInfo ri = matches.get(i);
			// A null entry ends the loop, and any entries after it are left out.
			if (ri == null)
				break;

			CharSequence title = ri.loadLabel(pm);
			Drawable icon = ri.loadIcon(pm);
			Intent intent = buildLaunchIntent(baseIntent, ri);

			items.add(new ChooserItem(title.toString(), icon, intent));
		}

		return items;
	}
	
}
