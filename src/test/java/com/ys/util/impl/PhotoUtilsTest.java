/*
 * Checks PhotoUtils.savePhotoToAlbum against Robolectric's ContentResolver shadow. A file from the
 * cache folder must be inserted into MediaStore's external images with its name, PNG type and
 * Pictures path. Its bytes must be written to the new row, and the row's pending flag must then be
 * cleared. A missing file must reach onFailure without a second insert.
 */
package com.ys.util.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** A PNG goes into MediaStore's Pictures; a missing file is reported as a failure. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUtilsTest {

    /** Saves the file and returns "ok" or the failure message. */
    private static String save(Context context, String path) throws Exception {
        // The callback may fire on another thread, so a future carries the outcome. get waits at
        // most ten seconds and fails the test with a TimeoutException if neither callback runs.
        CompletableFuture<String> result = new CompletableFuture<>();
        PhotoUtils.savePhotoToAlbum(context, path, new PhotoUtils.SavePhotoCallback() {
            public void onSuccess() {
                result.complete("ok");
            }

            public void onFailure(String message) {
                result.complete("failed: " + message);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void savesPngToPicturesAndReportsMissingFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Eleven bytes that the later check compares exactly, so the saved content must be copied
        // unchanged.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File file = new File(context.getCacheDir(), "shot.png");
        Files.write(file.toPath(), png);

        // The media provider's part: the row's content goes to this stream.
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The shadow keeps no content itself. Writes to row 1, the uri the first insert is
        // expected to receive, land in this stream.
        resolver.registerOutputStream(Uri.withAppendedPath(images, "1"), stored);

        assertEquals("ok", save(context, file.getPath()));
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(images, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals("shot.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(png, stored.toByteArray());
        // The first update must set IS_PENDING to 0, the MediaStore flag that makes the finished
        // row visible to other apps.
        assertEquals(Integer.valueOf(0), resolver.getUpdateStatements().get(0)
                .getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));

        String missing = save(context, new File(context.getCacheDir(), "none.png").getPath());
        assertTrue(missing, missing.startsWith("failed: "));
        // Still one insert: the missing file must fail before any row is created.
        assertEquals(1, resolver.getInsertStatements().size());
    }
}
