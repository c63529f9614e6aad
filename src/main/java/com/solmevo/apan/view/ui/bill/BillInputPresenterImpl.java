/*
 * Validates typed bill and payment ids and passes network results between the router and the bill
 * view. The constructor builds a BillCallbackRouter around this object, so router callbacks return
 * through the BillPresenter methods here. onStart and onProgress only forward to the router. Of
 * the presenter callbacks, only showLoading and showList reach the view.
 */
package com.solmevo.apan.view.ui.bill;

import android.content.Context;

import com.solmevo.apan.infrastracture.BillCodeUtils;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;

import java.util.List;

public class BillInputPresenterImpl implements BillInputPresenter, BillContract.BillPresenter {
    private BillView view;

    private BillContract router;

    public BillInputPresenterImpl(BillView view) {
        this.view = view;
        this.router = new BillCallbackRouter(this);

    }

    @Override
    public void submitBill(String billId, String payId) {
        // Any exception from the BillCodeUtils calls is reported to the view as a field error
        // instead of being thrown.
        try {
            boolean isValidChecksum = BillCodeUtils.isValidChecksum(billId);
            boolean isValidPair = BillCodeUtils.isValidPair(billId, payId);
            if (isValidChecksum && isValidPair) {
                // The title and amount are derived only after both the checksum and the pair
                // checks pass.
                String billTitle = BillCodeUtils.getStatusDescription(billId);
                int billAmount = BillCodeUtils.getAmount(payId);
                view.onBillInquirySuccess(billId, payId, billTitle, billAmount);
            } else {
                view.showFieldErrors();
            }
        }catch (Exception e){
            view.showFieldErrors();
        }
    }

    @Override
    public void onStart(Context context) {
        router.onStart(context);
    }

    @Override
    public void onProgress(Context context, Long destServiceId, Long amount) {
        router.onProgress(context,destServiceId,amount);
    }


    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showList(List<PaymentMethodModel> payTypeArray, String gatewayerRefId) {
        view.showList(payTypeArray, gatewayerRefId);
    }

    @Override
    public void showError() {

    }

    @Override
    public void showData(DataModel data) {

    }

    @Override
    public void showMessage(String message) {

    }
}
