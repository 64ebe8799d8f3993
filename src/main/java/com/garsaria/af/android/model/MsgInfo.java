/*
 * The class has no methods. Only its field names count, underscores included, because they decide
 * which columns become map keys.
 */
package com.garsaria.af.android.model;

/**
 * A MsgPushInfo row: DataBaseManager.queryData2Map reads the columns named by these fields.
 */
public class MsgInfo {

	private String id;
	private String msg_id;
	private String title;
	private String type;
	private String body;
	private String date;
	private String introduction;
	private String status;
	private String url;
}
