/*
 * Drives MainActivity.Share with a real PNG, an empty string and a text file named .png. Each call
 * is judged by the next activity MainActivity started: a chooser wrapping an image SEND with a
 * file-provider content URI, a text/plain SEND, or nothing at all. The text file shows that the
 * picture case rests on decoding the content, not on the file name.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class BelvaZaShareTest {

    /** A picture goes to the image chooser through the file provider, "" to the text chooser; other files share nothing. */
    @Test
    public void shareOpensTheChooser() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no picture, no bitmap
        MainActivity main = UnityHost.launch();
        main.Init("release");
        // Share is called only after INITED, the point by which Init has loaded the share plugin.
        UnityHost.await(YsSdkCallBack.INITED);
        File dir = new File(main.getFilesDir(), "shots");
        dir.mkdirs();
        File picture = new File(dir, "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 4×4 PNG, so the strict decoder set above yields a bitmap for it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        main.Share(picture.getPath());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The file's path under getFilesDir appears as files/shots/shot.png after the provider's
        // authority.
        assertEquals("content://com.pridevel.azurlane.ys4funfileprovider/files/shots/shot.png", uri.toString());
        assertEquals("image/png", main.getContentResolver().getType(uri));

        main.Share("");
        // getNextStartedActivity removes each intent it returns, so this reads the chooser of the
        // second call, not the first.
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", send.getType());

        File text = new File(dir, "notes.png");
        Files.writeString(text.toPath(), "not a picture");
        main.Share(text.getPath());
        // Null means that no activity was started for content that does not decode.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
