/*
 * What the near-shops screen must show: the shop types, the near shops, and three kinds of error
 * dialog.
 */
package com.solmevo.apan.view.ui.shop;

import com.solmevo.apan.model.terminal.shop.ShopInfo;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;

import java.util.List;

public interface NearShopsView {
    void showShopTypes(List<ShopTypeItem> shopTypes);
    void showNearShops(List<ShopInfo> response);
    void showServerError();
    void showRetryError();
    void showOperationError();
}
