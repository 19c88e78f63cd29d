/*
 * Maps each PixaImage to a JPEG named after its id hash in one shared pictures folder. isExisted
 * therefore tells whether an image was already saved, and write stores a bitmap there.
 */
package com.pelravan.wallfy.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelravan.wallfy.model.PixaImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The saved wallpapers: one JPEG per image in the Wallfy folder of the shared pictures.
 */
public class Filez {

    public static File getFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallfy");
        // Runs on every lookup with its result ignored, so the folder is returned even when it
        // could not be made.
        folder.mkdirs();
        return folder;
    }

    public static String getWallfyName(PixaImage pixaImage) {
        return "wallfy_" + pixaImage.getIdHash() + ".jpg";
    }

    public static File getFileName(String name) {
        return new File(getFolder(), name);
    }

    public static boolean isExisted(String name) {
        return getFileName(name).exists();
    }

    public static boolean write(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; the result is compress's own success flag, and the stream is closed on
            // both paths.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
