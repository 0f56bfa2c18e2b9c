package com.lormeno.core.parser;

import com.lormeno.core.http.CacheConf;
import com.lormeno.core.http.StorageService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a feed document into an event. Content that came from the network and parsed into a
 * result is stored under its cache key; stored content (noCache true) is only parsed.
 */
public abstract class BaseXmlParser<T> {

	private static final Logger logger = LoggerFactory.getLogger(BaseXmlParser.class);

	protected StorageService storageService;

	public BaseXmlParser(StorageService storageService) {
		this.storageService = storageService;
	}

	protected abstract T parse(String content) throws XmlPullParserException, IOException;

	/**
	 * Returns null when the content can't be parsed; nothing is stored then.
	 */
	public T parseXml(CacheConf cacheConf, String content, boolean noCache) {
		T result = null;
		try {
			result = parse(content);
		} catch (Exception e) {
			logger.error("failed parsing", e);
		}
		if (result != null && !noCache) {
			storageService.putToCache(cacheConf, content);
		}
		return result;
	}

	/**
	 * The current tag's attributes by name.
	 */
	protected Map<String, String> getAttributes(XmlPullParser parser) {
		Map<String, String> attributes = new HashMap<String, String>();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return attributes;
	}
}
