/*
 * Builds a NewsReady list from an RSS-style XML feed, one NewsFeed per item element. The
 * pull-parser loop creates a NewsFeed at each item start and fills title, description, link,
 * pubDate and media fields from end-tag text or enclosure attributes. It appends the feed at the
 * item end. Elements outside an item, such as the channel's own title, find no open feed and are
 * skipped.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.event.NewsReady;
import com.lormeno.tennis.model.NewsFeed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsXmlParser extends BaseXmlParser<NewsReady> {
	private static final Logger logger = LoggerFactory.getLogger(NewsXmlParser.class);

	public NewsXmlParser(StorageService storageService) {
		super(storageService);
	}

	@Override
	protected NewsReady parse(String content) throws XmlPullParserException, IOException {
		logger.debug(content);
		NewsReady eventReady = null;
		NewsFeed feed = null;
		String text = null;
		ArrayList<NewsFeed> feeds = new ArrayList<NewsFeed>();
		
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
					if (tagname.equalsIgnoreCase("channel")) {
						// the channel element itself carries nothing to store
					} else if (tagname.equalsIgnoreCase("item")) {
						feed = new NewsFeed();
					} else if (tagname.equalsIgnoreCase("enclosure")) {
						// Enclosure attributes are written to the open feed with no null check, so
						// this branch relies on enclosure sitting inside an item.
						feed.setMediaType(parser.getAttributeValue(null,"type"));
						// The url is stored with "128x67" replaced by "660x350"; for a/128x67.jpg
						// the stored url is a/660x350.jpg, and a url without that substring is
						// kept as is.
						String tmp = parser.getAttributeValue(null,"url").replace("128x67","660x350");
						feed.setMediaUrl(tmp);
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text!= null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("item")) {
						feeds.add(feed);
						feed = null;
					} else if (tagname.equalsIgnoreCase("title")){
						if (feed!=null) {
							feed.setTitle(text);
						}
					} else if (tagname.equalsIgnoreCase("description")) {
						if (feed!=null) {
							feed.setDescription(text);
						}
					} else if (tagname.equalsIgnoreCase("link")) {
						if (feed!=null) {
							feed.setLink(text);
						}
					} else if (tagname.equalsIgnoreCase("pubDate")){
						if (feed!=null) {
							feed.setPubDate(text);
						}
					} else if (tagname.equalsIgnoreCase("img")) {
						if (feed!=null) {
							// An img end tag overwrites mediaUrl, so whichever of enclosure and
							// img comes later in an item decides the stored url.
							feed.setMediaUrl(text);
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
		// With no items the method returns null rather than an empty event.
		if (feeds.size() >0) {
			eventReady = new NewsReady(feeds);
		}
		return eventReady;
	}
}
