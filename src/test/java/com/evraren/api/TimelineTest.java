package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evraren.internal.BridetroString;

import hubstub.ClanMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class TimelineTest extends BridgeTestBase {

	@After
	public void leave() throws Exception {
		call("EvraRenBridge.closeRefreshTimeline()");
		call("EvraRenBridge.destroyTimelineSession()");
	}

	/** Waits up to ms for a message starting with "UnitySendMessage(Game, " + start; the messages so far. */
	private static List<String> await(String start, long ms) throws Exception {
		List<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + ms;
		do {
			seen.addAll(messages());
			for (String m : seen) {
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
		while (!hubLog().contains("POST /account/idp/v1/clan/timeline/article/lasttime") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		Thread.sleep(3000);
	}

	@Test
	public void joinSendListAndHearAnotherMember() throws Exception {
		join("clan7");
		assertTrue(messages().contains("UnitySendMessage(Game, onInitTimeline, {\"result\":\"init complete\",\"statusCode\":1000})"));
		call("EvraRenBridge.sendTimelineMessage(\"hello clan\")");
		assertEquals("UnitySendMessage(Game, onSuccessTimelineMessage, " + BridetroString.getString(18) + ")", messages().get(0));
		call("EvraRenBridge.getTimelineList()");
		String list = messages().get(0);
		assertTrue(list, list.startsWith("UnitySendMessage(Game, onSuccessTimeline, {\"result\":{\"timelineList\":[{"));
		assertTrue(list, list.contains("\"message\":\"hello clan\""));

		call("EvraRenBridge.setTimelineCheckInterval(1)");
		ClanMember.post("client", "clan7", "hi from another member");
		assertTrue(await("onNewTimeline, )", 5000).contains("UnitySendMessage(Game, onNewTimeline, )"));
	}
}
