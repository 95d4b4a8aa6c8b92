// Part of the in-memory Cloud Firestore replacement: the documents directly in one collection,
// optionally narrowed by whereEqualTo on top-level fields.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Answers by scanning every stored document into an already-completed Task; a field name
 * containing dots is compared as one top-level key, whereas Firestore reads it as a nested path.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final List<Map.Entry<String, Object>> filters;

    Query(FirebaseFirestore firestore, String path, List<Map.Entry<String, Object>> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Map.Entry<String, Object>> more = new ArrayList<>(filters);
        more.add(new AbstractMap.SimpleImmutableEntry<>(field, FirebaseFirestore.copy(value)));
        return new Query(firestore, path, more);
    }

    /** The matching documents, in order of document id. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents.entrySet()) {
            String documentPath = document.getKey();
            int slash = documentPath.lastIndexOf('/');
            if (slash >= 0 && documentPath.substring(0, slash).equals(path)
                    && matches(document.getValue())) {
                found.add(new QueryDocumentSnapshot(document.getValue()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> data) {
        for (Map.Entry<String, Object> filter : filters) {
            if (!data.containsKey(filter.getKey())
                    || !Objects.equals(data.get(filter.getKey()), filter.getValue())) {
                return false;
            }
        }
        return true;
    }
}
