/*
 * Request bean fixed at construction with batch number, type, company id and number. ConvertTools
 * writes it as JSON keyed by these field names.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class Dealer extends ConvertTools<Dealer> {

	private String batchNumber;
	private String type;
	private String companyId;
	private String number;

	public Dealer(String batchNumber, String type, String companyId, String number) {
		this.batchNumber = batchNumber;
		this.type = type;
		this.companyId = companyId;
		this.number = number;
	}
}
