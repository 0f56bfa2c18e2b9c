/*
 * Reads a fixtures XML document into a FixturesReady list, one Fixture per Match element. One pass
 * over pull-parser events keeps the Fixture being built and the last trimmed text. It also keeps
 * the draw text and round id, which outlive single matches. Name, Date, Result and Status end tags
 * copy the text into the open Fixture, while a Header start tag supplies the round id for the
 * whole result.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.core.util.DateUtils;
import com.lormeno.tennis.event.FixturesReady;
import com.lormeno.tennis.model.Fixture;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FixturesXmlParser extends BaseXmlParser<FixturesReady> {
	private static final Logger logger = LoggerFactory.getLogger(FixturesXmlParser.class);

	public FixturesXmlParser(StorageService storageService) {
		super(storageService);
	}

	@Override
	protected FixturesReady parse(String content) throws XmlPullParserException, IOException {
		FixturesReady eventReady = null;
		Fixture feed = null;
		String text = null;
		// If several Header elements appear, the roundId of the last one wins.
		String roundId = null;
		// Set at each Draw end tag and stamped on every later Match at its end, so a Draw must
		// close before the matches it labels; a match before any Draw gets null.
		String draw = null;
		ArrayList<Fixture> feeds = new ArrayList<Fixture>();
		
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
					if (tagname.equalsIgnoreCase("Match")) {
						feed = new Fixture();
						feed.setMatchId(parser.getAttributeValue(null,"matchId"));
						// Both values come from attributes; an absent attribute leaves the field
						// null.
						feed.setState(parser.getAttributeValue(null, "state"));
					} else if (tagname.equalsIgnoreCase("Header")) {
						roundId = parser.getAttributeValue(null,"roundId");
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text!= null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Match")) {
						feed.setDraw(draw);
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("Name")){
						if (feed!=null) {
							feed.setName(text);
						}
					} else if (tagname.equalsIgnoreCase("Date")) {
						if (feed != null) {
							feed.setDate(DateUtils.getDate(text));
						}
					} else if (tagname.equalsIgnoreCase("Result")) {
						if (feed != null) {
							feed.setResult(text);
						}
					} else if (tagname.equalsIgnoreCase("Status")) {
						if (feed != null) {
							feed.setStatus(text);
						}
					} else if(tagname.equalsIgnoreCase("Draw")) {
						draw = text;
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
		// With no matches the method returns null rather than an empty event, so callers must
		// check for null.
		if (feeds.size() > 0) {
			eventReady = new FixturesReady(feeds);
			eventReady.setRoundId(roundId);
		}
		// The logged count is the number of matches, zero included.
		logger.info("Fixtures parsing done: " + feeds.size());
		return eventReady;
	}
}
