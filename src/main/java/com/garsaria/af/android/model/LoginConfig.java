/*
 * Settings for an XMPP login: host, port, service name, username, password and four boolean flags.
 * Host, port and service name have getters. The username, password and flags can only be set here.
 */
package com.garsaria.af.android.model;

public class LoginConfig {

	private String xmppHost;
	/**
	 * The boxed Integer stays null until setXmppPort is called, so a caller that unboxes it must
	 * set it first.
	 */
	private Integer xmppPort;
	private String username;
	private String password;
	private String xmppServiceName;
	private boolean autoLogin;
	private boolean novisible;
	private boolean remember;
	private boolean firstStart;

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}

	public Integer getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(Integer xmppPort) {
		this.xmppPort = xmppPort;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getXmppServiceName() {
		return xmppServiceName;
	}

	public void setXmppServiceName(String xmppServiceName) {
		this.xmppServiceName = xmppServiceName;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setNovisible(boolean novisible) {
		this.novisible = novisible;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}
}
