/*
 * Parses replay operation records, already decoded into lists and maps, into per-second buckets of
 * typed operation objects keyed by the time as a string. It also merges such buckets and formats
 * elapsed seconds as a clock. Another part picks the pages whose shapes must be preloaded for a
 * time range. Parsing through formatOperationVo records each page flip in PlayBackPageTimeMap, and
 * getNeedLoadshapePageIdByRangeTime reads that map through getPrePageId, so parsing has to happen
 * before range lookups.
 */
package com.dramevel.koo_main.utils.data;

import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.dramevel.koo_main.module.PlayBackDataVo;
import com.dramevel.koo_main.module.vod.ClearShapesVo;
import com.dramevel.koo_main.module.vod.LaserPenOperationVo;
import com.dramevel.koo_main.module.vod.OperationVo;
import com.dramevel.koo_main.module.vod.PlayStreamOperationVo;
import com.dramevel.koo_main.module.vod.ShapesChangeOperationVo;
import com.dramevel.koo_main.module.vod.ShowPageOperationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* Description 云直播, 回放页面操作数据处理工具类
*/
public class PlayDataUtils {
	/**
	 * 录制开始时间
	 */
	public static final String BEGIN_TIME = "2015-08-25 00:00:00";
	/**
	 * 将ArrayList数组转换为map集合
	 * @param dataArray 操作json原始数据数组
	 * @return 转换后的map数据集合
	 */
	public static Map<Object, Object> Array2Map(ArrayList<Object> dataArray) {
		// Null or empty input gives null, not an empty map. Each element maps to itself, so the
		// map works as a set and duplicates collapse.
		Map<Object, Object> result = null;
		// 判空
		if (dataArray == null || dataArray.size() == 0) {
			return result;
		}
		result = new HashMap<Object, Object>();
		for (Object object : dataArray) {
			result.put(object, object);
		}
		return result;
	}

	/**
	 * 将操作数据原始json格式转化为java对象
	 * @param originalPlayBackData 回放操作json原始数据
	 * @return 转换后的 map集合
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, ArrayList<PlayBackDataVo>> formatPlayBackData(
			ArrayList<Object> originalPlayBackData){
		// A time that is not integer text throws NumberFormatException, and records with negative
		// times are skipped.
		HashMap<String, ArrayList<PlayBackDataVo>> dataDic = new HashMap<String, ArrayList<PlayBackDataVo>>();
		// 根据time分类数据
		for (int i = 0; i < originalPlayBackData.size(); i++) {
			// 元素对象
			HashMap<String, Object> dataObj = (HashMap<String, Object>) originalPlayBackData
					.get(i);
			// 验证time是否大于等于0
			if (Integer.parseInt(String.valueOf(dataObj.get("time"))) >= 0) {

				// 取出data对应的值
				Object temObject = dataObj.get("data");
				// Records whose data is missing, not an ArrayList, or empty add no key at all.
				if (temObject != null && temObject instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<Object> temDataArray = (ArrayList<Object>) temObject;
					// 验证数据是否为匹配元素
					if (temDataArray.size() <= 0) {
						continue;
					}
					ArrayList<PlayBackDataVo> dataArray = new ArrayList<PlayBackDataVo>();
					for (int j = 0; j < temDataArray.size(); j++) {
						// Each element must be a HashMap (or null, which is skipped), otherwise
						// the cast throws.
						HashMap<String, Object> tempDataObj = (HashMap<String, Object>) temDataArray
								.get(j);
						if (tempDataObj != null) {
							PlayBackDataVo playBackDataObj = new PlayBackDataVo();
							if (tempDataObj.containsKey("type")) {
								if (tempDataObj.get("type") != null) {
									// 解析type
									playBackDataObj.setDataType(Integer
											.parseInt(String.valueOf(tempDataObj
													.get("type"))));
									// 解析operation，返回数据Object
									playBackDataObj.setDataObj(formatOperationVo(
											playBackDataObj.getDataType(),
											tempDataObj.get("operation"),
											Long.parseLong(String.valueOf(dataObj.get("time")))));
									// Operations for which formatOperationVo returns null are
									// dropped, such as unknown types or streams whose userType is
									// not 1.
									if (playBackDataObj.getDataObj() != null) {
										dataArray.add(playBackDataObj);
									}
								}
							}
						}
					}
					// A later record with the same time replaces the list stored under that key by
					// an earlier record.
					dataDic.put(String.valueOf(dataObj.get("time")), dataArray);
				}

			}
		}
		return dataDic;
	}

	/**
	 * 将操作数据 operation 格式化java对象
	 * @param type 对应格式化数据的子类型
	 * @param operationData operation json数据
	 * @return  格式化后的对象
	 */

