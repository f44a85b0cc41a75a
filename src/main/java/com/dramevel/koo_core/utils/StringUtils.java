/*
 * String helpers: a blank check, a parser for a module permission string, and a normalizer that
 * adds a trailing slash.
 */
package com.dramevel.koo_core.utils;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // Trimming makes whitespace-only strings count as empty, so "  " gives true.
        return str == null || "".equals(str.trim());
    }

    /**
     * Parses "name_value|name_value", e.g. "chat_1|video_0" gives {chat=1, video=0}. null and
     * blank input return null, parts without '_' are skipped, later duplicates overwrite, and a
     * non-numeric value throws NumberFormatException.
     */
    public static Map<String, Integer> formatModulePermisionData(String exparam) {
        Map<String, Integer> modulePermisionData = null;
        if (exparam != null && !exparam.trim().equals("")) {
            String[] moduleArray = null;
            modulePermisionData = new HashMap<String, Integer>();
            moduleArray = exparam.split("\\|");
            if (moduleArray != null) {
                for (int i = 0; i < moduleArray.length; i++) {
                    // Only the first two pieces are used, so "chat_1_x" still gives chat=1;
                    // "chat_" splits into one piece and is skipped.
                    String[] modulePerArray = moduleArray[i].split("_");
                    if (modulePerArray != null && modulePerArray.length >= 2) {
                        String moduleStr = modulePerArray[0];
                        int perStr = Integer.parseInt(modulePerArray[1]);
                        modulePermisionData.put(moduleStr, perStr);
                    }
                }
            }
        }
        return modulePermisionData;
    }

    public static String getForLastSlashPath(String path)
    {
        // null and blank paths come back unchanged; otherwise "a/b" becomes "a/b/", and "a/b/"
        // stays as it is.
        if(isEmpty(path) || path.endsWith("/"))
        {
            return path;
        }

        return path + "/";
    }

}
