/*
 * Lists saved start-to-end route favorites from FullwayFavoriteDb and lets the user add, inspect,
 * delete or select one. The selected row index lives in the static UpdateService.lastMinuteIndex.
 * Row clicks, every button handler and the adapter read or write it, and it is persisted through
 * SubwayDataStore.setWayTab5Pos. wayLabels and favorites are kept index-aligned, and the adapter
 * renders wayLabels directly, so both must change together before the adapter is notified. Adding
 * saves the current routes to a timestamped file recorded with the favorite. Selecting copies that
 * file to save.txt, reloads routes from it and restores the three stored UpdateService indices.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.database.FullwayFavoriteDb;

import java.util.ArrayList;

public class FindFullWayTab5 extends Activity {
	// 스레드 관련 변수들...
	// worker thread object..
	private Thread workerThread = null;
	
	// handler..
	private Handler handler = null;
	
	// 목록 row 에서 생성된 라디오 버튼들 (최대 20개)
	private RadioButton[] radioButtons = new RadioButton[20];
	/**
	 * Row labels of the form "start → end"; the adapter holds this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<String> wayLabels = new ArrayList<String>();
	/**
	 * Database rows in the same order as wayLabels, so index i here describes label i.
	 */
	private ArrayList<FullwayFavoriteDb.FullwayFavorite> favorites = null;
	private ArrayAdapter<String> adapter = null;
	
	/**
	 * Checks the one registered radio whose tag equals pos and unchecks the rest. The tag is the
	 * decimal position string set in getView, so pos 2 checks the button tagged "2". Empty slots
	 * are skipped.
	 */
	private void updateChecked(int pos){
		for(int i=0; i<20; ++i){
			if(null != radioButtons[i]){
				if(Integer.parseInt((String)radioButtons[i].getTag()) == pos)
					radioButtons[i].setChecked(true);
				else
					radioButtons[i].setChecked(false);
				radioButtons[i].invalidate();
			}
		}
	}
	
	/**
	 * Stores ptr in the first empty slot unless it is already held; once all 20 slots are full the
	 * button is not stored and updateChecked does not reach it.
	 */
	private void registerRadio(RadioButton ptr){
		for(int i=0; i<20; ++i){
			if(null == radioButtons[i]){
				radioButtons[i] = ptr;
				break;
			}else if(radioButtons[i] == ptr)
				break;
		}
	}
	
	/**
	 * Binds each label to an inflated row whose radio and right-hand area both select that row.
	 */
	public class FullWayAdapter extends ArrayAdapter{
		private ArrayList<String> labels = null;
		private int layoutRes = 0;
		private Context context = null;
		
		public FullWayAdapter(Context context, int textViewResourceId, ArrayList<String> objects){
			super(context, textViewResourceId, objects);
			labels = objects;
			this.context = context;
			layoutRes = textViewResourceId;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			View v = convertView;
			// Only freshly inflated rows are registered; a recycled view already holds its
			// registered radio.
			if(v == null){
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layoutRes, null);
				TextView tvTop = (TextView)v.findViewById(R.id.tvTop);
				float sz = tvTop.getTextSize();
				tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
				RadioButton radio = (RadioButton)v.findViewById(R.id.rbLeft);
				registerRadio(radio);
			}
			RadioButton radio = (RadioButton)v.findViewById(R.id.rbLeft);
			// The tag is rewritten on every bind because a recycled view may now show a different
			// position.
			radio.setTag(String.format("%d", position));
			// Listeners capture position, so they are also replaced on each bind.
			radio.setOnClickListener(
					new View.OnClickListener(){
						public void onClick(View v){
							UpdateService.lastMinuteIndex = position;
							updateChecked(position);
						}
					}
			);
			((LinearLayout)v.findViewById(R.id.lyRight))
				.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						UpdateService.lastMinuteIndex = position;
						updateChecked(position);
					}
				});
			
			// 현재 선택된 row..
			if(position == UpdateService.lastMinuteIndex)
				radio.setChecked(true);
			else
				radio.setChecked(false);
					
			TextView tvTop = (TextView)v.findViewById(R.id.tvTop);
			tvTop.setText(labels.get(position));
			return v;
		}
	}
	
	/**
	 * Refills wayLabels and favorites from the database and invalidates the adapter, so adapter
	 * must already exist from onCreate.
	 */
	public void loadFavorites(){
		// 우선 변수 로딩......
		wayLabels.clear();
		
		FullwayFavoriteDb db = new FullwayFavoriteDb(getApplicationContext());
		db.reopen();
		favorites = db.loadAll();
		int sz = favorites.size();
		for(int i=0; i<sz; ++i)
			wayLabels.add(favorites.get(i).startStation
					+ " → " + favorites.get(i).endStation);
		adapter.notifyDataSetInvalidated();
		
		db.close();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfullwaytab5);
		
		Button btAdd = (Button)findViewById(R.id.btAdd);
		btAdd.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0) {
				// Start comes from stationsUp at lastSetIndex and end from stationsDown at
				// lastDayIndex; both indices must be in range or the press does nothing.
				if(UpdateService.lastSetIndex >= 0
						&& UpdateService.stationsUp.size() > UpdateService.lastSetIndex
						&& UpdateService.lastDayIndex >= 0
						&& UpdateService.stationsDown.size() > UpdateService.lastDayIndex){
					String s1 = UpdateService.stationsUp.get(UpdateService.lastSetIndex).getName();
					String s2 = UpdateService.stationsDown.get(UpdateService.lastDayIndex).getName();
					String s1_ = UpdateService.stationsUp.get(UpdateService.lastSetIndex).getLine();
					String s2_ = UpdateService.stationsDown.get(UpdateService.lastDayIndex).getLine();

					// An empty name on either side also stops here without any toast.
					if(s1.length() > 0 && s2.length() > 0){
					
						FullwayFavoriteDb db = new FullwayFavoriteDb(getApplicationContext());
						db.reopen();
						boolean inserted = true;
						// The duplicate check compares the two line values, not the station names.
						if(db.exists(s1_, s2_) != true){
							Long _id = 0l;
							// backup 파일 이름 만들기....
							SubwayDataStore mapper = new SubwayDataStore();
							// The routes are written under a new timestamped name before the
							// insert so the row can record that file name.
							String fileName = mapper.makeTimeStampFileName();
							FindWayTabActivity.saveRoutes(getApplicationContext(), fileName);
							_id = db.insert(s1, s1_, s2, s2_, fileName,
									UpdateService.lastSetIndex,
									UpdateService.lastDayIndex,
									UpdateService.lastRouteIndex);
							// A negative id is treated as failure and no reload follows.
							if(_id >= 0){ // 성공..!
								// file copy.....
								mapper.copyFile(getApplicationContext(), "save.txt", fileName);
								Toast.makeText(FindFullWayTab5.this,
										"즐겨찾기에 추가 되었습니다.", Toast.LENGTH_SHORT).show();
								if(MySubwayWidgetProvider.debugMode)
									Log.d("MySubway", fileName + " : " + s1 + "->" + s2);
							}else{
								Toast.makeText(FindFullWayTab5.this,
										"즐겨찾기에 추가 실패 하였습니다.", Toast.LENGTH_SHORT).show();
								inserted = false;
							}
						}else{
							Toast.makeText(FindFullWayTab5.this,
									"이미 즐겨찾기에 추가되어 있습니다.", Toast.LENGTH_SHORT).show();
							inserted = false;
						}
						db.close();
						
						// Only a real insert reloads the list and moves the selection.
						if(inserted == true){
							// 로딩......
							FindFullWayTab5.this.loadFavorites();
							if(wayLabels.size() > 0){
								// Points the selection at the last row, e.g. index 3 when four
								// favorites are loaded, then persists that position.
								UpdateService.lastMinuteIndex = wayLabels.size() - 1;
								adapter.notifyDataSetInvalidated();
							}
							
							SubwayDataStore mapper = new SubwayDataStore();
							mapper.setWayTab5Pos(FindFullWayTab5.this.getApplicationContext(), UpdateService.lastMinuteIndex);
							
						}
					}
				}
			}
		});
		
		// 우선 변수 로딩......
		wayLabels.clear();
		
		// The first load is done inline rather than through loadFavorites because the adapter it
		// notifies is not created until after the lists are filled.
		FullwayFavoriteDb db = new FullwayFavoriteDb(getApplicationContext());
		db.reopen();
		favorites = db.loadAll();
		int sz = favorites.size();
		for(int i=0; i<sz; ++i)
			wayLabels.add(favorites.get(i).startStation
					+ " → " + favorites.get(i).endStation);
		
		adapter = new FullWayAdapter(this, R.layout.findfullwaytab5row, wayLabels);
		
		ListView list = (ListView)findViewById(R.id.lvFavoriteFullWay);
		list.setAdapter(adapter);
		list.setSelection(0);
		
		db.close();
		
		// 상세 보기......
		Button btDetail = (Button)findViewById(R.id.btDetail);
		btDetail.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// -1 means no row is selected; otherwise the dialog shows names and addresses from
				// favorites at that index.
				if(UpdateService.lastMinuteIndex >= 0){
					final Dialog dialog = new Dialog(FindFullWayTab5.this);
					dialog.setTitle("상세보기");
					dialog.setContentView(R.layout.findfullwayfavoriterow);
					
					ListView list = (ListView)FindFullWayTab5.this.findViewById(R.id.lvFavoriteFullWay);
					TextView tv1 = (TextView)dialog.findViewById(R.id.tvStartTop);
					TextView tv1_ = (TextView)dialog.findViewById(R.id.tvStartBottom);
					TextView tv2 = (TextView)dialog.findViewById(R.id.tvEndTop);
					TextView tv2_ = (TextView)dialog.findViewById(R.id.tvEndBottom);
					tv1.setText(FindFullWayTab5.this.favorites.get(UpdateService.lastMinuteIndex).startStation);
					tv1_.setText(FindFullWayTab5.this.favorites.get(UpdateService.lastMinuteIndex).startAddress);
					tv2.setText(FindFullWayTab5.this.favorites.get(UpdateService.lastMinuteIndex).endStation);
					tv2_.setText(FindFullWayTab5.this.favorites.get(UpdateService.lastMinuteIndex).endAddress);

					Button btOk = (Button)dialog.findViewById(R.id.btOK);
					btOk.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.show();
				}
			}
		});
		// 삭제........
		Button btDel = (Button)findViewById(R.id.btDel);
		btDel.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0) {
				if(UpdateService.lastMinuteIndex >= 0){
					FullwayFavoriteDb db = new FullwayFavoriteDb(getApplicationContext());
					db.reopen();
					// The file to delete is looked up by the selected favorite's start and end
					// addresses; an empty name is reported as failure.
					String saveFileName = db.findSaveFileName(
							favorites.get(UpdateService.lastMinuteIndex).startAddress,
							favorites.get(UpdateService.lastMinuteIndex).endAddress
							);
					if(saveFileName.length() > 0){
						deleteFile(saveFileName);	// file 삭제
						
						Toast.makeText(getApplicationContext(), "삭제 되었습니다.", Toast.LENGTH_SHORT).show();
						
						// Both lists drop the same index to stay aligned, then the selection falls
						// back to row 0, or -1 when none remain; deleting row 2 of 3 leaves two
						// rows with row 0 selected.
						favorites.remove(UpdateService.lastMinuteIndex);
						wayLabels.remove(UpdateService.lastMinuteIndex);
						if(favorites.size() > 0)
							UpdateService.lastMinuteIndex = 0;
						else
							UpdateService.lastMinuteIndex = -1;
						SubwayDataStore mapper = new SubwayDataStore();
						mapper.setWayTab5Pos(getApplicationContext(), UpdateService.lastMinuteIndex);
						adapter.notifyDataSetInvalidated();
					}else{
						Toast.makeText(getApplicationContext(), "삭제 실패 하였습니다.", Toast.LENGTH_SHORT).show();
					}
					db.close();
				}
			}
		});
		// 선택........
		Button btSelect = (Button)findViewById(R.id.btSelect);
		btSelect.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0) {
				if(UpdateService.lastMinuteIndex >= 0){
					FullwayFavoriteDb db = new FullwayFavoriteDb(getApplicationContext());
					db.reopen();
					// The row is re-read by its addresses to get its file name and the three
					// indices saved with it.
					FullwayFavoriteDb.FullwayFavorite favorite = db.findByAddresses(
							favorites.get(UpdateService.lastMinuteIndex).startAddress,
							favorites.get(UpdateService.lastMinuteIndex).endAddress
							);
					SubwayDataStore mapper = new SubwayDataStore();
					// Copying into save.txt before loadRoutes makes the favorite's saved routes
					// the ones loaded.
					mapper.copyFile(getApplicationContext(), favorite.saveFileName, "save.txt");
					FindWayTabActivity.loadRoutes(getApplicationContext(), "save.txt");
					
					// Restores lastSetIndex, lastDayIndex and lastRouteIndex in the same order
					// they were passed to insert when the favorite was added.
					UpdateService.lastSetIndex = favorite.pos1;
					UpdateService.lastDayIndex = favorite.pos2;
					UpdateService.lastRouteIndex = favorite.pos3;
					
					Toast.makeText(getApplicationContext(), "선택 완료 되었습니다.", Toast.LENGTH_SHORT).show();
					db.close();
				}
			}
		});
		
		SubwayDataStore mapper = new SubwayDataStore();
		// The persisted selection is restored last; a stored -1 becomes 0 when rows exist, so a
		// non-empty list opens with the first row selected rather than none.
		UpdateService.lastMinuteIndex = mapper.getWayTab5Pos(getApplicationContext());
		if(wayLabels.size() > 0
				&& UpdateService.lastMinuteIndex == -1){
			UpdateService.lastMinuteIndex = 0;
		}
	}
	
	@Override
	protected void onResume(){
		UpdateService.pendingSteps = 4;
		super.onResume();
	}
	
}
