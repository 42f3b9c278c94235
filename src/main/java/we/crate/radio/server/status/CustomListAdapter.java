package we.crate.radio.server.status;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each string of the list in a row of the given layout, whose root is a TextView, in the
 * font of the given asset.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

	Typeface tf;

	public CustomListAdapter(Context context, int resource, List<String> items, String FONT) {
		super(context, resource, items);
		tf = Typeface.createFromAsset(context.getAssets(), FONT);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTypeface(tf);
		return view;
	}
}
