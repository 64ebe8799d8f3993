// Stand-in for the ksoap2 SOAP client: an element with a namespace, a name and ordered named properties.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	protected String namespace;
	protected String name;
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String key, Object value) {
		keys.add(key);
		values.add(value);
		return this;
	}

	/** A text property is a String, so toString() gives its text; a nested element is a SoapObject. */
	public Object getProperty(int index) {
		// A parsed text value is a plain String here, where ksoap2 gives a SoapPrimitive.
		return values.get(index);
	}

	public String getPropertyName(int index) {
		return keys.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}
}
