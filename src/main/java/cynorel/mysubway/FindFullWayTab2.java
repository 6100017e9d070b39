/*
 * Lets the user search destination stations by keyword and pick one from a list. startSearch reads
 * the text field and, when it is not empty, shows a progress dialog and runs searchRoute on a
 * worker thread. searchRoute posts a message whose "ppos" value (1 no network, 2 no match, 3
 * results) goes to the Handler built in onCreate, which shows an error dialog or installs a new
 * StationListAdapter on the UI thread. State lives in static UpdateService fields (last keyword,
 * result stations in stationsDown, chosen row in lastDayIndex, adapter in wayTab2Data), so a
 * recreated activity restores the list. Row radio buttons are tracked in a 20-slot array so that a
 * tap checks one button and unchecks the rest.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.StationInfo;

import java.util.List;

public class FindFullWayTab2 extends Activity {
	

	/**
	 * Shown while the worker thread searches; it is dismissed by the handler or by the first row
	 * that getView draws.
	 */
	private ProgressDialog progressDialog = null;
	private Thread worker = null;
	/**
	 * Created at the end of onCreate; searchRoute posts to it from the worker thread so that its
	 * dialogs and list changes run on the UI thread.
	 */
	private Handler handler = null;
	/**
	 * Row radio buttons seen so far, filled from slot 0 by addRadioButton, with unused slots left
	 * null. Because ListView recycles row views, this holds the distinct inflated rows, not one
	 * entry per station.
	 */
	private RadioButton[] radioButtons = new RadioButton[20];
	private EditText searchInput = null;
	

	/**
	 * 목적지 검색 선택 라디오 버튼 선택 메서드
	 * 
	 * @param leftPos
	 */
	private void selectRadioButton(int leftPos) {
		// Each recorded button's tag holds the position of the row it last displayed (set in
		// getView), so only the button whose tag equals leftPos ends up checked. For example,
		// leftPos 3 checks the row now showing station 3 and unchecks every other recorded button;
		// null slots are skipped.
		int maxArraySize = 20;
		for (int i = 0; i < maxArraySize; i++) {
			if (radioButtons[i] != null) {
				if (Integer.parseInt((String) radioButtons[i].getTag()) == leftPos) {
					radioButtons[i].setChecked(true);
				} else {
					radioButtons[i].setChecked(false);
				}
				radioButtons[i].invalidate();
			}
		}
	}
	

	/**
	 * 목적지 검색 결과 선택 라디오 버튼 배열에 라디오버튼 추가
	 * 
	 * @param rb
	 */
	private void addRadioButton(RadioButton rb) {
		int maxArraySize = 20;
		for (int i = 0; i < maxArraySize; i++) {
			// The first null slot takes rb, and if rb is already stored the loop stops without
			// adding a duplicate. When all 20 slots hold other buttons, rb is not recorded and
			// selectRadioButton will not change it.
			if (radioButtons[i] == null) {
				radioButtons[i] = rb;
				break;
			} else if (radioButtons[i] == rb) {
				break;
			}
		}
	}
	

	/**
	 * 목적지 검색 실행 메서드
	 * 
	 * @param searchText
	 *            -> 목적지 검색 입력 텍스트
	 */
	private void searchRoute(String searchText) {
		// Runs on the worker thread, so it reports only through handler messages and does not
		// touch views; ppos 1 means no active network.
		if (isNetworkAvailable(getApplicationContext()) == false) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("ppos", 1);
			msg.setData(bundle);
			handler.sendMessage(msg);
			return;
		} else {
			// An empty result posts ppos 2 and leaves stationsDown unchanged, so the previous list
			// stays on screen.
			List<StationInfo> routeList = UpdateService.routeData.searchPlaces(searchText);
			if (routeList.size() == 0) {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("ppos", 2);
				msg.setData(bundle);
				handler.sendMessage(msg);
				return;
			} else {
				// Results are stored in stationsDown before ppos 3 is sent, because the handler
				// builds the new adapter from that field.
				UpdateService.stationsDown = routeList;
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("ppos", 3);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
	

	/**
	 * 인터넷 사용 가능 체크 함수
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network or it is reported unavailable; only the
		// device's network state is checked.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		}
		return true;
	}
	

	/**
	 * 목적지 검색 버튼 클릭시 실행 이벤트 메서드
	 */
	public void startSearch() {
		final String searchText = searchInput.getText().toString();
		// The keyword is stored before it is validated, so onCreate refills the field with it,
		// even when it is empty.
		UpdateService.lastDestName = searchText;
		if (searchText.equals("")) {
			AlertDialog.Builder aDialog = new AlertDialog.Builder(
					FindFullWayTab2.this);
			aDialog.setMessage(getString(R.string.input_key_word));
			aDialog.setTitle(getString(R.string.error));
			aDialog.setCancelable(true);
			aDialog.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
			AlertDialog ad = aDialog.create();
			ad.show();
		} else {
			// The search runs off the UI thread; the handler or the first drawn row later cancels
			// this dialog.
			progressDialog = ProgressDialog.show(FindFullWayTab2.this, "",
					getString(R.string.processing_wait_a_minutes), true);
			worker = new Thread(new Runnable() {
				public void run() {
					searchRoute(searchText);
				}
			});
			worker.start();
		}
	}
	
	

	/**
	 * 목적지 검색 결과 리스트뷰 세팅용 아답터 내부 클래스
	 *
	 */
	public class StationListAdapter extends ArrayAdapter {

		private List items;
		private Context context;
		private int layoutResID;

		public StationListAdapter(Context context, int textViewResourceID,
				List items) {
			super(context, textViewResourceID, items);
			this.items = items;
			this.context = context;
			this.layoutResID = textViewResourceID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Only a freshly inflated row registers its radio button, so each recycled view is
			// recorded once.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layoutResID, null);
				TextView tvTop = (TextView) v.findViewById(R.id.tvTop);
				// Reapplies the view's current text size in pixel units.
				tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTop.getTextSize());

				RadioButton radioButton = (RadioButton) v
						.findViewById(R.id.rbLeft);
				addRadioButton(radioButton);
			}

			// The first row drawn after results arrive dismisses the progress dialog.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			RadioButton radioButton = (RadioButton) v.findViewById(R.id.rbLeft);
			// The tag is rewritten on every bind because a recycled view may now show another
			// position; selectRadioButton compares against this tag.
			radioButton.setTag(String.format("%d", position));
			// Tapping the radio button and tapping the right-hand layout do the same thing: record
			// the position in lastDayIndex, check only this row, and persist the position through
			// SubwayDataStore.
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateService.lastDayIndex = position;
					selectRadioButton(position);
					new SubwayDataStore().setWayTab2Pos(getApplicationContext(),
							position);
				}
			});

			LinearLayout lyRight = (LinearLayout) v.findViewById(R.id.lyRight);
			lyRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateService.lastDayIndex = position;
					selectRadioButton(position);
					new SubwayDataStore().setWayTab2Pos(getApplicationContext(),
							position);
				}
			});

			// The check state comes from lastDayIndex rather than from the recycled view, so after
			// scrolling only the chosen row is checked.
			if (position == UpdateService.lastDayIndex) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}

			StationInfo pwi = (StationInfo) items.get(position);
			if (pwi != null) {
				TextView tv_top = (TextView) v.findViewById(R.id.tvTop);
				TextView tv_bottom = (TextView) v.findViewById(R.id.tvBottom);
				// The line goes on the top text and the station name on the bottom; a null item
				// leaves the recycled row's text as it was.
				tv_top.setText(pwi.getLine());
				tv_bottom.setText(pwi.getName());
			}
			return v;
		}
	}
	

	/**
	 * 최초 인스턴스화시 실행되는 메서드
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfullwaytab2);

		searchInput = (EditText) findViewById(R.id.etDest);
		Button searchBtn = (Button) findViewById(R.id.btFindDest);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startSearch();
			}
		});
		
		// The keyboard's search action runs the same search as the button and is reported as
		// handled; other actions return false and get default handling.
		searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					handled = true;
				}
				return handled;
			}
		});

		// The static adapter is built here only when an earlier search left stations
		// to show.
		if (UpdateService.wayTab2Data == null && UpdateService.stationsDown != null) {
			UpdateService.wayTab2Data = new StationListAdapter(getApplicationContext(),
					R.layout.findfullwayrow, UpdateService.stationsDown);
		}

		// Reattaches the saved adapter and scrolls to the saved row when that index lies within
		// stationsDown.
		if (UpdateService.wayTab2Data != null) {
			ListView listview = (ListView) findViewById(R.id.lvDest);
			listview.setAdapter(UpdateService.wayTab2Data);
			if (UpdateService.lastDayIndex >= 0
					&& UpdateService.lastDayIndex < UpdateService.stationsDown.size()) {
				listview.setSelection(UpdateService.lastDayIndex);
			}
		}

		if (UpdateService.lastDestName != null) {
			searchInput.setText(UpdateService.lastDestName);
		}

		// Built last in onCreate; for every ppos value, after its branch runs, it hides the
		// keyboard and cancels the progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData();
				if (data.getInt("ppos") == 1) {
					AlertDialog.Builder aDialog = new AlertDialog.Builder(
							FindFullWayTab2.this);
					aDialog.setMessage(getString(R.string.can_not_access_internet));
					aDialog.setTitle(getString(R.string.error));
					aDialog.setCancelable(true);
					aDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {}
							});
					AlertDialog ad = aDialog.create();
					ad.show();
				} else if (data.getInt("ppos") == 2) {
					AlertDialog.Builder aDialog = new AlertDialog.Builder(
							FindFullWayTab2.this);
					aDialog.setMessage(getString(R.string.can_not_find_result));
					aDialog.setTitle(getString(R.string.error));
					aDialog.setCancelable(true);
					aDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {}
							});
					AlertDialog ad = aDialog.create();
					ad.show();
				} else if (data.getInt("ppos") == 3) {
					// A new result list resets the selection to the first row, both in memory and
					// in SubwayDataStore.
					UpdateService.lastDayIndex = 0;
					new SubwayDataStore().setWayTab2Pos(getApplicationContext(), 0);
					// The adapter is kept in the static field so that a later onCreate reuses it.
					UpdateService.wayTab2Data = new StationListAdapter(
							FindFullWayTab2.this, R.layout.findfullwayrow,
							UpdateService.stationsDown);
					ListView listview = (ListView) findViewById(R.id.lvDest);
					listview.setAdapter(UpdateService.wayTab2Data);
				}
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				
				
				if (progressDialog != null) {
					progressDialog.cancel();
				}
			}
		};
	}
	

	/**
	 * 검색된 탭의 index값을 설정하며, onResume() 메서드 호출
	 */
	@Override
	protected void onResume() {
		// Sets the shared UpdateService.pendingSteps to 1 before resuming; the route tab sets 2.
		UpdateService.pendingSteps = 1;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The adapter is an inner class that holds this activity, so the static field is cleared;
		// the next onCreate rebuilds it from stationsDown.
		UpdateService.wayTab2Data = null;
		super.onDestroy();
	}
}
