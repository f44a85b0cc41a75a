/*
 * Counts a message's characters, with each bracketed ".png]" token whose name is one to twenty
 * characters long counting as one.
 */
package com.dramevel.chat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImInputUtil {
	//表情正则解析
	private static String sPicPattern = "\\[.{1,20}?\\.png]";
	//表情正则表达式对象
	private static Pattern picPattern = Pattern.compile(sPicPattern, Pattern.CASE_INSENSITIVE);;
	/**
	 * 消息字数统计
	 * */
	 public static int statisticsWordSCount(String sendMsg){
	       // Tokens are removed, then one is added per removed token: ab[x.png]c
	       // gives 3 plus 1, so 4.
	       int count = 0; 	      
	       String[] tagArr = null;
	       // Null or whitespace-only input counts as 0.
	       if (sendMsg == null || "".equals(sendMsg.trim())) {
	    	   return count;
	       }  
	       String sendMsgNoTag = new String(sendMsg);
	       // Both the removal and the counting use the case-sensitive pattern, so "[a.PNG]" counts
	       // as seven plain characters.
	       sendMsgNoTag = sendMsgNoTag.replaceAll(sPicPattern, "");
	       count = sendMsgNoTag.length();
	       Matcher tagMatcher = Pattern.compile(sPicPattern).matcher(sendMsg);
	       while (tagMatcher.find()) {
	    	   count++;
	       }
	       return count; 
	 }
}
