// Stand-in for a Firebase Storage reference: a path (no leading, trailing or double slashes) in the
// in-memory files of its FirebaseStorage. A missing file fails getBytes and getDownloadUrl; the
// download address of a file is https://storage.example/<path, URL-encoded>.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder();
        for (String part : (path + "/" + pathString).split("/")) {
            if (!part.isEmpty()) joined.append(joined.length() > 0 ? "/" : "").append(part);
        }
        return new StorageReference(storage, joined.toString());
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public UploadTask putBytes(byte[] bytes) {
        storage.files.put(path, bytes.clone());
        // The bytes are stored at call time and the returned task is already complete, while a
        // Firebase Storage upload finishes later in the background.
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    public Task<Uri> getDownloadUrl() {
        if (!storage.files.containsKey(path)) return missing();
        return Tasks.forResult(Uri.parse("https://storage.example/" + Uri.encode(path, "/")));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = storage.files.get(path);
        if (bytes == null) return missing();
        if (bytes.length > maxDownloadSizeBytes) {
            // Errors are plain FirebaseException here, not Firebase Storage's StorageException.
            return Tasks.forException(new FirebaseException("The maximum allowed size was exceeded."));
        }
        return Tasks.forResult(bytes.clone());
    }

    // The files directly under this path, in path order.
    public Task<ListResult> listAll() {
        String prefix = path.isEmpty() ? "" : path + "/";
        List<StorageReference> items = new ArrayList<>();
        for (String file : storage.files.keySet()) {
            // Subfolders are not reported here, while Firebase Storage's listAll also returns them
            // as prefixes.
            if (file.startsWith(prefix) && file.indexOf('/', prefix.length()) < 0) {
                items.add(new StorageReference(storage, file));
            }
        }
        return Tasks.forResult(new ListResult(items));
    }

    private <T> Task<T> missing() {
        return Tasks.forException(new FirebaseException("Object does not exist at location: " + path));
    }
}
