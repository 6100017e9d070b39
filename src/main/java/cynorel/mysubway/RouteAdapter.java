/*
 * Feeds RouteItem entries to a list as RouteItemView rows and highlights the row whose name
 * matches the last segment of a selected path.
 */
package cynorel.mysubway;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseAdapter
{
	private String selectedName = "";
	private Context context;
	private List<RouteItem> items = new ArrayList<RouteItem>();
	
	public RouteAdapter(Context context)
	{
		this.context = context;
	}
	
	
	/**
	 * Strips everything up to each "/" until no slash is left: "a/b/c" becomes "b/c", then "c". A
	 * trailing slash, as in "a/", leaves "".
	 */
	public void setSelectedPath(String name)
	{
		// Starting at 1 only makes the loop run at least once.
		int nIndex = 1;
		while (nIndex >= 0)
		{
			nIndex = name.indexOf("/");
			if (nIndex >= 0)
			{
		// remove parent name						
				if (name.length() > 1)
					name = name.substring(nIndex + 1);
				else
					name = "";
			}
		}
		
		selectedName = name;
	}

	
	public void setItems(List<RouteItem> items)
	{
		this.items = items;
	}
	
	
	@Override
	public int getCount()
	{
		return items.size();	
	}
	
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);	
	}
	
	
	@Override
	public long getItemId(int position)
	{
		return position;	
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RouteItemView itemView;	
		// A recycled view is cast directly, so it must be a RouteItemView made by this adapter.
		if (convertView == null)
		{	
		// load views	
			itemView = new RouteItemView(context, items.get(position));	
		}		
		else
		{	
			itemView = (RouteItemView) convertView;	
		}
		// set view data	
		String name = items.get(position).getName();
		// A leading slash is dropped before display and comparison, so "/c" matches a selection of
		// "c"; names must be non-empty because their first character is read.
		if (name.subSequence(0, 1).equals("/"))
			name = name.substring(1);
		itemView.setText(name);
		itemView.setIcon(items.get(position).getIcon());
		// change background color if selected
		if (selectedName.equals(name))
			itemView.setColor(0xffffffff);
		else
			itemView.setColor(0x00000000);
	    		
		return itemView;
	}	
}
