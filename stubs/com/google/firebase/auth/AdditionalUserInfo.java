// Stand-in for Firebase Auth's extra sign-in information: whether this was the account's first
// sign-in.
package com.google.firebase.auth;

public class AdditionalUserInfo {

    private final boolean newUser;

    AdditionalUserInfo(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
