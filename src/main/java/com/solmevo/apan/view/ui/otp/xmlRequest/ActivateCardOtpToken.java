package com.solmevo.apan.view.ui.otp.xmlRequest;

import com.solmevo.apan.global.DontObsfcate;

import org.simpleframework.xml.Root;

/**
 * The SOAP operation element inside Body: it carries the activation Request.
 */
@Root(name = "ActivateCardOtpToken", strict = false)
@DontObsfcate
public class ActivateCardOtpToken {

    public Request request;
}
