// Part of the in-memory Cloud Firestore replacement: writes applied all together or not at all.
// An update of a document that does not exist (by then, in this batch) fails the whole batch.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WriteBatch {

    private interface Write {
        void applyTo(Map<String, Map<String, Object>> documents) throws FirebaseException;
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Replaces the whole document. The data is copied now, as Firestore reads it now. */
    @SuppressWarnings("unchecked")
    public WriteBatch set(DocumentReference document, Map<String, Object> data) {
        Map<String, Object> copy = (Map<String, Object>) FirebaseFirestore.copy(data);
        writes.add(documents -> documents.put(document.path, copy));
        return this;
    }

    /** Changes one top-level field of an existing document. */
    public WriteBatch update(DocumentReference document, String field, Object value) {
        Object copy = FirebaseFirestore.copy(value);
        writes.add(documents -> {
            Map<String, Object> old = documents.get(document.path);
            if (old == null) {
                throw new FirebaseException("NOT_FOUND: No document to update: " + document.path);
            }
            Map<String, Object> changed = new HashMap<>(old);
            // A dotted field name is kept as one key here, whereas Firestore reads it as a nested
            // field path.
            changed.put(field, copy);
            documents.put(document.path, changed);
        });
        return this;
    }

    public WriteBatch delete(DocumentReference document) {
        writes.add(documents -> documents.remove(document.path));
        return this;
    }

    /**
     * A batch may be committed again here, unlike Firestore, which throws after the first commit.
     */
    public Task<Void> commit() {
        Map<String, Map<String, Object>> staged = new TreeMap<>(firestore.documents);
        try {
            for (Write write : writes) {
                write.applyTo(staged);
            }
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        }
        firestore.documents.clear();
        firestore.documents.putAll(staged);
        return Tasks.forResult(null);
    }
}
