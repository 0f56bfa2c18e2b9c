/*
 * Reads a seed-ranking XML document into a SeedRankReady list, one SeedRank per Rank element. In a
 * single pull-parser pass, a Rank start tag opens a SeedRank with its rankId attribute, and a
 * nested Player start tag adds the playerId attribute. The Name, CountryAbbrev and CountryName end
 * tags copy trimmed text into it. The Rank end tag appends it, and the event is built even when no
 * Rank was found.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.event.SeedRankReady;
import com.lormeno.tennis.model.SeedRank;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SeedRanksXmlParser extends BaseXmlParser<SeedRankReady> {
	private static final Logger logger = LoggerFactory.getLogger(SeedRanksXmlParser.class);

	public SeedRanksXmlParser(StorageService storageService) {
		super(storageService);
	}

	@Override
	protected SeedRankReady parse(String content) throws XmlPullParserException, IOException {
		SeedRank feed = null;
		String text = null;
		ArrayList<SeedRank> feeds = new ArrayList<SeedRank>();
		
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
					if (tagname.equalsIgnoreCase("Rank")) {
						feed = new SeedRank();
						feed.setRankId(parser.getAttributeValue(null,"rankId"));
					} else if (tagname.equalsIgnoreCase("Player")) {
						// The playerId goes onto the open rank without a null check, so a Player
						// element is expected only inside a Rank.
						feed.setPlayerId(parser.getAttributeValue(null, "playerId"));
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text!= null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Rank")) {
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("Name")){
						if (feed!=null) {
							feed.setName(text);
						}
					} else if (tagname.equalsIgnoreCase("CountryAbbrev")) {
						if (feed!=null) {
							feed.setCountryAbbrev(text);
						}
					} else if (tagname.equalsIgnoreCase("CountryName")) {
						if (feed != null) {
							feed.setCountryName(text);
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
		// Unlike the rounds, news and fixtures parsers, an empty list still yields an event here.
		SeedRankReady eventReady = new SeedRankReady(feeds);
		return eventReady;
	}
}
