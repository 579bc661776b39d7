/*
 * Holds the pick listener type and the copy step that TakePhotoProxy uses to turn a content Uri
 * into a file of its own.
 */
package com.mirovik.qihang.lib.takephoto;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.mirovik.qihang.lib.Key;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Description: 选图工具
 */
public class TakePhotoUtils {

    public interface OnTakePhotoListener {
        void onTakePhoto(int type, String path, String description);
    }

    /**
     * Copies the image behind uri into the image cache, Key.FOLDER_IMG_PATH, and returns the copy.
     */
    static File copyToImageFolder(Context context, Uri uri) throws IOException {
        // The extension follows the content's MIME type, so image/png gives IMG_<millis>.png; with
        // no known extension the name ends in .jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File folder = new File(Key.FOLDER_IMG_PATH);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The try block closes the stream even when the copy throws, and any IOException goes
            // to the caller.
            Files.copy(in, file.toPath());
        }
        return file;
    }
}
