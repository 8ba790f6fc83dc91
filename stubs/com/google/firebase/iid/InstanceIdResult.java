package com.google.firebase.iid;

/** Stand-in for Firebase Instance ID's InstanceIdResult (not served here): the token of this app instance. */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
