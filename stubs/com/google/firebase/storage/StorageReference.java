// Part of the in-memory Cloud Storage replacement: one path, built up with child().
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Keeps the Uri under this path; fails for a null Uri. */
    public UploadTask putFile(Uri uri) {
        // A null Uri fails the task here, while Firebase throws IllegalArgumentException from
        // putFile itself.
        if (uri == null) {
            return new UploadTask(Tasks.forException(new IllegalArgumentException("uri cannot be null")));
        }
        storage.uploads.put(path, uri);
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** The Uri last uploaded at this path; fails when nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        Uri uri = storage.uploads.get(path);
        if (uri == null) {
            return Tasks.forException(new FirebaseException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(uri);
    }
}
