/*
 * Loads a raw resource into a String.
 */
package com.dramevel.koo_core.utils.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Reads a raw resource as UTF-8 text; null if it can't be read.
     */
    public static String getRawFile(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole resource is gathered in memory in 4 KB reads.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until every byte is in, so a multi-byte character split across two
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, including an unknown resource id, gives null instead of an exception.
            return null;
        } finally {
            if (in != null) {
                try {
                    // An error on close is ignored, since the text has already been read.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
