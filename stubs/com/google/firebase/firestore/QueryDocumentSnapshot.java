// Stand-in for Cloud Firestore's QueryDocumentSnapshot (com.google.firebase:firebase-firestore): a
// document returned by a query, which always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
