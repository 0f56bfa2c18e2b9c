/*
 * Fetches each tennis feed through the injected CachedHttpClient and turns the response into an
 * event on the shared bus. Each request method builds a cache key and a feed URL from the
 * Navigation values, then passes both with an anonymous AsyncCacheHttpResponseHandler. On success
 * the handler creates the matching XML parser with the client's storage service, hands parseXml
 * the same CacheConf, and posts the resulting event if one was produced. The one-argument
 * onSuccess forwards with noCache false, and every failure path logs the response and posts
 * ScoreFailed, the news feed included.
 */
package com.lormeno.tennis.service;

import com.google.inject.Inject;
import com.lormeno.core.http.AsyncCacheHttpResponseHandler;
import com.lormeno.core.http.CacheConf;
import com.lormeno.core.http.CachedHttpClient;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.event.DrawsReady;
import com.lormeno.tennis.event.EmptyFixturesReady;
import com.lormeno.tennis.event.FixturesReady;
import com.lormeno.tennis.event.NewsReady;
import com.lormeno.tennis.event.RoundsReady;
import com.lormeno.tennis.event.ScoreFailed;
import com.lormeno.tennis.event.ScoreReady;
import com.lormeno.tennis.event.SeedRankReady;
import com.lormeno.tennis.event.TournamentsReady;
import com.lormeno.tennis.event.ToursReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.parser.DrawsXmlParser;
import com.lormeno.tennis.parser.FixturesXmlParser;
import com.lormeno.tennis.parser.NewsXmlParser;
import com.lormeno.tennis.parser.RoundsXmlParser;
import com.lormeno.tennis.parser.SeedRanksXmlParser;
import com.lormeno.tennis.parser.TennisMatchXmlParser;
import com.lormeno.tennis.parser.TournamentsXmlParser;
import com.lormeno.tennis.parser.ToursXmlParser;
import com.lormeno.tennis.util.Constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportClientService implements ISportClient {

	private static final Logger logger = LoggerFactory
			.getLogger(SportClientService.class);

	/**
	 * Filled by Guice field injection, so it stays null until the injector has processed this
	 * instance; each request method dereferences it.
	 */
	@Inject
	CachedHttpClient httpClient;

	public void getMainScoreBoardXml(Navigation params) {
		// params must not be null: it is used at once, and this method has no default like
		// getRounds.
		logger.info("Loading score: " + params);

		CacheConf cacheConf;
		// Example: matchId 7, roundId 3, drawId 2, tournamentId 9 and tourId 1 give the key
		// SCORE-7-3-2-9-1, one cache entry per combination of these ids.
		String key = String.format("SCORE-%s-%s-%s-%s-%s", params.getMatchId(),
				params.getRoundId(), params.getDrawId(),
				params.getTournamentId(), params.getTourId());

		// Only the exact string true counts as completed; null or any other value takes the short
		// branch. Completed matches get 1,200,000, twenty times the 60,000 used for matches still
		// in play.
		if ("true".equals(params.getHasCompleted())) {
			cacheConf = new CacheConf(key, 1200 * 1000);
		} else {
			cacheConf = new CacheConf(key, 60 * 1000);
		}

		String tmpUri = String
				.format("http://" + Constants.FEED_HOST + "/apps/tns/GetMainScorecard2?localeId=en&clientId=1&matchId=%s&roundId=%s&drawId=%s&tournamentId=%s&tourId=%s",
						params.getMatchId(), params.getRoundId(),
						params.getDrawId(), params.getTournamentId(),
						params.getTourId());

		// cacheConf is assigned in two branches, so it is not effectively final and the anonymous
		// handler cannot capture it; this final copy is what the handler uses.
		final CacheConf conf = cacheConf;
		httpClient.get(tmpUri, null, new AsyncCacheHttpResponseHandler() {
			@Override
			public void onSuccess(String response, boolean noCache) {
				TennisMatchXmlParser xmlParse = new TennisMatchXmlParser(
						httpClient.getStorageService());
				// A null result, such as a scorecard without a Sportsflash element, posts nothing,
				// and no ScoreFailed is sent either.
				ScoreReady res = xmlParse.parseXml(conf, response, noCache);
				if (res != null) {
					BusProvider.getInstance().post(res);
				}
			}

			@Override
			public void onSuccess(String response) {
				onSuccess(response, false);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				logger.error("Http Response: " + response, e);
				BusProvider.getInstance().post(new ScoreFailed());
			}
		}, cacheConf);
	}

	public void getNewsFeed() {

		// A constant key means every news request shares one cache entry; 15 * 60 * 1000 is
		// 900,000.
		CacheConf cacheConf = new CacheConf("LATEST_NEWS", 15 * 60 * 1000);

		httpClient
				.get("http://" + Constants.NEWS_HOST + "/news/tns/tnsrss.xml",
						null, new AsyncCacheHttpResponseHandler() {
							@Override
							public void onSuccess(String response,
									boolean noCache) {
								NewsXmlParser xmlParse = new NewsXmlParser(
										httpClient.getStorageService());
								NewsReady res = xmlParse.parseXml(cacheConf,
										response, noCache);
								if (res != null) {
									BusProvider.getInstance().post(res);
								}
							}

							@Override
							public void onSuccess(String response) {
								onSuccess(response, false);
							}

							@Override
							public void onFailure(Throwable e, String response) {
								logger.error("Http Response: " + response, e);
								BusProvider.getInstance()
										.post(new ScoreFailed());
							}
						}, cacheConf);
	}

	public void getRounds(Navigation params) {

		if (params == null) {
			// With no params, a fixed default Navigation is used so the request can still be
			// built; getTournaments and getDraws use the same values.
			params = new Navigation("1", "2140", "3310", "0", "0");
		}

		// The round list depends only on tour, tournament and draw, so the round and match ids are
		// not part of the key.
		String key = String.format("Rounds-%s-%s-%s", params.getTourId(),
				params.getTournamentId(), params.getDrawId());
		CacheConf cacheConf = new CacheConf(key, 24 * 60 * 60 * 1000);

		String tmpUri = String
				.format("http://" + Constants.FEED_HOST + "/apps/tns/GetRoundList?clientId=1&localeId=en&drawId=%s&tournamentId=%s&tourId=%s",
						params.getDrawId(), params.getTournamentId(),
						params.getTourId());

		httpClient.get(tmpUri, null, new AsyncCacheHttpResponseHandler() {
			@Override
			public void onSuccess(String response, boolean noCache) {
				RoundsXmlParser xmlParse = new RoundsXmlParser(
						httpClient.getStorageService());
				RoundsReady res = xmlParse.parseXml(cacheConf, response, noCache);
				if (res != null) {
					BusProvider.getInstance().post(res);
				}
			}

			@Override
			public void onSuccess(String response) {
				onSuccess(response, false);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				logger.error("Http Response: " + response, e);
				BusProvider.getInstance().post(new ScoreFailed());
			}
		}, cacheConf);

	}

	@Override
	public void getFixtures(Navigation params, final boolean isBackend) {

		// params must not be null here; unlike getRounds there is no default.
		logger.info("Loading fixture: " + params);

		// Example: tourId 1, tournamentId 9, drawId 2 and roundId 3 give Fixtures-1-9-2-3.
		String key = String
				.format("Fixtures-%s-%s-%s-%s", params.getTourId(),
						params.getTournamentId(), params.getDrawId(),
						params.getRoundId());
		CacheConf cacheConf = new CacheConf(key, 600 * 1000);

		String tmpUri = String
				.format("http://" + Constants.FEED_HOST + "/apps/tns/GetMatchList?clientId=1&localeId=en&roundId=%s&drawId=%s&tournamentId=%s&tourId=%s",
						params.getRoundId(), params.getDrawId(),
						params.getTournamentId(), params.getTourId());

		httpClient.get(tmpUri, null, new AsyncCacheHttpResponseHandler() {
			@Override
			public void onSuccess(String response, boolean noCache) {
				FixturesXmlParser xmlParse = new FixturesXmlParser(
						httpClient.getStorageService());
				FixturesReady res = xmlParse.parseXml(cacheConf, response,
						noCache);
				// For a foreground request a null result is still answered, with
				// EmptyFixturesReady, so subscribers get one of the two events either way.
				if (res != null && !isBackend) {
					logger.info("Fixtures consume: " + " Rnd-"
							+ params.getRoundId() + " Games-"
							+ res.getFixtures().size() + " local:" + noCache);
					BusProvider.getInstance().post(res);
				} else if (!isBackend) {
					logger.info("Fixtures consume: " + " Rnd-"
							+ params.getRoundId() + " Games-" + 0);
					BusProvider.getInstance().post(new EmptyFixturesReady());
				}
			}

			@Override
			public void onSuccess(String response) {
				onSuccess(response, false);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				logger.error("Http Response: " + response, e);
				BusProvider.getInstance().post(new ScoreFailed());
			}
		}, cacheConf);

	}

	@Override
	public void getTours() {

		// 5 * 24 * 60 * 60 * 1000 is 432,000,000, which still fits in an int; the product is
		// computed in int arithmetic, so a larger number of days would overflow.
		CacheConf cacheConf = new CacheConf("LATEST_TOURS", 5 * 24 * 60 * 60
				* 1000);

		httpClient.get(
				"http://" + Constants.FEED_HOST + "/apps/tns/GetTourList?clientId=1&localeId=en",
				null, new AsyncCacheHttpResponseHandler() {
					@Override
					public void onSuccess(String response, boolean noCache) {
						ToursXmlParser xmlParse = new ToursXmlParser(
								httpClient.getStorageService());
						ToursReady res = xmlParse.parseXml(cacheConf, response,
								noCache);
						if (res != null) {
							BusProvider.getInstance().post(res);
						}
					}

					@Override
					public void onSuccess(String response) {
						onSuccess(response, false);
					}

					@Override
					public void onFailure(Throwable e, String response) {
						logger.error("Http Response: " + response, e);
						BusProvider.getInstance().post(new ScoreFailed());
					}
				}, cacheConf);
	}

	@Override
	public void getTournaments(Navigation params) {

		if (params == null) {
			params = new Navigation("1", "2140", "3310", "0", "0");
		}

		// The tournament list is keyed on tourId alone, matching the single id in the URL.
		String key = String.format("Tournament-%s", params.getTourId());
		CacheConf cacheConf = new CacheConf(key, 24 * 60 * 60 * 1000);
		String tmpUri = String
				.format("http://" + Constants.FEED_HOST + "/apps/tns/GetTournamentList?clientId=1&localeId=en&tourId=%s",
						params.getTourId());

		httpClient.get(tmpUri, null, new AsyncCacheHttpResponseHandler() {
			@Override
			public void onSuccess(String response, boolean noCache) {
				TournamentsXmlParser xmlParse = new TournamentsXmlParser(
						httpClient.getStorageService());
				TournamentsReady res = xmlParse.parseXml(cacheConf, response,
						noCache);
				if (res != null) {
					BusProvider.getInstance().post(res);
				}
			}

			@Override
			public void onSuccess(String response) {
				onSuccess(response, false);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				logger.error("Http Response: " + response, e);
				BusProvider.getInstance().post(new ScoreFailed());
			}
		}, cacheConf);
	}

	@Override
	public void getDraws(Navigation params) {

		if (params == null) {
			params = new Navigation("1", "2140", "3310", "0", "0");
		}

		// The key puts tournament before tour, the same order as the URL's query; each id appears
		// once in both.
		String key = String.format("Draw-%s-%s", params.getTournamentId(),
				params.getTourId());
		CacheConf cacheConf = new CacheConf(key, 24 * 60 * 60 * 1000);
		String tmpUri = String
				.format("http://" + Constants.FEED_HOST + "/apps/tns/GetDrawList?clientId=1&localeId=en&tournamentId=%s&tourId=%s",
						params.getTournamentId(), params.getTourId());

		httpClient.get(tmpUri, null, new AsyncCacheHttpResponseHandler() {
			@Override
			public void onSuccess(String response, boolean noCache) {
				DrawsXmlParser xmlParse = new DrawsXmlParser(
						httpClient.getStorageService());
				DrawsReady res = xmlParse.parseXml(cacheConf, response, noCache);
				if (res != null) {
					BusProvider.getInstance().post(res);
				}
			}

			@Override
			public void onSuccess(String response) {
				onSuccess(response, false);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				logger.error("Http Response: " + response, e);
				BusProvider.getInstance().post(new ScoreFailed());
			}
		}, cacheConf);
	}

	@Override
	public void getSeedRank(Navigation params) {

		// params must not be null here, as no default is applied; the key uses only tournamentId
		// and drawId, the two ids sent in the URL.
		String key = String.format("SEEDS-%s-%s", params.getTournamentId(),
				params.getDrawId());
		CacheConf cacheConf = new CacheConf(key, 24 * 60 * 60 * 1000);
		String tmpUri = String
				.format("http://" + Constants.FEED_HOST + "/apps/tns/GetSeedRanking?clientId=1&tournamentId=%s&drawId=%s&localeId=en",
						params.getTournamentId(), params.getDrawId());

		httpClient.get(tmpUri, null, new AsyncCacheHttpResponseHandler() {
			@Override
			public void onSuccess(String response, boolean noCache) {
				SeedRanksXmlParser xmlParse = new SeedRanksXmlParser(
						httpClient.getStorageService());
				SeedRankReady res = xmlParse.parseXml(cacheConf, response, noCache);
				if (res != null) {
					BusProvider.getInstance().post(res);
				}
			}

			@Override
			public void onSuccess(String response) {
				onSuccess(response, false);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				logger.error("Http Response: " + response, e);
				BusProvider.getInstance().post(new ScoreFailed());
			}
		}, cacheConf);
	}

}
