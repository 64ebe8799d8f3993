/*
 * Generic base for JSON beans. Each subclass passes itself as T and gets Gson output of its own
 * fields, plus parsing into its runtime class.
 */
package com.garsaria.af.android.util;

import com.google.gson.Gson;

/**
 * JSON conversion shared by the beans sent to and read from the web services.
 */
public class ConvertTools<T> {

	/**
	 * This bean as a JSON text.
	 */
	public String objecttoJsonStr() {
		return new Gson().toJson(this);
	}

	/**
	 * A bean of this class read from a JSON text; null when the text does not parse.
	 */
	@SuppressWarnings("unchecked")
	public T jsonStrToObjects(String str) {
		try {
			// getClass() is the runtime subclass, so the receiver only serves as a template and
			// stays unchanged.
			return (T) new Gson().fromJson(str, getClass());
		} catch (Exception e) {
			return null;
		}
	}
}
