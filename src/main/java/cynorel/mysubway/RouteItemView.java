/*
 * Horizontal row of an icon and a bold single-line label, built in code rather than inflated.
 * RouteAdapter creates it once per new row, then refreshes it through setText, setIcon and
 * setColor.
 */
package cynorel.mysubway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RouteItemView extends LinearLayout
{
	private TextView label;
	private ImageView icon;

	public RouteItemView(Context context, RouteItem item)
	{
		super(context);
		this.setOrientation(HORIZONTAL);
		icon = new ImageView(context);
		icon.setImageDrawable(item.getIcon());
		icon.setPadding(0, 2, 5, 0);
		addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		String name = item.getName();	
		// Drops a leading slash as RouteAdapter does; the name must be non-empty because its first
		// character is read.
		if (name.subSequence(0, 1).equals("/"))
			name = name.substring(1);
		
		label = new TextView(context);
		// The name goes into HTML as is, so any markup characters in it are parsed by
		// Html.fromHtml.
		label.setText(Html.fromHtml("<b>" + name + "</b>"));
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(label, lp);
		// The margin is changed after addView, so setLayoutParams is called again to make the
		// change apply.
		lp.topMargin = 7;
		label.setLayoutParams(lp);	
		label.setSingleLine();
	}

	public void setText(String words)
	{
		label.setText(Html.fromHtml("<b>" + words + "</b>"));;
	}

	public void setIcon(Drawable bullet)
	{
		icon.setImageDrawable(bullet);
	}
	
	public void setColor(int nColor)
	{
		setBackgroundColor(nColor);
	}
	
}
