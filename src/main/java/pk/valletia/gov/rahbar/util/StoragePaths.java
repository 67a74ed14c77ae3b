/*
 * Builds paths under a hidden .files folder of the app in external storage; the image helpers
 * share one directory string, and nothing here creates the directories.
 */
package pk.valletia.gov.rahbar.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static File getImageDirFile() {
        return new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/pk.valletia.gov.rahbar/.files/.images/");
    }

    public static String getImageDirPath() {
        return Environment.getExternalStorageDirectory().toString() + "/Android/data/pk.valletia.gov.rahbar/.files/.images/";
    }

    /**
     * Names the file by whole seconds since the epoch, so two calls within the same second return
     * the same path.
     */
    public static String newImageFilePath() {
        return Environment.getExternalStorageDirectory().
                              toString() + "/Android/data/pk.valletia.gov.rahbar/.files/.images/" + ((System.currentTimeMillis() / 1000)) + ".jpg";
    }

    public static String getThumbsDirPath() {
        return Environment.getExternalStorageDirectory() + "/Android/data/pk.valletia.gov.rahbar/.files/thumbs";
    }

}
