package hubstub;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

/**
 * Stand-in for another player of the clan, on another device: a second account of the game on
 * the hub stand-in that posts to the clan's time-line (the hub's article, then the text in the
 * clan's room on the XMPP server, as the SDK does) and writes board articles.
 */
public class ClanMember {

	/** Posts the text to the clan's time-line as the clan's other member. */
	public static void post(String clientId, String clanId, String text) throws Exception {
		JSONObject account;
		synchronized (HubServer.class) {
			account = member(clientId);
			TimelinePaths.regist(account, TimelinePaths.category(clanId), text);
		}
		Xmpp.address();
		String id = clientId + account.getString("user_id");
		ConnectionConfiguration config = new ConnectionConfiguration(Xmpp.DOMAIN, Xmpp.PORT);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		connection.connect();
		try {
			AccountManager.getInstance(connection).createAccount(id, id);
		} catch (XMPPErrorException e) {
			// registered before
		}
		connection.login(id, id);
		MultiUserChat room = new MultiUserChat(connection, clientId + clanId + "@conference." + Xmpp.DOMAIN);
		room.join(id);
		room.sendMessage(text);
		connection.disconnect();
	}

	/**
	 * Writes an article on the clan's board, or on the game's board when clanId is empty (the hub
	 * stand-in keeps the boards of one game, whatever its clientId).
	 */
	public static void writeArticle(String clientId, String clanId) throws Exception {
		synchronized (HubServer.class) {
			PagePaths.write(clanId);
		}
	}

	private static JSONObject member(String clientId) throws Exception {
		JSONObject account = HubServer.accounts.get(clientId + "/member");
		if (account == null) {
			account = HubServer.newAccount(clientId, "member-device");
			account.put("login_type", 0);
			HubServer.accounts.put(clientId + "/member", account);
		}
		return account;
	}
}
