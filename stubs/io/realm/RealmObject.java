// Stand-in for Realm (io.realm:realm-android-library 5.x): base class of the app's stored models.
// The stand-in keeps the objects themselves in memory, so nothing is needed here.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
