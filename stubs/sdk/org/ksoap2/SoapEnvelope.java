// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope (SOAP 1.1 only).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request body (a SoapObject). */
	public Object bodyOut;
	/** The response body, set by the transport: the result text, or a fault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
