/*
 * Finds the station nearest the device by asking LocationManager for coarse, low-power fixes and
 * handing the first fix after startLocating to a StationLocator. The result lands in static fields
 * of MySubwayWidgetProvider. A name found in the db's pathStations becomes currentStation. If
 * pendingToastMode is 1, the name also goes to foundStationName and the mode becomes 3 when it is
 * on the path, or 2 when it is not. A 15 s timer stops updates once. minTime and minDistance start
 * at 0 and keep the values from the last requestUpdates, which startLocating reuses.
 */
package cynorel.mysubway;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder
{
	public Context context = null;
	private LocationManager locationManager = null;
	private Location lastLocation = null;
	private boolean updatePending = false;
	private int minTime = 0;
	private int minDistance = 0;
	private StationLocator target = null;
	private Timer timeoutTimer = null;

	public LocationFinder(Context context)
	{
		this.context = context;

	// creating a LocationManager instance
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns "" while no fix is stored, including after a disabled provider clears it; otherwise
	 * it passes latitude and longitude to the locator.
	 */
	public String nearestStationName(StationLocator stationLocator)
	{
		if (lastLocation == null)
			return "";
		else
		{
			double gpsLatitude = lastLocation.getLatitude(),
						 gpsLongitude = lastLocation.getLongitude();
			return stationLocator.findNearestStation(gpsLatitude, gpsLongitude);
		}
	}

	public void stopUpdates()
	{
		if (locationManager != null)
		{
			locationManager.removeUpdates(locationListener); 
			if (MySubwayWidgetProvider.debugMode)
				Log.d("jsptest", "destroyGPS");
		}
	}
	
	
	/**
	 * Stores the interval and distance for later restarts, then registers the shared listener with
	 * the best enabled provider.
	 */
	public void requestUpdates(int updatetime, int updatedistance)
	{
		minTime = updatetime;
		minDistance = updatedistance;
		if (locationManager != null)
		{
		// select criteria
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setSpeedRequired(false);
			criteria.setCostAllowed(true);

		// get best provider
			String provider = locationManager.getBestProvider(criteria, true);
			// With enabledOnly true, getBestProvider returns null when no enabled provider fits,
			// so the network provider is used instead.
			if (provider == null)
				provider = LocationManager.NETWORK_PROVIDER;

		// register for updates
			locationManager.requestLocationUpdates(provider, updatetime, updatedistance, locationListener);
			if (MySubwayWidgetProvider.debugMode)
				Log.d("jsptest", "requestLocationUpdates");
		}
	}


	/**
	 * updatePending is raised before updates restart so the first fix is acted on. stopUpdates
	 * clears any earlier registration before the new one is made.
	 */
	public void startLocating(StationLocator stationLocator)
	{
		target = stationLocator;
		updatePending = true;
		stopUpdates();
		requestUpdates(minTime, minDistance);
		
	// set timeout
	    if (timeoutTimer != null)
	    	timeoutTimer.cancel();
	    final Timer t = new Timer();
	    timeoutTimer = t;
    	// The task cancels its timer on its first run, so the 15 s timeout fires once. After it, late
    	// fixes are still stored but no longer acted on.
    	t.schedule(new TimerTask() 
    	{
    		@Override
        public void run() 
    		{
    			updatePending = false;
    			stopUpdates();
    			t.cancel();
        }
      }, 15000, 15000);
	}

	/**
	 * The same listener instance is passed to both requestLocationUpdates and removeUpdates; a
	 * different instance would not be removed.
	 */
	private LocationListener locationListener = new LocationListener()
	{
		private void updateWithNewLocation(Location location)
		{
			lastLocation = location;
			if (MySubwayWidgetProvider.debugMode)
				Log.d("jsptest", "updateWithNewLocation");
			
			// Only the first fix after startLocating is acted on, because updatePending is cleared
			// before the search.
			if (updatePending)
			{
				if (target != null)
				{
					updatePending = false;

					String stationName = nearestStationName(target);
 					// Scans pathStations under the db lock, so the list is not changed during the
 					// loop.
 					synchronized (target.db)
					{ 				
						if (stationName.length() > 0)
						{
							boolean matchingStationExists = false;
							int nCount = target.db.pathStations.size();
							for (int i = 0; i < nCount; i++)
							{
								if (target.db.pathStations.get(i).equals(stationName))
								{
									MySubwayWidgetProvider.currentStation = stationName;
									matchingStationExists = true;
									break;
								}
							}

							if (matchingStationExists == false && MySubwayWidgetProvider.pendingToastMode == 1)
							{
								MySubwayWidgetProvider.foundStationName = stationName;
								MySubwayWidgetProvider.pendingToastMode = 2;
							}
							else if (matchingStationExists == true && MySubwayWidgetProvider.pendingToastMode == 1)
							{
								MySubwayWidgetProvider.foundStationName = stationName;
								MySubwayWidgetProvider.pendingToastMode = 3;
							}
							
							if (MySubwayWidgetProvider.debugMode)
								Log.d("jsptest", "nLocationFinding = " + MySubwayWidgetProvider.pendingToastMode);
						}
						else if (stationName.length() == 0)
						{
							// When no station is found and pendingToastMode is 1, a toast reports
							// the failure and the mode drops to 0.
							if (MySubwayWidgetProvider.pendingToastMode == 1)
							{
								Toast.makeText(context, context.getString(R.string.no_find_gps_location), Toast.LENGTH_SHORT).show();
								MySubwayWidgetProvider.pendingToastMode = 0;
							}
						}
					}
				}
			}
		}

		public void onLocationChanged(Location location)
		{
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider)
		{
			// A disabled provider stores a null fix, so a pending search gets "" and takes the
			// no-station branch.
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider)
		{
		}

		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};
}
