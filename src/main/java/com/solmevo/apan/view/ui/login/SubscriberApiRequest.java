/*
 * Runs the two-step phone login against the server and stores what the second step returns. Each
 * step builds a LoginDeviceModel and encrypts it with a fresh AES key. It sends that key
 * RSA-encrypted along with a device string, then decrypts the reply with the same key and reports
 * to a listener. Step one returns a token id. Step two sends it back with the confirm code and, on
 * success, saves keys, scores, menus, profile, server address and client token. Each reply and
 * failure callback dismisses the loading dialog.
 */
package com.solmevo.apan.view.ui.login;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import app.localstore.MenuItem2;
import app.localstore.UserProfile;
import app.mapper.EntityMapper;

import com.solmevo.apan.R;
import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.entity.LoginDeviceModel;
import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.entity.user.LoginDataModel;
import com.solmevo.apan.entity.user.MenuItemModel;
import com.solmevo.apan.entity.user.MenuModel;
import com.solmevo.apan.entity.user.ResponseModel;
import com.solmevo.apan.entity.user.ScoresModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper.LoadingDialog;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.DeviceInfo;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.ScoreItemModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriberApiRequest {
    /**
     * Hold the model and key of the latest request; each call overwrites them, so all calls share
     * them.
     */
    private static LoginDeviceModel loginDeviceModel;
    private static SecretKey secretKey;

    /**
     * Starts step one with only the phone number; the confirm code is empty at this stage.
     */
    public static void firstLogin(final Context baseContext, final String phoneNumber, final FirstLoginListener listener) {

        loginDeviceModel = new LoginDeviceModel(TextFormatter.normalizeNumber(phoneNumber), "");
        // The key is also kept in a final local, so the callback decrypts with this request's key
        // even if a later call replaces the static field.
        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;
        // The server receives the AES key only in RSA-encrypted form, as Base64 text of the raw
        // key bytes.
        String encryptedKey = CryptoUtil.encryptRsa(baseContext, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
        String encryptedSubscriberInfo = SubscriberToJson.encrypSubscriberInfo(loginDeviceModel, secretKey);
        // Device info is the Android ID, a pipe, then the app info constant.
        String devInfo = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO;

        SubscriberApiCalls.requestFirstLoginPhase(encryptedKey, encryptedSubscriberInfo, devInfo, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LoadingDialog.dismiss();
                try {
                    // Any failure here, such as a body that cannot be decrypted or a reply with no
                    // message entries, lands in the catch and reports an operation error.
                    String decryptedResponse = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                    List<BaseApiModel> baseApiModels = SubscriberToJson.convertJsonToBaseApiModel(decryptedResponse);
                    BaseApiModel baseApiModel = baseApiModels.get(0);
                    int errorCode = baseApiModels.get(0).messageModel.get(0).getErrorCode();
                    String errorString = baseApiModel.messageModel.get(0).getErrorString();

                    // A first message with error code 8 passes on the first data model's token id.
                    // Code -1 passes the server's error text, code -2 passes the literal "-2", and
                    // any other code passes a localized generic error.
                    switch (errorCode) {
                        case -2:
                            listener.onLoginError("-2");
                            break;
                        case -1:
                            listener.onLoginError(errorString);
                            break;
                        case 8:
                            LoginDataModel dataModel = baseApiModel.getDataModel().get(0);
                            String tokenId = dataModel.getTokenId();
                            listener.onAccessCodeReceived(tokenId);
                            break;
                        default:
                            listener.onLoginError(baseContext.getResources().getString(R.string.error_in_operation));
                            break;
                    }


                } catch (Exception e) {
                    // Failures are also logged to the server with the stored token id and this
                    // method's name.
                    listener.onOperationError();
                    ServerRequests.sendErrorLog(baseContext, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest" + ".firstLogin");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LoadingDialog.dismiss();
                listener.onOperationError();
            }
        });

    }

    /**
     * Step two sends the token id from step one with the phone number and confirm code; both
     * numbers go through the same normalizer.
     */
    public static void secondLoginPhase(final Context baseContext, String tokenId, String phoneNumber, String confirmCode, final SecondLoginListener listener) {

        final DeviceInfo deviceInfo = new DeviceInfo();

        loginDeviceModel = new LoginDeviceModel(TextFormatter.normalizeNumber(phoneNumber), TextFormatter.normalizeNumber(confirmCode));
        loginDeviceModel.setTokenId(tokenId);
        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;
        String encryptedKey = CryptoUtil.encryptRsa(baseContext, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
        String encryptedSubscriberInfo = SubscriberToJson.encrypSubscriberInfo(loginDeviceModel, secretKey);
        String devInfo = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO;

        SubscriberApiCalls.requestSecondLoginPhase(encryptedKey, encryptedSubscriberInfo, devInfo, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LoadingDialog.dismiss();
                // Only HTTP 200 is decrypted; any other status reports a retry error.
                if (response.code() == 200) {
                    String decryptedResponse = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                    try {
                        // Scores are reset to "0" first, so a failed parse does not leave values
                        // from an earlier login.
                        AppController.getPreferences().setUserAdvantage("0");
                        AppController.getPreferences().setUserAdvantageRial("0");

                        List<ResponseModel> responseModels = SubscriberToJson.convertJsonToMenuModel(decryptedResponse);
                        Integer errorCode = responseModels.get(0).getMessageModel().get(0).getErrorCode();
                        Float resultVersion = responseModels.get(0).getMessageModel().get(0).getVer();
                        // The menu version is stored as both new and current, and the update is
                        // marked successful, before the error code is checked, so this happens for
                        // any code the server returns.
                        AppController.getPreferences().setNewVersionMenu(resultVersion);
                        AppController.getPreferences().setCurrentVersionMenu(resultVersion);
                        AppController.getPreferences().setUpdateSuccessful(true);
                        String errorString = responseModels.get(0).getMessageModel().get(0).getErrorString();

                        // errorCode is unboxed here; a missing code throws and is handled as a
                        // retry error.
                        if (errorCode == 8) {

                            // The enc and xor keys are stored before the menus are checked, so
                            // they stay saved even when the login ends with the no-options
                            // message.
                            String encKey = responseModels.get(0).getDataModel().get(0).getEncKey();
                            String xorKey = responseModels.get(0).getDataModel().get(0).getXorKey();
                            AppController.getPreferences().setEncKey(encKey);
                            AppController.getPreferences().setXorKey(xorKey);

                            //score
                            List<?> customerAccounts = responseModels.get(0).getDataModel().get(0).getCustomerAccounts();
                            // Only the first customer account is read, cast to ScoresModel. For
                            // example, scores [{score 12, totalScore 3400}] store "12" and "3400",
                            // while no accounts or no scores store "0" for both.
                            List<ScoreItemModel> scoreItems = (customerAccounts == null || customerAccounts.isEmpty()) ? null : ((ScoresModel) customerAccounts.get(0)).getScores();
                            if (scoreItems != null && !scoreItems.isEmpty()) {
                                AppController.getPreferences().setUserAdvantage(scoreItems.get(0).getScore().toString());
                                AppController.getPreferences().setUserAdvantageRial(scoreItems.get(0).getTotalScore().toString());
                            } else {
                                AppController.getPreferences().setUserAdvantage("0");
                                AppController.getPreferences().setUserAdvantageRial("0");
                            }

                            //sync
                            List<MenuModel> menuModels = responseModels.get(0).getDataModel().get(0).getMenu();
                            List<MenuItemModel> menuItemModels = responseModels.get(0).getDataModel().get(0).getCustomerMenu();
                            // Menus are synced before the empty check. syncSubscribers removes
                            // entries from menuModels, so the check below sees the pruned list; a
                            // null list throws inside syncSubscribers, where it is caught.
                            syncSubscribers(menuModels, menuItemModels);

                            // With no menus left, a fixed message is sent and the method returns
                            // before the profile, server IP and client token are saved, so
                            // onLoginSuccess is not called.
                            if (menuModels == null || menuModels.size() < 1) {
                                LoadingDialog.dismiss();
                                listener.onErrorMessage("برای شما هیچ گزینه ای در نظر نگرفته نشده است");
                                return;
                            }

                            CustomerInfoModel customerInfoModel = responseModels.get(0).getDataModel().get(0).getInfo().get(0);
                            // A failed profile save is rethrown by syncSubscriber and ends in the
                            // catch below as a retry error.
                            syncSubscriber(customerInfoModel);

                            String serverIp = responseModels.get(0).getDataModel().get(0).getServerIp();
                            AppController.getPreferences().setServerIp(serverIp);

                            String clientTokenId = responseModels.get(0).getDataModel().get(0).getClientTokenId();
                            AppController.getPreferences().saveTokenId(clientTokenId);

                            // Success is reported only after the server IP and client token are
                            // stored.
                            listener.onLoginSuccess();


                        } else if (errorCode == -2) {
                            // Code -2 forwards the server's own message; every other code is a
                            // retry error.
                            LoadingDialog.dismiss();
                            listener.onErrorMessage(errorString);

                        } else {

                            LoadingDialog.dismiss();
                            listener.onLoginRetryError();

                        }

                    } catch (Exception e) {
                        LoadingDialog.dismiss();
                        listener.onLoginRetryError();
                        ServerRequests.sendErrorLog(baseContext, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest" + ".secondLoginPhase");
                    }

                } else {
                    listener.onLoginRetryError();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LoadingDialog.dismiss();
                listener.onLoginRetryError();
            }
        });

    }


    /**
     * Maps the customer info to a UserProfile and saves it; a failure closes the dialog and is
     * rethrown unchecked, so the caller's catch handles it.
     */
    private static void syncSubscriber(CustomerInfoModel customerInfoModel) {
        try {
            UserProfile userProfile = EntityMapper.toProfileRecord(customerInfoModel);
            AppController.getService().saveProfile(userProfile);

        } catch (Exception e) {
            LoadingDialog.dismiss();
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves menus and customer menu items to local storage while pruning menuModels in place: an
     * entry with a sourceMenuId removes the menus whose id equals it. Any exception closes the
     * dialog and is swallowed, and whatever was saved before it stays saved.
     */
    private static void syncSubscribers(List<MenuModel> menuModels, List<MenuItemModel> menuItemModels) {
        try {

            // The loops iterate over copies, so removals from menuModels do not break the
            // iteration.
            for (MenuModel menuModel : new ArrayList<>(menuModels)) {
                if (menuModel.getSourceMenuId() != null) {
                    for (MenuModel menuModel1 : new ArrayList<>(menuModels)) {
                        if (menuModel1.getMenuId() == menuModel.getSourceMenuId()) {
                            menuModels.remove(menuModel1);
                        }
                    }

                } else if (menuModels.contains(menuModel)) {
                    MenuItem2 menu = EntityMapper.toTransaction(menuModel);
                    AppController.getService().saveMenuItem(menu);
                }
            }

            // Customer items with a source only prune menuModels, and those without one are saved
            // through the summary mapper. This pruning comes after the first loop, so it affects
            // the caller's empty check but not menus already saved.
            for (MenuItemModel menuItemModel : menuItemModels) {
                if (menuItemModel.getSourceMenuId() != null) {
                    for (MenuModel menuModel : new ArrayList<>(menuModels)) {
                        if (menuModel.getMenuId() == menuItemModel.getSourceMenuId()) {
                            menuModels.remove(menuModel);
                        }
                    }

                } else {
                    MenuItem2 menuItem = EntityMapper.toTransactionFromSummary(menuItemModel);
                    AppController.getService().saveMenuItem(menuItem);
                }
            }

        } catch (Exception e) {
            LoadingDialog.dismiss();
        }

    }

    /**
     * Results of step one; onAccessCodeReceived carries the token id that step two needs.
     */
    public interface FirstLoginListener {

        void onOperationError();

        void onLoginError(String messageString);

        void onAccessCodeReceived(String tokenId);
    }

    /**
     * Results of step two; onErrorMessage carries either server text or a fixed message.
     */
    public interface SecondLoginListener {

        void onErrorMessage(String s);

        void onLoginSuccess();

        void onLoginRetryError();
    }
}
