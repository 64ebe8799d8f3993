// Stand-in for the ksoap2 SOAP client: a small SOAP 1.1 client over HttpURLConnection. It POSTs the
// envelope's bodyOut and parses the reply's first Body element into envelope.bodyIn, or throws SoapFault.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = write((SoapObject) envelope.bodyOut);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int code;
			try {
				code = conn.getResponseCode();
			} catch (SocketException e) {
				// the server closed the connection without sending a reply
				if (String.valueOf(e.getMessage()).startsWith("Unexpected end of file")) {
					throw new EOFException(e.getMessage());
				}
				throw e;
			}
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			byte[] body = readAll(in, conn.getContentLength());
			Object result;
			try {
				result = parse(body);
			} catch (SoapFault f) {
				throw f;
			} catch (Exception e) {
				if (code >= 300) {
					throw new IOException("HTTP " + code);
				}
				throw e;
			}
			if (code >= 300) {
				throw new IOException("HTTP " + code);
			}
			envelope.bodyIn = result;
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] write(SoapObject method) throws IOException {
		StringBuilder sb = new StringBuilder("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body><n0:")
				.append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String key = method.getPropertyName(i);
			Object value = method.getProperty(i);
			// Values go out as bare text with no xsi type attribute, where ksoap2 adds one to each
			// property unless implicitTypes is set.
			sb.append('<').append(key).append('>').append(value == null ? "" : escape(value.toString()))
					.append("</").append(key).append('>');
		}
		sb.append("</n0:").append(method.getName()).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads the whole reply; a stream that ends before the announced length gives EOFException. */
	private static byte[] readAll(InputStream in, int length) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			throw new EOFException("connection closed before the full reply: " + e.getMessage());
		} finally {
			in.close();
		}
		if (bos.size() == 0 || (length >= 0 && bos.size() < length)) {
			throw new EOFException("connection closed after " + bos.size() + " of " + length + " bytes");
		}
		return bos.toByteArray();
	}

	private static Object parse(byte[] body) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(new ByteArrayInputStream(body), null);
		int t;
		while ((t = p.next()) != XmlPullParser.END_DOCUMENT) {
			if (t == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
				if (p.nextTag() != XmlPullParser.START_TAG) {
					throw new IOException("empty SOAP Body");
				}
				if ("Fault".equals(p.getName())) {
					SoapObject f = (SoapObject) read(p, true);
					String code = null, text = null;
					for (int i = 0; i < f.getPropertyCount(); i++) {
						if ("faultcode".equals(f.getPropertyName(i))) {
							code = f.getProperty(i).toString();
						}
						if ("faultstring".equals(f.getPropertyName(i))) {
							text = f.getProperty(i).toString();
						}
					}
					throw new SoapFault(code, text);
				}
				return read(p, true);
			}
		}
		throw new EOFException("reply has no SOAP Body");
	}

	/** Reads the element at the parser: its text, or a SoapObject when it has child elements. */
	private static Object read(XmlPullParser p, boolean object) throws IOException, XmlPullParserException {
		// The element's attributes are dropped here, where ksoap2 keeps them on the SoapObject.
		SoapObject o = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		int t;
		while ((t = p.next()) != XmlPullParser.END_TAG) {
			if (t == XmlPullParser.START_TAG) {
				String name = p.getName();
				o.addProperty(name, read(p, false));
			} else if (t == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (t == XmlPullParser.END_DOCUMENT) {
				throw new EOFException("reply ended inside <" + o.getName() + ">");
			}
		}
		// A leaf element comes back as a String, where ksoap2 gives a SoapPrimitive.
		return object || o.getPropertyCount() > 0 ? o : text.toString();
	}
}
