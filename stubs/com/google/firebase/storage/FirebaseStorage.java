// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage), which
// Maven Central does not serve: objects are files under LoopbackServer.folder(), addressed as
// gs://storage-bucket.example/<path>.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith(StorageReference.BUCKET)) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        return getReference().child(url.substring(StorageReference.BUCKET.length()));
    }
}
