/*
 * Finds emoji tokens of the form "[name.png]", where name is letters or underscores in any case.
 * getEmojString and replaceStringWithImage draw these tokens as image spans loaded from bundled
 * assets, one token per recursive call. stringToList instead splits typed text into rows of
 * plain-text and token segments, which ChatMsgFactory.modleToXml writes out as XML.
 */
package com.dramevel.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.dramevel.chat.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//表情正则解析
public class ImEmojUtil {
	/**正则解析表达式**/
	public static final String PATTEN_STR = "\\[([a-z_]+?)\\.png]";
	/**正则解析*/
	public static SpannableString getEmojString(Context mContext, String content,int size) {  
		SpannableString spannableString = new SpannableString(content);  
        Pattern sinaPatten = Pattern.compile(PATTEN_STR, Pattern.CASE_INSENSITIVE);  
        try {  
            replaceStringWithImage(mContext,spannableString, size, sinaPatten, 0);  
        } catch (Exception e) {  
            Log.e("replaceStringWithImage", e.getMessage());  
        }  
	    return spannableString;  
	}
	/**正则解析*/
	public static void replaceStringWithImage(Context mContext,  
            SpannableString spannableString, int size, Pattern patten, int start)  
            throws Exception {  
		// Each call handles the first match at or after start that has an asset: it sets one span,
		// recurses from that match's end with a fresh matcher, then breaks, so recursion depth
		// grows with the number of emoji drawn.
		Matcher matcher = patten.matcher(spannableString);  
        while (matcher.find()) {  
            String key = matcher.group();  
              
            if (matcher.start() < start) {  
                continue;  
            }  
            String getKey = key;
            // Drops the leading "[" and the five-char ".png]": "[smile.png]" gives "smile", loaded
            // from Constant.EMOJ_FILE + "/smile.png".
            if(getKey.length()>5){
            	getKey = getKey.substring(1);
            	getKey = getKey.substring(0,getKey.length()-5);
            }
            String faceKey = Constant.EMOJ_FILE+"/"+getKey+".png";
            Drawable imgDrawable = AssetsUtil.getEmojDrawable(mContext,faceKey);  
            // A token with no asset stays as text, and the loop moves on to the next match.
            if (imgDrawable == null) {  
                 continue;  
            }  
            // A square of the given size shifted 10 right and 4 down: size 40 gives bounds (10, 4,
            // 50, 44).
            imgDrawable.setBounds(10, 4,size+10, size+4);  
            ImageSpan span = new ImageSpan(imgDrawable);  
            final int matcherEnd = matcher.start() + key.length();
            spannableString.setSpan(span, matcher.start(), matcherEnd,  
                      SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);  
            // No recursion is needed when the token ends the text.
            if (matcherEnd < spannableString.length()) {
            	replaceStringWithImage(mContext,spannableString, size, patten, matcherEnd);  
            }  
            break;  
        }  
    }

	//输入正则解析
	public static List<List<String>> stringToList(String string){
		List<List<String>> list = new ArrayList<List<String>>();
		List<String> stringList = null;
        String key = null;
        int start = 0;
        //打开正则解析
        Pattern patten = Pattern.compile(PATTEN_STR, Pattern.CASE_INSENSITIVE);
        //按行解析
        String[] ss = string.split("\n");
        String rowStr = null;
        String textStr = null;
        // String.split drops trailing empty strings, so "a\n\n" yields one row, while an empty
        // input yields one row holding "".
        for(int k=0;k<ss.length;k++){
        	stringList = new ArrayList<String>();
    		rowStr = ss[k];
    		//正则解析
        	Matcher matcher = patten.matcher(rowStr);
        	start = 0;
        	// Any text between the previous token and this one is added before the token:
        	// "hi[a.png]yo" gives "hi" and "[a.png]", then "yo" from the tail step below.
        	while (matcher.find()) {  
                key = matcher.group(); 
                //不能超出长度
                if (matcher.start() > rowStr.length()) {  
                    continue;  
                }
                //判断到表情
                int indexStart = matcher.start();
                //表情在行首
                if(indexStart==0){
                	stringList.add(key);
                	start = matcher.end();
    			}else{
                	if(start==indexStart){
                		stringList.add(key);
                		start = matcher.end();
                	}else{
                		textStr = rowStr.substring(start, indexStart);
                		stringList.add(textStr);
                		stringList.add(key);
            			start = matcher.end();
                	}
                }
        	}
        	//处理最后字符
        	if(start!=0&&start<rowStr.length()){
        		// A row with no token leaves start at 0 and is added whole; a row that ends in a
        		// token adds no trailing segment.
        		textStr = rowStr.substring(start, rowStr.length());
        		stringList.add(textStr);
        	}else if(start==0){
        		stringList.add(rowStr);
        	}
        	list.add(stringList);
        }
		return list;
	}
}
