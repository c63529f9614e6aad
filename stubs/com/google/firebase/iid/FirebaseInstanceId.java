// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid). Tokens are issued by
// Google Play services, absent here, so no token is ever available and getToken() returns null, as
// the real one does before a token exists.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
