/*
 * Presenter for typed bill entry; adds a bill submit step to the transfer callbacks.
 */
package com.solmevo.apan.view.ui.bill;

import com.solmevo.apan.view.transfer.TransferCallback;

public interface BillInputPresenter  extends TransferCallback {
    void submitBill(String billId, String payId);
}
