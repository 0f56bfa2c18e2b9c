/*
 * Turns one match scorecard XML string into a ScoreReady event by walking the pull parser's events
 * once. Start tags create the current Sportsflash match, team, player or set. Text events keep the
 * trimmed text. End tags copy that text into the current object or attach a finished child to its
 * parent, so players and sets join whichever team is open at that point. After parsing, the
 * match's navigation is also stored in the GlobalContext singleton, a side effect beyond the
 * returned event.
 */
package com.lormeno.tennis.parser;

import com.lormeno.core.http.StorageService;
import com.lormeno.core.parser.BaseXmlParser;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.event.ScoreReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Player;
import com.lormeno.tennis.model.ScoreSet;
import com.lormeno.tennis.model.Team;
import com.lormeno.tennis.model.TennisMatch;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TennisMatchXmlParser extends BaseXmlParser<ScoreReady> {

	private static final Logger logger = LoggerFactory
			.getLogger(TennisMatchXmlParser.class);

	public TennisMatchXmlParser(StorageService storageService) {
		super(storageService);
	}

	/**
	 * Returns null when the input has no Sportsflash element; otherwise it returns the match built
	 * so far, even if some elements were absent. A Sets, Player, Set, Name, Country, Score or
	 * Tiebreak element outside its expected parent finds a null holder and throws
	 * NullPointerException.
	 */
	@Override
	protected ScoreReady parse(String xmlString) throws XmlPullParserException,
			IOException {

		TennisMatch tennisMatch = null;
		Team team = null;
		Player player = null;
		ScoreSet scoreSet = null;
		// Holds the trimmed text of the element being read. Each END_TAG handler reads it, so a value
		// element needs its own text content.
		String text = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();
			// With namespace processing off, getName returns the raw tag name including any
			// prefix, and the equalsIgnoreCase checks compare against that.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

			parser.setInput(new StringReader(xmlString));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for TEXT and document events, so tagname is compared only inside
				// the START_TAG and END_TAG branches.
				String tagname = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// An element without text of its own reads null, not an earlier element's text.
					text = null;
					if (tagname.equalsIgnoreCase("Sportsflash")) {
						tennisMatch = new TennisMatch();
					} else if (tagname.equalsIgnoreCase("Header")) {
						Map<String, String> attributes = getAttributes(parser);
						Navigation nav = new Navigation(attributes);
						// Header must appear inside Sportsflash. Otherwise tennisMatch is still
						// null, and the exception is thrown on to the caller.
						tennisMatch.setNav(nav);
					} else if (tagname.equalsIgnoreCase("Team")) {
						team = new Team();
					} else if (tagname.equalsIgnoreCase("Sets")) {
						team.setSetWon(parser.getAttributeValue(null, "setWon"));
					} else if (tagname.equalsIgnoreCase("Player")) {
						player = new Player();
						player.setPlayerId(parser.getAttributeValue(null,
								"playerId"));
					} else if (tagname.equalsIgnoreCase("Set")) {
						scoreSet = new ScoreSet();
					}
					break;
				// Whitespace between tags also arrives here and is trimmed to an empty string; for
				// <Name> Ann </Name> the Name end tag reads "Ann".
				case XmlPullParser.TEXT:
					text = parser.getText();
					if (text != null) {
						text = text.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("Tour")) {
						tennisMatch.setTour(text);

					} else if (tagname.equalsIgnoreCase("Tournament")) {
						tennisMatch.setTournament(text);
					} else if (tagname.equalsIgnoreCase("Draw")) {
						tennisMatch.setDraw(text);
					} else if (tagname.equalsIgnoreCase("Round")) {
						tennisMatch.setRound(text);
					} else if (tagname.equalsIgnoreCase("Venue")) {
						tennisMatch.setVenue(text);
					} else if (tagname.equalsIgnoreCase("Result")) {
						tennisMatch.setResult(text);
					} else if (tagname.equalsIgnoreCase("Team")) {
						// Team, Player and Set are attached only at their end tags, after all
						// their child values are filled in; clearing the holder afterwards makes a
						// stray child element fail instead of writing into a finished object.
						tennisMatch.getTeams().add(team);
						team = null;
					} else if (tagname.equalsIgnoreCase("Player")) {
						team.getPlayers().add(player);
						player = null;
					} else if (tagname.equalsIgnoreCase("Name")) {
						player.setName(text);
					} else if (tagname.equalsIgnoreCase("Country")) {
						player.setCountry(text);
					} else if (tagname.equalsIgnoreCase("Set")) {
						team.getSets().add(scoreSet);
						scoreSet = null;
					} else if (tagname.equalsIgnoreCase("Score")) {
						scoreSet.setScore(text);
					} else if (tagname.equalsIgnoreCase("Tiebreak")) {
						scoreSet.setTiebreak(text);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		ScoreReady eventReady = null;

		if (tennisMatch != null) {
			logger.info(tennisMatch.getTournament());
			// The navigation read from the Header is published globally here; it is null if the
			// document had no Header.
			GlobalContext.getInstance().setNavigation(tennisMatch.getNav());
			eventReady = new ScoreReady(tennisMatch);
		}

		return eventReady;
	}


}
