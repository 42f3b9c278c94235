/*
 * Adapts three parallel string lists for a spinner-style list. The row at position i shows entry i
 * of each list in three text views, plus a rounded badge holding the first letter of the first
 * list's entry. A view holder stored in each row's tag caches the view lookups, and one asset font
 * is applied when a row is inflated.
 */
package we.crate.radio.server.status.roundedletterview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import we.crate.radio.server.status.R;

public class SpinnerSampleAdapter extends BaseAdapter {

	private static class ViewHolder {
		private TextView mTextView;
		private TextView mTextView2;
		private TextView mTextView3;
		private RoundedLetterView mRoundedLetterView;
	}

	/**
	 * The three lists are indexed by the same position. getCount uses only mEntries, so the other
	 * two lists must be at least as long as it, or getView throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> mEntries = new ArrayList<String>();
	private ArrayList<String> mEntries2 = new ArrayList<String>();
	private ArrayList<String> mEntries3 = new ArrayList<String>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	Typeface tf;

	public SpinnerSampleAdapter(Context context, List<String> entries,
			List<String> entries2, List<String> entries3, String FONT) {
		// The lists are copied, so later changes to the caller's lists do not reach the adapter.
		mEntries = new ArrayList<String>(entries);
		mEntries2 = new ArrayList<String>(entries2);
		mEntries3 = new ArrayList<String>(entries3);
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// FONT is a path inside the app's assets; the typeface is loaded once per adapter.
		tf = Typeface.createFromAsset(context.getAssets(), FONT);

	}

	@Override
	public int getCount() {
		// The row count comes from the first list alone.
		return mEntries.size();
	}

	public int getCount2() {
		return mEntries2.size();
	}

	public int getCount3() {
		return mEntries3.size();
	}

	@Override
	public String getItem(int position) {
		return mEntries.get(position);
	}

	public String getItem2(int position) {
		return mEntries2.get(position);
	}

	public String getItem3(int position) {
		return mEntries3.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Only freshly inflated rows get the typeface set. Recycled rows keep it and reuse their
		// cached holder from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.custom_spinner, parent,false);
			mViewHolder.mRoundedLetterView = (RoundedLetterView) convertView
					.findViewById(R.id.roundedLetterView1);
			mViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.textViewRadio);
			mViewHolder.mTextView.setTypeface(tf);
			mViewHolder.mTextView2 = (TextView) convertView
					.findViewById(R.id.textViewServer);
			mViewHolder.mTextView2.setTypeface(tf);
			mViewHolder.mTextView3 = (TextView) convertView
					.findViewById(R.id.textViewInfo);
			mViewHolder.mTextView3.setTypeface(tf);
			
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		String item = getItem(position);
		String item2 = getItem2(position);
		String item3 = getItem3(position);
		
	
		
		// A null first-list entry leaves a recycled row showing its previous contents.
		if (item != null) {

			mViewHolder.mTextView.setText(item);
			mViewHolder.mTextView2.setText(item2);
			mViewHolder.mTextView3.setText(item3);

			// An empty entry shows "A" in the badge; otherwise the first character is upper-cased,
			// for example "radio" becomes "R".
			if (item.length() == 0) {
				mViewHolder.mRoundedLetterView.setTitleText("A");
			} else {
				mViewHolder.mRoundedLetterView.setTitleText(item.substring(0, 1)
						.toUpperCase());
			}
			if (position % 2 == 0) {
				mViewHolder.mRoundedLetterView.setBackgroundColor(mContext
						.getResources().getColor(R.color.blue));

			} else {
				mViewHolder.mRoundedLetterView.setBackgroundColor(mContext
						.getResources().getColor(R.color.blue));
			}

		}

		return convertView;
	}

}
