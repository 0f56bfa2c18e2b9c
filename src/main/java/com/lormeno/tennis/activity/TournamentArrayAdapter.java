/*
 * Adapts tournaments to two-line rows, with the name above the date label. The row at the index of
 * the navigation's selected tournament in the global tournaments list is highlighted in dark grey.
 * Rows are recycled, with a view holder kept in the tag, and each name is logged as it is bound.
 */
package com.lormeno.tennis.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.model.Tournament;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TournamentArrayAdapter extends ArrayAdapter<Tournament>  {
    private static final Logger logger = LoggerFactory
            .getLogger(TournamentArrayAdapter.class);

    private final Context context;
    private volatile ArrayList<Tournament> values;

    public ArrayList<Tournament> getValues() {
        return values;
    }

    public TournamentArrayAdapter(Context context,
                                  ArrayList<Tournament> values) {
        super(context, R.layout.tournament_tableitem, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(context);

            rowView = inflater.inflate(R.layout.tournament_tableitem, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.tournament_firstLine);
            viewHolder.textDate = (TextView) rowView.findViewById(R.id.tournament_secondLine);
            rowView.setTag(viewHolder);
        }
        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        Tournament feed = this.values.get(position);
        holder.text.setText(feed.getName());
        // Logged on every bind, so scrolling back and forth logs the same name again.
        logger.info("Tournament: " + feed.getName());
        holder.textDate.setText(feed.getDateLabel());

        // A linear scan of the global tournaments for the navigation's tournament id, repeated for
        // every row bound. With four tournaments and the third selected, the index is 2; with no
        // match the scan reaches 4, the list size.
        int currentTournamentPos = 0;
        for (Tournament tournament : GlobalContext.getInstance().getTournaments()) {
            if (GlobalContext.getInstance().getNavigation().getTournamentId().equals(tournament.getTournamentId())) {
                //position found
                break;
            }
            currentTournamentPos++;
        }

        //setup current Background Color...
        if ((currentTournamentPos < GlobalContext.getInstance().getTournaments().size()) && (position == currentTournamentPos)) {
            // Matching positions only works when this adapter's values share the global list's
            // order. The size check above leaves every row black when nothing matches.
            rowView.setBackgroundColor(Color.DKGRAY);
        } else {
            // Setting black here clears a highlight left on a recycled row.
            rowView.setBackgroundColor(Color.BLACK);
        }

        return rowView;
    }


    static class ViewHolder {
        public TextView text;
        public TextView textDate;
    }
}
