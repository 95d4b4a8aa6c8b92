// Part of the in-memory Cloud Firestore replacement: a document as read, or a missing one.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    /** The stored map (never changed in place), or null when the document does not exist. */
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /** A fresh deep copy of the fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data);
    }
}
