/*
 * Holds seven single-letter string fields, each filled through its own setter. Only z can be read
 * back, and the class has no JSON helper of its own.
 */
package com.garsaria.af.android.model;

public class Key {

	private String t;
	private String s;
	private String z;
	private String a;
	private String n;
	private String b;
	private String c;

	public void setT(String t) {
		this.t = t;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getZ() {
		return z;
	}

	public void setZ(String z) {
		this.z = z;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setN(String n) {
		this.n = n;
	}

	public void setB(String b) {
		this.b = b;
	}

	public void setC(String c) {
		this.c = c;
	}
}
