/*
 * Reads Java-serialized objects from a cache folder built from localCacheFileRoomPath. loadData
 * reads <base><loadPath>/<loadPath>_roominfo into localObj, and the playback, record, room,
 * shape-index and docs getters read keys from that map. loadData must therefore succeed before any
 * of those getters is called. Page files are read separately by name: they are either returned
 * directly or wrapped with their page id and sent to a Handler. The download type is read once
 * from a downInfoResources file and then cached.
 */
package com.dramevel.koo_rtmpt.cache;

import android.os.Handler;
import android.os.Message;

import com.dramevel.koo_core.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalObject {

	public final static String ROOMINFO = "roominfo";//本地化持久化文件名

	public final static String PLAYBACKINFO = "playBackInfo";//本地化的回放数据

	public final static String RECORDINFO = "recordinfo";//本地化的录制数据
	
	public final static String SHAPEINDEX = "shapeIndex";//映射
	
	public final static String DOCSALL = "docsall";
	
	private HashMap<String, Object> localObj = null;		 
 
	public final static String DOWN_TYPE = "downtype";
	
	public final static String DOWNINFORMAP = "downInfoResources";
	// 用户磁盘生成下载对象数据
	private   Map<String, Object> downInfoObj = null;
	/**
	 * For loadPath "r1" this makes the main file "r1/r1_roominfo" under the base path.
	 */
	private String objNameSuffix = "_" + ROOMINFO;
	private Map<String, Object> whiteboardMap = new HashMap<String, Object>();
	// 本地持久化文件存储路径
	private final String localCacheFileRoomPath ;
	
	public LocalObject(String localCacheFileRoomPath)
	{
		this.localCacheFileRoomPath = localCacheFileRoomPath;
	}
	/**
	 * 加载数据
	 * @param loadPath
	 */
	public void loadData(String loadPath) throws Exception
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
    		// 拼接位置
			String path = StringUtils.getForLastSlashPath(localCacheFileRoomPath) + loadPath
					+ "/" + loadPath + objNameSuffix;
    		File sdFile = new File(path);
    		fis = new FileInputStream(sdFile);
    		ois = new ObjectInputStream(fis);
    		// The file must hold a serialized HashMap. Any other content fails the cast, which is
    		// rethrown like an I/O error, and localObj keeps its previous value.
    		localObj = (HashMap<String, Object>)ois.readObject();
    		fis.close();
    		ois.close();
    	}catch(Exception ex){
    		// Both streams are closed with close errors ignored, then the exception is rethrown so
    		// the caller learns the load failed.
    		closeQuietly(ois, fis);
    		ex.printStackTrace();
    		throw ex;
    	}
	}
	
	/**
	 * 按照页id加载数据
	 * */
	public Object loadDataByPageId(String path2, String name)
	{
		 Object dataMap = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
    		// 拼接位置
			String path = StringUtils.getForLastSlashPath(localCacheFileRoomPath) + path2 + "/"
					+  name;
    		File sdFile = new File(path);
    		fis = new FileInputStream(sdFile);
    		ois = new ObjectInputStream(fis);
    		dataMap = ois.readObject();
    		fis.close();
    		ois.close();
    	}catch(Exception ex){
    		closeQuietly(ois, fis);
    		ex.printStackTrace();
    		// Any failure returns null, so callers cannot tell a missing or unreadable file from a
    		// file that holds null.
    		dataMap = null;
    	}
		return dataMap;
	}
	
	/**
	 * 按照页id加载数据 并通知UI
	 * */
	public boolean loadDataByName(String path2, String name, Handler handler)
	{
		boolean result = false;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
    		// 拼接位置
			String path = StringUtils.getForLastSlashPath(localCacheFileRoomPath) + path2 + "/"
					+  name;
    		File sdFile = new File(path);
    		fis = new FileInputStream(sdFile);
    		ois = new ObjectInputStream(fis);
    		Object dataMap = ois.readObject();
    		
    		Map<String, Object> transObj = new HashMap<String, Object>();
    		// The page id sent to the UI is the file name itself.
    		transObj.put("pageId", name);
    		transObj.put("data", dataMap);
    		
    		// The Handler is notified before the streams are closed. If the read fails, nothing is
    		// sent and false is returned.
    		notifyUI(handler, transObj);
    		fis.close();
    		ois.close();
    		result = true;
    	}catch(Exception ex){
    		closeQuietly(ois, fis);
    		ex.printStackTrace();
    	}
		return result;
	}
	
	// 通知UI进行绘制操作
	private void notifyUI(Handler handler, Object data)
	{
		// Only obj is set and what stays 0, so the receiving Handler has to tell messages apart by
		// their contents.
		Message msg = new Message();
		msg.obj = data;
		handler.sendMessage(msg);
	}

	/**
	 * Skips null streams and swallows close errors. It is used on failure paths, where a stream
	 * may never have been opened.
	 */
	private static void closeQuietly(Closeable... closeables)
	{
		for(Closeable c : closeables){
			if(c != null){
				try{ c.close(); }catch(Exception e){}
			}
		}
	}

	/**
	 * 获取本地文件对象
	 * 
	 * @return
	 */
	public HashMap<String, Object> getLocalObject()
	{
		return this.localObj;
	}
	
	/**
	 * 加载并转换文档回放数据
	 */
	public ArrayList<Object> loadPlayBackInfo()
	{
		// 获取回放数据
		HashMap<String, Object> playBackInfo = (HashMap<String, Object>)localObj.get(PLAYBACKINFO);
		// If loadData has not succeeded, or the playBackInfo key is missing, this ends in a
		// NullPointerException.
		return LocalCacheUtils
				.formatPlayBackData(playBackInfo);
	}
	
	/**
	 * 获取录制数据
	 */
	public HashMap<String, Object> getRecordinfo()
	{
		// 获取录制数据
		return (HashMap<String, Object>)localObj.get(RECORDINFO);
	}
	
	/**
	 * 按key获取回放数据
	 */
	public HashMap<String, Object> getPlayBackInfoByKey(String key)
	{
		// 获取回放数据
		return (HashMap<String, Object>)localObj.get(key);
	}
	
	/**
	 * 获取房间人的信息
	 * @return 第一个非空的房间信息，没有则返回null
	 */
	public HashMap<String, Object> getRoomInfo()
	{
		// 获取房间数据
		HashMap<String, Object> roominfo = (HashMap<String, Object>)localObj.get(ROOMINFO);
		
		// Returns the first value that is neither null nor the text "null". With several such
		// values, HashMap order decides which one is returned. A missing roominfo key throws
		// NullPointerException.
		for(Object objct : roominfo.keySet()){
			Object obj = roominfo.get(objct);
			if(obj!=null && !"null".equals(obj)){
				return (HashMap<String, Object>)obj;
			}
		}
		return null;
	}
	
	/**
	 * 获取录制数据
	 */
	public HashMap<String, Object> getRecordInfo()
	{
		// 获取录制数据
		return (HashMap<String, Object>)localObj.get(RECORDINFO);
	}
	
	/**
	 * 获取页id映射数据
	 */
	public ArrayList<Object> getShapeIndexInfo()
	{
		HashMap<String, Object>  shapIndex = (HashMap<String, Object>) localObj.get(SHAPEINDEX);
		ArrayList<Object> arrayList = null;
		// Returns null, not an empty list, when shapeIndex or its pageId map is missing. Values
		// are turned into strings with String.valueOf.
		if(shapIndex!=null){
			HashMap<String, Object>  pageIdMap = (HashMap<String, Object>) shapIndex.get("pageId");
			if(pageIdMap != null){
				arrayList = new ArrayList<Object>();
				for(Object objct : pageIdMap.keySet())
		    	 {
					 String value = String.valueOf(pageIdMap.get(objct));
					 arrayList.add(value);
		    	 }
			}
		}
		return arrayList;
	}
	
 
	
	/**
	 * 获取本地持久化的文档数组数据
	 */
	@SuppressWarnings("unchecked")
	public  ArrayList<Object> getDocsInfo()
	{
		HashMap<String, Object>  docMap = (HashMap<String, Object>) localObj.get(DOCSALL);
		ArrayList<Object> docList = new ArrayList<Object>();
	 
		// A missing docsall key throws NullPointerException. Values are copied in HashMap
		// iteration order.
		for(Object objct : docMap.keySet())
    	 {
			docList.add(docMap.get(objct));
    	 }
		return docList;
	}
	
	 
			
	/** 获取要下载的类型*/
	@SuppressWarnings("unchecked")
	public String getPlaytype(String loadPath)
	{
		// Falls back to "mp4" when the file is missing or unreadable, or has no downtype key.
		String down_type = "mp4";
		// The file is read only while nothing is cached. After one successful read, later calls
		// use the cached map and ignore loadPath.
		if(downInfoObj == null)
		{
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try{
	    		// 拼接位置
				String path = StringUtils.getForLastSlashPath(localCacheFileRoomPath) + loadPath
						+ "/" + DOWNINFORMAP;
	    		File sdFile = new File(path);
	    		 fis = new FileInputStream(sdFile);
	    		 ois = new ObjectInputStream(fis);
	    		downInfoObj = (Map<String, Object>)ois.readObject();
	    		fis.close();
	    		ois.close();
	    		if(downInfoObj!=null )
				{
	    			
					if(downInfoObj.containsKey(DOWN_TYPE) )
					{
						down_type = String.valueOf(downInfoObj.get(DOWN_TYPE));
					}
				}
	    	}catch(Exception ex){
	    		 // Any close error is swallowed here, including the NullPointerException from a
	    		 // stream that was never opened.
	    		 try{
	    			 fis.close();
		    		 ois.close();
	    		 }catch(Exception echild){}
	    		
	    		ex.printStackTrace();
	    	}
		}else
		{
			if(downInfoObj.containsKey(DOWN_TYPE) )
			{
				down_type = String.valueOf(downInfoObj.get(DOWN_TYPE));
			}
		}
		return down_type;
	}
}
