/*
 * Converts server-side menu and customer models, and saved card items, into local Realm record
 * objects ready to be stored. Each method copies fields one by one, then gives the new record a
 * numeric key. The key is one past the largest key already in the shared realm from AppController,
 * or 1000 when that table is empty. The records are built but not written here, so a record should
 * be stored before the next one of the same type is mapped. All four methods return null rather
 * than throwing, so callers must check for null.
 */
package app.mapper;

import app.localstore.MenuItem2;
import app.localstore.UserProfile;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;

import com.google.gson.Gson;
import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.entity.user.MenuItemModel;
import com.solmevo.apan.entity.user.MenuModel;
import com.solmevo.apan.view.AppController;

public class EntityMapper {

    /**
     * Builds a menu record from a MenuModel. It returns null if reading the realm, a cast or any
     * getter throws.
     */
    public static MenuItem2 toTransaction(MenuModel model) {

        MenuItem2 item = new MenuItem2();

        try {
            // The key is max("menuId") + 1 over the stored menu records, or 1000 when none exist.
            // For example, a stored maximum of 1004 gives 1005. Nothing is written, so two calls
            // before a save get the same key.
            if (AppController.getRealm().where(MenuItem2.class).max("menuId") == null) {
                item.setMenuId2(1000L);

            } else {
                // The cast needs the stored maximum to be a Long. Any other Number type throws
                // ClassCastException, and the method then returns null.
                Long value = (Long) AppController.getRealm().where(MenuItem2.class).max("menuId");
                item.setMenuId2(value + 1L);

            }
            item.setSortOrder(model.getMenuId());
            item.setMenuCode(model.getENidService());
            item.setParentMenuId(model.getParentMenuId());
            item.setIconName(model.getTitle());
            item.setTitle(model.getDescription());
            item.setSubtitle(model.getIcon());
            // If the URL value is not a String, the cast throws and the whole mapping returns
            // null.
            item.setUrl((String) model.getUrl());
            item.setDescription(model.getController());
            item.setRoute(model.getAction());
            item.setUpdatedAt(model.getServiceId());
            item.setLevel(model.getServiceRouteId());
            item.setVisible(model.getServiceTypeId());
            item.setKeyName(model.getIdHashMerchantTerminal());

            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does the same as toTransaction for a MenuItemModel, using the same key rule and field
     * copies. It leaves the menu code unset because this model's copy has no such field.
     */
    public static MenuItem2 toTransactionFromSummary(MenuItemModel model) {

        MenuItem2 item = new MenuItem2();

        try {
            if (AppController.getRealm().where(MenuItem2.class).max("menuId") == null) {
                item.setMenuId2(1000L);

            } else {
                Long value = (Long) AppController.getRealm().where(MenuItem2.class).max("menuId");
                item.setMenuId2(value + 1L);

            }
            item.setSortOrder(model.getMenuId());
            item.setParentMenuId(model.getParentMenuId());
            item.setIconName(model.getTitle());
            item.setTitle(model.getDescription());
            item.setSubtitle(model.getIcon());
            item.setUrl((String) model.getUrl());
            item.setDescription(model.getController());
            item.setRoute(model.getAction());
            item.setUpdatedAt(model.getServiceId());
            item.setLevel(model.getServiceRouteId());
            item.setVisible(model.getServiceTypeId());
            item.setKeyName(model.getIdHashMerchantTerminal());

            return item;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Builds a UserProfile from a CustomerInfoModel and gives it the next user key. A failure
     * while copying fields returns null. A failure while computing the key only leaves the key at
     * its default.
     */
    public  static UserProfile  toProfileRecord(CustomerInfoModel model){

        UserProfile userProfile =new UserProfile();

        Gson gson=new Gson();
        gson.serializeNulls();
        gson.toJson(model);

        try{
            userProfile.setFirstName(model.getHashId());
            userProfile.setMobile(model.getMobileNumber());
            // intValue() on a null customer flag throws, so a model without that flag yields null
            // for the whole profile.
            userProfile.setStatus(model.getIsCustomer().intValue());
            userProfile.setAddress(model.getENidCustomer());
            userProfile.setNationalId(model.getCardNumber());
            userProfile.setPostalCode(model.getFirstName());
            userProfile.setCity(model.getLastName());
            // The gender code is set only when the model has one. Otherwise the profile keeps its
            // default value.
            if (model.getGender()!=null){
                userProfile.setGenderCode(model.getGender().intValue());
            }
            userProfile.setProvince( model.getBirthDate());
            userProfile.setBirthDate(model.getEmail());
            userProfile.setCountry(model.getAddress());
            // A missing score is stored as 0, so the field is always set.
            if (model.getScore()!=null){
                userProfile.setVersionCode(model.getScore());
            }
            else {
                userProfile.setVersionCode(0);
            }
            if (model.getNidProvince()!=null){
                userProfile.setAttempts(model.getNidProvince());
            }
            if (model.getNidCity()!=null){
                userProfile.setRetryCount(model.getNidCity());
            }
            userProfile.setCardType(model.getProvinceName());
            userProfile.setSerial(model.getCityName());


            // The key errors are caught here on their own, so a realm failure still returns a
            // profile, with its user key left at the default. With keys 1000–1002 stored, the new
            // key is 1003.
            try {
                if (AppController.getRealm().where(UserProfile.class).max("userId") == null) {
                    userProfile.setUserId2(1000);

                } else {
                    int value = AppController.getRealm().where(UserProfile.class).max("userId").intValue();
                    userProfile.setUserId2(value + 1);

                }

            }catch (Exception ignored){

            }
            gson.toJson(userProfile);

            return userProfile;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Copies the three text fields of a saved card item into a RecordItem and gives it the next
     * "code" key.
     */
    public static RecordItem toSavedDestination(ParcelItem item) {

        RecordItem info = new RecordItem();

        try {
            info.setTitle(item.getTitle());
            info.setDescription(item.getDescription());
            info.setSubtitle(item.getSubtitle());

            Number id = AppController.getRealm().where(RecordItem.class).max("code");
            // Going through Number.intValue() accepts any numeric key type. For example, a maximum
            // of 1010 gives 1011, and an empty table gives 1000.
            int nextId = (id == null) ? 1000 : id.intValue() + 1;
            info.setCode(nextId);

            return info;

        } catch (Exception e) {
            return null;
        }
    }
}
