// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage): one path
// in the bucket, kept as a file under LoopbackServer.folder(); download URLs are served by
// LoopbackServer over http on 127.0.0.1.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

/**
 * Maps each bucket path to a local file and answers download-URL and delete requests by whether
 * that file exists; a missing object fails with a plain Exception, where Firebase gives a
 * StorageException.
 */
public class StorageReference {
    static final String BUCKET = "gs://storage-bucket.example/";
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(childPath.toString());
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, file());
    }

    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            return Tasks.forException(new Exception("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.parse(LoopbackServer.baseUrl() + Uri.encode(path, "/")));
    }

    public Task<Void> delete() {
        if (!file().delete()) {
            return Tasks.forException(new Exception("Object does not exist at location."));
        }
        return Tasks.forResult(null);
    }

    private File file() {
        return new File(LoopbackServer.folder(), path);
    }

    @Override
    public String toString() {
        return BUCKET + path;
    }
}