	@SuppressWarnings({ "unchecked" })
	public static OperationVo formatOperationVo(int type, Object operationData, long time) {
		// 声明操作结果对象
		OperationVo result = null;
		// 取出operation中的自定义多个数据，取值目标HashMap
		Map<String, Object> operObj = (Map<String, Object>) operationData;
		
		// 判断回放操作数据类型，进行对应数据格式化
		switch (type) {
		// 翻页操作
		case 1:
			// 创建对象
			ShowPageOperationVo showPageOperationVo = new ShowPageOperationVo();
			// 取得pageId
			showPageOperationVo.setPageID(String.valueOf(operObj.get("pageId")));
			// 记录页码和时间的对应关系
			PlayBackPageTimeMap.formatePageTimeData(time, showPageOperationVo.getPageID());
			// A missing pageId turns into the text "null" through String.valueOf, and the flip
			// time has already been stored in PlayBackPageTimeMap.
			result = showPageOperationVo;
			break;

		// 涂鸦数据操作
		case 2:
			// 创建对象
			ShapesChangeOperationVo shapesChangeOperationObj = new ShapesChangeOperationVo();
			// 设置shapes内容对象
			shapesChangeOperationObj.setShapesObj(operObj.get("ShapeData"));
			// 设置页码id
			shapesChangeOperationObj.setPageID(String.valueOf(operObj
					.get("pageId")));
			result = shapesChangeOperationObj;
			break;

		// 画布视频操作
		case 3:
		// 画布音频操作
		case 4:
		// Types 3, 4 and 8 share the same stream parsing. A missing userType becomes "null" and
		// makes parseInt throw.
		case 8:
			PlayStreamOperationVo playStreamOperationObj = new PlayStreamOperationVo();
			// 设置播放的视频或音频名称
			playStreamOperationObj.setStreamName(String.valueOf(operObj.get("streamName")));
			// 设置视频或者音频插播时间点
			playStreamOperationObj.setStreamStartTime(String.valueOf(operObj.get("streamStartTime")));
			// 设置插播结束时间点
			playStreamOperationObj.setStreamTotalTime(String.valueOf(operObj.get("streamTotalTime")));
			// 设置视频或者音频回放起始时间点
			playStreamOperationObj.setPlayBeginTime(String.valueOf(operObj.get("playBeginTime")));
			// 设置视频或者音频播放结束时间点
			playStreamOperationObj.setPlayTotalTime(String.valueOf(operObj.get("playTotalTime")));
			// 设置视频或者音频播放者类型
			playStreamOperationObj.setUserType(Integer.parseInt(String.valueOf(operObj.get("userType"))));
			// 设置视频或者音频播放者id
			playStreamOperationObj.setUserId(String.valueOf(operObj.get("userId")));
			// 设置视频或者音频播放者昵称
			playStreamOperationObj.setUserName(String.valueOf(operObj.get("userName")));
			// Width and height are optional and stay at their defaults when absent.
			if (operObj.containsKey("width")) {
				playStreamOperationObj.setWidth(Double.parseDouble(String.valueOf(operObj.get("width"))));
			}
			if (operObj.containsKey("height")) {
				playStreamOperationObj.setHeight(Double.parseDouble(String.valueOf(operObj.get("height"))));
			}
			// 判断播放者类型
			if (playStreamOperationObj.getUserType() == 1) {
				// Only userType 1 yields a result. Any other userType returns null, so
				// formatPlayBackData drops it.
				result = playStreamOperationObj;
			}
			break;
		// 镭射笔
		case 5:
			LaserPenOperationVo laserPenObj = new LaserPenOperationVo();
			laserPenObj.setLaserPenInfo(operObj.get("info"));
			result = laserPenObj;
			break;
		// 清除课件中涂鸦 
		case 9:
			ClearShapesVo clearShapesObj = new ClearShapesVo();
			clearShapesObj.setClearShpaesObj(operObj.get("ClearShapeObj"));
			result = clearShapesObj;
			break;

		// Unknown types return null. A null operationData with a known type throws on the first
		// get.
		default:
			break;
		}
		return result;
	}

