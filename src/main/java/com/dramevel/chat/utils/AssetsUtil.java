package com.dramevel.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the emoji list and the emoji images from the app's assets.
 */
public class AssetsUtil {

    /**
     * The image at the asset path, e.g. "face/smile.png"; null if there is none.
     */
    public static Drawable getEmojDrawable(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The emoji file names that the list file holds, one a line; empty if it can't be read.
     */
    public static String[] getAssetsEmojArray(Context context, String listFile) {
        List<String> names = new ArrayList<String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(listFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    names.add(line);
                }
            }
        } catch (IOException e) {
        } finally {
            close(in);
        }
        return names.toArray(new String[names.size()]);
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
