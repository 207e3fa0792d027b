package com.google.firebase.installations;

/** Stand-in for the error Firebase's installation service gives when it cannot be reached. */
public class FirebaseInstallationsException extends Exception {
    public FirebaseInstallationsException(String message) {
        super(message);
    }
}
