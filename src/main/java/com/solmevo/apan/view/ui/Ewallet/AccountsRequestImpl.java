/*
 * Runs the account-list request through SubscriberApiRequest.returnCustomerAccounts and turns its
 * answers into RequestCallback calls. Success becomes loaded data, onFailure2 becomes a connection
 * error, and an error message passes straight through.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.content.Context;

import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;

public class AccountsRequestImpl implements AccountsRequest, SubscriberApiRequest.AccountCallback {
    AccountsRequest.RequestCallback callback;

    public AccountsRequestImpl(AccountsRequest.RequestCallback callback){
        this.callback = callback;
    }

    @Override
    public void requestAccounts(Context context, Long pageSize, Long pageNumber) {
        // Passes this object as the API callback, so the answer arrives on the methods below.
        SubscriberApiRequest.returnCustomerAccounts(context, pageSize, pageNumber, this);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onSuccess(DataModel model) {
        callback.onDataLoaded(model);
    }

    @Override
    public void onFailure2() {
        callback.onConnectionError();
    }

    @Override
    public void onError(String msg) {
        callback.onError(msg);
    }
}
