/*
 * Saves a file or stream into the shared Pictures or Movies collection through MediaStore, off the
 * main thread. Both savePhotoToAlbum overloads start a new Thread that calls save, which creates a
 * MediaStore row with insertMediaImage, opens an output stream on it, copies the data with doCopy
 * and publishes the item with finishPending; a failed copy deletes the row. Below Android Q it
 * needs WRITE_EXTERNAL_STORAGE, writes to a real path in the public directory and numbers the name
 * on a clash; on Q and later it sets RELATIVE_PATH and uses IS_PENDING. The MIME type guessed from
 * the file extension decides between the image and video collections, and the result callback runs
 * on the worker thread.
 */
package com.ys.util.impl;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtils {
    private static String TAG = "PhotoUtils";

    /**
     * Copies in 64-byte chunks until read returns -1, then flushes and closes both streams, so
     * neither can be used afterwards.
     */
    public static void doCopy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64]; // 申请一个缓存容器

        int n; // 实际每次读写的字节数

        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n); // write to save media file
        }

        out.flush();
        out.close();
        in.close();
    }

    /**
     * Publishes a finished write. Below Q it updates SIZE and asks the media scanner to index the
     * file. On Q and above it clears IS_PENDING so other apps can see the item.
     */
    private static final void finishPending(
            Uri imageUri,
            Context context,
            ContentResolver resolver,
            File imageFile,
            boolean isImage
    ) {
        ContentValues values = new ContentValues();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (imageFile != null) values.put(MediaStore.Images.ImageColumns.SIZE, imageFile.length());
            resolver.update(imageUri, values, null, null);
            // The scan targets the file path when insertMediaImage recorded one, otherwise the
            // content Uri.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFile != null ? Uri.fromFile(imageFile) : imageUri));
        } else {
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(imageUri, values, null, null);
        }
    }

    /**
     * Get suffix from a file name. for example: 1234.png -> png
     *
     * @param filename eg, 1234.png
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * With no dot, lastIndexOf gives -1 and the whole lowercased name is looked up; e.g. "Cat.PNG"
     * gives "image/png", while an unknown extension such as "x.abc" yields null.
     */
    private static final String getMimeType(String fileUri) {
        fileUri = fileUri.toLowerCase();

        int dot = fileUri.lastIndexOf(".");

        String extension = fileUri.substring(dot + 1);

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension);
    }

    /**
     * Get filename from a file name. for example: 1234.png -> 1234
     *
     * @param filename eg, 1234.png
     */
    private static String getNameWithoutExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Returns the content Uri of the new row, or null when the storage permission is missing or
     * the directory can't be created below Q; the file's own bytes are written later through that
     * Uri.
     */
    private static final Uri insertMediaImage(Context context, ContentResolver resolver, String picName, OutputFileTaker taker) {
        ContentValues values = new ContentValues();
        String mimeType = getMimeType(picName);
        boolean isImage = false;

        if (mimeType != null) values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

        if (mimeType != null && mimeType.startsWith("image")) isImage = true;

        // MediaStore date columns hold seconds, hence milliseconds divided by 1000.
        long timeInSeconds = System.currentTimeMillis() / 1000;

        values.put(MediaStore.MediaColumns.DATE_ADDED, timeInSeconds);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeInSeconds);

        Uri uri;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            // Without WRITE_EXTERNAL_STORAGE the method returns null, which save reports as "uri
            // == null".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                log("permission denied");
                return null;
            }

            String folder = isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;

            File collection = Environment.getExternalStoragePublicDirectory(folder);

            if (!collection.exists() && !collection.mkdirs()) {
                log("save: error: can't create Pictures directory");
                return null;
            }

            File imageFile = new File(collection, picName);

            String name = getNameWithoutExtension(picName);
            String extension = getExtensionName(picName);

            int nameIndex = 1;

            Uri oldUri = queryExistingMedia(resolver, imageFile.getAbsolutePath(), isImage);

            // 同名文件已存在时，依次尝试 name(2).ext、name(3).ext ...
            while (oldUri != null) {
                nameIndex += 1;

                // E.g. if "cat.png" exists, "cat(2).png" is tried, then "cat(3).png"; when the
                // name has no usable extension getExtensionName returned the whole name, so
                // "readme" becomes "readme(2)" with no dot.
                String numberedName = name + "(" + nameIndex + ")" + (extension.equals(picName) ? "" : "." + extension);

                imageFile = new File(collection, numberedName);

                oldUri = queryExistingMedia(resolver, imageFile.getAbsolutePath(), isImage);
            }

            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());

            String imagePath = imageFile.getAbsolutePath();

            log("save file: " + imagePath);

            // Below Q the DATA column fixes the exact absolute path of the row.
            values.put(MediaStore.Images.Media.DATA, imagePath);

            if (taker != null) {
                // Passes the chosen File back to save so finishPending can record its size and
                // scan it.
                taker.setFile(imageFile);
            }

            if (isImage) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
        } else{
            // From Q on there is no file path or clash loop; the item is placed by RELATIVE_PATH
            // and DISPLAY_NAME, and IS_PENDING 1 keeps it hidden from other apps until
            // finishPending clears it.
            String dir = Environment.DIRECTORY_PICTURES;
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

            if (!isImage) {
                dir = Environment.DIRECTORY_MOVIES;
                uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            }

            values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        return resolver.insert(uri, values);

    }

    private static void log(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Returns null when the Uri can't be opened, which save reports as "open stream error".
     */
    private static final OutputStream outputStream(Uri imageUri, ContentResolver resolver) {
        OutputStream stream = null;
        try {
            stream = resolver.openOutputStream(imageUri);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "save: open stream error: " + e);
        }
        return stream;
    }

    /**
     * Below Q, checks first for a readable file on disk and then for a MediaStore row with the
     * same DATA path, returning a Uri for whichever it finds, else null; from Q on it always
     * returns null.
     */
    private static Uri queryExistingMedia(ContentResolver resolver, String path, boolean isImage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return null;

        File file = new File(path);

        if (file.canRead() && file.exists()) {
            Log.e(TAG, "query: path: " + path + " exists");
            return Uri.fromFile(file);
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        if (!isImage) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        }

        // "==" in the selection is SQLite equality, matching the DATA path exactly.
        Cursor cursor = resolver.query(uri, projection, MediaStore.Images.Media.DATA + " == ?",
                new String[]{path}, null
        );


        if (cursor != null && cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            Uri existingUri = ContentUris.withAppendedId(uri, id);

            Log.e(TAG, "query: path: $imagePath exists uri: $existsUri");

            // The cursor is closed on both the found and the not-found path.
            cursor.close();

            return existingUri;
        }

        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * 保存图片到相册
     */
    private static void save(Context context, InputStream inputStream, String fileName, SavePhotoCallback callback) {
        // Steps run in order insert, open stream, copy, publish; each failure reports through
        // onFailure and returns, and onSuccess runs only after copying and publishing finished.
        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker taker = new OutputFileTaker();
        String mimeType = getMimeType(fileName);
        // isImage is worked out the same way as in insertMediaImage, so both choose the same
        // collection.
        boolean isImage = mimeType != null && mimeType.startsWith("image");
        Uri insertUri = insertMediaImage(context, resolver, fileName, taker);
        if (insertUri == null) {
            log("insert: error: uri == null");
            callback.onFailure("uri == null");
            return;
        }

        OutputStream outputStream = outputStream(insertUri, resolver);

        if (outputStream == null) {
            callback.onFailure("open stream error");
            return;
        }

        try {
            doCopy(inputStream, outputStream);
            finishPending(insertUri, context, resolver, taker.getFile(), isImage);
        } catch (IOException e) {
            e.printStackTrace();
            // The row inserted for this copy is removed, so no pending or empty item is left.
            resolver.delete(insertUri, null, null);
            callback.onFailure(e.getLocalizedMessage());
            return;
        } finally {
            try {
                // doCopy has already closed both streams on success; this also runs after the
                // catch block returns.
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        callback.onSuccess();
    }

    /**
     * 保存图片到相册
     *
     * @param context   上下文
     * @param photoPath 图片保存的路径
     */
    public static void savePhotoToAlbum(Context context, final String photoPath, final SavePhotoCallback callback) {

        new Thread() {

            @Override
            public void run() {
                try {
                    String fileName = photoPath.substring(photoPath.lastIndexOf(File.separator) + 1, photoPath.length());
                    InputStream inputStream = new FileInputStream(photoPath);
                    save(context, inputStream, fileName, callback);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        }.start();


    }

    /**
     * 保存图片到相册
     *
     * @param context     上下文
     * @param fileName    图片名称
     * @param inputStream 图片数据
     */
    public static void savePhotoToAlbum(Context context, final String fileName, final InputStream inputStream, final SavePhotoCallback callback) {
        // The caller hands over inputStream; save closes it once the output stream is open.
        new Thread() {

            @Override
            public void run() {
                save(context, inputStream, fileName, callback);
            }
        }.start();

    }


    /**
     * Methods are called from the background thread, not the main thread, so UI work inside them
     * must be posted to it.
     */
    public interface SavePhotoCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Holder through which insertMediaImage returns the chosen File next to the Uri; it stays null
     * on Q and later, where no file path is used.
     */
    public static class OutputFileTaker {
        private File file;

        public final File getFile() {
            return this.file;
        }

        public final void setFile(File file) {
            this.file = file;
        }
    }
}
