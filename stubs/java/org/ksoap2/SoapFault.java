// Stand-in for the ksoap2 SOAP client: a SOAP Fault returned by the server.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	/**
	 * Only the message "code: text" is kept here, unlike ksoap2, which keeps faultcode and
	 * faultstring as fields and whose getMessage() gives the faultstring alone.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
