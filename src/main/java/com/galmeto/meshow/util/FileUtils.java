package com.galmeto.meshow.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static final void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Deletes the contents first, because File.delete fails on a non-empty directory.
     */
    public static final void deleteRecursively(String path) {
        File f = new File(path);
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
                return;
            }

            File[] files = f.listFiles();
            for (File fi : files != null ? files : new File[0]) {
                if (fi.isFile()) {
                    fi.delete();
                } else {
                    deleteRecursively(fi.getAbsolutePath());
                }
            }
            f.delete();
        }
    }

    /**
     * Does nothing if either argument is null or the source is missing. An existing target, even a
     * directory tree, is removed first. I/O errors are printed and swallowed, so a partial target
     * can remain.
     */
    public static void copyFile(File from, File to) {
        if (from == null || to == null) {
            return;
        }
        if (from.exists()) {
            if (to.exists()) {
                if (to.isFile()) {
                    deleteFile(to.getPath());
                } else {
                    deleteRecursively(to.getPath());
                }
            }
            File dir = to.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fo = null;
            FileInputStream fi = null;
            try {
                fo = new FileOutputStream(to);
                fi = new FileInputStream(from);
                // Copies in 5 KB chunks until read returns -1.
                byte buff[] = new byte[1024 * 5];
                int len = 0;
                while ((len = fi.read(buff)) > 0) {
                    fo.write(buff, 0, len);
                }
                fo.flush();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed even when the copy fails.
                IoUtils.closeQuietly(fo);
                IoUtils.closeQuietly(fi);
            }
        }
    }
}
