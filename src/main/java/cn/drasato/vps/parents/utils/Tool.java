/*
 * Static helpers used across the app: converting test-type codes to and from their Chinese labels,
 * reshaping or masking names and strings for display, pulling numbers and dates out of strings,
 * building picture URL strings, turning Chinese characters into pinyin, and probing microphone
 * access. The methods do not depend on one another, and the only shared state is lastClickTime,
 * which isFastDoubleClick reads and writes. Some methods map null or empty input to an empty
 * result or false, while others call methods on the argument directly and need it to be non-null.
 */
package cn.drasato.vps.parents.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import cn.drasato.vps.parents.http.Constant;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Tool {

    /**
     * 将测试类型code转为入门测/出门测名字
     * @param type
     * @return
     */
    public static String getTestType(String type){
        // Any code other than "1" or "2" falls through to the empty string. This includes null,
        // because equals is called on the literals.
        String testType = "";
        if("1".equals(type)){
            testType="入门测";
        }else if("2".equals(type)){
            testType="出门测";
        }
        return testType;
    }

    /**
     * Works as the reverse of getTestType by substring match: a label containing 入门 gives "1",
     * otherwise one containing 出门 gives "2", and anything else gives the empty string. name must
     * not be null.
     */
    public static String getTestTypeInt(String name){
        String type="";
        if(name.contains("入门")){
            type="1";
        }else if(name.contains("出门")){
            type="2";
        }
        return type;
    }

    /**
     * Time of the last click that isFastDoubleClick accepted, in epoch milliseconds. It is static,
     * so every caller shares it.
     */
    private static long lastClickTime;
    /**
     * Returns true for a call less than 3000 ms after the last accepted one and does not update
     * lastClickTime then, so the window is measured from the last call that returned false.
     * Example: accepted at t, calls at t+1000 and t+2500 return true, and a call at t+3000 returns
     * false and becomes the new reference. A zero or negative gap counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 名字不少于4个字时，每两个字换一行
     * @param name
     * @return
     */
    public static String initName(String name){
        // Null or empty becomes "", and names shorter than 4 chars come back unchanged.
        if(!TextUtils.isEmpty(name)){
            if(name.length()>=4){
                StringBuffer sb = new StringBuffer();
                char[] chars = name.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    // A line break goes before every even index after 0, so "ABCDE" becomes AB,
                    // CD, E on three lines and "ABCD" becomes AB, CD on two.
                    if(i%2 ==0 && i>0){
                        sb.append("\n" + chars[i]);
                    }else{
                        sb.append(chars[i]);
                    }
                }
                name = sb.toString();
            }
        }else{
            name = "";
        }
        return name;
    }

    /**
     * 获取姓名的第一个字
     * @param name
     * @return
     */
    public static String getFirstName(String name){
        if(!TextUtils.isEmpty(name)){
            if(name.length()==1){
                return name;// 如果只有一个字符，就不需要隐藏

            }else{
                // The pattern only matches a string made entirely of ASCII digits. So an all-digit
                // value such as "12345" is returned whole, while anything else is cut to its first
                // char.
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(name);// 排除数字,如果是数字就整体都显示
                if(!isNum.matches()){
                    return name.substring(0,1);
                }
            }
        }else{
            name = "";
        }
        return name;
    }

    /**
     * 判断是否是数字
     * @param s
     * @return
     */
    public static boolean isNumber(String s){
        if(!TextUtils.isEmpty(s)){
            // Every dot is removed before the digit check, so "3.14" and even "1.2.3" count as
            // numbers. A string of only dots becomes empty, which [0-9]* also matches. Signs,
            // spaces or exponents make the result false.
            if(s.contains(".")){
                s = s.replace(".","");
            }
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(s);
            return isNum.matches();
        }
        return false;
    }

    /**
     * 测试类型的名称转code
     * @param s
     * @return
     */
    public static String testType(String s) {
        // Defaults to "1" when neither label is present. The 入门测 check runs last, so a string
        // holding both labels yields "1". s must not be null.
        String testType="1";
        if(s.contains("出门测")){
            testType="2";
        }
        if(s.contains("入门测")){
            testType="1";
        }
        return testType;
    }


    // 判断是否存在小数点，如果存在，舍掉
    public static String getInteger(String num) {
        // Truncates at the first dot without rounding: "12.9" gives "12" and ".5" gives the empty
        // string.
        if (num.contains(".")) {
            int index = num.indexOf(".");
            num = num.substring(0,index);
        }
        return num;
    }

    public static String getPicPath(String path, String with, String heigt) {
        // Joins Constant.BASE_URL plus path, then with and heigt, separated by commas. For
        // example, path "p.png", with "100" and heigt "80" give BASE_URL followed by
        // "p.png,100,80".
        StringBuilder sb = new StringBuilder();
        sb.append(Constant.BASE_URL+path).append(",").append(with).append(",").append(heigt);
        return sb.toString();
    }

    public static String getDay(String day) {
        if(!TextUtils.isEmpty(day)){
            char[] chars = day.toCharArray();
            // When the first char is '0', only the second char is kept, so "05" becomes "5" and
            // "012" becomes "1". Strings not starting with '0', such as "15", are returned
            // unchanged.
            if ("0".equals(String.valueOf(chars[0]))) {  // 判断首位是不是0，如果是0就吧0去掉
                day = String.valueOf(chars[1]);
            }
        }else{
            day = "";
        }
        return day;
    }

    /*
     * 汉字转换位汉语拼音，其他字符不变
     */
    public static String getPinYin(String src) {
        char[] t1 = null;
        t1 = src.toCharArray();
        String[] t2 = new String[t1.length];
        // Output is lowercase without tone marks, and ü is written as v.
        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();// 设置汉字拼音输出的格式
        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 无声调
        t3.setVCharType(HanyuPinyinVCharType.WITH_V);
        int t0 = t1.length;
        // The result is built up char by char, so when the format exception is thrown the chars
        // converted so far are still returned.
        String t4 = "";
        try {
            for (int i = 0; i < t0; i++) {
                // 判断是否为汉字字符
                if (Character.toString(t1[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // For a char with several readings only the first one returned is used. Chars
                    // outside U+4E00 to U+9FA5, including digits, letters and punctuation, are
                    // copied as they are.
                    t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);// 将汉字的几种全拼都存到t2数组中
                    t4 += t2[0];// 取出该汉字全拼的第一种读音并连接到字符串t4后
                } else {
                    // 如果不是汉字字符，间不作处理
                    t4 += Character.toString(t1[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }
        // 出错时返回已转换的部分
        return t4;
    }

    public static String getPublicDate(String date) {
        String pdateCn = "";

        if (TextUtils.isEmpty(date)) {
            pdateCn = "";
        } else {
            // Expects at least three parts after splitting on "-". The second and third parts are
            // used as given, so a year-MM-dd value with month 03 and day 05 gives "03月05日",
            // keeping the leading zeros.
            String[] s = date.split("-");
            pdateCn = s[1]+"月"+s[2]+"日";

        }
        return pdateCn;
    }

    public static int getMaxScore(Map<String, String> map) {

        int max = 0;
        // The "add" key is taken out before scanning so its non-numeric value is never parsed,
        // then put back as "add" mapped to "add". The caller's map is changed in place and always
        // holds that entry on return, even if it had none before.
        map.remove("add"); // 先删除上次添加的条目
        Set<String> keySet = map.keySet();
        for (String key:keySet) {
            String s = map.get(key);
            // Empty or null values count as 0. Any other value must parse as an int, or
            // Integer.valueOf throws NumberFormatException. Because max starts at 0, a map with
            // only negative values returns 0.
            int i=0;
            if(TextUtils.isEmpty(s)){

            }else{
                i = Integer.valueOf(s);
            }
            if(i>max){
                max = i;
            }
        }
        map.put("add","add"); // 最后再把删除的条目添加到map里
        return max;
    }

    //半角转换为全角
    public static String ToDBC(String input) {

        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Char 32 is the ASCII space. It maps to 12288 (U+3000, the ideographic space) instead
            // of using the fixed offset below.
            if (c[i] == 32) //半角空格
            {
                c[i] = (char) 12288;
                continue;
            }
            // Printable ASCII from 33 to 126 shifts by 65248 into the fullwidth block. For
            // example, 'A' (65) becomes 65313 (U+FF21) and '!' (33) becomes 65281 (U+FF01). Other
            // chars, including DEL and non-ASCII, stay as they are.
            if (c[i] > 32 && c[i] < 127){ //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 所有的手机号、身份证号、姓名中间使用*
     * @param info
     * @return
     */
    public static String hideInfo(String info) {
        // Empty input is returned as is, and a single char becomes "*". info must not be null.
        if (info.length() < 2) {
            return info.length() == 0 ? info : "*";
        }
        int num ;
        // Strings longer than 5 chars keep 2 chars at each end, shorter ones keep 1, and
        // everything between becomes one star per char, so the length never changes. For example,
        // an 11-digit number keeps 2 plus 2 with 7 stars, "abc" becomes "a*c", and a 2-char string
        // gets no stars and comes back unchanged.
        if(info.length()>5){
            num = info.length()-4;
        }else{
            num = info.length()-2;

        }
        int subLength;
        if(info.length()>5) {
            subLength = 2;
        }else{
            subLength = 1;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb = sb.append("*");
        }
        String name  = info.substring(0,subLength) + sb.toString() + info.substring(info.length() - subLength, info.length());

        return name;
    }


    /**
     * 判断是否开启录音权限
     */
    public static boolean isVoicePermission(){
        // Stays false unless recording actually started. Any exception from building or starting
        // the recorder is swallowed and also yields false.
        boolean flag = false;
        AudioRecord record = null;
        try {
            //音频获取源
            int audioSource = MediaRecorder.AudioSource.MIC;
            //设置音频采样率
            int sampleRateInHz = 22050;
            //设置音频的录制的声道，单声道
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            //音频数据格式:PCM 16位每个样本。
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            //音频输入的最小缓冲区大小
            int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig,audioFormat);
            //音频录制
            record = new AudioRecord(audioSource, sampleRateInHz, channelConfig,
                    audioFormat, bufferSize);
            // 开始录制
            record.startRecording();
            //获取录制的状态
            int recordingState = record.getRecordingState();
            // A recorder that could not start stays in the stopped state, which is read here as no
            // microphone access.
            if (recordingState == AudioRecord.RECORDSTATE_STOPPED){
                flag = false;
            }else {
                flag = true;
            }
        } catch (Exception e) {

        } finally {
            // Released in every case so the probe never keeps the microphone held.
            if (record != null) {
                record.release();
            }
        }
        return flag;
    }

}
