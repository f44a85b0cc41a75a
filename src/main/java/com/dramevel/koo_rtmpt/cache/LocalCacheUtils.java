/*
 * Converts deserialized playback maps into a list of {time, data} entries. Indexed collections are
 * stored as HashMaps keyed "__index__value__0", "__index__value__1" and so on. formatPlayBackData
 * and convertDefinitionData walk them by probing those keys from 0 up to the map size. isArrayMap
 * recognises that key form and indexStrToInt parses it. For operations of type "2", the nested
 * definitionData is rebuilt as a list of ObjectMap.
 */
package com.dramevel.koo_rtmpt.cache;

import java.util.ArrayList;
import java.util.HashMap;

import org.red5.io.utils.ObjectMap;

/**
 * 将本地持久化的数据转换成回放所需的数据格式
 */
public class LocalCacheUtils
{

    /**
     * 回放转换方法
     * */
    public static ArrayList<Object> formatPlayBackData(HashMap<String, Object> playData){
    	 // Entries follow playData's HashMap key order, which is not sorted, so callers must not
    	 // assume time order.
    	 ArrayList<Object> dataDic = new ArrayList<Object>();
    	// 数据列表
    	 for(Object objct : playData.keySet()){
    		// 当前页数据对象
    		 HashMap<String, Object> dataObj = (HashMap<String, Object>) playData.get(objct);
    		 // Pages with no time or a negative time are dropped. A time that is not an integer
    		 // string throws NumberFormatException out of the method.
    		 if(dataObj.get("time") == null || Integer.parseInt(String.valueOf(dataObj.get("time"))) < 0)
    		 {
 				 continue;				 
    		 }
    		 Object temObject = dataObj.get("data");
    		 if(temObject !=null)
        	 {
    			 // 文档数据列表
        		 HashMap<String, Object> temDataArray = (HashMap<String, Object>) temObject;
        		 // An empty data map produces no entry. A page whose items are all filtered out
        		 // still produces an entry with an empty list.
        		 if(temDataArray == null || temDataArray.size() == 0)
        		 {
        			 continue;
        		 }
 				ArrayList<Object> arrayList = new ArrayList<Object>();
 				// 具体文档内容
 				String key = "__index__value__";
 				int mapSize = temDataArray.size();
 				// Indices are tried from 0 to size-1, so keys are expected to be contiguous. For
 				// example, with keys _0 and _5 the size is 2, so only _0 is found.
 				for(int i=0; i<mapSize; i++)
 				{
 					String key1 = key + i;
 					if(!temDataArray.containsKey(key1))
 					{
 						continue;
 					}
 					HashMap<String, Object> docObj = (HashMap<String, Object>) temDataArray.get(key1);
 					// Items without a non-null type are skipped. Only type and operation are
 					// copied into the output.
 					if(docObj != null && docObj.containsKey("type") && docObj.get("type")!=null )
 					{
 						HashMap<String, Object> docData = new HashMap<String, Object>();
 						docData.put("type", docObj.get("type"));
 						String type =  String.valueOf(docObj.get("type"));
 						Object operation = docObj.get("operation");
 						// Comparing the String.valueOf form matches both an Integer 2 and a string
 						// "2".
 						if ("2".equals(type)) {
 							operation = convertDefinitionData(operation);
						}
 						docData.put("operation", operation);
 						arrayList.add(docData);
 					}
 				}
 				
 			   HashMap<String, Object> curMap = new HashMap<String, Object>();
 			   // The time is stored as a string, whatever type it had in the cache.
 			   curMap.put("time",  String.valueOf(dataObj.get("time")));
 			   curMap.put("data",  arrayList);
 			  dataDic.add(curMap);
        	 }
    	 }
   	 
    	 return dataDic;
    }
    
    /**
     * Edits the given map in place and returns that same map. When operationData is not a HashMap
     * it returns null, so the output item's operation becomes null.
     */
    private static HashMap convertDefinitionData(Object operationData)
	{
		HashMap operationDataMap = null;
		// 本来是map结构
		if (operationData !=null && operationData instanceof HashMap) {
			operationDataMap = (HashMap)operationData;
			if (operationDataMap.containsKey("ShapeData")) {
				HashMap<String, Object> shapeData = (HashMap<String, Object>)operationDataMap.get("ShapeData");
				if (shapeData !=null && shapeData.containsKey("sharp")) {
					HashMap<String, Object> sharp = (HashMap<String, Object>)shapeData.get("sharp");
					if (sharp !=null && sharp.containsKey("definitionData")) {
						Object definitionData = sharp.get("definitionData");
						
						// Only index-keyed HashMaps are converted; a value that is already an
						// ObjectMap is left as it is.
						if (!(definitionData instanceof ObjectMap) && definitionData instanceof HashMap&& LocalCacheUtils.isArrayMap((HashMap)definitionData)) {
							//如果他的数据是数组map结构，修改相关的数据为ObjectMap结构
							ArrayList<ObjectMap> ArrayMap = new ArrayList<ObjectMap>();
							HashMap<String, Object> data = (HashMap<String, Object>) definitionData;
							// 文档数据
							String key = "__index__value__";
							int penCount = data.size();
							if (penCount != 0) {
								for (int i = 0; i < penCount; i++) {
									if (data.containsKey(key+i)) {
										HashMap<String, Object> penData = (HashMap<String, Object>)data.get(key+i);
										if (penData!=null) {
											ObjectMap objMap = new ObjectMap();
											for(Object objct : penData.keySet()){
												objMap.put(objct, penData.get(objct));
											}
											ArrayMap.add(objMap);
										}
									}
								}
							}
							
							// Replaces definitionData inside the caller's own sharp map, so the
							// source data is changed too.
							sharp.put("definitionData", ArrayMap);
						}
						 
					}
				}
			}
		}
		return operationDataMap;
	}
    
    /**
	 * 根据当前数据结构，判断是向量对象还是数组对象
	 * @param data  当前map结构
	 * @return  true如果是数组数据，false如果是一般数据
	 */
	public static boolean isArrayMap(HashMap<String, Object> data){
		boolean isArrayMap = false;
		// Only the presence of index 0 decides the result.
		if (data!=null && data.containsKey("__index__value__0")) {
			isArrayMap = true;
		}
		return isArrayMap;
	}
	
    public static int indexStrToInt(String indexKey){
    	String key = "__index__value__";
    	// For example, "__index__value__12" gives 12. A key without the prefix must itself be an
    	// integer string, or parseInt throws.
    	String intStr = indexKey.replace(key, "");
    	return Integer.parseInt(intStr);
    }
}
