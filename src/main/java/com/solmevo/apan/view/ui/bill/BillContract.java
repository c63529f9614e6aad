/*
 * Combines the payment callbacks with a nested presenter contract built on the charge view.
 */
package com.solmevo.apan.view.ui.bill;

import com.solmevo.apan.view.payment.ChargeView;
import com.solmevo.apan.view.payment.PaymentCallback;

public interface BillContract extends PaymentCallback {
    interface BillPresenter extends ChargeView {
    }
}
