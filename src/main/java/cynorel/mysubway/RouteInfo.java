/*
 * Mutable record of an index, a name and a count; both numbers start at 0.
 */
package cynorel.mysubway;

class RouteInfo
{
	public int index = 0;
	public String name;
	public int count = 0;
	
	RouteInfo()
	{
	}
}
