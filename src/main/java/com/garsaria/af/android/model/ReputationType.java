/*
 * Adds nothing to LimitPage. It serializes to the same three JSON keys, and parsing through it
 * yields a ReputationType.
 */
package com.garsaria.af.android.model;

/** The rankings' page request: the same fields as LimitPage, type 1 for good and 2 for bad comments. */
public class ReputationType extends LimitPage {

	public ReputationType(String type, String pageNo, String pageSize) {
		super(type, pageNo, pageSize);
	}
}
