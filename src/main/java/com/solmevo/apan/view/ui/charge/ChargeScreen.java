/*
 * Makes the charge screen type a TransferCallback, adding no methods.
 */
package com.solmevo.apan.view.ui.charge;

import com.solmevo.apan.view.transfer.TransferCallback;

public interface ChargeScreen extends TransferCallback {
}
