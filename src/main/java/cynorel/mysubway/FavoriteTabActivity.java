/*
 * Hosts two tabs, each running its own activity, FindFullWayTab1 and FindFullWayTab2. It opens the
 * tab whose index is held in UpdateService.pendingSteps.
 */
package cynorel.mysubway;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class FavoriteTabActivity extends TabActivity {

	private TabHost tabHost;
	
	private void setupTabs()
	{
		tabHost = getTabHost();
		
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(getString(R.string.subway),
						this.getResources().getDrawable(R.drawable.next))
				.setContent(new Intent(this, FindFullWayTab1.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(getString(R.string.find_way),
						getResources().getDrawable(R.drawable.back))
				.setContent(new Intent(this, FindFullWayTab2.class)));
		// FindFullWayTab1 sets pendingSteps to 0 on resume, so the first tab opens unless
		// something sets another index in between.
		tabHost.setCurrentTab(MySubwayWidgetProvider.UpdateService.pendingSteps);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.favorite);
		this.setupTabs();
	}
}
