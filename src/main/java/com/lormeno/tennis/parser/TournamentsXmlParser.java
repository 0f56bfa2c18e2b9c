/*
 * Reads a tournament list XML string into a TournamentsReady event. Each Tournament start tag
 * opens a new Tournament carrying its tournamentId attribute. Name and DateLabel end tags fill the
 * open one, and its end tag appends it to the list in document order. No event is returned when
 * the document contains no Tournament element.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.event.TournamentsReady;
import com.lormeno.tennis.model.Tournament;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TournamentsXmlParser extends BaseXmlParser<TournamentsReady> {

	private static final Logger logger = LoggerFactory
			.getLogger(TournamentsXmlParser.class);

	public TournamentsXmlParser(StorageService storageService) {
		super(storageService);

	}

	/**
	 * Name or DateLabel elements outside a Tournament are skipped by the null checks rather than
	 * failing. A missing tournamentId attribute leaves the id null, since getAttributeValue
	 * returns null for an absent attribute.
	 */
	@Override
	protected TournamentsReady parse(String content)
			throws XmlPullParserException, IOException {

		Tournament feed = null;
		String text = null;
		ArrayList<Tournament> feeds = new ArrayList<Tournament>();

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
					if (tagname.equalsIgnoreCase("Tournament")) {
						feed = new Tournament();
						feed.setTournamentId(parser.getAttributeValue(null,
								"tournamentId"));
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text != null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Tournament")) {
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("Name")) {
						if (feed != null)
							feed.setName(text);
					} else if (tagname.equalsIgnoreCase("DateLabel")) {
						if (feed != null)
							feed.setDateLabel(text);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are logged and rethrown unchanged, so the caller still sees the failure.
			logger.error("failed parsing", e);
			throw e;
		} catch (IOException e) {
			logger.error("failed parsing", e);
			throw e;
		} catch (Exception e) {
			logger.error("failed parsing", e);
			throw e;
		}

		TournamentsReady eventReady = null;

		// An empty list yields null rather than an event holding no tournaments.
		if (feeds.size() > 0) {
			eventReady = new TournamentsReady(feeds);
		}

		return eventReady;
	}

}
