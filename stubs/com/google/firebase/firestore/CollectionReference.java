// Part of the in-memory Cloud Firestore replacement: a collection path, such as "Usuarios" or
// "Usuarios/{uid}/Bebes".
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList());
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, path + "/" + documentId);
    }
}
