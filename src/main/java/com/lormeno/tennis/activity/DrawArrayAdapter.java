/*
 * Fills a list with one row per Draw and shows the Draw's name. Each row layout is inflated once,
 * and its child views are looked up once and kept in a tag holder so recycled rows can reuse them.
 */
package com.lormeno.tennis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormeno.tennis.R;
import com.lormeno.tennis.model.Draw;

import java.util.ArrayList;

public class DrawArrayAdapter extends ArrayAdapter<Draw> {
	private final Context context;
	private volatile ArrayList<Draw> values;

	/**
	 * Returns the same list given to the constructor and the base adapter. Callers that change it
	 * must then call notifyDataSetChanged.
	 */
	public ArrayList<Draw> getValues() {
		return values;
	}

	public DrawArrayAdapter(Context context, ArrayList<Draw> values) {
		super(context, R.layout.draw_tableitem, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(R.layout.draw_tableitem, null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.draw_textLine);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.draw_icon);

			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();

		// The position indexes the values list directly, so it must be below that list's size.
		Draw feed = values.get(position);
		holder.text.setText(feed.getName());
		return rowView;
	}

	static class ViewHolder {
		public TextView text;
		public ImageView image;
	}
}
