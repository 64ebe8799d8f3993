/*
 * Stand-in for the app maker's push console: makes device accounts on the XMPP stand-in (prosody, service name
 * "android") by in-band registration, and sends a device a push from the console's own account as a "normal"
 * message whose body carries the tags MsgService reads (<id>, <type>, <title>, <summary>, <body>, <date>, ...).
 * Usage: java standin.Push <jid> <id> <type> <title> <summary> <body or, for type 2, the page url>
 * (host and port from system properties standin.xmppHost / standin.xmppPort, default 127.0.0.1:15222).
 */
package standin;

import java.security.MessageDigest;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class Push {
	public static final String SERVICE = "android", CONSOLE = "console";

	/** hex SHA-1 of s: the generated names and passwords (same input, same account) */
	static String hash(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("SHA-1").digest(("af-standin:" + s).getBytes("UTF-8"))) {
			b.append(String.format("%02x", x));
		}
		return b.substring(0, 16);
	}

	private static XMPPConnection connect(String host, int port) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, SERVICE);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		config.setRosterLoadedAtLogin(false);
		config.setSendPresence(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		return c;
	}

	/** creates the account on c's server unless it is there already (conflict) */
	private static void create(XMPPConnection c, String user, String password) throws XMPPException {
		try {
			c.getAccountManager().createAccount(user, password);
		} catch (XMPPException e) {
			if (e.getXMPPError() == null || !"conflict".equals(e.getXMPPError().getCondition())) {
				throw e;
			}
		}
	}

	/** makes user an account on the XMPP server by in-band registration (an existing one is kept) */
	public static void register(String host, int port, String user, String password) throws XMPPException {
		XMPPConnection c = connect(host, port);
		try {
			create(c, user, password);
		} finally {
			c.disconnect();
		}
	}

	/** sends body as a normal message to toJid (a user name or user@android) from the console account */
	public static void send(String host, int port, String toJid, String body) throws Exception {
		XMPPConnection c = connect(host, port);
		try {
			create(c, CONSOLE, hash(CONSOLE));
			c.login(CONSOLE, hash(CONSOLE), "console");
			Message m = new Message(toJid.indexOf('@') < 0 ? toJid + "@" + SERVICE : toJid, Message.Type.normal);
			m.setBody(body);
			c.sendPacket(m);
		} finally {
			c.disconnect();
		}
	}

	/** the tagged body MsgService parses; type "2" (web page) carries content as <op>, the others as the html <body> */
	public static String body(String id, String type, String title, String summary, String content) {
		return "<id>" + id + "</id><type>" + type + "</type><title>" + title + "</title><summary>" + summary
				+ "</summary><introduction>" + summary + "</introduction>"
				+ ("2".equals(type) ? "<op>" + content + "</op>" : "<body>" + content + "</body>")
				+ "<date>" + Backend.now()
				+ "</date><defaultType>Y</defaultType><rangType>N</rangType><shockType>N</shockType><clearType>N</clearType>";
	}

	public static void main(String[] a) throws Exception {
		String body = body(a[1], a[2], a[3], a[4], a[5]);
		send(System.getProperty("standin.xmppHost", "127.0.0.1"), Integer.getInteger("standin.xmppPort", 15222), a[0], body);
		System.out.println("push to " + a[0] + ": " + body);
	}
}
