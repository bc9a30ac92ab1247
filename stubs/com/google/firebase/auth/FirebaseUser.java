// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth): the uid is derived
// from the email, the display name is the part before "@", and there is no photo.
package com.google.firebase.auth;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.substring(0, email.indexOf('@'));
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
