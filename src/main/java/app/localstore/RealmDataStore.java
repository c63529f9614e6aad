/*
 * Implements DataStore on Realm and calls AppController.getRealm() for every operation instead of
 * keeping a field. Writers wrap their change in beginTransaction and commitTransaction. Readers
 * run queries without a transaction and return null when a query throws. Lists come back as Realm
 * query results, not copies. The profile and secret key writers report success as 0 or 1,
 * depending on the method, and failure as -1.
 */
package app.localstore;

import android.util.Log;

import app.main.core.feature.item.RecordItem;

import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.otp.SecretKeyStorModel;

import io.realm.RealmQuery;

import java.util.List;

public class RealmDataStore implements DataStore {
    @Override
    public void saveCard(RecordItem card) {
        try {
            AppController.getRealm().beginTransaction();
            // This is the insert-or-update form, unlike the copyToRealm used for menu items and
            // profiles; the returned managed copy is not used.
            RecordItem entity = AppController.getRealm().copyToRealmOrUpdate(card);
            AppController.getRealm().commitTransaction();
        }catch (Exception e){
            // Only saveCard and deleteCard call cancelTransaction() after a failure. The other writers here
            // swallow the exception without it.
            AppController.getRealm().cancelTransaction();
        }
    }
    @Override
    public void deleteCard(RecordItem card) {
        try {
            AppController.getRealm().beginTransaction();
            RealmQuery<RecordItem> cardEntity =
                    AppController.getRealm().where(RecordItem.class);
            // Deletes every row whose "code" equals this card's code, so all duplicates sharing a
            // code go together.
            cardEntity.equalTo("code",card.getCode());
            cardEntity.findAll().deleteAllFromRealm();
            AppController.getRealm().commitTransaction();
        }catch (Exception e){
            AppController.getRealm().cancelTransaction();
        }
    }
    @Override
    public List<RecordItem> getCards() {
        try {
            RealmQuery<RecordItem> cardEntity =
                    AppController.getRealm().where(RecordItem.class);
            // An empty table yields an empty result; null comes back only when the query throws.
            return cardEntity.findAll();
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public UserProfile getProfile() {
        try {
            // Takes the first UserProfile row returned by findFirst(); the failure is logged before null
            // is returned.
            return AppController.getRealm().where(UserProfile.class).findFirst();
        }catch (Exception e){
            Log.i("======>", "getInfo:" + e.getMessage());
            return null;
        }
    }

    @Override
    public void clearProfile() {
        try {
            AppController.getRealm().beginTransaction();
            // Removes all UserProfile rows, so getProfile returns null until saveProfile runs
            // again.
            AppController.getRealm().delete(UserProfile.class);
            AppController.getRealm().commitTransaction();
        } catch (Exception e) {
        }
    }
    @Override
    public SecretKeyStorModel getSecretKey() {
        try {
            return AppController.getRealm().where(SecretKeyStorModel.class).findFirst();
        }catch (Exception e){
            return null;
        }
    }
    @Override
    public void clearSecretKey() {
        try {
            AppController.getRealm().beginTransaction();
            AppController.getRealm().delete(SecretKeyStorModel.class);
            AppController.getRealm().commitTransaction();
        }catch (Exception e){
        }
    }
    @Override
    public RecordItem findCardByNumber(String cardNumber) {
        try {
            RealmQuery<RecordItem> cardEntity =
                    AppController.getRealm().where(RecordItem.class);
            // Matches the "title" field against the given number; findFirst gives the first match,
            // or null when there is none.
            cardEntity.equalTo("title",cardNumber);
            return cardEntity.findFirst();
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void saveMenuItem(MenuItem2 menuItem) {
        try {
            AppController.getRealm().beginTransaction();
            // MenuItem2 has no primary key, so saving the same menuId twice leaves two rows, and
            // findMenuItem returns whichever comes first.
            MenuItem2 entity = AppController.getRealm().copyToRealm(menuItem);
            AppController.getRealm().commitTransaction();
        } catch (Exception e) {
        }
    }

    @Override
    public void clearMenuItems() {
        try {
            AppController.getRealm().beginTransaction();
            // Deletes every menu row; without it, repeated saveMenuItem runs accumulate rows.
            AppController.getRealm().delete(MenuItem2.class);
            AppController.getRealm().commitTransaction();
        } catch (Exception e) {
        }
    }

    @Override
    public List<MenuItem2> getRootMenuItems() {
        try {
            RealmQuery<MenuItem2> menuEntity = AppController.getRealm().where(MenuItem2.class);
            // Root items are those whose parentMenuId is 0, the default for an item whose parent
            // was never set.
            menuEntity.equalTo("parentMenuId", 0);
            return menuEntity.findAll();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MenuItem2 findMenuItem(long menuId) {
        try {
            RealmQuery<MenuItem2> menuEntity = AppController.getRealm().where(MenuItem2.class);
            // With duplicate rows from saveMenuItem, the row returned follows Realm's result
            // order.
            menuEntity.equalTo("menuId", menuId);
            return menuEntity.findFirst();
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public int updateSecretKey(SecretKeyStorModel profile) {
        try {
            AppController.getRealm().beginTransaction();
            // Insert-or-update, whereas insertSecretKey uses copyToRealm; returns 0 after a commit
            // and -1 if any step throws.
            AppController.getRealm().copyToRealmOrUpdate(profile);
            AppController.getRealm().commitTransaction();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public List<MenuItem2> getChildMenuItems(long parentMenuId) {
        try {
            RealmQuery<MenuItem2> menuEntity = AppController.getRealm().where(MenuItem2.class);
            // Same query as getRootMenuItems with a caller-chosen parent, so getChildMenuItems(0)
            // returns the root items.
            menuEntity.equalTo("parentMenuId", parentMenuId);
            return menuEntity.findAll();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long saveProfile(UserProfile profile) {
        try {
            AppController.getRealm().beginTransaction();
            // Adds a new row on each call; the success code here is 1, not the 0 returned by the
            // other writers.
            UserProfile saved = AppController.getRealm().copyToRealm(profile);
            AppController.getRealm().commitTransaction();
            return 1;
        } catch (Exception e) {
            AppController.getRealm().cancelTransaction();
            return -1;
        }
    }

    @Override
    public long copyUserToProfile(UserProfile userProfile, CustomerInfoModel customerInfoModel) {
        try {
            // Edits the stored UserProfile whose userId is 1000 inside one transaction and repeats
            // the lookup for each field; each setter receives the CustomerInfoModel value paired
            // with it on its line. If no such row exists, findFirst yields null and the first call
            // throws, so the catch cancels the whole transaction and returns -1 with no field
            // changed.
            AppController.getRealm().beginTransaction();
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setPostalCode(customerInfoModel.getFirstName());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setCity(customerInfoModel.getLastName());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setProvince(customerInfoModel.getBirthDate());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setCountry(customerInfoModel.getAddress());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setBirthDate(customerInfoModel.getEmail());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setGenderCode(customerInfoModel.getGender());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setVersionCode(customerInfoModel.getScore());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setAttempts(customerInfoModel.getNidProvince());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setRetryCount(customerInfoModel.getNidCity());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setCardType(customerInfoModel.getProvinceName());
            AppController.getRealm().where(UserProfile.class).equalTo("userId", 1000).findFirst().setSerial(customerInfoModel.getCityName());
            AppController.getRealm().commitTransaction();
        } catch (Exception e) {
            AppController.getRealm().cancelTransaction();
            return -1;
        }
        return 0;
    }


    @Override
    public int insertSecretKey(SecretKeyStorModel secretKeyStorModel) {
        try {
            AppController.getRealm().beginTransaction();
            // Plain insert, unlike the insert-or-update used by updateSecretKey; returns 0 on
            // commit, or -1 after cancelling.
            SecretKeyStorModel saved = AppController.getRealm().copyToRealm(secretKeyStorModel);
            AppController.getRealm().commitTransaction();
            return 0;
        } catch (Exception e) {
            AppController.getRealm().cancelTransaction();
            return -1;
        }

    }

}
