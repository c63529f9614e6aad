package app.localstore;

import android.util.Log;

import app.main.core.feature.item.RecordItem;

import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.otp.SecretKeyStorModel;

import io.realm.s0;

import java.util.List;

/**
 * Every method catches Exception. Reads give null on failure, so a null list is not the same as an
 * empty one. Writes either return a status code or fail silently.
 */
public class RealmDataStore implements DataStore {
    @Override
    public void saveCard(RecordItem card) {
        try {
            AppController.getRealm().j();
            RecordItem entity = AppController.getRealm().b(card);
            AppController.getRealm().m();
        }catch (Exception e){
            // Only saveCard and deleteCard call k() after a failure. The other writers here
            // swallow the exception without it.
            AppController.getRealm().k();
        }
    }
    @Override
    public void deleteCard(RecordItem card) {
        try {
            AppController.getRealm().j();
            s0<RecordItem> cardEntity =
                    AppController.getRealm().c(RecordItem.class);
            // The "id" field is matched against the card's code, not against any other identifier.
            cardEntity.a("id",card.getCode());
            cardEntity.a().a();
            AppController.getRealm().m();
        }catch (Exception e){
            AppController.getRealm().k();
        }
    }
    @Override
    public List<RecordItem> getCards() {
        try {
            s0<RecordItem> cardEntity =
                    AppController.getRealm().c(RecordItem.class);
            return cardEntity.a();
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public UserProfile getProfile() {
        try {
            // Takes the first UserProfile row returned by b(); the failure is logged before null
            // is returned.
            return (UserProfile) AppController.getRealm().c(UserProfile.class).b();
        }catch (Exception e){
            Log.i("======>", "getInfo:" + e.getMessage());
            return null;
        }
    }

    @Override
    public void clearProfile() {
        try {
            AppController.getRealm().j();
            // Removes every UserProfile row, not just the current one.
            AppController.getRealm().a(UserProfile.class);
            AppController.getRealm().m();
        } catch (Exception e) {
        }
    }
    @Override
    public SecretKeyStorModel getSecretKey() {
        try {
            return (SecretKeyStorModel) AppController.getRealm().c(SecretKeyStorModel.class).b();
        }catch (Exception e){
            return null;
        }
    }
    @Override
    public void clearSecretKey() {
        try {
            AppController.getRealm().j();
            AppController.getRealm().a(SecretKeyStorModel.class);
            AppController.getRealm().m();
        }catch (Exception e){
        }
    }
    @Override
    public RecordItem findCardByNumber(String cardNumber) {
        try {
            s0<RecordItem> cardEntity =
                    AppController.getRealm().c(RecordItem.class);
            // A null return means the lookup threw.
            cardEntity.a("cardNumber",cardNumber);
            return cardEntity.b();
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void saveMenuItem(MenuItem2 menuItem) {
        try {
            AppController.getRealm().j();
            MenuItem2 entity = AppController.getRealm().a(menuItem);
            AppController.getRealm().m();
        } catch (Exception e) {
        }
    }

    @Override
    public void clearMenuItems() {
        try {
            AppController.getRealm().j();
            AppController.getRealm().a(MenuItem2.class);
            AppController.getRealm().m();
        } catch (Exception e) {
        }
    }

    @Override
    public List<MenuItem2> getRootMenuItems() {
        try {
            s0<MenuItem2> menuEntity = AppController.getRealm().c(MenuItem2.class);
            // Roots are items whose parent id is 0, so this is the same query as
            // getChildMenuItems(0).
            menuEntity.a("parentMenuID", 0);
            return menuEntity.a();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MenuItem2 findMenuItem(long menuId) {
        try {
            s0<MenuItem2> menuEntity = AppController.getRealm().c(MenuItem2.class);
            menuEntity.a("id", menuId);
            return menuEntity.b();
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public int updateSecretKey(SecretKeyStorModel profile) {
        try {
            AppController.getRealm().j();
            AppController.getRealm().b(profile);
            AppController.getRealm().m();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public List<MenuItem2> getChildMenuItems(long parentMenuId) {
        try {
            s0<MenuItem2> menuEntity = AppController.getRealm().c(MenuItem2.class);
            menuEntity.a("parentMenuID", parentMenuId);
            return menuEntity.a();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long saveProfile(UserProfile profile) {
        try {
            AppController.getRealm().j();
            UserProfile saved = AppController.getRealm().a(profile);
            AppController.getRealm().m();
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public long copyUserToProfile(UserProfile userProfile, CustomerInfoModel customerInfoModel) {
        try {
            AppController.getRealm().j();
            // Each setter re-runs the lookup for id 1000. A failure partway through skips the
            // remaining setters.
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setPostalCode(customerInfoModel.getFirstName());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setCity(customerInfoModel.getLastName());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setProvince(customerInfoModel.getBirthDate());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setCountry(customerInfoModel.getAddress());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setBirthDate(customerInfoModel.getEmail());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setGenderCode(customerInfoModel.getGender());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setVersionCode(customerInfoModel.getScore());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setAttempts(customerInfoModel.getNidProvince());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setRetryCount(customerInfoModel.getNidCity());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setCardType(customerInfoModel.getProvinceName());
            AppController.getRealm().c(UserProfile.class).a("id", 1000).b().setSerial(customerInfoModel.getCityName());
            AppController.getRealm().m();
        } catch (Exception e) {
        }
        return 0;
    }


    @Override
    public int insertSecretKey(SecretKeyStorModel secretKeyStorModel) {
        try {
            AppController.getRealm().j();
            SecretKeyStorModel saved = AppController.getRealm().a(secretKeyStorModel);
            AppController.getRealm().m();
            return 0;
        } catch (Exception e) {
            return -1;
        }

    }

}
