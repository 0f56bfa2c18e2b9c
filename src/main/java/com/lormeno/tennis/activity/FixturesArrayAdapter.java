/*
 * Turns each Fixture into a row showing its date, name, result, a status icon and two player
 * pictures. getView picks the status icon from the state or status text. nameTokenize and
 * cleanBracket split the fixture name into player names. Each name then gets a picture URL, built
 * either from a PlayerMap id and the draw's sex or from the feed host and the raw name, and the
 * PicassoBigCache loader fetches it. The backing list is the one passed to the constructor and the
 * base adapter, so outside code refills it and then calls notifyDataSetChanged.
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
import com.lormeno.tennis.PlayerMap;
import com.lormeno.tennis.R;
import com.lormeno.tennis.model.Fixture;
import com.lormeno.tennis.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixturesArrayAdapter extends ArrayAdapter<Fixture> {

	private static final Logger logger = LoggerFactory.getLogger(FixturesArrayAdapter.class);

	private final Context context;
	private volatile ArrayList<Fixture> values;

	public ArrayList<Fixture> getValues() {
		return values;
	}

	public FixturesArrayAdapter(final Context context, final ArrayList<Fixture> values) {
		super(context, R.layout.fixture_complexitem, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(R.layout.fixture_complexitem, null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.dateText = (TextView) rowView.findViewById(R.id.fixture_date);
			viewHolder.nameText = (TextView) rowView.findViewById(R.id.fixture_name);
			viewHolder.resultText = (TextView) rowView.findViewById(R.id.fixture_result);
			viewHolder.playerAimage = (ImageView) rowView.findViewById(R.id.fixture_icon_a);
			viewHolder.playerBimage = (ImageView) rowView.findViewById(R.id.fixture_icon_b);
			viewHolder.statusImage = (ImageView) rowView.findViewById(R.id.fixture_icon_status);

			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();

		final Fixture feed = values.get(position);
		holder.dateText.setText(feed.getDate());
		holder.nameText.setText(feed.getName());
		holder.resultText.setText(feed.getResult());
		{
			// Finished is checked before In Progress, so it wins when state and status disagree.
			// Any other value, including null, gets the history icon.
			if ("Finished".equals(feed.getState()) || "Finished".equals(feed.getStatus())) {
				holder.statusImage.setImageResource(android.R.drawable.ic_menu_myplaces);
			}
			else if ("In Progress".equals(feed.getState()) || "In Progress".equals(feed.getStatus())) {
				holder.statusImage.setImageResource(android.R.drawable.ic_menu_slideshow);
			}
			else {
				holder.statusImage.setImageResource(android.R.drawable.ic_menu_recent_history);
			}
		}
		// Comes back empty when tokenizing fails, which sends the row to the clearing branch
		// below.
		final String[] names = nameTokenize(feed);

		// Doubles names hold both pairs, A/B vs. C/D, so indices 0 and 2 pick the first player of
		// each side. Singles need exactly two names; any other count clears both image views, which
		// a recycled row may still hold.
		if (isDouble(feed) && names.length > 2) {
			// Doubles always use the name-based URL and never look up a PlayerMap id.
			PicassoBigCache.INSTANCE.getPicassoBigCache(context).load(getImgUrl(names[0])).resize(30, 40).centerInside().into(holder.playerAimage);
			PicassoBigCache.INSTANCE.getPicassoBigCache(context).load(getImgUrl(names[2])).resize(30, 40).centerInside().into(holder.playerBimage);
		}
		else if (names.length == 2) {
			String urlA = getRealUrl(feed, names[0]);
			logger.info("urlA:" + urlA);
			String urlB = getRealUrl(feed, names[1]);
			logger.info("urlB:" + urlB);
			PicassoBigCache.INSTANCE.getPicassoBigCache(context).load(urlA).resize(30, 40).centerInside().into(holder.playerAimage);
			PicassoBigCache.INSTANCE.getPicassoBigCache(context).load(urlB).resize(30, 40).centerInside().into(holder.playerBimage);
		}
		else {
			PicassoBigCache.INSTANCE.getPicassoBigCache(context).load((String) null).into(holder.playerAimage);
			PicassoBigCache.INSTANCE.getPicassoBigCache(context).load((String) null).into(holder.playerBimage);
		}
		return rowView;
	}

	/**
	 * A name found in PlayerMap gets the id-based URL for the draw's sex. Any other name falls
	 * back to the feed-host URL built from the name.
	 */
	private String getRealUrl(final Fixture feed, final String name) {
		String url;
		if (getPlayerId(name) != null) {
			url = getImgURLByID(getPlayerId(name), getSex(feed));
		}
		else {
			url = getImgUrl(name);
		}
		return url;
	}

	private String getPlayerId(final String name) {
		return PlayerMap.playersMap.get(name);
	}

	/**
	 * The sex fills the first slot and the id the second, so WOMEN and id 42 give the WOMEN folder
	 * and the file 42.jpg.
	 */
	private String getImgURLByID(final String id, final String sex) {
		return String.format("http://media.example/Tennis/Image/Player/%s/80x100/%s.jpg", sex, id);
	}

	private boolean isDouble(final Fixture fixture) {
		// The check is case-sensitive, so a draw named with a lowercase "double" counts as
		// singles. A null draw also counts as singles.
		return fixture.getDraw() != null && fixture.getDraw().indexOf("Double") != -1;
	}

	private String getImgUrl(final String name) {
		String request = null;
		try {
			// Only spaces are escaped, so "Jo Ko" becomes Jo%20Ko.png and every other character
			// passes through unchanged. If formatting throws, the method returns null.
			String urlText = String.format("http://" + Constants.FEED_HOST + "/images/tennis/%s.png", name);
			urlText = urlText.replace(" ", "%20");
			request = urlText;
		} catch (Exception e) {
			logger.error("URL convert failed", e);
		}
		return request;
	}

	private String getSex(final Fixture fixture) {
		logger.info("Fixture for sextype: " + fixture.getDraw());
		// A draw name containing "Women" gives WOMEN. Anything else, including a null draw, gives
		// MEN.
		return fixture.getDraw() != null && fixture.getDraw().indexOf("Women") != -1 ? "WOMEN" : "MEN";
	}

	/**
	 * Splits on " vs. ", and for doubles splits each side again on "/", so "A/B vs. C/D" gives [A,
	 * B, C, D]. Returns no names if anything throws, such as a null name.
	 */
	private String[] nameTokenize(final Fixture fixture) {
		String[] res = new String[0];
		try {
			// For singles, "A (3) vs. B" gives [A (3), B] before cleaning. A name without " vs. "
			// gives one element, which goes to the clearing branch in getView.
			final String[] nameArray = fixture.getName().split(" vs. ");
			if (isDouble(fixture)) {
				final List<String> tmpList = new ArrayList<String>();
				for (final String s : nameArray) {
					final String[] doubles = s.split("/");
					// Each side is cleaned on its own so a seed such as "(2)" is removed from
					// either partner.
					final String[] oneGrp = cleanBracket(doubles);
					final List<String> newList = Arrays.asList(oneGrp);
					tmpList.addAll(newList);
				}
				res = tmpList.toArray(new String[tmpList.size()]);
			}
			else {
				res = cleanBracket(nameArray);
			}
		} catch (Exception ex) {
			logger.error("Fixture tokenize failed", ex);
		}
		return res;
	}

	private String[] cleanBracket(final String[] nameArray) {
		String[] res;
		int i = 0;
		res = new String[nameArray.length];
		for (final String s : nameArray) {
			// Removes every run of digits in parentheses, then trims, so "Doe (12)" becomes "Doe".
			// Brackets that hold letters, such as "(Q)", stay.
			final String tmp = s.replaceAll("\\(\\d+\\)", "").trim();
			res[i] = tmp;
			i++;
		}
		return res;
	}

	static class ViewHolder {
		public ImageView playerAimage;
		public ImageView playerBimage;
		public TextView nameText;
		public TextView dateText;
		public TextView resultText;
		public ImageView statusImage;
	}
}
