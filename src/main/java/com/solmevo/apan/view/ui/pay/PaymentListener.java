/*
 * Receiver of payment outcomes; it adds nothing to the subscriber API transaction callback.
 */
package com.solmevo.apan.view.ui.pay;

import com.solmevo.apan.model.Api.SubscriberApiRequest;

public interface PaymentListener extends SubscriberApiRequest.TransactionCallback {

}
