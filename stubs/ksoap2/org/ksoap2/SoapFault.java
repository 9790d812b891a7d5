// Stand-in for the ksoap2 SOAP client library, written for this app: only what the app calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP 1.1 Fault read from a response body (HttpTransportSE.call and getResponse throw it). */
public class SoapFault extends IOException {

    private static final long serialVersionUID = 1L;

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** The text inside the fault's detail element, or null. */
    public String detail;

    public SoapFault() {
    }

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
