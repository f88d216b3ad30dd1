package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evraren.internal.BridetroString;

import hubstub.ClanMember;
import hubstub.HubServer;
import hubstub.TimelinePaths;
import hubstub.Xmpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class TimelineTest extends BridgeTestBase {

	/**
	 * Closes refresh mode and the time-line session after every test, so the next one does not
	 * inherit a joined room or a polling check.
	 */
	@After
	public void leave() throws Exception {
		call("EvraRenBridge.closeRefreshTimeline()");
		call("EvraRenBridge.destroyTimelineSession()");
	}

	/** Waits up to ms for a message starting with "UnitySendMessage(Game, " + start; the messages so far. */
	private static List<String> await(String start, long ms) throws Exception {
		// Seen keeps growing across polls because each messages() call returns only the new lines;
		// the whole list is returned, match or not, so callers can assert on everything heard.
		List<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + ms;
		do {
			seen.addAll(messages());
			for (String m : seen) {
				// This is a prefix match: await("onNewTimeline, )") matches only the notice with
				// an empty payload.
				if (m.startsWith("UnitySendMessage(Game, " + start)) return seen;
			}
			Thread.sleep(100);
		} while (System.currentTimeMillis() < end);
		return seen;
	}

	/** Logs in and joins the clan's time-line; returns once the room's messages are heard. */
	private static void join(String clanId) throws Exception {
		call("EvraRenBridge.login()");
		call("EvraRenBridge.initTimelineSession(\"" + clanId + "\")");
		long end = System.currentTimeMillis() + 15000;
		// The lasttime request is taken as the sign that init reached the hub; the wait gives up
		// after 15 s without failing, and the tests then assert on the messages instead.
		while (!hubLog().contains("POST /account/idp/v1/clan/timeline/article/lasttime") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// A fixed margin after the lasttime request, during which the room join and its first
		// messages can finish.
		Thread.sleep(3000);
	}

	@Test
	public void joinSendListAndHearAnotherMember() throws Exception {
		join("clan7");
		assertTrue(messages().contains("UnitySendMessage(Game, onInitTimeline, {\"result\":\"init complete\",\"statusCode\":1000})"));
		call("EvraRenBridge.sendTimelineMessage(\"hello clan\")");
		// Index 0 is this call's answer only because the contains() call above has already drained
		// the join's messages.
		assertEquals("UnitySendMessage(Game, onSuccessTimelineMessage, " + BridetroString.getString(BridetroString.se_str_REQUEST_SUCCESS) + ")", messages().get(0));
		call("EvraRenBridge.getTimelineList()");
		String list = messages().get(0);
		assertTrue(list, list.startsWith("UnitySendMessage(Game, onSuccessTimeline, {\"result\":{\"timelineList\":[{"));
		assertTrue(list, list.contains("\"message\":\"hello clan\""));

		// A one-second check interval lets the other member's post be noticed inside await's
		// five-second window.
		call("EvraRenBridge.setTimelineCheckInterval(1)");
		ClanMember.post("client", "clan7", "hi from another member");
		assertTrue(await("onNewTimeline, )", 5000).contains("UnitySendMessage(Game, onNewTimeline, )"));
	}

	@Test
	public void theRoomIsClientAndClanAndTheAccountAndNickAreClientAndUser() throws Exception {
		ClanMember.post("client", "clan8", "posted before the game joined");
		join("clan8");
		// the clan's last time-line is newer than any the game listed: a new-time-line notice at once
		assertTrue(messages().contains("UnitySendMessage(Game, onNewTimeline, )"));
		String id = "client" + hubstub.HubServer.tokens.get(call("EvraRenBridge.getAccessToken()")).getString("user_id");
		ConnectionConfiguration config = new ConnectionConfiguration(Xmpp.DOMAIN, Xmpp.PORT);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		connection.connect();
		connection.login(id, id, "test"); // the account's name and password are both client id and user id
		// The room name is the client id followed by the clan id, on the conference domain.
		MultiUserChat room = new MultiUserChat(connection, "clientclan8@conference.localhost");
		room.join("observer");
		Thread.sleep(500);
		List<String> occupants = room.getOccupants();
		connection.disconnect();
		assertTrue(occupants.toString(), occupants.contains("clientclan8@conference.localhost/" + id));
	}

	@Test
	public void inRefreshModeANewTimelineIsToldAfterASecondElseAfterTheCheckInterval() throws Exception {
		join("clan9");
		call("EvraRenBridge.openRefreshTimeline()");
		// Drops the join output so that the await below must find the refresh notice as the only
		// line.
		messages();
		ClanMember.post("client", "clan9", "first");
		assertEquals(Arrays.asList("UnitySendMessage(Game, onReceiveTimelineRefresh, )"), await("onReceiveTimelineRefresh", 2500));

		call("EvraRenBridge.closeRefreshTimeline()");
		// With refresh mode closed and a three-second interval, nothing may arrive after 1.5 s,
		// but the notice must come within the next 4 s.
		call("EvraRenBridge.setTimelineCheckInterval(3)");
		ClanMember.post("client", "clan9", "second");
		Thread.sleep(1500);
		assertTrue(messages().isEmpty());
		assertEquals(Arrays.asList("UnitySendMessage(Game, onNewTimeline, )"), await("onNewTimeline", 4000));
	}

	@Test
	public void aCategoryAnswerWithoutACategoryIdFailsTheInitAndJoinsNoChat() throws Exception {
		call("EvraRenBridge.login()");
		messages();
		try {
			for (String answer : new String[] {"[]", "[{}]"}) {
				// First an empty array, then an entry with no category id; each must fail init
				// with statusCode 600.
				HubServer.route(HubServer.idp("/clan/timeline/category"), c -> new JSONArray(answer));
				call("EvraRenBridge.initTimelineSession(\"clan7\")");
				assertEquals(answer, Arrays.asList("UnitySendMessage(Game, onInitTimeline, {\"result\":\"init failed\",\"statusCode\":600})"), messages());
			}
			// No chat-domain page is fetched, so a failed init never goes on to the chat step.
			assertFalse(hubLog().toString(), hubLog().contains("GET /images/chat_domain.html"));
		} finally {
			// Re-registers the stock time-line routes through the static register method, undoing
			// the category route set above.
			ReflectionHelpers.callStaticMethod(TimelinePaths.class, "register");
		}
	}

	@Test
	public void hasNewArticleIsTrueAfterANewArticleUntilTheBoardIsShown() throws Exception {
		call("EvraRenBridge.login()");
		messages();
		SharedUtil shared = EvraRenBridge.mBridetro.getSharedUtil();
		// Expected order: no clan article yet, then one after writeArticle. The general board
		// stays false because the article belongs to the clan. Marking the clan board shown turns
		// it false again. A general article makes hasNewArticle true, and marking that board shown
		// makes it false.
		call("EvraRenBridge.hasNewClanArticle(\"clan7\")");
		ClanMember.writeArticle("client", "clan7");
		call("EvraRenBridge.hasNewClanArticle(\"clan7\")");
		call("EvraRenBridge.hasNewArticle()");
		shared.putShowClanArticleTime(System.currentTimeMillis());
		call("EvraRenBridge.hasNewClanArticle(\"clan7\")");
		ClanMember.writeArticle("client", "");
		call("EvraRenBridge.hasNewArticle()");
		shared.putShowArticleTime(System.currentTimeMillis());
		call("EvraRenBridge.hasNewArticle()");
		String no = "{\"result\":false,\"statusCode\":1000})", yes = "{\"result\":true,\"statusCode\":1000})";
		assertEquals(Arrays.asList("UnitySendMessage(Game, onSuccessNewClanArticle, " + no,
				"UnitySendMessage(Game, onSuccessNewClanArticle, " + yes,
				"UnitySendMessage(Game, onSuccessNewArticle, " + no,
				"UnitySendMessage(Game, onSuccessNewClanArticle, " + no,
				"UnitySendMessage(Game, onSuccessNewArticle, " + yes,
				"UnitySendMessage(Game, onSuccessNewArticle, " + no), messages());
	}

	@Test
	public void startDataArticlesNeverShownAreNewUntilTheirBoardIsShown() throws Exception {
		// Start data with one board article in category 4 and one clan article for clan 9; neither
		// board has been shown yet, so both checks start true.
		HubServer.data.put("articles", new JSONArray("[{\"article_id\":1,\"category_id\":4,\"title\":\"T\",\"reg_time\":1700000000000},"
				+ "{\"article_id\":2,\"clan_id\":9,\"title\":\"C\",\"reg_time\":1700000000000}]"));
		try {
			call("EvraRenBridge.login()");
			call("EvraRenBridge.hasNewArticle()");
			call("EvraRenBridge.hasNewClanArticle(\"9\")");
			call("EvraRenBridge.showArticlePage(4)");
			call("EvraRenBridge.showClanArticlePage(\"9\")");
			call("EvraRenBridge.hasNewArticle()");
			call("EvraRenBridge.hasNewClanArticle(\"9\")");
			List<String> checks = new ArrayList<String>();
			for (String message : messages()) {
				// Only the new-article answers are kept, since the show-page calls send their own
				// messages in between.
				if (message.contains("NewArticle, ") || message.contains("NewClanArticle, ")) checks.add(message);
			}
			String no = "{\"result\":false,\"statusCode\":1000})", yes = "{\"result\":true,\"statusCode\":1000})";
			assertEquals(Arrays.asList("UnitySendMessage(Game, onSuccessNewArticle, " + yes,
					"UnitySendMessage(Game, onSuccessNewClanArticle, " + yes,
					"UnitySendMessage(Game, onSuccessNewArticle, " + no,
					"UnitySendMessage(Game, onSuccessNewClanArticle, " + no), checks);
		} finally {
			HubServer.data.remove("articles");
		}
	}

	@Test
	public void withoutATokenTheTimelineAndArticleCallsFailWith3000() throws Exception {
		// No login happened, so there is no token: each of the four calls answers with exactly one
		// failure, and init fails before it requests the category path.
		call("EvraRenBridge.initTimelineSession(\"clan7\")");
		call("EvraRenBridge.sendTimelineMessage(\"hello\")");
		call("EvraRenBridge.getTimelineList()");
		call("EvraRenBridge.hasNewArticle()");
		List<String> sent = messages();
		assertEquals(sent.toString(), 4, sent.size());
		assertEquals("UnitySendMessage(Game, onInitTimeline, {\"result\":\"init failed\",\"statusCode\":600})", sent.get(0));
		assertTrue(sent.get(1), sent.get(1).startsWith("UnitySendMessage(Game, onFailedTimelineMessage, "));
		assertTrue(sent.get(2), sent.get(2).matches("UnitySendMessage\\(Game, onFailedTimeline, .*\"errorCode\":3000.*"));
		assertTrue(sent.get(3), sent.get(3).matches("UnitySendMessage\\(Game, onFailedNewArticle, .*\"errorCode\":3000.*"));
		assertFalse(hubLog().toString(), hubLog().contains("POST /account/idp/v1/clan/timeline/category"));
	}
}
