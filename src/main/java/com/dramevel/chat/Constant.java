/*
 * Shared chat constants: emoji asset file names, emoji grid size, an emoji URL base, barrage error
 * codes and priority flags.
 */
package com.dramevel.chat;

public class Constant {
    public static String FACE_LIST = "face_list.txt";
    public static String FACE_LIST1 = "face1_list.txt";
    public static String FACE_LIST2 = "face2_list.txt";

    /**
     * 3 rows by 7 columns gives 21 emoji cells.
     */
    public static int EMOJ_ROWS = 3;  //emoj表情行数
    public static int EMOJ_COLUMNS = 7;  //emoj表情列数

    public static String EMOJ_DELETE_TEXT = "emoj_delete";  //特殊表情删除键

    public static String EMOJ_FILE = "face";  //表情所在文件夹名字，FACE_LIST 中都是表情所在的文件名，如：f000  f001...

    public static String EMOJ_URL = "http://classclient.example/liveclass/student/assets/images/chat/";  //emoj读取路径

    public static int ERRORCODE_BEYONDMAXNUM = -1; // 弹幕超出负荷

    /**
     * Both error codes are negative, below any count.
     */
    public static int ERRORCODE_WORDEMPTY = -2;
    /**
     * "0" marks high-priority content and "1" marks normal content.
     */
    public static String PRIORITY_SHOW = "0";  //优先级高的内容

    public static String NORMAL_SHOW = "1";    //优先级低的内容

}
