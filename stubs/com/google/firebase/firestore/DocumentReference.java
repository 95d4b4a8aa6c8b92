// Part of the in-memory Cloud Firestore replacement: one document path. Each write is a
// single-operation WriteBatch.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        return firestore.batch().set(this, data).commit();
    }

    /** Changes one top-level field; fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        return firestore.batch().update(this, field, value).commit();
    }

    /** Removes the document (its sub-collections stay, as in Firestore). */
    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.documents.get(path)));
    }
}
