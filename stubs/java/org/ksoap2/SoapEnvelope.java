// Stand-in for the ksoap2 SOAP client: the envelope with the SOAP version and the outgoing/incoming bodies.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER10 = 100;

	public Object bodyOut;
	public Object bodyIn;

	/**
	 * The version is ignored here, unlike ksoap2, which keeps it and picks the envelope namespaces
	 * by it.
	 */
	public SoapEnvelope(int version) {
	}
}
