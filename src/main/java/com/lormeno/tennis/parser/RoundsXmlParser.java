/*
 * Parses a rounds XML document into a RoundsReady list with one Round per Round element. The
 * pull-parser loop makes a Round at each Round start tag, taking its roundId attribute, and keeps
 * the last trimmed text. It sets the name from a Name end tag inside the Round and appends the
 * Round at its end tag. Tag names match ignoring case.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.event.RoundsReady;
import com.lormeno.tennis.model.Round;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RoundsXmlParser extends BaseXmlParser<RoundsReady> {
	private static final Logger logger = LoggerFactory.getLogger(RoundsXmlParser.class);

	public RoundsXmlParser(StorageService storageService) {
		super(storageService);
	}

	@Override
	protected RoundsReady parse(String content) throws XmlPullParserException, IOException {
		logger.debug(content);
		RoundsReady eventReady = null;
		Round feed = null;
		String text = null;
		ArrayList<Round> feeds = new ArrayList<Round>();
		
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
					if (tagname.equalsIgnoreCase("Round")) {
						feed = new Round();
						feed.setRoundId(parser.getAttributeValue(null,"roundId"));
					} 
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text!= null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Round")) {
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("Name")){
						// A Name outside a Round is ignored; <Round
						// roundId="r2"><Name>Final</Name></Round> gives a Round with id r2 and
						// name Final.
						if (feed!=null) {
							feed.setName(text);
						}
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
		// An empty result comes back as null, not as an event with no rounds.
		if (feeds.size() >0) {
			eventReady = new RoundsReady(feeds);
		}
		return eventReady;
	}
}
