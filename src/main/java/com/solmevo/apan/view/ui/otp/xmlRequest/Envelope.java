/*
 * Simple XML root for a SOAP envelope in the standard envelope namespace; its only element is the
 * Body that carries the request payload.
 */
package com.solmevo.apan.view.ui.otp.xmlRequest;

import com.solmevo.apan.global.DontObsfcate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "Envelope")
@DontObsfcate
public class Envelope {

    @Element(name = "Body")
    public Body body;
}
