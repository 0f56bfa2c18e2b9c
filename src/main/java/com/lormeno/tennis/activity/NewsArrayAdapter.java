/*
 * Adapts a list of NewsFeed items to rows of the news_tableitem layout. Each row is inflated once,
 * its two TextViews are kept in a ViewHolder stored as the view's tag, and recycled rows are only
 * rebound with a title and a publication date.
 */
package com.lormeno.tennis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormeno.tennis.R;
import com.lormeno.tennis.model.NewsFeed;

import java.util.ArrayList;

/**
 * Lists news items with a title line and a date line.
 */
public class NewsArrayAdapter extends ArrayAdapter<NewsFeed> {
	private final Context context;
	private final ArrayList<NewsFeed> values;

	public NewsArrayAdapter(Context context, ArrayList<NewsFeed> values) {
		super(context, R.layout.news_tableitem, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent ignores the layout_* attributes of the layout's root,
			// so the ListView gives the row its default layout parameters.
			rowView = inflater.inflate(R.layout.news_tableitem, null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			// The lookups run only for a new row, so a recycled row costs no findViewById.
			viewHolder.text = (TextView) rowView.findViewById(R.id.news_firstLine);
			viewHolder.textDate = (TextView) rowView.findViewById(R.id.news_secondLine);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// The position indexes the list given to the constructor, so the item shown is whatever
		// that list holds at that index when the row is drawn.
		NewsFeed feed = values.get(position);
		holder.text.setText(feed.getTitle());
		holder.textDate.setText(feed.getPubDate());
		return rowView;
	}

	static class ViewHolder {
		public TextView text;
		public TextView textDate;
	}
}
