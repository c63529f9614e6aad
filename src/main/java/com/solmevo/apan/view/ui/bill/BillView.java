/*
 * View contract for the bill screen: the charge-list display plus field-error and inquiry-success
 * hooks.
 */
package com.solmevo.apan.view.ui.bill;

import com.solmevo.apan.view.charge.ChargeListView;

public interface BillView extends ChargeListView {
    void showFieldErrors();

    void onBillInquirySuccess(String billId, String payId, String billTitle, int billAmount);
}
