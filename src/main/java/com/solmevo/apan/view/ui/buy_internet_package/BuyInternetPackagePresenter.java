/*
 * Presenter contract: the transfer callbacks plus a request to load the available internet
 * packages.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import android.content.Context;

import com.solmevo.apan.view.transfer.TransferCallback;

public interface BuyInternetPackagePresenter extends TransferCallback {

    void fetchPackages(Context context);

}
