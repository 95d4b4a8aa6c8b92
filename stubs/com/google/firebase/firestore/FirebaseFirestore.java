// Working in-memory replacement for Cloud Firestore: one store of documents, by path, shared by
// every getInstance() for the life of the process. Values are stored and handed back as Firestore
// returns them (whole numbers as Long, Float as Double, maps and lists copied deeply).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /**
     * Every document by its full path, such as "Usuarios/{uid}/Bebes/{name}". A stored map is
     * never changed in place: writes put a new map.
     */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() { }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** A deep copy of a value, with whole numbers as Long and Float as Double. */
    static Object copy(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte
                || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        // Other values, such as custom objects, are kept by reference, where Firestore would map
        // or reject them.
        return value;
    }
}
