/*
 * Makes the charge screen's action object a PaymentCallback, adding no methods.
 */
package com.solmevo.apan.view.ui.charge;

import com.solmevo.apan.view.payment.PaymentCallback;

public interface ChargeActions extends PaymentCallback {
}
