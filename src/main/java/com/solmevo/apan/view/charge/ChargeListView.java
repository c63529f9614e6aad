/*
 * View callbacks that toggle loading and then show payment methods together with an othersPrice
 * string.
 */
package com.solmevo.apan.view.charge;

import com.solmevo.apan.model.chargeModel.PaymentMethodModel;

import java.util.List;

public interface ChargeListView {

    void showLoading();

    void hideLoading();

    void showList(List<PaymentMethodModel> list, String othersPrice);
}
