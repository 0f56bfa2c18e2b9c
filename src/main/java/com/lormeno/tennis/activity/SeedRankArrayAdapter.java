/*
 * Adapts a list of seed ranks to rows that show "rank. name" beside a country flag image, loaded
 * through a shared Picasso instance. Rows are recycled, with a view holder kept in each row's tag.
 */
package com.lormeno.tennis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormeno.core.image.PicassoBigCache;
import com.lormeno.tennis.R;
import com.lormeno.tennis.model.SeedRank;
import com.lormeno.tennis.util.Constants;

import java.util.List;

public class SeedRankArrayAdapter extends ArrayAdapter<SeedRank>  {
    private final Context context;
    private final List<SeedRank> values;

    public SeedRankArrayAdapter(Context context,
                                List<SeedRank> values) {
        super(context, R.layout.seedrank_tableitem, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A row is inflated only when the list has no recycled view to offer; the holder stored in
        // its tag saves the findViewById lookups on reuse.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            rowView = inflater.inflate(R.layout.seedrank_tableitem, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.seedrank_text);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.seedrank_icon);
            rowView.setTag(viewHolder);
        }
        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        SeedRank feed = this.values.get(position);
        // A seed with rank 3 shows as "3. " followed by the name.
        holder.text.setText(feed.getRankId() + ". " + feed.getName());
        // The country abbreviation becomes the file name, so the abbreviation AUS yields a URL
        // ending in 30x20/AUS.gif.
        String imgUrl = String.format("http://resource.sportsflash.com.au/Tennis/Image/Country/30x20/%s.gif",
                feed.getCountryAbbrev());

        PicassoBigCache.INSTANCE.getPicassoBigCache(context)
                .setIndicatorsEnabled(Constants.PICASSO_DEBUG);

        // Loading into the holder's image view also replaces any request still pending for a
        // recycled row. The bitmap is scaled to fit inside 80×50 pixels with its aspect ratio
        // kept.
        PicassoBigCache.INSTANCE.getPicassoBigCache(context)
                .load(imgUrl).resize(80, 50)
                .centerInside().into(holder.image);
        return rowView;
    }


    static class ViewHolder {
        public TextView text;
        public ImageView image;
    }
}
