/*
 * View contract for the package screen: the payment list display comes from ChargeListView, plus
 * showing packages, a message text and a load-error state.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import com.solmevo.apan.model.internet_package_model.InternetPack;
import com.solmevo.apan.view.charge.ChargeListView;

import java.util.List;

public interface BuyInternetPackageView extends ChargeListView {

    void showPackages(List<InternetPack> list);

    void showMessage(String message);

    void showLoadError();

}
