/*
 * Plain holder pairing a display label and icon with an Intent; ChooserAdapter reads only the
 * label and icon.
 */
package cynorel.mysubway;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ChooserItem  
{
	public String label;
	public Drawable icon;
	public Intent intent;

	public ChooserItem(String inputlabel, Drawable inputicon, Intent inputIntent)
	{
		label = inputlabel; 
		icon = inputicon; 
		intent = inputIntent; 
	}
}
