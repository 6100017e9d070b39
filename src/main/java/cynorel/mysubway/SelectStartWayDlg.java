/*
 * Lets the user choose one of two start options shown as images in a Gallery, and keeps a separate
 * checkbox that fixes that choice. The Gallery starts at the last stored choice, and tapping an
 * image saves it through SubwayDataStore, returns RESULT_OK and closes the dialog. The checkbox
 * writes its state to SubwayDataStore whenever it changes.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;

public class SelectStartWayDlg extends Activity {    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
     
        setContentView(R.layout.select_start_way);          
        FrameAdapter mAdapter;

        Gallery grFrame = (Gallery) findViewById(R.id.grFrame);
        mAdapter = new FrameAdapter(this);
        grFrame.setAdapter(mAdapter);
       
        SubwayDataStore store = new SubwayDataStore();
        int selectId = store.getLastSelectedStartKind(getApplicationContext());
        // Out-of-range stored values are clamped to 0, because the adapter has only two images and
        // any other index has no item.
        if (selectId < 0 || selectId >= 2)
        	selectId = 0;
        
        grFrame.setSelection(selectId);

        grFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {          	
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SubwayDataStore store = new SubwayDataStore();
				// Image 0 sets the start way to true and image 1 sets it to false; the raw index
				// is also saved so the dialog reopens on the same image.
				if (arg2 == 0) {
					store.setStartWay(getApplicationContext(), true);
				}
				else {
					store.setStartWay(getApplicationContext(), false);
				}
				store.setLastSelectedStartKind(getApplicationContext(), arg2);
                setResult(RESULT_OK);
                finish();
			} 
        });
        
        CheckBox cbFix = (CheckBox)findViewById(R.id.cbSetFixStartWay);
        cbFix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        		SubwayDataStore store = new SubwayDataStore();
        		store.setFixStartWay(getApplicationContext(), arg1);
			}      	
        });
                   
        // The listener is attached before the stored value is applied, so a change here calls
        // setFixStartWay with the value just read.
        cbFix.setChecked(store.isFixStartWay(getApplicationContext()));
    }
    
    /**
     * Supplies the two start images; getItem and getItemId return placeholders because the click
     * handler uses only the position.
     */
    public class FrameAdapter extends BaseAdapter {
    	
    	private int[] frameImages = { R.drawable.startimage1, R.drawable.startimage2 };
    	
    	private Context context;
    	private int frameStyle;
    	
    	public FrameAdapter(Context c) { 
    		context = c;
    		
    		// The frame background is read from the first attribute of the FrameGallery styleable,
    		// falling back to 0, and the TypedArray is recycled right away.
    		TypedArray a = obtainStyledAttributes(R.styleable.FrameGallery);       
    		frameStyle = a.getResourceId(0, 0);            
    		a.recycle();
    	}
    	
    	public int getCount() { 
    		return frameImages.length;
    	}

    	public Object getItem(int position) {
    		return null;
    	}

    	public long getItemId(int position) {
    		return 0;
    	}
    	
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ImageView iv;
    		
            if (convertView == null) {
            	iv = new ImageView(context);
            }
            else {
                iv = (ImageView) convertView;
            }
            
            // Every view gets a fixed 396 by 522 pixel size and the framed background, whether it
            // is new or recycled.
            iv.setImageResource(frameImages[position]);
            iv.setLayoutParams(new Gallery.LayoutParams(396, 522));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setBackgroundResource(frameStyle);
            return iv;

    	}
    }
}
