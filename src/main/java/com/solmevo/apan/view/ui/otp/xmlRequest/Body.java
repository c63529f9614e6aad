/*
 * Simple XML mapping for a SOAP body that holds one card OTP token activation field.
 */
package com.solmevo.apan.view.ui.otp.xmlRequest;

import com.solmevo.apan.global.DontObsfcate;

import org.simpleframework.xml.Root;

@Root(name = "soapenv:Body", strict = false)
@DontObsfcate
public class Body {
    public ActivateCardOtpToken activateCardOtpToken;
}
