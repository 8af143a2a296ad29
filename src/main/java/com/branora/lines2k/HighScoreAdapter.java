package com.branora.lines2k;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Return views for the high score list view. 
 *
 */
public final class HighScoreAdapter extends BaseAdapter {

	/**
	 * The unique instance.
	 */
	static HighScoreAdapter instance;

	/**
	 * Items to be shown.
	 */
	public String[] items = new String[20];

	/**
	 * Rendering context.
	 */
	private Context context;

	/**
	 * Create an adapter (this should only be done once).
	 * 
	 * @param context Rendering context.
	 */
	private HighScoreAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Return the current instance.
	 * 
	 * @param context Rendering context.
	 * 
	 * @return Adapter.
	 */
	public static HighScoreAdapter getInstance(Context context) {
		// Only the first caller's context is kept; contexts passed on later calls are ignored.
		if (instance == null) {
			instance = new HighScoreAdapter(context);
		}
		return instance;
	}

	@Override
	public int getCount() {
		// The row count follows the array length, null entries included.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is made on every call; convertView is never reused.
		TextView view = new TextView(context);
		view.setTextSize(20F);
		view.setTextColor(0xFFFFFFFF);
		view.setSingleLine();
		view.setHorizontallyScrolling(true);
		// Even positions align left and odd ones right, with a space padding the outer edge, e.g.
		// position 3 shows items[3] + " ".
		switch (position % 2) {
		case 0:
			view.setGravity(Gravity.LEFT);
			view.setText(" " + items[position]);
			break;
		case 1:
			view.setGravity(Gravity.RIGHT);
			view.setText(items[position] + " ");
			break;
		// Reached only for negative positions, where % 2 yields -1.
		default:
			view.setGravity(Gravity.CENTER);
			break;
		}
		return view;
	}

}
