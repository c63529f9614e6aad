// Stand-in for Realm (io.realm:realm-android-library 5.x), whose native libraries do not load here:
// marker interface of every class Realm can store.
package io.realm;

public interface RealmModel {
}
