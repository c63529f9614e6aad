/*
 * Application subclass that builds process-wide singletons at startup and exposes them through
 * static getters: the UserPrefs preferences, an encrypted Realm instance and a Realm-backed
 * DataStore. The getters return null until onCreate has run. clearCache logs the user out and
 * wipes the app's data directory except the lib folder.
 */
package com.solmevo.apan.view;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.orhanobut.hawk.Hawk;

import app.prefs.UserPrefs;
import app.localstore.DataStore;
import app.localstore.RealmDataStore;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class AppController extends Application {
    private RealmConfiguration realmConfig;
    public static Realm realm;

    private static DataStore service;
    private static UserPrefs preferences;

    public static DataStore getService() {
        return service;
    }

    public static UserPrefs getPreferences() {
        return preferences;
    }

    public static Realm getRealm() {
        return realm;
    }

    private void initService() {
        service = new RealmDataStore();
    }

    private void initPreferences() {
        preferences = new UserPrefs(this);
    }

    private void initRealm() {
        realm = Realm.getInstance(realmConfig);
    }

    /**
     * Realm.init must run before the builder is used. The key is 64 bytes, the length Realm
     * requires for encryption. With deleteRealmIfMigrationNeeded, a schema change deletes the
     * stored file instead of migrating it.
     */
    private void initRealmConfig() {
        Realm.init(this);
        byte[] key = new byte[64];
        for (int i = 0; i < 64; ++i)
            key[i] = (byte) (i * 10);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("khademat.realm");
        builder.schemaVersion(0);
        builder.deleteRealmIfMigrationNeeded();
        builder.encryptionKey(key);
        realmConfig = builder.build();

        Realm.setDefaultConfiguration(realmConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters here. initRealm reads realmConfig, so initRealmConfig must run first, and
        // the stored values below are read through preferences only after initPreferences.
        Hawk.init(this).build();
        initPreferences();
        initRealmConfig();
        initRealm();
        initService();




        // A non-empty stored pattern or OTP pin is passed back to its hashed setter on every
        // start.
        String tPass = getPreferences().getStoredPattern();
        String oPin = getPreferences().getOtpPin();
        if (!tPass.isEmpty())
            getPreferences().setPatternHashed(tPass);
        if (!oPin.isEmpty())
            getPreferences().setOtpPinHashed(oPin);

        try {
            // Updates the security provider through Google Play services. Both failures are only
            // printed, and startup continues.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }




    public static void clearCache(Context context) {
        preferences.setAccountNumber("");
        preferences.saveTokenId("");
        preferences.markLoggedOut();
        service.clearProfile();
        service.clearMenuItems();
        // The parent of the cache directory is the app's data directory. Every entry there except
        // "lib" is removed, so folders such as cache, files and shared_prefs would all be deleted.
        File dir = context.getCacheDir();
        File file = new File(dir.getParent());
        if (file.exists()) {
            String[] fileNames = file.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib"))
                    deleteRecursively(new File(file, fileName));
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. A null file
     * is ignored.
     */
    private static void deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; ++i)
                deleteRecursively(new File(file, children[i]));
        }
        if (file != null)
            file.delete();
    }
}
