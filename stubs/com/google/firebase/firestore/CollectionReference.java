// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase:firebase-firestore): a
// collection path of the in-memory FirebaseFirestore; document() makes a new random 20-character id.
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }

    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }

    public DocumentReference document(String id) {
        if (id.isEmpty()) {
            throw new IllegalArgumentException("Invalid document path. Provided path must not be empty.");
        }
        return new DocumentReference(firestore, path + "/" + id, id);
    }
}
