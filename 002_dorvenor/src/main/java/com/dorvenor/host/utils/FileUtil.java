/*
 * Deletes a file, giving false for null instead of throwing.
 */
package com.dorvenor.host.utils;

import java.io.File;

public class FileUtil {

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
