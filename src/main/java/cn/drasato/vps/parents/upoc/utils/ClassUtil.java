package cn.drasato.vps.parents.upoc.utils;

import android.text.TextUtils;

import cn.drasato.vps.parents.R;

/**
 * Subject and file-type helpers of the study lists: the subject a class name names, its icon, and
 * the icon of a material's file extension.
 */
public class ClassUtil {

    private static final String[] SUBJECTS = {"语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理"};
    private static final int[] SUBJECT_ICONS = {R.drawable.ic_subject_yuwen, R.drawable.ic_subject_shuxue,
            R.drawable.ic_subject_yingyu, R.drawable.ic_subject_wuli, R.drawable.ic_subject_huaxue,
            R.drawable.ic_subject_shengwu, R.drawable.ic_subject_zhengzhi, R.drawable.ic_subject_lishi,
            R.drawable.ic_subject_dili};

    /** The first subject named in the class name, e.g. "初二数学提高班" gives "数学"; "" when none. */
    public static String getKeywordExtract(String className) {
        int index = indexOfSubject(className);
        return index < 0 ? "" : SUBJECTS[index];
    }

    /** The icon of the first subject named in the text, or the icon of other subjects. */
    public static int getIconBySub(String subject) {
        int index = indexOfSubject(subject);
        return index < 0 ? R.drawable.ic_subject_qita : SUBJECT_ICONS[index];
    }

    private static int indexOfSubject(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        for (int i = 0; i < SUBJECTS.length; i++) {
            if (text.contains(SUBJECTS[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The icon of a file extension, matched in the same order as the material rows of the study tab. */
    public static int getFileType(String extension) {
        if (extension == null) {
            extension = "";
        }
        if (extension.contains("mp3")) {
            return R.drawable.mp3;
        } else if (extension.contains("mp4")) {
            return R.drawable.mp4;
        } else if (extension.contains("png")) {
            return R.drawable.png;
        } else if (extension.contains("jpg")) {
            return R.drawable.jpg;
        } else if (extension.contains("gif")) {
            return R.drawable.gif;
        } else if (extension.contains("rar")) {
            return R.drawable.rar;
        } else if (extension.contains("swf")) {
            return R.drawable.swf;
        } else if (extension.contains("wma")) {
            return R.drawable.wma;
        } else if (extension.contains("zip")) {
            return R.drawable.zip;
        } else if (extension.contains("pdf")) {
            return R.drawable.pdf;
        } else if (extension.contains("txt")) {
            return R.drawable.txt;
        } else if (extension.contains("ppt")) {
            return R.drawable.ppt;
        } else if (extension.contains("docx")) {
            return R.drawable.docx;
        } else if (extension.contains("doc")) {
            return R.drawable.doc;
        } else if (extension.contains("xlsx")) {
            return R.drawable.xlsx;
        }
        return R.drawable.xls;
    }
}
