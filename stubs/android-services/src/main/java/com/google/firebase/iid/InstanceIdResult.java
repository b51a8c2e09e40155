package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult (firebase-iid): the token that FirebaseInstanceId
 * hands out.
 */
public class InstanceIdResult {

    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