	/**
	 * 将两个map数据集合合并为一个
	 * @param mapOne 第一个map数据集合
	 * @param mapTwo 第二个map数据集合
	 * @return 合并后的map数据集合
	 */
	public static HashMap<String, ArrayList<PlayBackDataVo>> mergeMap(
			HashMap<String, ArrayList<PlayBackDataVo>> mapOne,
			HashMap<String, ArrayList<PlayBackDataVo>> mapTwo) {
		// Changes mapOne in place and returns it. For {"3":[a]} merged with {"3":[b],"7":[c]}, the
		// result is {"3":[a,b],"7":[c]}. New keys store mapTwo's list object itself, so both maps
		// then share that list.
		for (String originalKey : mapTwo.keySet()) {
			ArrayList<PlayBackDataVo> dataArray2=mapTwo.get(originalKey);
			if (mapOne.containsKey(originalKey)) {
				// key存在使用相同key进行数据追加
				ArrayList<PlayBackDataVo> dataArray1=mapOne.get(originalKey);
				for (PlayBackDataVo playBackDataVo : dataArray2) {
					dataArray1.add(playBackDataVo);
				}
				mapOne.put(originalKey, dataArray1);
			}else {
				mapOne.put(String.valueOf(originalKey), dataArray2);
			}
		}
		return mapOne;
	}
	/**
	 * 获取标准时间，
	 * @param second 从0开始的秒数 
	 * @return 返回标准时间如 0:12
	 */
	public static String getTimeByStartTimeAndSeconds(long second){
		// 设置开始时间,指回播的时间点
		String startTime=BEGIN_TIME;
		//根据日期时间截取时分秒部分
		String[] startTimePbject = startTime.split(" ")[1].split(":");
		// The time part of BEGIN_TIME is all zeros, so the offset added to second is zero.
		int newStartSecond = 0;
		int newStartMinute = 0;
		int newStartHour = 0;
		if(startTimePbject.length == 3){
			float startHour = Float.parseFloat(startTimePbject[0]);
			float startMin = Float.parseFloat(startTimePbject[1]);
			float startSecond = Float.parseFloat(startTimePbject[2]);
			//获取时间
			newStartSecond = (int)((second + startSecond)%60);
			newStartMinute = (int)((Math.floor((second + startSecond)/60) + startMin)%60);
			newStartHour = (int)(Math.floor((Math.floor((second + startSecond)/60) + startMin)/60) + startHour);
		}
		// 秒补0
		String secondStr = newStartSecond + "";
		// Only the seconds are zero-padded; minutes are not.
		if(secondStr.length() == 1){
			secondStr = "0" + secondStr;
		}
		// Hours fold into the minutes, so 3725 seconds gives "62:05", not an hour field.
		return (newStartHour*60 + newStartMinute) + ":" + secondStr;
	}
	/**
	 * Adds each page id of mapTwo that mapOne lacks, mapped to itself, and ignores mapTwo's
	 * values. It changes mapOne in place.
	 */
	public static HashMap<String, String> mergeLoadShapeMap(HashMap<String, String> mapOne, HashMap<String, String> mapTwo) {
		for (String pageId : mapTwo.keySet()) {
			if (!mapOne.containsKey(String.valueOf(pageId))) {
				mapOne.put(pageId, pageId);
			}
		}
		return mapOne;
	}
	/**
	 * 获取此时间戳段范围内需要预加载的PAGEID数组
	 * forstartTime 求出此段时间内最后的pageId，强制加载该页图片
	 * @return
	 */
	public static HashMap<String, String> getNeedLoadshapePageIdByRangeTime(HashMap<String, String> loadShapePageMap,
			HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData, Map<Object, Object> shapePageIndexDict, long startTime, long endTime) {
		// Returns null here, whereas the normal result is a map, possibly empty.
		if(loadShapePageMap == null){
			return null;
		}
		HashMap<String, String> needLoadshapePageIdMap = new HashMap<String, String>();
		//若以0为起始时间，找到0这个时间戳需要翻到的pageId,并预加载此pageId数据
		if(startTime == 0){

			// For start time 0, only the last page flip at second "0" counts, and it is added only
			// if not loaded yet and present in shapePageIndexDict.
			if(playBackDicData.containsKey("0")){
				//找的是翻页的最后一个pageId
				ArrayList<PlayBackDataVo> dataArray = playBackDicData.get("0");
				String pageId = null;
				for(PlayBackDataVo playBackDataVo : dataArray){
					if(playBackDataVo!=null && playBackDataVo.getDataType() == 1){
						ShowPageOperationVo playBackOperation = (ShowPageOperationVo)playBackDataVo.getDataObj();
						pageId = playBackOperation.getPageID();
					}
				}
				if(pageId != null){
					if (loadShapePageMap != null && !loadShapePageMap.containsKey(pageId)) {
						if (shapePageIndexDict != null && shapePageIndexDict.containsKey(pageId)) {
							needLoadshapePageIdMap.put(pageId, pageId);
						}
					}
				}
			}
			// Second 0 is handled above, so the later lookups begin at second 1.
			startTime = 1;

		}
		//获取起始时间已经最后需要翻页的pageId
		String pageId = PlayBackPageTimeMap.getPrePageId(String.valueOf(startTime));
		if(!needLoadshapePageIdMap.containsKey(pageId) && shapePageIndexDict != null && shapePageIndexDict.containsKey(pageId)){
			if(!loadShapePageMap.containsKey(pageId)){
				needLoadshapePageIdMap.put(pageId, pageId);
			}
		}

		//寻找这段时间内的翻页操作
			if (startTime < endTime) {
				for (long i = startTime; i <= endTime; i++) {
					String currentTime = String.valueOf(i);

					if (playBackDicData != null && playBackDicData.containsKey(currentTime)) {
						ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(currentTime);

						for (PlayBackDataVo playBackDataVo : dataArray) {
							if (playBackDataVo != null && playBackDataVo.getDataType() == 1) {
								// Type 1 data is always a ShowPageOperationVo, because
								// formatOperationVo builds that class for type 1.
								ShowPageOperationVo playBackOperation = (ShowPageOperationVo)playBackDataVo.getDataObj();
								if (loadShapePageMap != null && !loadShapePageMap.containsKey(playBackOperation.getPageID())) {
									if (shapePageIndexDict != null && shapePageIndexDict.containsKey(playBackOperation.getPageID())) {
										needLoadshapePageIdMap.put(playBackOperation.getPageID(), playBackOperation.getPageID());
									}
								}
							}
						}
					}
				}
			}
		// Keys and values are both page ids, holding only pages not yet loaded that exist in
		// shapePageIndexDict.
		return needLoadshapePageIdMap;
	}

}
