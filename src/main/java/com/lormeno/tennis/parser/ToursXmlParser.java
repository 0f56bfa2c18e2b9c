/*
 * Reads a tour list XML string into a ToursReady event whose tours are sorted by tour id. Tour
 * start tags open a Tour holding the tourId attribute, Name end tags set its name, and Tour end
 * tags append it to the list. parse then sorts the finished list with the shared static comparator
 * before wrapping it.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.event.ToursReady;
import com.lormeno.tennis.model.Tour;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ToursXmlParser extends BaseXmlParser<ToursReady> {

	private static final Logger logger = LoggerFactory
			.getLogger(ToursXmlParser.class);

	public ToursXmlParser(StorageService storageService) {
		super(storageService);

	}

	/**
	 * Orders tours by the compareTo of their ids. It keeps no state, so one static instance serves
	 * every parser. Collections.sort is stable, so tours with equal ids keep their document order.
	 */
	private static Comparator<Tour> comparator = new Comparator<Tour>() {

		@Override
		public int compare(Tour c1, Tour c2) {
			return  c1.getTourId().compareTo(c2.getTourId());
		}
	};

	@Override
	protected ToursReady parse(String content) throws XmlPullParserException,
			IOException {

		Tour feed = null;
		String text = null;
		ArrayList<Tour> feeds = new ArrayList<Tour>();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(content));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// An element without text of its own reads null, not an earlier element's text.
					text = null;
					// A Tour element is both where a record starts and, at its end tag, where the
					// record is stored; a Name outside any Tour is ignored by the null check
					// below.
					if (tagname.equalsIgnoreCase("Tour")) {
						feed = new Tour();
						feed.setTourId(parser.getAttributeValue(null, "tourId"));
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text != null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Tour")) {
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("Name")) {
						if(feed != null)
							feed.setName(text);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			logger.error("failed parsing", e);
			throw e;
		} catch (IOException e) {
			logger.error("failed parsing", e);
			throw e;
		} catch (Exception e) {
			logger.error("failed parsing", e);
			throw e;
		}

		ToursReady eventReady = null;

		// Sorting happens only for a non-empty list; an empty one returns null instead of an
		// event.
		if (feeds.size() > 0) {
			doSort(feeds);
			eventReady = new ToursReady(feeds);
		}

		return eventReady;
	}

	/**
	 * Sorts the given list in place and returns that same list; parse uses only the in-place
	 * effect.
	 */
	private ArrayList<Tour> doSort(ArrayList<Tour> in){
		Collections.sort(in, comparator);
		return in;
	}

}
