/*
 * Fetches the subscriber's data and rebuilds the locally stored menu and profile from it,
 * reporting through SubscriberInfoCallback. The request is an empty BaseRequestApiModel encrypted
 * with a new AES key, which travels RSA-encrypted in the same way as in the suggestion flow. The
 * reply is decrypted with that key into ResponseModel objects. Unless the first error code is -3,
 * which logs out, the new MAC and PIN keys from the first data model are stored. Only code 8 then
 * replaces menu items, versions, profile, financial URL and token, in that order, before
 * startMenuUpdate; every other code, non-200 reply, transport failure or exception ends in
 * onUpdateFailed.
 */
package com.solmevo.apan.view.ui.update;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import app.localstore.MenuItem2;
import app.localstore.UserProfile;
import app.mapper.EntityMapper;

import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.entity.user.MenuItemModel;
import com.solmevo.apan.entity.user.MenuModel;
import com.solmevo.apan.entity.user.ResponseModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.Api.BaseRequestApiModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriberInfoRequest {
    /**
     * Holds the key of the latest request. Each reply is decrypted with the key of its own
     * request.
     */
    private static SecretKey secretKey;

    /**
     * Returns once the call is handed to SubscriberApiCalls. The context is used for the Android
     * ID, RSA encryption, logout and error logs.
     */
    public static void request(final Context context, final SubscriberInfoCallback subscriberInfoCallback) {
        try {
            // No fields are set here, so the body carries only what a new BaseRequestApiModel
            // holds by default.
            BaseRequestApiModel subscriberAuthModel = new BaseRequestApiModel();
            final SecretKey requestKey = CryptoUtil.generateAesKey();
            secretKey = requestKey;
            String encryptedKey = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
            String encryptedEntity = SubscriberToJson.encrypSubscriberInfo(subscriberAuthModel, secretKey);
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String header = androidId + "|" + AppInfo.APP_INFO;
            SubscriberApiCalls.requestSubscriberInfo(encryptedKey, encryptedEntity,header, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DialogHelper.LoadingDialog.dismiss();
                    if (response.code() == 200) {
                        try {
                            String decryptedResponse = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());

                            List<ResponseModel> subscriberInfoPojoS = SubscriberToJson.convertJsonToMenuModel(decryptedResponse);
                            // The first message of the first response decides the outcome. An
                            // empty list makes get(0) throw, which ends in onUpdateFailed.
                            Integer errorCode = subscriberInfoPojoS.get(0).getMessageModel().get(0).getErrorCode();
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                            } else {
                                Float subscriberVersion = subscriberInfoPojoS.get(0).getMessageModel().get(0).getVer();
                                // The keys are saved before the switch, so they are replaced for
                                // -2 and other failure codes as well as for 8.
                                String newMacKey = subscriberInfoPojoS.get(0).getDataModel().get(0).getNewMacKey();
                                String newPinKey = subscriberInfoPojoS.get(0).getDataModel().get(0).getNewPinKey();
                                AppController.getPreferences().setMacKey(newMacKey);
                                AppController.getPreferences().setPinKey(newPinKey);
                                switch (errorCode) {
                                    case 8:
                                        List<MenuModel> menuItemModels = subscriberInfoPojoS.get(0).getDataModel().get(0).getMenu();
                                        List<MenuItemModel> menuDetailPurchasedItems = subscriberInfoPojoS.get(0).getDataModel().get(0).getCustomerMenu();
                                        // The stored items are cleared before the new ones are
                                        // mapped, so a mapping error leaves only the items saved
                                        // before it.
                                        AppController.getService().clearMenuItems();
                                        try {
                                            EntityMapper entityMapper=new EntityMapper();
                                            // Loops over a copy because the body removes entries
                                            // from menuItemModels, and removing from the list
                                            // being iterated would break the loop.
                                            for (MenuModel menuItemModel : new ArrayList<>(menuItemModels)) {

                                                // Sub-menus are not stored; the menu they point to is dropped from the list
                                                if (menuItemModel.getSourceMenuId() != null) {
                                                    for (MenuModel item : new ArrayList<>(menuItemModels)) {
                                                        if (item.getMenuId() == menuItemModel.getSourceMenuId()) {
                                                            menuItemModels.remove(item);
                                                        }
                                                    }
                                                } else if (menuItemModels.contains(menuItemModel)) {
                                                    // A menu is saved only if it is still in the list
                                                    // when reached. For example, with B (source menu 5)
                                                    // listed before A (id 5), B removes A, so A is never
                                                    // saved.
                                                    MenuItem2 menuItem = entityMapper.toTransaction(menuItemModel);
                                                    AppController.getService().saveMenuItem(menuItem);
                                                }

                                            }
                                            // A null customer menu skips this step, and the main
                                            // menu items stay saved.
                                            if(menuDetailPurchasedItems!=null){
                                            for (MenuItemModel item : menuDetailPurchasedItems) {
                                                // A customer item with a source only removes the
                                                // referenced menu from menuItemModels. Other
                                                // customer items are mapped with
                                                // toTransactionFromSummary and saved.
                                                if (item.getSourceMenuId() != null) {
                                                    for (MenuModel menuItemModel : new ArrayList<>(menuItemModels)) {
                                                        if (menuItemModel.getMenuId() == item.getSourceMenuId()) {
                                                            menuItemModels.remove(menuItemModel);
                                                        }
                                                    }
                                                } else {
                                                    MenuItem2 menuItem = entityMapper.toTransactionFromSummary(item);
                                                    AppController.getService().saveMenuItem(menuItem);
                                                }
                                            }
                                            }

                                            // The current and new menu versions are both set to
                                            // the server's version, and the success flag is set,
                                            // only after every item has been saved.
                                            AppController.getPreferences().setCurrentVersionMenu(subscriberVersion);
                                            AppController.getPreferences().setNewVersionMenu(subscriberVersion);
                                            AppController.getPreferences().setUpdateSuccessful(true);

                                        } catch (Exception e) {
                                            // This reports failure and leaves, so the profile,
                                            // URL and token steps and startMenuUpdate do not run.
                                            subscriberInfoCallback.onUpdateFailed();
                                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.getSubscriberInfo");
                                            return;
                                        }
                                        // Read outside the try blocks, so a missing info entry is
                                        // caught by the outer handler and still ends in
                                        // onUpdateFailed.
                                        CustomerInfoModel customerInfoModel = subscriberInfoPojoS.get(0).getDataModel().get(0).getInfo().get(0);
                                        // Cleared before mapping, so a failed mapping leaves the
                                        // profile as clearProfile left it.
                                        AppController.getService().clearProfile();
                                        try {
                                            EntityMapper entityMapper=new EntityMapper();
                                            UserProfile userProfile = entityMapper.toProfileRecord(customerInfoModel);
                                            AppController.getService().saveProfile(userProfile);

                                        } catch (Exception e) {
                                            // As in the menu step, the return skips the URL and
                                            // token steps and startMenuUpdate.
                                            subscriberInfoCallback.onUpdateFailed();
                                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.getSubscriberInfo");
                                            return;
                                        }
                                        String financialUrl=subscriberInfoPojoS.get(0).getDataModel().get(0).getUrl();
                                        AppController.getPreferences().setFinancialUrl(financialUrl);
                                        // The new token replaces the stored one, so later
                                        // getTokenId calls, such as those for error logs, return
                                        // it.
                                        String tokenId=subscriberInfoPojoS.get(0).getDataModel().get(0).getTokenId();
                                        AppController.getPreferences().saveTokenId(tokenId);
                                        // Reached only when both the menu and the profile were
                                        // saved.
                                        subscriberInfoCallback.startMenuUpdate();
                                        break;

                                    // -2 and every other code except 8 report the same failure,
                                    // after the key update above.
                                    case -2:
                                        subscriberInfoCallback.onUpdateFailed();
                                        break;
                                    default:
                                        subscriberInfoCallback.onUpdateFailed();
                                        break;
                                }
                            }
                        } catch (Exception e) {

                            // Decryption and parsing errors and missing entries end here.
                            subscriberInfoCallback.onUpdateFailed();
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.getSubscriberInfo");

                        }
                    } else {
                        // Any HTTP status other than 200 goes here.
                        subscriberInfoCallback.onUpdateFailed();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.LoadingDialog.dismiss();
                    subscriberInfoCallback.onUpdateFailed();

                }
            });
        } catch (Exception e) {
            // Errors while preparing or queuing the request close the loading dialog and report
            // failure.
            DialogHelper.LoadingDialog.dismiss();
            subscriberInfoCallback.onUpdateFailed();
            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, context.getClass().getName(), "SubscriberApiRequest.getSubscriberInfo");
        }
    }


    /**
     * Package-private, so only classes in this package can implement it. startMenuUpdate is called
     * only after a complete code-8 update.
     */
    interface SubscriberInfoCallback {

        void onUpdateFailed();

        void startMenuUpdate();
    }

}
