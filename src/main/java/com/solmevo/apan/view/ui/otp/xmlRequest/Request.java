/*
 * Simple XML payload written as a "request" element, filled only through setters. Every element is
 * optional, so a field left null can be absent, and non-strict reading skips elements that are not
 * mapped here.
 */
package com.solmevo.apan.view.ui.otp.xmlRequest;

import com.solmevo.apan.global.DontObsfcate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "request")
@DontObsfcate
public class Request {

    @Element(required = false)
    private String cif;

    @Element(required = false)
    private String publicKey;

    /**
     * Both flags are Boolean objects rather than primitives, so a flag that is never set stays
     * null instead of defaulting to false.
     */
    @Element(required = false)
    private Boolean generateFirstOtp;

    @Element(required = false)
    private Boolean generateSecondOtp;

    @Element(required = false)
    private String cipherMessage;

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setCipherMessage(String cipherMessage) {
        this.cipherMessage = cipherMessage;
    }

    public void setGenerateFirstOtp(Boolean generateFirstOtp) {
        this.generateFirstOtp = generateFirstOtp;
    }

    public void setGenerateSecondOtp(Boolean generateSecondOtp) {
        this.generateSecondOtp = generateSecondOtp;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
