/*
 * Single callback for asking a component to start location updates with a given interval and
 * distance.
 */
package cynorel.mysubway;

public interface LocationRequestListener
{
	public void requestUpdates(int updatetime, int updatedistance);
}
