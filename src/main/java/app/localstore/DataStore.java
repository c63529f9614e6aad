/*
 * Declares the local persistence contract for payment cards, menu items, a user profile and a
 * secret key, each with save, read and clear operations. Menu items form a tree that is read by
 * root or by parent id. The numeric results of the profile and key writers report success or
 * failure.
 */
package app.localstore;

import app.main.core.feature.item.RecordItem;

import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.view.ui.otp.SecretKeyStorModel;

import java.util.List;

public interface DataStore {



    void saveCard(RecordItem card);
    void deleteCard(RecordItem card);
    List<RecordItem> getCards();
    RecordItem findCardByNumber(String cardNumber);

    void saveMenuItem(MenuItem2 menuItem);
    void clearMenuItems();
    List<MenuItem2> getRootMenuItems();
    List<MenuItem2> getChildMenuItems(long parentMenuId);
    MenuItem2 findMenuItem(long menuId);

    long saveProfile(UserProfile profile);
    long copyUserToProfile(UserProfile profile, CustomerInfoModel customerInfoModel);
    UserProfile getProfile();
    void clearProfile();

    int insertSecretKey(SecretKeyStorModel secretKeyStorModel);

    int updateSecretKey(SecretKeyStorModel secretKeyStorModel);

    SecretKeyStorModel getSecretKey();

    void clearSecretKey();

}
