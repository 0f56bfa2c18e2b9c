/*
 * Stand-in for the score and news feed server that the app reads (it can't be had here). It reads
 * one data file (tours, tournaments, draws with seeds, rounds, matches, news) and answers the
 * paths the app calls with the elements the app's parsers read, selected by the query's ids; an id
 * the data doesn't hold gives a document without items. Pictures come from the images folder
 * beside the data file.
 *
 * Run: java stubs/feed/java/feed/FeedServer.java [data file] [port]
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FeedServer {

	public static final File SAMPLE = new File("stubs/feed/sample-feed.xml");

	private final Element data;
	private final File images;
	private final HttpServer server;
	private final Map<String, Integer> requests = new ConcurrentHashMap<String, Integer>();
	private volatile int failStatus;

	public FeedServer(File dataFile, int port) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
		images = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		File dataFile = args.length > 0 ? new File(args[0]) : SAMPLE;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
		new FeedServer(dataFile, port);
		System.out.println("Feed stand-in on http://127.0.0.1:" + port + "/ serving " + dataFile);
	}

	public void stop() {
		server.stop(0);
	}

	/** How many requests this path had, query aside. */
	public int requestCount(String path) {
		Integer count = requests.get(path);
		return count == null ? 0 : count;
	}

	/** Every later request is answered with this HTTP status; 0 answers again. */
	public void failWith(int status) {
		failStatus = status;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.merge(path, 1, Integer::sum);
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		byte[] body = null;
		String type = "text/xml; charset=utf-8";
		if (failStatus != 0) {
			send(exchange, failStatus, type, new byte[0]);
			return;
		}
		if (path.startsWith("/images/")) {
			File file = new File(images, path.substring("/images/".length()));
			if (file.isFile() && file.getCanonicalPath().startsWith(images.getCanonicalPath())) {
				body = Files.readAllBytes(file.toPath());
				type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
			}
		} else if (path.equals("/news/tns/tnsrss.xml")) {
			body = news(host);
		} else if (path.startsWith("/apps/tns/")) {
			body = app(path.substring("/apps/tns/".length()), q);
		}
		if (body == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, type, body);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private byte[] app(String call, Map<String, String> q) {
		Xml x = new Xml();
		Element tour = find(data, "tour", "tourId", q.get("tourId"));
		Element tournament = find(tour, "tournament", "tournamentId", q.get("tournamentId"));
		Element draw = find(tournament, "draw", "drawId", q.get("drawId"));
		switch (call) {
		case "GetTourList":
			x.open("Tours");
			for (Element t : children(data, "tour")) {
				x.open("Tour", "tourId", t.getAttribute("tourId")).text("Name", t.getAttribute("name")).close("Tour");
			}
			return x.close("Tours").bytes();
		case "GetTournamentList":
			x.open("Tournaments");
			for (Element t : children(tour, "tournament")) {
				x.open("Tournament", "tournamentId", t.getAttribute("tournamentId")).text("Name", t.getAttribute("name"))
						.text("DateLabel", t.getAttribute("dateLabel")).close("Tournament");
			}
			return x.close("Tournaments").bytes();
		case "GetDrawList":
			x.open("Draws");
			for (Element d : children(tournament, "draw")) {
				x.open("Draw", "drawId", d.getAttribute("drawId")).text("Name", d.getAttribute("name")).close("Draw");
			}
			return x.close("Draws").bytes();
		case "GetRoundList":
			x.open("Rounds");
			for (Element r : children(draw, "round")) {
				x.open("Round", "roundId", r.getAttribute("roundId")).text("Name", r.getAttribute("name")).close("Round");
			}
			return x.close("Rounds").bytes();
		case "GetMatchList":
			x.open("Matches");
			Element round = find(draw, "round", "roundId", q.get("roundId"));
			if (round != null) {
				x.open("Header", "roundId", round.getAttribute("roundId")).close("Header").text("Draw", draw.getAttribute("name"));
				for (Element m : children(round, "match")) {
					String state = m.getAttribute("state");
					x.open("Match", "matchId", m.getAttribute("matchId"), "state", state).text("Name", name(m, draw))
							.text("Date", m.getAttribute("date")).text("Result", result(m)).text("Status", state).close("Match");
				}
			}
			return x.close("Matches").bytes();
		case "GetSeedRanking":
			x.open("Seeds");
			Element seedDraw = null;
			for (Element t : children(data, "tour")) {
				seedDraw = seedDraw != null ? seedDraw : find(find(t, "tournament", "tournamentId", q.get("tournamentId")), "draw", "drawId", q.get("drawId"));
			}
			for (Element s : children(seedDraw, "seed")) {
				x.open("Rank", "rankId", s.getAttribute("rankId")).open("Player", "playerId", s.getAttribute("playerId")).close("Player")
						.text("Name", s.getAttribute("name")).text("CountryAbbrev", s.getAttribute("countryAbbrev"))
						.text("CountryName", s.getAttribute("countryName")).close("Rank");
			}
			return x.close("Seeds").bytes();
		case "GetMainScorecard2":
			return scorecard(q, tour, tournament, draw).bytes();
		default:
			return null;
		}
	}

	/** matchId "0" is the featured match: the first live one of the feed. */
	private Xml scorecard(Map<String, String> q, Element tour, Element tournament, Element draw) {
		Element match = null;
		for (Element t : children(data, "tour")) {
			for (Element tn : children(t, "tournament")) {
				for (Element d : children(tn, "draw")) {
					for (Element r : children(d, "round")) {
						for (Element m : children(r, "match")) {
							boolean chosen = "0".equals(q.get("matchId")) ? "In Progress".equals(m.getAttribute("state"))
									: t == tour && tn == tournament && d == draw && m.getAttribute("matchId").equals(q.get("matchId"));
							if (match == null && chosen) {
								match = m;
							}
						}
					}
				}
			}
		}
		Xml x = new Xml();
		if (match == null) {
			return x.open("Scorecard").close("Scorecard");
		}
		Element round = (Element) match.getParentNode();
		draw = (Element) round.getParentNode();
		tournament = (Element) draw.getParentNode();
		tour = (Element) tournament.getParentNode();
		String state = match.getAttribute("state");
		x.open("Sportsflash").open("Header", "tourId", tour.getAttribute("tourId"), "tournamentId", tournament.getAttribute("tournamentId"),
				"drawId", draw.getAttribute("drawId"), "roundId", round.getAttribute("roundId"), "sectionId", "1",
				"matchId", match.getAttribute("matchId"), "drawType", draw.getAttribute("type"), "drawSex", draw.getAttribute("sex"),
				"hasCompleted", String.valueOf("Finished".equals(state)), "isInProgress", String.valueOf("In Progress".equals(state)),
				"isToBePlayed", String.valueOf(!"Finished".equals(state) && !"In Progress".equals(state)),
				"isLive", String.valueOf("In Progress".equals(state))).close("Header");
		x.text("Tour", tour.getAttribute("name")).text("Tournament", tournament.getAttribute("name")).text("Draw", draw.getAttribute("name"))
				.text("Round", round.getAttribute("name")).text("Venue", tournament.getAttribute("venue")).text("Result", result(match));
		for (Element team : children(match, "team")) {
			x.open("Team").open("Sets", "setWon", setsWon(match, team)).close("Sets");
			for (Element p : children(team, "player")) {
				x.open("Player", "playerId", p.getAttribute("playerId")).text("Name", p.getAttribute("name"))
						.text("Country", p.getAttribute("country")).close("Player");
			}
			for (Element s : children(team, "set")) {
				x.open("Set").text("Score", s.getAttribute("score")).text("Tiebreak", s.getAttribute("tiebreak")).close("Set");
			}
			x.close("Team");
		}
		return x.close("Sportsflash");
	}

	private byte[] news(String host) {
		Xml x = new Xml().open("rss", "version", "2.0").open("channel").text("title", "Tennis news");
		for (Element n : children(data, "news")) {
			x.open("item").text("title", n.getAttribute("title")).text("description", n.getTextContent().trim())
					.text("link", n.getAttribute("link")).text("pubDate", n.getAttribute("pubDate"));
			if (n.hasAttribute("enclosure")) {
				x.open("enclosure", "url", own(host, n.getAttribute("enclosure")), "type", n.getAttribute("type")).close("enclosure");
			}
			x.text("img", n.hasAttribute("img") ? own(host, n.getAttribute("img")) : "");
			x.close("item");
		}
		return x.close("channel").close("rss").bytes();
	}

	private static String own(String host, String url) {
		return url.startsWith("/") ? host + url : url;
	}

	/** "A (1) vs. B", doubles "A/B vs. C/D", seeds from the draw's seed list. */
	private static String name(Element match, Element draw) {
		List<String> sides = new ArrayList<String>();
		for (Element team : children(match, "team")) {
			List<String> players = new ArrayList<String>();
			for (Element p : children(team, "player")) {
				players.add(p.getAttribute("name"));
			}
			String side = String.join("/", players);
			for (Element seed : children(draw, "seed")) {
				if (seed.getAttribute("name").equals(side)) {
					side += " (" + seed.getAttribute("rankId") + ")";
				}
			}
			sides.add(side);
		}
		return String.join(" vs. ", sides);
	}

	/** Games per set from the first team's side, a lost tiebreak in brackets: "6-3 7-6(5)". */
	private static String result(Element match) {
		List<Element> teams = children(match, "team");
		if (teams.size() < 2) {
			return "";
		}
		List<Element> a = children(teams.get(0), "set");
		List<Element> b = children(teams.get(1), "set");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
			String tiebreak = Integer.parseInt(a.get(i).getAttribute("score")) > Integer.parseInt(b.get(i).getAttribute("score"))
					? b.get(i).getAttribute("tiebreak") : a.get(i).getAttribute("tiebreak");
			sb.append(sb.length() > 0 ? " " : "").append(a.get(i).getAttribute("score")).append('-').append(b.get(i).getAttribute("score"))
					.append(tiebreak.isEmpty() ? "" : "(" + tiebreak + ")");
		}
		return sb.toString();
	}

	/** Sets that this team won outright: 6 or more games and two clear, or 7 in a tiebreak. */
	private static String setsWon(Element match, Element team) {
		Element other = null;
		for (Element t : children(match, "team")) {
			other = t != team ? t : other;
		}
		List<Element> mine = children(team, "set");
		List<Element> theirs = other == null ? new ArrayList<Element>() : children(other, "set");
		int won = 0;
		for (int i = 0; i < Math.min(mine.size(), theirs.size()); i++) {
			int m = Integer.parseInt(mine.get(i).getAttribute("score"));
			int t = Integer.parseInt(theirs.get(i).getAttribute("score"));
			if ((m >= 6 && m - t >= 2) || (m == 7 && t == 6)) {
				won++;
			}
		}
		return String.valueOf(won);
	}

	private static Element find(Element parent, String tag, String idName, String id) {
		for (Element e : children(parent, tag)) {
			if (e.getAttribute(idName).equals(id)) {
				return e;
			}
		}
		return null;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	/** Writes elements without whitespace between them; an element without text is left out. */
	private static class Xml {
		private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		Xml open(String tag, String... attributes) {
			sb.append('<').append(tag);
			for (int i = 0; i + 1 < attributes.length; i += 2) {
				sb.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
			}
			sb.append('>');
			return this;
		}

		Xml text(String tag, String text) {
			return text == null || text.isEmpty() ? this : open(tag).append(escape(text)).close(tag);
		}

		Xml close(String tag) {
			sb.append("</").append(tag).append('>');
			return this;
		}

		private Xml append(String s) {
			sb.append(s);
			return this;
		}

		byte[] bytes() {
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}

		private static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
