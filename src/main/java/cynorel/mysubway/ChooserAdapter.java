/*
 * Fills list rows from ChooserItem entries, showing each entry's icon and label in a row inflated
 * from the intent_chooser layout. Rows the list hands back for reuse are refilled rather than
 * inflated again.
 */
package cynorel.mysubway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChooserAdapter extends ArrayAdapter<ChooserItem>
{
	private ArrayList<ChooserItem> items;
	private Context ctx;

	public ChooserAdapter(Context context, int textViewResourceId, List<ChooserItem> objects)
	{
		super(context, textViewResourceId, objects);
		ctx = context;
		// The cast requires the caller to pass an ArrayList; any other List implementation fails
		// here with a ClassCastException.
		items = (ArrayList<ChooserItem>) objects;
	}

	@Override
	protected void finalize() throws Throwable 
	{
		ctx = null;
		if (items != null)
			items.clear();
		items = null;
		super.finalize();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		// Only a fresh row is inflated; a recycled row already has its children, so just the icon
		// and text are reset below.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.intent_chooser, null);
		}

		if (items != null)
		{
			ChooserItem o = items.get(position);

			// For a null entry the row is returned unchanged, so a recycled row keeps the icon and
			// label it showed before.
			if (o != null)
			{
				ImageView icon = (ImageView)v.findViewById(R.id.activity_icon);
				icon.setImageDrawable(o.icon);

				TextView label = (TextView)v.findViewById(R.id.main_text);
				label.setText(o.label);
			}
		}

		return v;
	}
}
