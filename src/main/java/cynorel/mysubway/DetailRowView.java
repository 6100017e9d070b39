/*
 * Row widget that inflates the detailrow layout as its only child: a background layout, a left
 * icon and a text view. Each setter looks its child up by id on every call rather than caching it.
 * setOnClick and setClickTag give all three children the same listener and the same tag. That way
 * a tap anywhere on the row reaches one listener, which can read the tag from whichever view was
 * tapped.
 */
package cynorel.mysubway;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailRowView extends LinearLayout {
	private LayoutInflater inflater = null;
	
	public DetailRowView(Context context) {
		super(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated with a null parent, so the layout parameters of the XML root are not applied
    	// inside this LinearLayout.
    	addView(inflater.inflate(R.layout.detailrow,null));
	}

	public void hideLeftIcon() {
    	ImageView ivLeftIcon = (ImageView)findViewById(R.id.ivLeftIcon);
    	// GONE removes the icon from layout as well as hiding it, so it takes up no space.
    	ivLeftIcon.setVisibility(View.GONE);
	}

	public void setLeftIcon(int resId) {
    	ImageView ivLeftIcon = (ImageView)findViewById(R.id.ivLeftIcon);
    	ivLeftIcon.setImageResource(resId);
	}

	public void setBackground(int resId) {
    	LinearLayout lyBack = (LinearLayout)findViewById(R.id.lyBack);
    	lyBack.setBackgroundResource(resId);
	}

	public void setRightText(String text) {
    	TextView tvText = (TextView)findViewById(R.id.tvText);
		// The String overload always forces light grey (0xdddddd). The Spanned overload leaves the
		// current color alone, so a color from setRightTextColor survives only with it.
		tvText.setTextColor(Color.rgb(0xdd,0xdd,0xdd));
    	tvText.setText(text);
	}

	public void setRightText(Spanned text) {
    	TextView tvText = (TextView)findViewById(R.id.tvText);
    	tvText.setText(text);
	}
	
	public void setRightTextColor(int color) {
    	TextView tvText = (TextView)findViewById(R.id.tvText);
		tvText.setTextColor(color);
	}

	public void setOnClick(View.OnClickListener listener) {
    	LinearLayout lyBack = (LinearLayout)findViewById(R.id.lyBack);
    	// Each child gets the listener because a child with its own click listener takes the tap
    	// instead of passing it to its parent.
    	lyBack.setOnClickListener(listener);
    	
    	ImageView ivLeftIcon = (ImageView)findViewById(R.id.ivLeftIcon);
    	ivLeftIcon.setOnClickListener(listener);
    	
    	TextView tvText = (TextView)findViewById(R.id.tvText);
    	tvText.setOnClickListener(listener);
	}
	
	public void setClickTag(String tag) {
    	LinearLayout lyBack = (LinearLayout)findViewById(R.id.lyBack);
    	// Same tag on all three views, so getTag gives the same value whichever part of the row
    	// was tapped.
    	lyBack.setTag(tag);
    	
    	ImageView ivLeftIcon = (ImageView)findViewById(R.id.ivLeftIcon);
    	ivLeftIcon.setTag(tag);
    	
    	TextView tvText = (TextView)findViewById(R.id.tvText);
    	tvText.setTag(tag);
	}
}
