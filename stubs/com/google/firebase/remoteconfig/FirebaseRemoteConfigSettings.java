package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings type (not served here); RemoteConfigHolder only declares a field of it. */
public class FirebaseRemoteConfigSettings {
}
