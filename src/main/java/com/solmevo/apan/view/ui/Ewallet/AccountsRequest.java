/*
 * Defines the account-list request and the three outcomes it reports back: a connection error,
 * loaded data, or an error message.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;

public interface AccountsRequest {
    void requestAccounts(Context context, Long pageSize, Long pageNumber);

    interface RequestCallback{
        void onConnectionError();
        void onDataLoaded(DataModel dataModel);
        void onError(String msg);
    }
}
