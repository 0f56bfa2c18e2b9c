/*
 * Turns a draws XML document into a DrawsReady holding one Draw per Draw element. A single
 * pull-parser loop walks the events: a Draw start tag opens a Draw and reads its drawId attribute,
 * text events keep the latest trimmed text, and end tags either file the open Draw or copy that
 * text into its name. Tag names match ignoring case, and the event is returned even when the list
 * is empty.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.event.DrawsReady;
import com.lormeno.tennis.model.Draw;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DrawsXmlParser extends BaseXmlParser<DrawsReady> {
	private static final Logger logger = LoggerFactory.getLogger(DrawsXmlParser.class);

	public DrawsXmlParser(StorageService storageService) {
		super(storageService);
	}

	@Override
	protected DrawsReady parse(String content) throws XmlPullParserException, IOException {
		DrawsReady eventReady = null;
		Draw feed = null;
		String text = null;
		ArrayList<Draw> feeds = new ArrayList<Draw>();
		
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
					if (tagname.equalsIgnoreCase("Draw")) {
						feed = new Draw();
						feed.setDrawId(parser.getAttributeValue(null,"drawId"));
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text!= null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Draw")) {
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("Name")){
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
		eventReady = new DrawsReady(feeds);
		return eventReady;
	}
}
