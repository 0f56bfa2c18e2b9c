/*
 * Adapts a list of tours to rows showing each tour's name. The row whose position matches the
 * index of the navigation's selected tour in the global tours list is highlighted in dark grey.
 * Rows are recycled, with a view holder kept in the row tag.
 */
package com.lormeno.tennis.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.model.Tour;

import java.util.ArrayList;

public class TourArrayAdapter extends ArrayAdapter<Tour>  {
    private final Context context;
    private volatile ArrayList<Tour> values;

    public ArrayList<Tour> getValues() {
        return values;
    }

    public TourArrayAdapter(Context context,
                            ArrayList<Tour> values) {
        super(context, R.layout.tour_tableitem, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            rowView = inflater.inflate(R.layout.tour_tableitem, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.tour_textLine);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.tour_icon);
            rowView.setTag(viewHolder);
        }
        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        Tour feed = this.values.get(position);
        holder.text.setText(feed.getName());


        // Finds the index of the navigation's tour id in the global tours list, and repeats the
        // search for every row bound. With tours A, B and C and B selected, the index is 1; when
        // nothing matches, the loop ends at the list size.
        int currentTourPos = 0;
        for (Tour tour : GlobalContext.getInstance().getTours()) {
            if (GlobalContext.getInstance().getNavigation().getTourId().equals(tour.getTourId())) {
                //position found
                break;
            }
            currentTourPos++;
        }

        //setup current Background Color...
        if ((currentTourPos < GlobalContext.getInstance().getTours().size()) && (position == currentTourPos)) {
            // The size check means no row is highlighted when the selected tour is absent. Because
            // a row position is compared with an index in the global list, the highlight falls on
            // the selected tour only if this adapter's values share that order.
            rowView.setBackgroundColor(Color.DKGRAY);
        } else {
            // Black is set explicitly because a recycled row may still carry the dark grey from an
            // earlier position.
            rowView.setBackgroundColor(Color.BLACK);
        }
        return rowView;
    }


    static class ViewHolder {
        public TextView text;
        public ImageView image;
    }
}
