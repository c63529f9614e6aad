/*
 * Sits between an AccountsView and an AccountsRequestImpl that it creates. requestAccounts is
 * forwarded to the request, and the request's three callbacks are passed to the view unchanged.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;

public class AccountsPresenter implements AccountsLoader, AccountsRequest.RequestCallback {
    AccountsView view;
    AccountsRequest request;

    public AccountsPresenter(AccountsView view) {
        this.view = view;
        // The request holds this presenter as its callback, so results flow back here and on to
        // the view.
        request = new AccountsRequestImpl(this);
    }

    @Override
    public void requestAccounts(Context context, Long pageSize, Long pageNumber) {
        request.requestAccounts(context, pageSize, pageNumber);
    }

    @Override
    public void onConnectionError() {
        view.onConnectionError();
    }

    @Override
    public void onDataLoaded(DataModel dataModel) {
        view.onDataLoaded(dataModel);
    }

    @Override
    public void onError(String msg) {
        view.onError(msg);
    }
}
