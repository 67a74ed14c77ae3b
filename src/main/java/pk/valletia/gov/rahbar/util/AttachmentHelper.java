/*
 * Drives a single image pick in three steps. methodRequiresPermission checks the one permission
 * the source needs and either asks for it or starts the picker. EasyPermissions calls that method
 * again once the permission is granted. handleActivityResult then turns the returned data into a
 * file path and Uri. The source value doubles as the request code, so the host can pass the result
 * back unchanged and the helper tells camera from gallery by it.
 */
package pk.valletia.gov.rahbar.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pk.valletia.gov.rahbar.R;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Picks one image from the camera (source 1) or the gallery (source 2), asking for the permission
 * first. The host forwards that request code's result to handleActivityResult, which hands the
 * image's file path and Uri to the listener.
 */
public class AttachmentHelper {
    /**
     * Used both to choose the intent and as the startActivityForResult request code. Any value
     * other than 1 is treated as the gallery.
     */
    public static final int SOURCE_CAMERA = 1;
    public static final int SOURCE_GALLERY = 2;
    private static final int PERMISSION_REQUEST = 125;

    public interface AttachmentListener {
        void onImageSelected(String path, int requestCode, Uri uri);
    }

    private final AppCompatActivity activity;
    private final Fragment fragment;
    private final AttachmentListener listener;
    private final int source;

    /**
     * fragment, when not null, starts the picker so that the result goes to it instead of the
     * activity.
     */
    public AttachmentHelper(AppCompatActivity activity, Fragment fragment, AttachmentListener listener, int source) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
        this.source = source;
    }

    @AfterPermissionGranted(PERMISSION_REQUEST)
    public void methodRequiresPermission() {
        String permission = source == SOURCE_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Without the permission, the method asks for it and returns. The picker starts only on a
        // later run, after the grant.
        if (!EasyPermissions.hasPermissions(activity, permission)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.app_requires_permission), PERMISSION_REQUEST, permission);
            return;
        }
        Intent intent = source == SOURCE_CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Starting from the fragment sends the result to the fragment's onActivityResult, which
        // must then forward it here.
        if (fragment != null) {
            fragment.startActivityForResult(intent, source);
        } else {
            activity.startActivityForResult(intent, source);
        }
    }

    /**
     * The camera returns its picture as a bitmap, which is saved as a jpg in the app's files; the
     * gallery returns a Uri, whose file path is looked up, or whose content is copied there when
     * the provider gives no path.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing Intent leaves the listener uncalled.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // The current millis in the name keep repeated picks apart. The file is created only
            // when written, so a gallery pick with a real path leaves nothing on disk.
            File file = new File(activity.getFilesDir(), "attachment_" + System.currentTimeMillis() + ".jpg");
            Uri uri;
            String path;
            if (requestCode == SOURCE_CAMERA) {
                // ACTION_IMAGE_CAPTURE given no output Uri returns a small bitmap in the "data"
                // extra, not the full-size photo.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 of 100. The stream is closed before the path is handed on, so
                // the file is complete when the listener reads it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                uri = Uri.fromFile(file);
                path = file.getPath();
            } else {
                uri = data.getData();
                path = "file".equals(uri.getScheme()) ? uri.getPath() : queryPath(activity, uri);
                // When the lookup gives no path, the content is copied into the app file so the
                // listener still gets a readable path.
                if (path == null) {
                    InputStream in = activity.getContentResolver().openInputStream(uri);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks and stops on the first read that returns 0 or less, -1
                    // meaning end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    path = file.getPath();
                }
            }
            // For the camera, uri points at the saved file. For the gallery, uri is always the
            // original content Uri, even when path names the copy.
            listener.onImageSelected(path, requestCode, uri);
        } catch (IOException e) {
            // Any IO failure is only logged, and the listener is not called.
            ErrorLogger.log("AttachmentHelper", e);
        }
    }

    /**
     * Returns the DATA value of the first row, or null when the query gives no cursor or no rows.
     * The column value itself may also be null.
     */
    private static String queryPath(Activity activity, Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
