/*
 * Pairs a string ID with a Key object, and extends ConvertTools with itself as the type parameter.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class KeyContent extends ConvertTools<KeyContent> {

    private String jId;

    private Key key;

	public String getJId() {
		return jId;
	}

	public void setJId(String jid) {
		jId = jid;
	}

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}
}
