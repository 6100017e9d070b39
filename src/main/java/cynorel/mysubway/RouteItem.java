/*
 * Named entry with an icon for a route list, ordered by name so lists of items can be sorted.
 */
package cynorel.mysubway;

import android.graphics.drawable.Drawable;

public class RouteItem implements Comparable
{
	private String name = "";
	private boolean selected = true;
	private Drawable icon;

	public RouteItem(String name, Drawable icon)
	{
		this.icon = icon;
		this.name = name;
	}

	/**
	 * Orders names by String.compareTo; a null own name throws IllegalArgumentException instead of
	 * comparing.
	 */
	public int compareByName(RouteItem other)
	{			
		if (this.name != null)
		{
			return this.name.compareTo(other.getName());
		}
		else
			throw new IllegalArgumentException();
	}
	
	public String getName()
	{
		return name;
	}
	
	public Drawable getIcon()
	{
		return icon;
	}

	
// implementing Comparable instance		
	@Override
	public int compareTo(Object arg0)
	{
		// The raw Comparable takes any Object, so a non-RouteItem argument fails the cast.
		return this.compareByName((RouteItem) arg0);
	}
}
