// Working in-memory replacement for Cloud Storage: one process-wide store of uploads by path.
// An upload keeps the Uri it was given, and that Uri is handed back as the download URL, so
// Picasso reads the picture from where it was uploaded from.
package com.google.firebase.storage;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** What was last uploaded at each path, such as "{uid}/default". */
    final Map<String, Uri> uploads = new HashMap<>();

    private FirebaseStorage() { }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the store. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
