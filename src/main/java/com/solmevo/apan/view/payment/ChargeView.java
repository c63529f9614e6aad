/*
 * Callbacks a view implements: loading toggles, a generic error, a DataModel result, a text
 * message and a payment-method list with an othersPrice string.
 */
package com.solmevo.apan.view.payment;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;

import java.util.List;

public interface ChargeView {

    void showLoading();

    void hideLoading();

    void showError();

    void showData(DataModel data);

    void showMessage(String message);

    void showList(List<PaymentMethodModel> list, String othersPrice);
}
