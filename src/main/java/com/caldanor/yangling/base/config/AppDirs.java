package com.caldanor.yangling.base.config;

import com.caldanor.yangling.base.app.MyApplication;

import java.io.File;

/**
 * The app's folders, under its external files dir (its internal files dir when there is no
 * external storage). Each is created when this class is first used; every path ends with a
 * separator, so a file name can be appended.
 */
public class AppDirs {

    public static String imageDir = dir("image");
    public static String IMAGE_PATH = imageDir;
    public static String photoDir = dir("photo");
    public static String apkDir = dir("apk");

    private static String dir(String name) {
        File base = MyApplication.get().getExternalFilesDir(null);
        if (base == null) {
            base = MyApplication.get().getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
