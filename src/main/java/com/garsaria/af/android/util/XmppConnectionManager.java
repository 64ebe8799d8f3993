/*
 * Holds one process-wide XMPP connection. getInstance lazily creates the single manager. init
 * builds a new XMPPConnection from a LoginConfig's host, port and service name without connecting
 * it, and disconnect closes it when it is connected. init must come first: getConnection returns
 * null before it.
 */
package com.garsaria.af.android.util;

import com.garsaria.af.android.model.LoginConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * XMPP连接管理（单例）
 */
public class XmppConnectionManager {

	private static XmppConnectionManager instance;
	private XMPPConnection connection;

	public static synchronized XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/** 按配置新建连接（未连接） */
	public synchronized void init(LoginConfig loginConfig) {
		ConnectionConfiguration config = new ConnectionConfiguration(loginConfig.getXmppHost(),
				loginConfig.getXmppPort(), loginConfig.getXmppServiceName());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connection = new XMPPConnection(config);
	}

	/** init之前为null */
	public XMPPConnection getConnection() {
		return connection;
	}

	public synchronized void disconnect() {
		// Skips both a manager that was never initialised and a connection that is not connected,
		// so calling disconnect twice or before init does nothing.
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}
}
