/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId,
 * written for this project, with only the members the app calls.
 * getToken() returns a token made on the device: a random UUID-based string
 * generated once per process and kept (there is no Firebase server here).
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = "local-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // This stub never returns null, unlike Firebase, where getToken() is null until a token
        // has been issued.
        return token;
    }
}
