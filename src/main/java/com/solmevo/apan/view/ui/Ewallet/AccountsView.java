/*
 * Receives an account-list result: a connection error, loaded data, or an error message.
 */
package com.solmevo.apan.view.ui.Ewallet;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;

public interface AccountsView {
    void onConnectionError();
    void onDataLoaded(DataModel dataModel);
    void onError(String msg);
}
