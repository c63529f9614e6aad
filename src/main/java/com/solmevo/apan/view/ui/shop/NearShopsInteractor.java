/*
 * Contract for loading shop types and near shops, with the outcome of each load reported through
 * NearShopsCallback.
 */
package com.solmevo.apan.view.ui.shop;

import android.content.Context;

import com.solmevo.apan.model.terminal.shop.GetNearShopsModel;
import com.solmevo.apan.model.terminal.shop.ShopInfo;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;

import java.util.List;

public interface NearShopsInteractor {

    void loadShopTypes(Context context);
    void loadNearShops(Context context, GetNearShopsModel getNearShopsModel);

    /**
     * Outcomes of a load: a result list or one of four error kinds, each handled by the presenter.
     */
    interface NearShopsCallback {
        void onShopTypesLoaded(List<ShopTypeItem> shopTypes);
        void onNearShopsLoaded(List<ShopInfo> response);
        void onServerError();
        void onRetryError();
        void onOperationError();
        void onDefaultError();
    }
}
