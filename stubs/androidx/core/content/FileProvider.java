// Stand-in for androidx.core's FileProvider (the AAR is not on the build's class path): a real
// ContentProvider. Its shared folders come from the <paths> xml named by the provider's meta-data
// "android.support.FILE_PROVIDER_PATHS" (files-path, cache-path, external-path,
// external-files-path, external-cache-path; attributes name and path). A file maps to
// content://<authority>/<name>/<path inside the innermost shared folder holding it>, and back; a
// receiving app reads its name, size, type and content. Files cannot be added, changed or
// deleted through it.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    private String authority;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Unlike androidx, which throws a SecurityException when the provider is exported or does
        // not grant URI permissions, this stub checks neither.
        super.attachInfo(context, info);
        authority = info.authority;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        String name = null;
        String rootPath = "";
        for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
            String candidate = root.getValue().getPath();
            if (contains(candidate, path) && candidate.length() > rootPath.length()) {
                name = root.getKey();
                rootPath = candidate;
            }
        }
        if (name == null) {
            throw new IllegalArgumentException(path + " is in none of the shared folders");
        }
        String relative = path.substring(Math.min(path.length(), rootPath.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(name) + '/' + Uri.encode(relative, "/")).build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFileForUri(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = getFileForUri(uri).getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Files cannot be added through this provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Files cannot be changed through this provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Files cannot be deleted through this provider");
    }

    private File getFileForUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() ? null : getRoots(getContext(), authority).get(segments.get(0));
        if (root == null) {
            throw new IllegalArgumentException(uri + " names no shared folder");
        }
        File file = canonical(new File(root, String.join("/", segments.subList(1, segments.size()))));
        if (!contains(root.getPath(), file.getPath())) {
            throw new SecurityException(uri + " leads outside its shared folder");
        }
        return file;
    }

    private static boolean contains(String rootPath, String path) {
        return path.equals(rootPath) || path.startsWith(rootPath + "/");
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve " + file, e);
        }
    }

    /** The shared folders (name to canonical folder) listed in the provider's paths xml. */
    private static Map<String, File> getRoots(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info == null ? null : info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("No provider with a paths xml for " + authority);
        }
        Map<String, File> roots = new HashMap<>();
        try {
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                File base = type == XmlPullParser.START_TAG ? baseDir(context, in.getName()) : null;
                if (base != null) {
                    String path = in.getAttributeValue(null, "path");
                    roots.put(in.getAttributeValue(null, "name"), canonical(path == null ? base : new File(base, path)));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the paths xml for " + authority, e);
        } finally {
            in.close();
        }
        return roots;
    }

    private static File baseDir(Context context, String tag) {
        switch (tag) {
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            // root-path and external-media-path, which androidx accepts, return null here, so
            // entries with those tags are skipped.
            default:
                return null;
        }
    }
}
