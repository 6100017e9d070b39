/*
 * Builds one row of a route detail screen by inflating the detailbottomrow layout into itself,
 * then exposing setters that fill, show or hide its parts: a title, start and end line badges, a
 * door-side arrow, a left marker and three optional text lines. Setting either line badge also
 * records that line's code in lineCode. The live icon's click handler, installed by
 * setTitleAndArrivalLink, reads lineCode only when tapped, so the badge set last decides what it
 * sends. Every setter looks its child view up by id on each call.
 */
package cynorel.mysubway;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailRowView2 extends LinearLayout
{
	private LayoutInflater inflater = null;
	/**
	 * Code of the line last passed to setStartSubwayLineIcon or setEndSubwayLineIcon, as returned
	 * by SubwayDataStore.lineNameToCode; empty until one of them runs.
	 */
	public String lineCode = "";
	
	
	public DetailRowView2(Context context)
	{
		super(context);
		
		inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and added as this row's only child. The lySimple
		// block then starts hidden; callers reach it through getSimpleInfoLayout.
		View layout = inflater.inflate(R.layout.detailbottomrow, null);
		addView(layout);
		((FrameLayout)findViewById(R.id.lySimple)).setVisibility(View.GONE);		
	}


	public void hideSimpleDirection()
	{
		((TextView)findViewById(R.id.tvSimple2)).setVisibility(View.GONE);
	}


	/**
	 * Sets the title and wires the live icon so a tap opens ShowRealArrivalActivity with the
	 * title's plain text as "data" and the current lineCode as "linechar".
	 */
	public void setTitleAndArrivalLink(final Context context, final Spanned string)
	{
		((TextView)findViewById(R.id.tvText)).setText(string);
		// The text is captured now, but lineCode is read at click time, so a badge set after this
		// call still reaches the extra.
		final String text = string.toString();
		
		((ImageView)findViewById(R.id.ivLive)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent(context, ShowRealArrivalActivity.class);
				i.putExtra("data", text);
				i.putExtra("linechar", lineCode);
				context.startActivity(i);
			}
		});
	}


	public void hideSimpleQuickTrans()
	{
		((TextView)findViewById(R.id.tvSimple3)).setVisibility(View.GONE);
		
	}


	/**
	 * These getters hand out the child views so callers can change them directly.
	 */
	public ImageView getPlusImage()
	{
		return (ImageView)findViewById(R.id.ivPlus);
	}


	public FrameLayout getSimpleInfoLayout()
	{
		return (FrameLayout)findViewById(R.id.lySimple);
	}


	public FrameLayout getTitleBarLayout()
	{
		return (FrameLayout)findViewById(R.id.lyTitleBar);
	}


	public TextView getTitleTextView()
	{
		return (TextView)findViewById(R.id.tvText);
	}


	public void setBackground(int nResourceId)
	{
		((LinearLayout)findViewById(R.id.lyBack)).setBackgroundResource(nResourceId);
		
	}


	/**
	 * Picks the door arrow from the Korean words for left, right and both sides. An empty string
	 * leaves the icon untouched; any other unmatched text still makes the icon visible with
	 * whatever image it already had.
	 */
	public void setDoorDirection(String text)
	{
		if (text.length() > 0)
		{
			ImageView icon = (ImageView)findViewById(R.id.ivIcon3);
			if (text.equals("왼쪽"))
				icon.setImageResource(R.drawable.detailarrowleft);
			else if (text.equals("오른쪽"))
				icon.setImageResource(R.drawable.detailarrowright);
			else if (text.equals("양쪽"))
				icon.setImageResource(R.drawable.detailarrowboth);
			
			icon.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The boolean form has no both-sides case: true shows the left arrow, false the right one.
	 */
	public void setDoorDirection(boolean bLeft)
	{
		ImageView icon = (ImageView)findViewById(R.id.ivIcon3);
		if (bLeft)
			icon.setImageResource(R.drawable.detailarrowleft);
		else
			icon.setImageResource(R.drawable.detailarrowright);
			
		icon.setVisibility(View.VISIBLE);
	}


	/**
	 * Maps a line name to its badge drawable on the end icon and stores the line's code in
	 * lineCode. The names "인천선" and "인천1호선" share one drawable. An unmatched name keeps the icon's
	 * previous image but still makes it visible.
	 */
	public void setEndSubwayLineIcon(String sLine)
	{
		ImageView icon = (ImageView)findViewById(R.id.ivIcon2);
		// A new SubwayDataStore is built on every call just for this lookup.
		SubwayDataStore linemap = new SubwayDataStore();
		lineCode = linemap.lineNameToCode(sLine);			
		if (sLine.equals("1호선"))
			icon.setImageResource(R.drawable.detailline1);
		else if (sLine.equals("2호선"))
			icon.setImageResource(R.drawable.detailline2);
		else if (sLine.equals("3호선"))
			icon.setImageResource(R.drawable.detailline3);
		else if (sLine.equals("4호선"))
			icon.setImageResource(R.drawable.detailline4);
		else if (sLine.equals("5호선"))
			icon.setImageResource(R.drawable.detailline5);
		else if (sLine.equals("6호선"))
			icon.setImageResource(R.drawable.detailline6);
		else if (sLine.equals("7호선"))
			icon.setImageResource(R.drawable.detailline7);
		else if (sLine.equals("8호선"))
			icon.setImageResource(R.drawable.detailline8);
		else if (sLine.equals("9호선"))
			icon.setImageResource(R.drawable.detailline9);
		else if (sLine.equals("분당선"))
			icon.setImageResource(R.drawable.detaillineb);
		else if (sLine.equals("인천선"))
			icon.setImageResource(R.drawable.detaillinei);
		else if (sLine.equals("인천1호선"))
			icon.setImageResource(R.drawable.detaillinei);
		else if (sLine.equals("인천2호선"))
			icon.setImageResource(R.drawable.detaillinei2);
		else if (sLine.equals("신분당선"))
			icon.setImageResource(R.drawable.detaillinen);
		else if (sLine.equals("경의중앙선"))
			icon.setImageResource(R.drawable.detaillinek);
		else if (sLine.equals("중앙선"))
			icon.setImageResource(R.drawable.detaillinej);
		else if (sLine.equals("경춘선"))
			icon.setImageResource(R.drawable.detaillinec);		
		else if (sLine.equals("공항철도"))
			icon.setImageResource(R.drawable.detaillinea);
		else if (sLine.equals("수인선"))
			icon.setImageResource(R.drawable.detaillineu);
		else if (sLine.equals("의정부경전철"))
			icon.setImageResource(R.drawable.detaillinel);
		else if (sLine.equals("에버라인"))
			icon.setImageResource(R.drawable.detaillinee);
		else if (sLine.equals("경강선"))
			icon.setImageResource(R.drawable.detaillineo);
						
		icon.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Used by markAsArrival; the left slot becomes visible with whichever resource is passed.
	 */
	public void setLeftIcon(int iconResource)
	{
		ImageView icon = (ImageView)findViewById(R.id.ivLeftIcon);
		icon.setImageResource(iconResource);
		icon.setVisibility(View.VISIBLE);
	}


	/**
	 * Colors tvText, the same title view that getTitleTextView returns.
	 */
	public void setRightTextColor(int nColor)
	{
		TextView tvText = (TextView)findViewById(R.id.tvText);
		tvText.setTextColor(nColor);	
	}


	public void setSimpleDirection(Spanned string)
	{
		TextView tvSimple2 = (TextView)findViewById(R.id.tvSimple2);
		tvSimple2.setText(string);
		tvSimple2.setVisibility(View.VISIBLE);
	}


	public void setSimpleDirection(String string)
	{
		TextView tvSimple2 = (TextView)findViewById(R.id.tvSimple2);
		tvSimple2.setText(string);
		tvSimple2.setVisibility(View.VISIBLE);
	}


	public void setSimpleQuickTrans(Spanned string)
	{
		TextView tvSimple3 = (TextView)findViewById(R.id.tvSimple3);
		tvSimple3.setText(string);
		tvSimple3.setVisibility(View.VISIBLE);
	}


	public void setSimpleQuickTrans(String string)
	{
		TextView tvSimple3 = (TextView)findViewById(R.id.tvSimple3);
		tvSimple3.setText(string);
		tvSimple3.setVisibility(View.VISIBLE);
	}


	public void setSimpleStartTime(Spanned string)
	{
		TextView tvSimple1 = (TextView)findViewById(R.id.tvSimple1);
		tvSimple1.setText(string);
		tvSimple1.setVisibility(View.VISIBLE);
	}


	public void setSimpleStartTime(String string)
	{
		TextView tvSimple1 = (TextView)findViewById(R.id.tvSimple1);
		tvSimple1.setText(string);
		tvSimple1.setVisibility(View.VISIBLE);
	}


	/**
	 * Same mapping as setEndSubwayLineIcon, but it targets the start icon; whichever of the two
	 * runs last sets lineCode.
	 */
	public void setStartSubwayLineIcon(String sLine)
	{
		ImageView icon = (ImageView)findViewById(R.id.ivIcon1);
		
		SubwayDataStore linemap = new SubwayDataStore();
		lineCode = linemap.lineNameToCode(sLine);			
		if (sLine.equals("1호선"))
			icon.setImageResource(R.drawable.detailline1);
		else if (sLine.equals("2호선"))
			icon.setImageResource(R.drawable.detailline2);
		else if (sLine.equals("3호선"))
			icon.setImageResource(R.drawable.detailline3);
		else if (sLine.equals("4호선"))
			icon.setImageResource(R.drawable.detailline4);
		else if (sLine.equals("5호선"))
			icon.setImageResource(R.drawable.detailline5);
		else if (sLine.equals("6호선"))
			icon.setImageResource(R.drawable.detailline6);
		else if (sLine.equals("7호선"))
			icon.setImageResource(R.drawable.detailline7);
		else if (sLine.equals("8호선"))
			icon.setImageResource(R.drawable.detailline8);
		else if (sLine.equals("9호선"))
			icon.setImageResource(R.drawable.detailline9);
		else if (sLine.equals("분당선"))
			icon.setImageResource(R.drawable.detaillineb);
		else if (sLine.equals("인천선"))
			icon.setImageResource(R.drawable.detaillinei);
		else if (sLine.equals("인천1호선"))
			icon.setImageResource(R.drawable.detaillinei);
		else if (sLine.equals("인천2호선"))
			icon.setImageResource(R.drawable.detaillinei2);
		else if (sLine.equals("신분당선"))
			icon.setImageResource(R.drawable.detaillinen);
		else if (sLine.equals("경의중앙선"))
			icon.setImageResource(R.drawable.detaillinek);
		else if (sLine.equals("중앙선"))
			icon.setImageResource(R.drawable.detaillinej);
		else if (sLine.equals("경춘선"))
			icon.setImageResource(R.drawable.detaillinec);		
		else if (sLine.equals("공항철도"))
			icon.setImageResource(R.drawable.detaillinea);
		else if (sLine.equals("수인선"))
			icon.setImageResource(R.drawable.detaillineu);
		else if (sLine.equals("의정부경전철"))
			icon.setImageResource(R.drawable.detaillinel);
		else if (sLine.equals("에버라인"))
			icon.setImageResource(R.drawable.detaillinee);
		else if (sLine.equals("경강선"))
			icon.setImageResource(R.drawable.detaillineo);
		
		icon.setVisibility(View.VISIBLE);
	}


	/**
	 * Marks the row as the arrival row with the arrival marker as its left icon.
	 */
	public void markAsArrival()
	{
		setLeftIcon(R.drawable.end);
	}


	/**
	 * GONE removes the end badge from layout entirely, so it takes no space.
	 */
	public void hideEndLineIcon()
	{
		findViewById(R.id.ivIcon2).setVisibility(View.GONE);
	}

}
