/*
 * Reads and writes the app's local ORMLite tables for one entity class per instance, and reshapes
 * some query results into grouped lists for display. Most queries and deletes are limited to the
 * current user, whose id is read from SharePrefUtil under "user_id" on every call. The grouping
 * methods all work the same way: they walk rows that are already sorted and start a new group
 * whenever a key column changes from the previous row. These methods group score curves by class
 * and test type, growth posts by send batch, wrong topics by month and homework history by date.
 * SQLExceptions are printed and swallowed, and the caller gets null, an empty list, a partial list
 * or "".
 */
package cn.drasato.vps.parents.dao;

import android.content.Context;
import android.text.TextUtils;

import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.CodeBean;
import cn.drasato.vps.parents.bean.CurveClassBean;
import cn.drasato.vps.parents.bean.ExcepBean;
import cn.drasato.vps.parents.bean.GrowthBean;
import cn.drasato.vps.parents.bean.GrowthUpdateTime;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.bean.JDXKStuSubmitBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.ScoreRankBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.bean.ThumbsUpDetailBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.bean.VoiceisreadBean;
import cn.drasato.vps.parents.bean.WrongTopicBean;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;
import cn.drasato.vps.parents.db.DatabaseHelper;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Tool;
import cn.drasato.vps.parents.utils.Utils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Each instance wraps the Dao for the single class given to the constructor. Methods that name
 * columns such as studentNumber, sendBatch or voiceName only work on an instance built for an
 * entity that has those columns. The method-level type parameters named T hide the class's T, so
 * the value returned is cast to whatever the caller assigns.
 */
public class BeanDao<T> implements DBDao {
	/**
	 * Taken from DatabaseHelper.getHelper(context), so the instance shares whatever database
	 * connection that helper manages; after construction it is not used again.
	 */
	private DatabaseHelper helper;
	/**
	 * Raw Dao used by every method, so the queryForFirst and query results are cast unchecked to
	 * bean types at each call site.
	 */
	private Dao dao;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BeanDao(Context context,Class clazz) {
		helper = DatabaseHelper.getHelper(context);
		try {
			// If getDao throws, the exception is only printed and dao stays null, so every later
			// call on this instance fails when it reaches the dao.
			dao = helper.getDao(clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void create(Object t) {
		 
		try {
			// Inserts a new row. A failure, such as a duplicate id, is printed and the caller is
			// not told.
			dao.create(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void createIfNotExists(Object t) {
		 
		try {
			// Inserts only when no row with the same id exists yet; otherwise the stored row is
			// left unchanged.
			dao.createIfNotExists(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean delete(Object t) {
		// flag is never changed, so the result depends only on the affected-row count checked
		// below.
		boolean flag = true;
		int i = 0;
		try {
			i = dao.delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns true only when exactly one row was removed: a missing row gives 0 and a caught
		// SQLException leaves i at 0, and both give false.
		if (i != 1) {
			return false;
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updata(Object t) {
		
		try {
			// Updates the row that matches the object's id with all of its field values. Errors
			// are swallowed like the other writes, and updateThumbs relies on this method to save
			// its change.
			dao.update(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void createOrUpdate(Object t) {
		try {
			// Inserts the row or replaces it, depending on whether its id exists.
			// createOrUpdateList calls this once per item inside a batch.
			dao.createOrUpdate(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T query(Map<String, Object> t) {
		List<Object> list = null;
		try {
			// Every entry in the map becomes an equality condition and the conditions are ANDed.
			// The list is cast to the caller's type without a check, and on SQLException null is
			// returned.
			list = dao.queryForFieldValues(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) list;
	}

	public Object queryForId (String id){
		Object object = null;
		try {
			// The id is passed as a String, so this works only for entities whose id field accepts
			// a String. It returns null both for a missing row and after an error.
			object = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	@SuppressWarnings("unchecked")
	public void deleteList(List list){
		try {
			// Deletes the given objects by their ids. Objects not in the table are ignored.
			dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	//按当前userId删除表中的数据
	public void deleteforUserId(){
		// Removes every row of this table that belongs to the current user, whatever student or
		// class it has.
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  按学生号和班级编号删除当前用户的数据
	 */
	public void delete(Map<String ,Object> map) {

		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// The map must carry the keys "studentNumber" and "classCode". A missing key yields a
			// null value in the condition, and all three conditions must match for a row to be
			// deleted.
			deleteBuilder.where().eq("studentNumber", map.get("studentNumber")).and().eq("classCode", map.get("classCode")).and()
					.eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  按学生号和科目删除当前用户的分数曲线数据
	 */
	public void deleteCurve(String studentNumber ,String  subjectCode) {

		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Removes one student's curve rows for one subject, for the current user only.
			deleteBuilder.where().eq("studentNumber", studentNumber).and().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("subjectCode", subjectCode);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

/**
 * Builds score curves for a student and subject. Consecutive rows with the same classCode and
 * testType form one CurveClassBean holding parallel lists of percentage scores, percentage class
 * averages and label strings. A bean is closed either when the key changes or at the last row, so
 * every row lands in exactly one curve.
 */
public ArrayList<CurveClassBean> queryCurve2(String studentNumber ,String subjectCode){
	List<String> enterScore = new ArrayList<String>();
	
	List<String> enterAverage = new ArrayList<String>();
	List<String> enterAverageDate = new ArrayList<String>();
	List<String> enterScoreDate = new ArrayList<String>();
	ArrayList<CurveClassBean> curveClassBeans = new ArrayList<CurveClassBean>();
	CurveClassBean curveClassBean = new CurveClassBean();
	
	try {
		// The column order fixes the indexes used below: 0 score, 1 fullMark, 2 classAverage, 3
		// className, 4 testType, 5 classCode, 6 testDate, 7 examName. The query has no ORDER BY,
		// so curves follow whatever order the rows come back in.
		String str=""
				+ "select score,fullMark,classAverage,className,testType,classCode,testDate,examName from scorecurveclassbean where "
				+ "studentNumber=?"
				+ " and userId = ?"
				+" and subjectCode = ?"
				+ "";
		// Values are bound to the ? placeholders in order: studentNumber, then the current user
		// id, then subjectCode.
		GenericRawResults<String[]> results = dao.queryRaw(str, studentNumber, SharePrefUtil.getStr("user_id"), subjectCode);
		List<String[]> listStr = results.getResults();
		for(int k=0;k<listStr.size();k++){
			if(k==0){
				// The score becomes a percentage of fullMark computed as a float. For example,
				// score "45" with fullMark "50" gives 100*45.0/50 = 90.0, stored as "90.0". A
				// fullMark of "0" gives Infinity or NaN instead of an exception, because the
				// division is floating point.
				enterScore.add(100*Float.parseFloat(listStr.get(k)[0])/Integer.parseInt(listStr.get(k)[1])+"");
				enterAverage.add(100*Float.parseFloat(listStr.get(k)[2])/Integer.parseInt(listStr.get(k)[1])+"");
				// The label keeps the raw values for display, prefixed "得分" for the score and "平均"
				// for the average. For example "得分45,50," is followed by the testDate text.
				enterScoreDate.add( "得分"+listStr.get(k)[0]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
				enterAverageDate.add("平均"+listStr.get(k)[2]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
				// The first row of a group sets beginDate; later rows of the same group do not
				// change it.
				curveClassBean.setBeginDate(listStr.get(k)[6]);
				// With only one row in total, the group is closed right away, because there is no
				// later row to close it.
				if(k == listStr.size()-1){
                    curveClassBean.setClassCode(listStr.get(k)[5]);
                    curveClassBean.setClassName(listStr.get(k)[3]);
					curveClassBean.setAverage(enterAverage);
					curveClassBean.setScore(enterScore);
					curveClassBean.setAveragDate(enterAverageDate);
					curveClassBean.setScoreDate(enterScoreDate);
					curveClassBean.setBeginDate(listStr.get(k)[6]);
					curveClassBean.setTestType(listStr.get(k)[4]);
					curveClassBean.setExamName(listStr.get(k)[7]);
					curveClassBeans.add(curveClassBean);
				}
			}else{
                // Both keys are compared trimmed, so values that differ only by surrounding spaces
                // still count as one group.
                if (listStr.get(k)[5].trim().equals(listStr.get(k - 1)[5].trim()) && listStr.get(k)[4].trim().equals(listStr.get(k - 1)[4].trim())) {

                    enterScore.add(100*Float.parseFloat(listStr.get(k)[0])/Integer.parseInt(listStr.get(k)[1])+"");
					enterAverage.add(100*Float.parseFloat(listStr.get(k)[2])/Integer.parseInt(listStr.get(k)[1])+"");
					enterScoreDate.add( "得分"+listStr.get(k)[0]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
					enterAverageDate.add("平均"+listStr.get(k)[2]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);


					// The last row closes the current group. Class and test fields come from this
					// row, which shares its keys with the rest of the group.
					if(k == listStr.size()-1){				
						curveClassBean.setClassCode(listStr.get(k)[5]);
						curveClassBean.setClassName(listStr.get(k)[3]);
						curveClassBean.setAverage(enterAverage);
						curveClassBean.setScore(enterScore);
						curveClassBean.setTestType(listStr.get(k)[4]);
						curveClassBean.setExamName(listStr.get(k)[7]);
						curveClassBean.setAveragDate(enterAverageDate);
						curveClassBean.setScoreDate(enterScoreDate);

						curveClassBeans.add(curveClassBean);

					}
				}else{
                    // The group that just ended belongs to the previous row, so its class, test
                    // type and exam name are read from index k-1.
                    curveClassBean.setClassCode(listStr.get(k-1)[5]);
					curveClassBean.setClassName(listStr.get(k-1)[3]);
					curveClassBean.setTestType(listStr.get(k-1)[4]);
					curveClassBean.setExamName(listStr.get(k-1)[7]);
					curveClassBean.setAverage(enterAverage);
					curveClassBean.setScore(enterScore);
					curveClassBean.setAveragDate(enterAverageDate);
					curveClassBean.setScoreDate(enterScoreDate);
					curveClassBeans.add(curveClassBean);
					// New lists and a new bean are started so that the next group begins empty and
					// carries its own beginDate.
					enterScore=new ArrayList<String>();

					enterAverage=new ArrayList<String>();
					enterAverageDate=new ArrayList<String>();
					enterScoreDate=new ArrayList<String>();
					curveClassBean = new CurveClassBean();
					curveClassBean.setBeginDate(listStr.get(k)[6]);
					enterScore.add(100*Float.parseFloat(listStr.get(k)[0])/Integer.parseInt(listStr.get(k)[1])+"");
					enterAverage.add(100*Float.parseFloat(listStr.get(k)[2])/Integer.parseInt(listStr.get(k)[1])+"");
					enterScoreDate.add( "得分"+listStr.get(k)[0]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
					enterAverageDate.add("平均"+listStr.get(k)[2]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);


					// When the key change happens on the last row, that row forms a one-row group
					// of its own and has to be closed here.
					if(k == listStr.size()-1){
						curveClassBean.setClassCode(listStr.get(k)[5]);
						curveClassBean.setClassName(listStr.get(k)[3]);
						curveClassBean.setAverage(enterAverage);
					curveClassBean.setScore(enterScore);
					curveClassBean.setBeginDate(listStr.get(k)[6]);
						curveClassBean.setTestType(listStr.get(k)[4]);
						curveClassBean.setExamName(listStr.get(k)[7]);
						curveClassBean.setAveragDate(enterAverageDate);
						curveClassBean.setScoreDate(enterScoreDate);
						curveClassBeans.add(curveClassBean);
					}
				}
			}

		}


	} catch (Exception e) {
		// This catch also covers NumberFormatException from the parsing above. The curves
		// completed before the bad row are still returned.
		e.printStackTrace();
	}
	return curveClassBeans;
}
	/**
	 * Works like queryCurve2 but is limited to one classCode and sorted by testType. Rows with the
	 * same testType are therefore adjacent and end up in one curve for each test type. Within a
	 * type, rows keep the order the database returns.
	 */
	public ArrayList<CurveClassBean> queryCurvebyClasscode(String studentNumber ,String subjectCode,String classCode){
		List<String> enterScore = new ArrayList<String>();

		List<String> enterAverage = new ArrayList<String>();
		List<String> enterAverageDate = new ArrayList<String>();
		List<String> enterScoreDate = new ArrayList<String>();
		ArrayList<CurveClassBean> curveClassBeans = new ArrayList<CurveClassBean>();
		CurveClassBean curveClassBean = new CurveClassBean();

		try {
			String str=""
					+ "select score,fullMark,classAverage,className,testType,classCode,testDate,examName from scorecurveclassbean where "
					+ "studentNumber=?"
					+ " and userId = ?"
					+" and subjectCode = ? and classCode = ? order by testType"+""
					+ "";
			// Values are bound in order: studentNumber, user id, subjectCode, classCode.
			GenericRawResults<String[]> results = dao.queryRaw(str, studentNumber, SharePrefUtil.getStr("user_id"), subjectCode, classCode);
			List<String[]> listStr = results.getResults();
			for(int k=0;k<listStr.size();k++){
				if(k==0){
					enterScore.add(100*Float.parseFloat(listStr.get(k)[0])/Integer.parseInt(listStr.get(k)[1])+"");
					enterAverage.add(100*Float.parseFloat(listStr.get(k)[2])/Integer.parseInt(listStr.get(k)[1])+"");
					enterScoreDate.add( "得分"+listStr.get(k)[0]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
					enterAverageDate.add("平均"+listStr.get(k)[2]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
					curveClassBean.setBeginDate(listStr.get(k)[6]);
					if(k == listStr.size()-1){
						curveClassBean.setClassCode(listStr.get(k)[5]);
						curveClassBean.setClassName(listStr.get(k)[3]);
						curveClassBean.setAverage(enterAverage);
						curveClassBean.setScore(enterScore);
						curveClassBean.setAveragDate(enterAverageDate);
						curveClassBean.setScoreDate(enterScoreDate);
						curveClassBean.setBeginDate(listStr.get(k)[6]);
						curveClassBean.setTestType(listStr.get(k)[4]);
						curveClassBean.setExamName(listStr.get(k)[7]);
						curveClassBeans.add(curveClassBean);
					}
				}else{
					// Every row here has the same classCode, so in practice only a change of
					// testType starts a new curve.
					if (listStr.get(k)[5].trim().equals(listStr.get(k - 1)[5].trim()) && listStr.get(k)[4].trim().equals(listStr.get(k - 1)[4].trim())) {

						enterScore.add(100*Float.parseFloat(listStr.get(k)[0])/Integer.parseInt(listStr.get(k)[1])+"");
						enterAverage.add(100*Float.parseFloat(listStr.get(k)[2])/Integer.parseInt(listStr.get(k)[1])+"");
						enterScoreDate.add( "得分"+listStr.get(k)[0]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
						enterAverageDate.add("平均"+listStr.get(k)[2]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);


						if(k == listStr.size()-1){
							curveClassBean.setClassCode(listStr.get(k)[5]);
							curveClassBean.setClassName(listStr.get(k)[3]);
							curveClassBean.setAverage(enterAverage);
							curveClassBean.setScore(enterScore);
							curveClassBean.setTestType(listStr.get(k)[4]);
							curveClassBean.setExamName(listStr.get(k)[7]);
							curveClassBean.setAveragDate(enterAverageDate);
							curveClassBean.setScoreDate(enterScoreDate);

							curveClassBeans.add(curveClassBean);

						}
					}else{
						// Closes the previous curve with the fields of the row before the key
						// change, as in queryCurve2.
						curveClassBean.setClassCode(listStr.get(k-1)[5]);
						curveClassBean.setClassName(listStr.get(k-1)[3]);
						curveClassBean.setTestType(listStr.get(k-1)[4]);
						curveClassBean.setExamName(listStr.get(k-1)[7]);
						curveClassBean.setAverage(enterAverage);
						curveClassBean.setScore(enterScore);
						curveClassBean.setAveragDate(enterAverageDate);
						curveClassBean.setScoreDate(enterScoreDate);
						curveClassBeans.add(curveClassBean);
						enterScore=new ArrayList<String>();

						enterAverage=new ArrayList<String>();
						enterAverageDate=new ArrayList<String>();
						enterScoreDate=new ArrayList<String>();
						curveClassBean = new CurveClassBean();
						curveClassBean.setBeginDate(listStr.get(k)[6]);
						// Starts the new curve with the current row's percentages and labels. The
						// example from queryCurve2 applies: 45 of 50 gives "90.0".
						enterScore.add(100*Float.parseFloat(listStr.get(k)[0])/Integer.parseInt(listStr.get(k)[1])+"");
						enterAverage.add(100*Float.parseFloat(listStr.get(k)[2])/Integer.parseInt(listStr.get(k)[1])+"");
						enterScoreDate.add( "得分"+listStr.get(k)[0]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);
						enterAverageDate.add("平均"+listStr.get(k)[2]+","+listStr.get(k)[1]+","+listStr.get(k)[6]);


						if(k == listStr.size()-1){
							curveClassBean.setClassCode(listStr.get(k)[5]);
							curveClassBean.setClassName(listStr.get(k)[3]);
							curveClassBean.setAverage(enterAverage);
							curveClassBean.setScore(enterScore);
							curveClassBean.setBeginDate(listStr.get(k)[6]);
							curveClassBean.setTestType(listStr.get(k)[4]);
							curveClassBean.setExamName(listStr.get(k)[7]);
							curveClassBean.setAveragDate(enterAverageDate);
							curveClassBean.setScoreDate(enterScoreDate);
							curveClassBeans.add(curveClassBean);
						}
					}
				}

			}


		} catch (Exception e) {
			// Parse and query errors end the loop, and only the curves closed so far are returned.
			e.printStackTrace();
		}
		return curveClassBeans;
	}
	/** 
  	 * 功能描述：查找成长册信息列表，同一批次的照片合并到一条中
  	 */
  	@SuppressWarnings("unchecked")
	public List<PublishBean> queryGrowth(String subjectCode,String studentNumber) {
  		
  		//sendDate :日期排序
  		//sendBatch:批次排序
  		//orderNumber: 内容排序
 
  		String sql;
  		// publishBean holds the raw rows and publishBeans the merged result. Each merged item is
  		// the first row object of its batch, with the photos of the whole batch attached.
  		List<PublishBean> publishBean = new ArrayList<PublishBean>();
  		PublishBean publish = null;
  		ArrayList<String> photos = null;
  		List<PublishBean> publishBeans = new ArrayList<PublishBean>();
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			
  			// Rows where both photo and content are empty strings are deleted from the table
  			// before reading, so they never appear as empty items. This runs through executeRaw and
  			// removes rows for every subject and student.
  			sql = "delete from publishbean where photo = ''"
  					+ "and content = ''";
  			// This cleanup runs on every call, before the query, so it changes the table and not
  			// just the returned list.
  			dao.executeRaw(sql);
  			// Sorting by date descending, then batch descending, then orderNumber ascending keeps
  			// every batch's rows adjacent and in content order. The merge below depends on that.
  			publishBean.addAll(queryBuilder
  					.orderBy("sendDate", false)
  					.orderBy("sendBatch", false)
  					.orderBy("orderNumber", true)
  					.where()
  					.eq("subjectCode", subjectCode)
  					.and()
  					.eq("studentNumber", studentNumber)
  					.and()
  					.eq("userId", SharePrefUtil.getStr("user_id"))
  					.query());
  			
  			// With no rows, the empty result list is returned instead of null.
  			if(Utils.collectionIsEmpty(publishBean)){
  				return publishBeans;
  			}
  			
  			// A single row needs no merging, but it still goes through the same photo and yunPan
  			// handling as every other row.
  			if (publishBean.size() <= 1){
				publish = publishBean.get(0);
				photos = new ArrayList<String>();
				// For statusType "2", the photo value is stored as yunPan and kept out of the
				// photo list. Empty photo values are skipped in both cases.
				if("2".equals(publish.getStatusType())){
                    publish.setYunPan(publish.getPhoto());
                }else {
                    if (!TextUtils.isEmpty(publish.getPhoto())) {
                        photos.add(publish.getPhoto());
                    }
                }
				publish.setPhotos(photos);
				publishBeans.add(publish);
  				return publishBeans;
  			}
  			
  			for (int i = 0; i < publishBean.size(); i++) {
  				
  				if(i == 0){
  					// The first row's object becomes the merged item for its batch. Later rows of
  					// the same batch only add photos or overwrite yunPan.
  					publish = publishBean.get(i);
  					photos = new ArrayList<String>();
  					if("2".equals(publishBean.get(i).getStatusType())){
                        publish.setYunPan(publishBean.get(i).getPhoto());
                    }else {
                        if (!TextUtils.isEmpty(publishBean.get(i).getPhoto())) {
                            photos.add(publishBean.get(i).getPhoto());
                        }
                    }
  				}else{
  					// Batches are compared as trimmed strings. Only a change from the previous row
  					// starts a new item, so this works only on the sorted order above.
  					if(publishBean.get(i).getSendBatch().toString().trim().equals(
							publishBean.get(i - 1).getSendBatch().toString().trim())){
  						if("2".equals(publishBean.get(i).getStatusType())){
                            // When several "2" rows share a batch, each one overwrites yunPan, and
                            // the last one in orderNumber order is kept.
                            publish.setYunPan(publishBean.get(i).getPhoto());
                        }else {
                            if (!TextUtils.isEmpty(publishBean.get(i).getPhoto())) {
                                photos.add(publishBean.get(i).getPhoto());
                            }
                        }
  						// The last row closes the batch that is still open, because no later row
  						// will trigger the close.
  						if (i == publishBean.size() - 1) {
  							
							publish.setPhotos(photos);
							publishBeans.add(publish);
						}
  					}else{
  						// A new batch value closes the previous item by attaching its photo list
  						// before the next one starts.
  						publish.setPhotos(photos);
  						publishBeans.add(publish);
  						
  						// The current row becomes the merged item for the new batch and starts its
  						// own photo list.
  						publish = publishBean.get(i);
  						photos = new ArrayList<String>();
                        if("2".equals(publishBean.get(i).getStatusType())){
                            publish.setYunPan(publishBean.get(i).getPhoto());
                        }else {
                            if (!TextUtils.isEmpty(publishBean.get(i).getPhoto())) {
                                photos.add(publishBean.get(i).getPhoto());
                            }
                        }
  						// A batch made only of the last row is closed at once.
  						if (i == publishBean.size() - 1) {
  							
							publish.setPhotos(photos);
							publishBeans.add(publish);
						}
  						
  					}
  				}
  				
			}
			
  		
		} catch (SQLException e) {
			// After an SQLException, the items merged so far are returned.
			e.printStackTrace();
		}
  		return publishBeans;
	}
  	
  	/**
	 * 功能描述: 查询最近一个发布日期的成长册内容，按批次分组
	 */
  	@SuppressWarnings({ "unchecked", "unused" })
  	public List<GrowthBean> getGrowthLater(String studentNumber,String subjectCode){
  		// Returns the growth posts from the most recent send date for a student and subject. Rows
  		// of one sendBatch become one GrowthBean whose photo list holds every non-empty photo of
  		// that batch. Text and owner fields come from the batch's last row in orderNumber order.
  		List<GrowthBean> growthBeans = new ArrayList<GrowthBean>();
  		List<String> photos = new ArrayList<String>();
		GrowthBean growthBean = new GrowthBean();
		// max(sendDate) finds the latest date. Only rows with exactly that value are loaded below,
		// so older posts never appear in the result.
		String sql2 = "select max(sendDate) from publishbean where studentNumber = ?"
				+ " and subjectCode = ?"
				+ " and userId = ?";
		try {
			// Values are bound in order: studentNumber, subjectCode, user id. The single result
			// row's first column is the latest date.
			GenericRawResults<String[]> results2 = dao.queryRaw(sql2, studentNumber, subjectCode, SharePrefUtil.getStr("user_id"));
			List<String[]> str = results2.getResults();
			QueryBuilder queryBuilder = dao.queryBuilder();
			// The same ordering as queryGrowth keeps each batch's rows adjacent and sorted by
			// orderNumber.
			List<PublishBean> publishBeans = queryBuilder
					.orderBy("sendDate", false)
					.orderBy("sendBatch", false)
					.orderBy("orderNumber", true).where()
					.eq("subjectCode", subjectCode).and()
					.eq("studentNumber", studentNumber).and()
					.eq("sendDate", str.get(0)[0]).and()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.query();
			for (int i = 0; i < publishBeans.size(); i++) {
				PublishBean publishBean = publishBeans.get(i);
				LogUtil.e("TAD", publishBean.toString());
				if (i == 0) {
					if (!TextUtils.isEmpty(publishBean.getPhoto())) {
						// Photos are converted with Tool.getPicPath using the row's stored image
						// width and height, and are not stored raw.
						photos.add(Tool.getPicPath(publishBean.getPhoto(), publishBean.getImageWidth(), publishBean.getImageHeight()));
					}
					// A single row is turned into a bean right away, because no later row will
					// close it.
					if (publishBeans.size() == 1) {
						growthBean = new GrowthBean();
						growthBean.setContent(publishBean.getContent());
						// sendDate is split on "-": the second part followed by "月" gives the
						// month text and the third part followed by "日" gives the day. A value
						// without two dashes throws, and the silent catch below then ends the
						// loop.
						growthBean.setMonth(publishBean.getSendDate().split("-")[1] + "月");
						growthBean.setDay(publishBean.getSendDate().split("-")[2] + "日");
						// The weekday comes from DateStrUtil.getWeek, prefixed with "周".
						growthBean.setWeekOfDay("周"+ DateStrUtil.getWeek(publishBean.getSendDate()));
						growthBean.setSendDate(publishBean.getSendDate());
						growthBean.setPhotos(photos);
						growthBean.setOwnerName(publishBean.getOwnerName());
						growthBean.setUserType(publishBean.getUserType());
						growthBean.setStatusType(publishBean.getStatusType());
						growthBeans.add(growthBean);
					}
				} else if (!publishBean.getSendBatch().equals(publishBeans.get(i - 1).getSendBatch())) {
					growthBean.setContent(publishBeans.get(i - 1).getContent());
					growthBean.setMonth(publishBeans.get(i - 1).getSendDate().split("-")[1] + "月");
					growthBean.setDay(publishBeans.get(i - 1).getSendDate().split("-")[2] + "日");
					growthBean.setWeekOfDay("周"+ DateStrUtil.getWeek(publishBeans.get(i - 1).getSendDate()));
					growthBean.setSendDate(publishBeans.get(i - 1).getSendDate());
					growthBean.setPhotos(photos);
					growthBean.setOwnerName(publishBeans.get(i-1).getOwnerName());
					growthBean.setUserType(publishBeans.get(i-1).getUserType());
					growthBean.setStatusType(publishBeans.get(i-1).getStatusType());
					growthBeans.add(growthBean);

					// A new bean and photo list are started so the closed batch keeps its own
					// photos.
					growthBean = new GrowthBean();
					photos = new ArrayList<String>();

					if (!TextUtils.isEmpty(publishBean.getPhoto())) {
						photos.add(Tool.getPicPath(publishBean.getPhoto(), publishBean.getImageWidth(), publishBean.getImageHeight()));
					}

					// When the last row starts a new batch, that one-row batch is filled in and
					// added here.
					if (i == publishBeans.size() - 1) {
						growthBean.setContent(publishBean.getContent());
						growthBean.setMonth(publishBean.getSendDate().split("-")[1] + "月");
						growthBean.setDay(publishBean.getSendDate().split("-")[2] + "日");
						growthBean.setWeekOfDay("周"+ DateStrUtil.getWeek(publishBean.getSendDate()));
						growthBean.setSendDate(publishBean.getSendDate());
						growthBean.setPhotos(photos);
						growthBean.setOwnerName(publishBean.getOwnerName());
						growthBean.setUserType(publishBean.getUserType());
						growthBean.setStatusType(publishBean.getStatusType());
						growthBeans.add(growthBean);
					}
				} else {
					// A row in the same batch only adds its photo. The bean's text fields are set
					// when the batch closes.
					if (!TextUtils.isEmpty(publishBean.getPhoto())) {
						photos.add(Tool.getPicPath(publishBean.getPhoto(), publishBean.getImageWidth(), publishBean.getImageHeight()));
					}
					if (i == publishBeans.size() - 1) {
						growthBean.setContent(publishBean.getContent());
						growthBean.setMonth(publishBean.getSendDate().split("-")[1] + "月");
						growthBean.setDay(publishBean.getSendDate().split("-")[2] + "日");
						growthBean.setWeekOfDay("周"+ DateStrUtil.getWeek(publishBean.getSendDate()));
						growthBean.setSendDate(publishBean.getSendDate());
						growthBean.setPhotos(photos);
						growthBean.setOwnerName(publishBean.getOwnerName());
						growthBean.setUserType(publishBean.getUserType());
						growthBean.setStatusType(publishBean.getStatusType());
						growthBeans.add(growthBean);
					}
				}
			}
		} catch (Exception e) {
		}
		// Exceptions in the block above are swallowed without any output, so the logged list may
		// hold only the batches finished before the error.
		LogUtil.e("TAD", growthBeans.toString());
		return growthBeans;
  		
  	}
  	
  	/**
	 * 功能描述:查询错题列表，并按月份将其分为各个子集 入口参数：classCode, studentNumber
	 */
  	@SuppressWarnings("unchecked")
  	public <T> ArrayList<ArrayList<WrongTopicBean>> queryWrongTopicList(
			String classCode, String studentNumber) {
		// Returns the current user's wrong topics for a class and student as a list of month
		// groups, newest first. Consecutive rows with equal getMonth() values share one inner
		// list.
		ArrayList<ArrayList<WrongTopicBean>> list = new ArrayList<ArrayList<WrongTopicBean>>();
		ArrayList<WrongTopicBean> scoreBeanList = new ArrayList<WrongTopicBean>();
		ArrayList<WrongTopicBean> homeworkListBean = new ArrayList<WrongTopicBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// The query is sorted by date descending, so rows of one month come out together. On
			// SQLException the result stays the empty list created above, and the method returns
			// an empty outer list.
			scoreBeanList = (ArrayList<WrongTopicBean>) queryBuilder
					.orderBy("date", false).where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).and()
					.eq("studentNumber", studentNumber).query();
			

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Example: months [3, 3, 2] give [[row0, row1], [row2]]. row2's month differs, so the
		// first list is closed, and as the last row it is added alone.
		for (int i = 0; i < scoreBeanList.size(); i++) {
			if (i == 0) {
				homeworkListBean.add(scoreBeanList.get(i));
				if (i == scoreBeanList.size() - 1) {
					list.add(homeworkListBean);
				}
			} else {
				if (!scoreBeanList.get(i).getMonth()
						.equals(scoreBeanList.get(i - 1).getMonth())) {
					// The finished month is added before a new inner list is started, so the
					// groups keep the query's order.
					list.add(homeworkListBean);
					homeworkListBean = new ArrayList<WrongTopicBean>();
					// A month change on the last row still needs its own one-element group to be
					// added.
					if (i == scoreBeanList.size() - 1) {

						homeworkListBean.add(scoreBeanList.get(i));
						list.add(homeworkListBean);
					} else {
						homeworkListBean.add(scoreBeanList.get(i));
					}
				} else {
					homeworkListBean.add(scoreBeanList.get(i));
					// The last row closes the open group. Without this the final month would be
					// dropped.
					if (i == scoreBeanList.size() - 1) {

						list.add(homeworkListBean);
					}
				}
			}
		}

		return list;

	}

	/**
	 * 功能描述:删除某个孩子和班级的错题数据 入口参数：classCode, studentNumber
	 */
  	public void deleteUserWrongTopic(String classCode, String studentNumber) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Removes all wrong-topic rows of one class and student for the current user.
			deleteBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.and().eq("classCode", classCode)
					.and().eq("studentNumber", studentNumber);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述:把数据库中当前用户的孩子都修改成未选中的状态
	 */
	@SuppressWarnings("rawtypes")
  	public void updateStudents(){
		try {
			UpdateBuilder updateBuilder = dao.updateBuilder();
			// Sets isSelector to "0" on every student row of the current user. getSelectStudent
			// returns only the first row with "1", so this is the way to clear the old choice
			// before another student is marked.
			updateBuilder.updateColumnValue("isSelector", "0").where().eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	/**
  	 * 功能描述:查询当前用户的所有学生，按studentNum排序
  	 */
  	@SuppressWarnings("unchecked")
	public List<StudentInfoBean> getAllStudent (){
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		List<StudentInfoBean> studentInfoBeans = null;
  		try {
  			// Students are sorted by studentNum ascending. The result is null after an
  			// SQLException.
  			studentInfoBeans = queryBuilder
  					.orderBy("studentNum", true)
  					.where().eq("userId", SharePrefUtil.getStr("user_id")).query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
  		return studentInfoBeans;
  	}
  	/**
	 * 功能描述:根据exercisesCode查询某个错题数据
	 */
  	@SuppressWarnings("unchecked")
  	public WrongTopicDetailBean queryWrongTopicDetail(String exercisesCode) {
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		WrongTopicDetailBean wrongTopicDetailBean = null;
  		try {
			// Returns the first match for the exercisesCode within the current user's rows, or
			// null when there is none or an error occurs.
			wrongTopicDetailBean = (WrongTopicDetailBean) queryBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("exercisesCode", exercisesCode).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  		return wrongTopicDetailBean;
  	}
  	/**
	 * 功能描述: 删除表中所有的数据
	 */
  	@SuppressWarnings({ "unchecked" })
	public void deleteAll() {
		try {
			// Loads every row and then deletes them by id, which empties the table for all users.
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
  	/**
	 * 功能描述: 删除列表中的数据
	 */
  	@SuppressWarnings("unchecked")
	public void deleteAll(List list) {
		try {
			// Deletes only the given objects, matched by their ids.
			dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
  	
  	/**
	 * 功能描述: 批量插入 和 更新
	 */
  	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void createOrUpdateList(final List list){
		try {
			// callBatchTasks runs the loop as one batch on the dao. Each createOrUpdate catches
			// its own SQLException, so a failing item does not stop the ones after it.
			dao.callBatchTasks(new Callable<Object>() {
	            public Object call() throws Exception {
	                for (int i = 0;i<list.size();i++){
	                	BeanDao.this.createOrUpdate(list.get(i)); 
	                }
	                return null;
	            }
	        });
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
  	/**
  	 * 功能描述:查询用户信息表 
  	 */
  	@SuppressWarnings("unchecked")
	public UserBean queryUser (){
  		UserBean userBean = null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Returns the first row for the current user id, or null when the user has no row or
  			// the query fails.
  			userBean = (UserBean) queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  		return userBean;
  		
  	}
  	/**
	 * 功能描述:根据 voiceName查询是否已读
	 */
  	@SuppressWarnings({ "unused", "unchecked" })
	public VoiceisreadBean queryByVoiceName(String voiceName, String studentNum){
		VoiceisreadBean voiceisreadBean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Read state is looked up by voiceName and studentNum only, without the user id
			// condition most other queries use.
			voiceisreadBean = (VoiceisreadBean) queryBuilder.where()
					.eq("voiceName", voiceName).and()
					.eq("studentNum", studentNum).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return voiceisreadBean;
	}
  	/**
  	 * 功能描述:根据voiceName把数据库中的改成已读 
  	 */
  	@SuppressWarnings("rawtypes")
  	public void updateIsreadByVoiceName(String voiceName, String studentNum){
  		try {
  			UpdateBuilder updateBuilder = dao.updateBuilder();
  			// Marks the voice as read by writing "1" to isread for every row matching the voice
  			// name and student.
  			updateBuilder.updateColumnValue("isread", "1").where().eq("voiceName", voiceName).and().eq("studentNum", studentNum);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  	}
  	/**
	 * 功能描述:根据voiceName更新语音的时长
	 */
  	@SuppressWarnings("rawtypes")
  	public void updateTimeSizeByVoiceName(String timeSize, String voiceName){
  		try {
  			UpdateBuilder updateBuilder = dao.updateBuilder();
			// Sets timeSize on every row with this voiceName, across all students and users.
			updateBuilder.updateColumnValue("timeSize", timeSize).where().eq("voiceName", voiceName);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  	}
  	/**
  	 * 功能描述:查询当前选中的学生信息
  	 */
  	@SuppressWarnings({"rawtypes", "unchecked" })
	public StudentInfoBean getSelectStudent (){
		// The map's two equality conditions are ANDed by queryForFieldValues: the current user and
		// isSelector "1".
		Map<String, String> map = new HashMap<String, String>();     
		map.put("userId", SharePrefUtil.getStr("user_id"));     
		map.put("isSelector", "1");  
		List<Object> list = null;
		try {
			list = dao.queryForFieldValues(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If several rows are marked, only the first one returned is used; with none, or after an
		// error, the result is null.
		if (list != null && list.size() !=0) {
			return  (StudentInfoBean) list.get(0);
		}else {
			return null;
		}

  	}

	/**
	 * 功能描述:删除某一学生的学生信息 入口参数：学生号, schoolId
	 */
	public void deleteStudentNumClass(String studentNumber, String schoolId) {
		Map<String, String> map = new HashMap<String, String>();     
		map.put("userId", SharePrefUtil.getStr("user_id"));     
		map.put("studentNumber", studentNumber);
		map.put("schoolId", schoolId);
		List<Object> studentInfoBeans = null;
		try {
			// The matching rows are loaded first and then deleted by id. If the load throws,
			// nothing is deleted.
			studentInfoBeans = dao.queryForFieldValues(map);
			dao.delete(studentInfoBeans);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
  	 * 功能描述:查询某学生的班级，按科目和班级编号排序
  	 */
  	@SuppressWarnings({"unchecked" })
	public List<ClassBean> getClassBySubjectCode (String num, String schoolId){
  		List<ClassBean> classBeans = null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Classes are sorted by subjectCode and then classCode ascending. The result is null
  			// after an SQLException.
  			classBeans = queryBuilder.orderBy("subjectCode", true).orderBy("classCode", true)
  					.where().eq("userId", SharePrefUtil.getStr("user_id")).and()
  					.eq("studentNumber", num).and()
  					.eq("schoolId", schoolId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  		return classBeans;
  	}
  	@SuppressWarnings("unchecked")
	public void deleteById(String statusId){
  		try {
			// Deletes by primary key; the parameter is a String, matching how this table's id is
			// typed.
			dao.deleteById(statusId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
  		
  	}
  	public String getUpdateTimeById(String id) {
		GrowthUpdateTime growthUpdateTime = null;
		try {
			growthUpdateTime = (GrowthUpdateTime) dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Returns "" both when no row has this id and when the lookup fails, so callers cannot
		// tell the two cases apart.
		return growthUpdateTime ==   null?"":growthUpdateTime.getUpdataTime();
	}
  	/**
  	 * 功能描述: 根据 classCode删除班级相关数据
  	 * 入口参数：classCode
  	 */
  	@SuppressWarnings("unchecked")
	public void deleteByClassCode (String classCode){
  		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Removes all of the current user's rows for this class and logs the deleted count
			// under "JML".
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
  	}
  	@SuppressWarnings("rawtypes")
  	public void updateIsRunning(){
  		try {
  			UpdateBuilder updateBuilder = dao.updateBuilder();
  			// With no where clause, isRunning is set to "0" on every row of the table.
  			updateBuilder.updateColumnValue("isRunning", "0");
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  	}
  	@SuppressWarnings("unchecked")
  	public void deleteByMediaId (String mediaId){
  		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Deletes the current user's rows with this mediaId.
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id"))
					.and()
					.eq("mediaId", mediaId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
  	}
  	@SuppressWarnings("unchecked")
  	public void deleteByParam(String param, String paramValue, String param1,String paramValue1, String from) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// param and param1 are column names, supplied by the caller. Besides those two values
			// and the user, only rows with isSyn "1", the given from value and isAnswer "0" are
			// removed.
			deleteBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq(param,paramValue).and().eq(param1,paramValue1)
					.and()
					.eq("isSyn","1").and().eq("from",from).and().eq("isAnswer","0");
			
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
  	@SuppressWarnings({ "rawtypes", "unchecked" })
  	public void deleteByParamSyn(String param, String paramValue, String param1,String paramValue1) {
  		DeleteBuilder deleteBuilder = dao.deleteBuilder();
  		try {
			// Removes the current user's rows that match both caller-chosen column and value
			// pairs. The conditions are the same as the four-argument deleteByParam.
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq(param, paramValue).and().eq(param1,paramValue1);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
  	@SuppressWarnings({ "rawtypes", "unchecked" })
  	public void deleteByParam(String param, String paramValue, String param1,String paramValue1) {
  		DeleteBuilder deleteBuilder = dao.deleteBuilder();
  		try {
			// The caller-chosen column names are passed straight into the where clause, so they
			// must be real columns of this table.
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq(param, paramValue).and().eq(param1,paramValue1);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
  	@SuppressWarnings({ "rawtypes", "unchecked" })
 	public void deleteWrongTop(String studentNumber,String schoolId, String classCode, String classDate, String exercisesCode) {
 		DeleteBuilder deleteBuilder = dao.deleteBuilder();
 		try {
 			// Removes a single exercise, identified by exercisesCode, from one class session of a
 			// student, for the current user.
 			deleteBuilder.where()
 					.eq("userId", SharePrefUtil.getStr("user_id"))
 					.and()
 					.eq("schoolId",schoolId)
 					.and()
 					.eq("studentNumber",studentNumber)
 					.and()
 					.eq("classCode", classCode)
 					.and()
 					.eq("classDate", classDate)
 					.and().eq("exercisesCode", exercisesCode);
 			int delte = deleteBuilder.delete();
 			LogUtil.d("JML", "delte = " + delte);
 		} catch (SQLException e) {
 			e.printStackTrace();
 		}
 	}
  	@SuppressWarnings({ "rawtypes", "unchecked" })
 	public void deleteWrongTop(String studentNumber,String schoolId, String classCode, String classDate) {
 		DeleteBuilder deleteBuilder = dao.deleteBuilder();
 		try {
 			// Without exercisesCode, every exercise of that student, class and classDate is
 			// removed.
 			deleteBuilder.where()
 					.eq("userId", SharePrefUtil.getStr("user_id"))
 					.and()
 					.eq("schoolId",schoolId)
 					.and()
 					.eq("studentNumber",studentNumber)
 					.and()
 					.eq("classCode", classCode)
 					.and()
 					.eq("classDate", classDate);
 			int delte = deleteBuilder.delete();
 			LogUtil.d("JML", "delte = " + delte);
 		} catch (SQLException e) {
 			e.printStackTrace();
 		}
 	}
  	@SuppressWarnings("rawtypes")
  	public void deleteMessage(String messageType, String schoolId, String studentNumber) {
  		DeleteBuilder deleteBuilder = dao.deleteBuilder();
  		try {
  			// Removes all pushed messages of one type for a student at a school, for the current
  			// user.
  			deleteBuilder.where()
  					.eq("userId", SharePrefUtil.getStr("user_id"))
  					.and()
  					.eq("messageType", messageType)
  					.and()
  					.eq("schoolId", schoolId)
  					.and()
  					.eq("studentNumber", studentNumber);
  			deleteBuilder.delete();
  		} catch (SQLException e) {
  			e.printStackTrace();
  		}
  	}
  	@SuppressWarnings("unchecked")
  	public <T> T queryByHomeWorkID (String homeworkID) {
  		List homeWorkDoingBeans = null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Returns the current user's rows for the homework as a list cast to the caller's
  			// type. An SQLException gives an empty list instead of null.
  			homeWorkDoingBeans = queryBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.and()
					.eq("homeworkId", homeworkID).query();
		} catch (SQLException e) {
			e.printStackTrace();
			homeWorkDoingBeans = new ArrayList();
		}
		return (T) homeWorkDoingBeans;
  	}
  	@SuppressWarnings("unchecked")
  	public <T> T queryByHomeWorkID (String homeworkID,String studentNum) {
  		List homeWorkDoingBeans = null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Same as the one-argument version but also limited to one student and sorted by
  			// updateTime ascending.
  			homeWorkDoingBeans = queryBuilder
  					.orderBy("updateTime", true)
  					.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.and()
					.eq("homeworkId", homeworkID)
  					.and()
  					.eq("studentNum", studentNum).query();
		} catch (SQLException e) {
			e.printStackTrace();
			homeWorkDoingBeans = new ArrayList();
		}
  		return (T) homeWorkDoingBeans;
  	}
  	@SuppressWarnings({ "unchecked" })
  	public <T> T queryByHomeWorkID (String homeworkID,String studentNum,String type) {
  		List homeWorkDoingBeans = null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Adds a condition on type to the student and homework filters above, keeping the same
  			// updateTime order and the same empty list on error.
  			homeWorkDoingBeans = queryBuilder
  					.orderBy("updateTime", true)
  					.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.and()
					.eq("homeworkId", homeworkID)
  					.and()
  					.eq("studentNum", studentNum)
  					.and().eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
			homeWorkDoingBeans = new ArrayList();
		}
		return (T) homeWorkDoingBeans;
  	}
  	@SuppressWarnings({ "unchecked" })
	public Collection<? extends StudentSubmitBean> getSubmitStudentsByClassCode(
			String classCode) {
  		List<StudentSubmitBean> studentSubmitBeans = null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Returns the current user's submission rows for a class, or null after an
  			// SQLException.
  			studentSubmitBeans = queryBuilder.where()
  					.eq("userId", SharePrefUtil.getStr("user_id"))
  					.and().eq("classCode", classCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return studentSubmitBeans;
	}
  	@SuppressWarnings({ "unchecked" })
  	public void deleteSubmitStudents (String classCode, String homeworkId) {
  		DeleteBuilder deleteBuilder = dao.deleteBuilder();
  		try {
			// Removes the current user's submission rows for one class and homework, and logs how
			// many were removed.
			deleteBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.and().eq("classCode",classCode).and().eq("homeworkId",homeworkId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
  	}
  	@SuppressWarnings({ "unchecked" })
 	public <T> ArrayList<ArrayList<HomeworkHistoryBean>> queryHomeHistory(
 			String classCode) {
 		// Returns the current user's homework history for a class as a list of groups, one for
 		// each distinct date value in sequence. It uses the same consecutive-grouping walk as
 		// queryWrongTopicList.
 		ArrayList<ArrayList<HomeworkHistoryBean>> list = new ArrayList<ArrayList<HomeworkHistoryBean>>();
 		ArrayList<HomeworkHistoryBean> scoreBeanList = new ArrayList<HomeworkHistoryBean>();
 		ArrayList<HomeworkHistoryBean> homeworkListBean = new ArrayList<HomeworkHistoryBean>();
 		QueryBuilder queryBuilder = dao.queryBuilder();
 		try {
 			// Sorting by date descending, then updateTime descending, keeps each date's rows
 			// together with the newest first. An SQLException leaves the list empty, and the
 			// method then returns an empty outer list.
 			scoreBeanList = (ArrayList<HomeworkHistoryBean>) queryBuilder
 					.orderBy("date", false).orderBy("updateTime", false).where()
 					.eq("userId", SharePrefUtil.getStr("user_id")).and()
 					.eq("classCode", classCode).query();
 		} catch (SQLException e) {
 			e.printStackTrace();
 		}
 		for (int i = 0; i < scoreBeanList.size(); i++) {
 			if (i == 0) {
 				homeworkListBean.add(scoreBeanList.get(i));
 				if (i == scoreBeanList.size() - 1) {
 					list.add(homeworkListBean);
 				}
 			} else {
 				// Dates are compared with equals on getDate(), so rows group only when the values
 				// are exactly equal.
 				if (!scoreBeanList.get(i).getDate()
 						.equals(scoreBeanList.get(i - 1).getDate())) {
 					// A date change adds the finished group before starting a new one. If this is
 					// also the last row, it forms a one-element group that is added at once.
 					list.add(homeworkListBean);
 					homeworkListBean = new ArrayList<HomeworkHistoryBean>();
 					if (i == scoreBeanList.size() - 1) {
 						homeworkListBean.add(scoreBeanList.get(i));
 						list.add(homeworkListBean);
 					} else {
 						homeworkListBean.add(scoreBeanList.get(i));
 					}
 				} else {
 					homeworkListBean.add(scoreBeanList.get(i));
 					if (i == scoreBeanList.size() - 1) {
 						list.add(homeworkListBean);
 					}
 				}
 			}
 		}
 		return list;
 	}
  	@SuppressWarnings({ "unchecked" })
  	public <T> T queryScoreRankByTest(String testDate, String testType, String studentNumber, String classCode) {
 	QueryBuilder queryBuilder = dao.queryBuilder();
 	List<ScoreRankBean> scoreRankBeans = null;
 	try {
 		// Lists the ranking for one test as seen from the owning student, matched through
 		// owerStudentnum. Rows are sorted by rank and then by studentNumber ascending. The result
 		// is null after an error.
 		scoreRankBeans = queryBuilder
 				.orderBy("rank", true)
 				.orderBy("studentNumber", true)
 				.where()
 				.eq("userId", SharePrefUtil.getStr("user_id")).and()
 				.eq("testDate", testDate).and()
 				.eq("testType", testType).and()
 				.eq("owerStudentnum", studentNumber).and()
 				.eq("classCode",classCode)
 				.query();
 	} catch (SQLException e) {
 		scoreRankBeans = null;
 		e.printStackTrace();
 	}
 	return (T) scoreRankBeans;
  	}
  	public StudentInfoBean queryStudentInfoBean(String studentNumber,String schoolId) {
  		StudentInfoBean studentInfoBean =null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// The studentNumber argument is matched against the studentNum column, together with
  			// the school and the current user. The result is null when nothing matches.
  			studentInfoBean = (StudentInfoBean) queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("studentNum", studentNumber).and()
					.eq("schoolId", schoolId)
					.queryForFirst();
		} catch (SQLException e) {
			studentInfoBean = null;
			e.printStackTrace();
		}
  		return studentInfoBean;
	}
  	public StudentInfoBean queryStudentInfoBean(String studentNumber) {
  		StudentInfoBean studentInfoBean =null;
  		QueryBuilder queryBuilder = dao.queryBuilder();
  		try {
  			// Same as the two-argument version but matches any school, so the first matching row
  			// is returned.
  			studentInfoBean = (StudentInfoBean) queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("studentNum", studentNumber)
					.queryForFirst();
		} catch (SQLException e) {
			studentInfoBean = null;
			e.printStackTrace();
		}
  		return studentInfoBean;
	}
	
	public ScoreRankBean queryRecentScore(String owerStudentnum, String classCode) {
		ScoreRankBean scoreRankBean=null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Sorting by testDate descending makes queryForFirst return the latest test of this
			// student and class.
			scoreRankBean = (ScoreRankBean) queryBuilder.orderBy("testDate", false)
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("owerStudentnum", owerStudentnum).and()
					.eq("classCode",classCode)
					.queryForFirst();
		} catch (SQLException e) {
			scoreRankBean = null;
			e.printStackTrace();
		}
		return scoreRankBean;
	}
	
	public ScoreRankBean queryScoreRank(String testDate,String testType, String owerStudentnum, String classCode, String schoolId) {
		ScoreRankBean scoreRankBean=null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Requires studentNumber to equal owerStudentnum, so it returns the owning student's
			// own rank row for that test.
			scoreRankBean = (ScoreRankBean) queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("testDate", testDate).and()
					.eq("testType", testType).and()
					.eq("owerStudentnum", owerStudentnum).and()
					.eq("studentNumber", owerStudentnum).and()
					.eq("classCode",classCode).and()
					.eq("schoolId", schoolId)
					.queryForFirst();
		} catch (SQLException e) {
			scoreRankBean = null;
			e.printStackTrace();
		}
		return scoreRankBean;
	}
	public ScoreRankBean queryScoreRank1(String testDate, String testType, String owerStudentnum, String classCode, String schoolId) {
		ScoreRankBean scoreRankBean=null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Unlike queryScoreRank, this does not check studentNumber, so it returns the first
			// row of the test whose owner is this student, whichever student the row ranks.
			scoreRankBean = (ScoreRankBean) queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("testDate", testDate).and()
					.eq("testType", testType).and()
					.eq("owerStudentnum", owerStudentnum).and()
					.eq("classCode",classCode).and()
					.eq("schoolId", schoolId)
					.queryForFirst();
		} catch (SQLException e) {
			scoreRankBean = null;
			e.printStackTrace();
		}
		return scoreRankBean;
	}

	public List<StudentSubmitBean> getSubmitStudnet(String classCode, String homeworkId) {
		List<StudentSubmitBean> studentSubmitBeans = new ArrayList<StudentSubmitBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Keeps only rows whose handHomeWorkState is "1" or "2", sorted by handHomeworkTime
			// ascending. After an error the list is still non-null and may be empty.
			studentSubmitBeans.addAll(queryBuilder
					.orderBy("handHomeworkTime", true)
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).and()
					.eq("homeworkId", homeworkId).and()
					.in("handHomeWorkState", "1","2")
					.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return studentSubmitBeans;
	}

	public ArrayList<ThumbsUpDetailBean> querybyScoreId(String scoreId, String owerStudentnum) {
		ArrayList<ThumbsUpDetailBean> thumbsUpDetailBeans = new ArrayList<ThumbsUpDetailBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Returns the thumbs-up rows for one score, newest updateTime first, and an empty list
			// rather than null on error.
			thumbsUpDetailBeans.addAll(queryBuilder
					.orderBy("updateTime",false)
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("scoreId", scoreId).and()
					.eq("owerStudentnum", owerStudentnum)
					.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return thumbsUpDetailBeans;
	}
	public ClassBean queryClass(String classCode, String schoolId) {
		ClassBean classBean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Returns the current user's class row for this class and school, or null.
			classBean = (ClassBean) queryBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).and()
					.eq("schoolId", schoolId)
					.queryForFirst();
		} catch (SQLException e) {
			classBean = null;
			e.printStackTrace();
		}
		return classBean;
	}

	public <T> T queryClassCode(String studentNumber, String classCode, String schoolId, String classDate) {
		List classNumberBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();

		try {
			// Returns every matching row as a list cast to the caller's type. An SQLException
			// gives an empty list.
			classNumberBeans = queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).and()
					.eq("studentNumber", studentNumber).and()
					.eq("schoolId", schoolId).and()
					.eq("classDate", classDate)
					.query();
		} catch (SQLException e) {
			classNumberBeans = new ArrayList();
			e.printStackTrace();
		}
		return (T) classNumberBeans;
	}
	public List<PushMessageBean> getPushMessage(String messageType, String schoolId, String studentNumber) {
		List<PushMessageBean> pushMessageBeans = new ArrayList<PushMessageBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Messages are sorted by pushTime descending. On SQLException the list is replaced by
			// null, so callers must check for null.
			pushMessageBeans.addAll(queryBuilder
					.orderBy("pushTime",false)
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("messageType", messageType).and()
					.eq("schoolId", schoolId).and()
					.eq("studentNumber", studentNumber)
					.query());
		} catch (SQLException e) {
			pushMessageBeans = null;
			e.printStackTrace();
		}
		return pushMessageBeans;
	}

	public List<PushMessageBean> getAllNoReadMessage(String schoolId, String studentNumber) {
		List<PushMessageBean> pushMessageBeans = new ArrayList<PushMessageBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Returns unread messages (isRead "0") of every type for a student at a school, in no
			// particular order, or null after an error.
			pushMessageBeans.addAll(queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("isRead", "0").and()
					.eq("schoolId", schoolId).and()
					.eq("studentNumber", studentNumber)
					.query());
		} catch (SQLException e) {
			pushMessageBeans = null;
			e.printStackTrace();
		}
		return pushMessageBeans;
	}

	public List<PushMessageBean> getIsReadMessage(String isRead, String messageType, String schoolId, String studentNumber) {
		List<PushMessageBean> pushMessageBeans = new ArrayList<PushMessageBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Filters on a caller-supplied isRead value and a message type, and returns null on
			// error like the other message queries.
			pushMessageBeans.addAll(queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("isRead",isRead).and()
					.eq("messageType",messageType).and()
					.eq("schoolId", schoolId).and()
					.eq("studentNumber", studentNumber)
					.query());
		} catch (SQLException e) {
			pushMessageBeans = null;
			e.printStackTrace();
		}
		return pushMessageBeans;
	}

	public List<PushMessageBean> getClickNoticeReadMessage(String userId,String isRead, String messageType, String schoolId, String studentNumber) {
		List<PushMessageBean> pushMessageBeans = new ArrayList<PushMessageBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Takes userId as a parameter instead of reading the stored user id, so it can query
			// messages for a user other than the current one.
			pushMessageBeans.addAll(queryBuilder
					.where()
					.eq("userId", userId).and()
					.eq("isRead",isRead).and()
					.eq("messageType",messageType).and()
					.eq("schoolId", schoolId).and()
					.eq("studentNumber", studentNumber)
					.query());
		} catch (SQLException e) {
			pushMessageBeans = null;
			e.printStackTrace();
		}
		return pushMessageBeans;
	}

	public void updateThumbs(String scoreId, String schoolId, String isThumbsUp) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Loads the first score row of the current user with this scoreId and school. Only an
			// SQLException is caught here.
			ScoreRankBean mScoreRankBean = (ScoreRankBean) queryBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("scoreId", scoreId).and()
					.eq("schoolId", schoolId)
					.queryForFirst();
			// isThumbsUp "0" lowers the count by one, and any other value raises it. For example,
			// a stored count "5" with "1" becomes "6", and with "0" it becomes "4".
			mScoreRankBean.setThumbsUpCount(""+("0".equals(isThumbsUp) ? Integer.parseInt(mScoreRankBean.getThumbsUpCount()) - 1 : Integer.parseInt(mScoreRankBean.getThumbsUpCount()) + 1));
			mScoreRankBean.setIsThumbsUp(isThumbsUp);
			// Writes the changed count and flag back through updata, which updates the row by its
			// id.
			updata(mScoreRankBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}


	}

	public void updatePushState(String homeworkId,String studentNumber) {
		try {
			UpdateBuilder updateBuilder = dao.updateBuilder();
			// Sets isRead to "0" on the current user's messages for this homework and student,
			// then logs the number of rows changed.
			updateBuilder.updateColumnValue("isRead", "0").where().eq("homeworkId",homeworkId).and()
					.eq("studentNumber",studentNumber)
					.and().eq("userId",SharePrefUtil.getStr("user_id"));
			int one = updateBuilder.update();
			LogUtil.e("TAD","pushMessageBean.one:"+one);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Object queryPushState(String homeworkId, String studentNumber) {
		Object object = null;
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			// Returns the first matching row as a plain Object, or null when there is none or the
			// query fails.
			object = queryBuilder.where().eq("homeworkId", homeworkId).and().eq("studentNumber", studentNumber).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

    public ArrayList<CodeBean> queryCodeByDate(String studentNumber, String schoolId, String classCode, String classDate) {
		ArrayList<CodeBean> codeBeens = new ArrayList<CodeBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		// Logs every filter value, including the current user id, before running the query.
		LogUtil.d("JML","studentNumber = "+studentNumber+"   schoolId = "+schoolId+"   classCode = "+classCode+"   classDate = "+classDate+"    userId = "+SharePrefUtil.getStr("user_id"));
		try {
			// Returns the codes of one class session, sorted by codeId ascending, and an empty
			// list on error.
			codeBeens.addAll(queryBuilder
					.orderBy("codeId",true)
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("studentNumber", studentNumber).and()
					.eq("schoolId", schoolId).and()
					.eq("classCode", classCode).and()
					.eq("classDate", classDate)
					.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return codeBeens;
	}
    public WrongTopicDetailBean queryWrongTopicDetailByCode(String exercisesCode) {
    		QueryBuilder queryBuilder = dao.queryBuilder();
    		WrongTopicDetailBean wrongTopicDetailBean = null;
    		try {
    			// Runs the same query as queryWrongTopicDetail: the first row for this
    			// exercisesCode among the current user's rows.
    			wrongTopicDetailBean = (WrongTopicDetailBean) queryBuilder.where()
    					.eq("userId", SharePrefUtil.getStr("user_id")).and()
    					.eq("exercisesCode", exercisesCode).queryForFirst();
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    		return wrongTopicDetailBean;
    	}

	public <T> T queryReplyNoSyn(String isSyn, String homeworkId) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		List replyBeans = null;
		try {
			// Returns the current user's replies for a homework with the given isSyn value. The
			// result is null after an error.
			replyBeans = queryBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("homeworkId", homeworkId).and()
					.eq("isSyn",isSyn)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) replyBeans;
	}

	public <T> T queryReplyIsSyn(String isSyn, String homeworkId,String content) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		List replyBeans = null;
		try {
			// The pattern "%"+content matches content values that end with the given text, not
			// ones that only contain it.
			replyBeans = queryBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("homeworkId", homeworkId).and()
					.eq("isSyn",isSyn).and()
					.like("content","%"+content)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) replyBeans;
	}
	public ArrayList queryNotice(String orderby ,String searchName, String searchContent, String studentNumber, String schoolId){
		ArrayList noticeBeans = null;
		try {
			 // searchName and orderby are column names from the caller. Matches contain
			 // searchContent anywhere and are sorted by orderby descending.
			 noticeBeans = (ArrayList) dao.queryBuilder().orderBy(orderby, false).where().like(searchName ,"%"+ searchContent + "%")
					.and().eq("studentNumber", studentNumber)
					.and().eq("schoolId", schoolId)
					.and().eq("userId", SharePrefUtil.getStr("user_id")).query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// No match and an error both give a new empty list, so callers never receive null here.
		if (noticeBeans == null || noticeBeans.size() == 0) {
			noticeBeans = new ArrayList();
		}
		return noticeBeans;
	}

	public void deleteJdxkSubmitById(String id){
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Removes the current user's row with this jdxkSubId and logs the count.
			deleteBuilder.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.and()
					.eq("jdxkSubId", id);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public JDXKStuSubmitBean queryJdxkSubmitById(String jdxkRankId) {
		JDXKStuSubmitBean jdxkStuSubmitBean=null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// Returns the first of the current user's rows with this jdxkSubId, or null.
			jdxkStuSubmitBean = (JDXKStuSubmitBean) queryBuilder
					.where()
					.eq("jdxkSubId", jdxkRankId).and()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return jdxkStuSubmitBean;
	}
	@SuppressWarnings("unchecked")
	public ExcepBean queryExcepBean() {
		ExcepBean excepBean = new ExcepBean();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			// The ExcepBean created above is replaced by the query result, so the method returns
			// null when the user has no row as well as on error.
			excepBean = (ExcepBean) queryBuilder
					.where()
					.eq("userId", SharePrefUtil.getStr("user_id"))
					.queryForFirst();
		} catch (SQLException e) {
			excepBean = null;
			e.printStackTrace();
		}
		return excepBean;
	}
	public void deleteExceptionByuuId(String uuId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Deletes by uuid alone, without the user condition most other deletes use.
			deleteBuilder.where()
					.eq("uuid", uuId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteGrowth(String classCode, String studentNumber) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Removes the current user's growth rows for a class and student, whatever their isSyn
			// value.
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).and().eq("studentNumber", studentNumber);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void deleteGrowth(String classCode, String studentNumber,String isSyn) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			// Same as the two-argument deleteGrowth, but only rows with the given isSyn value are
			// removed.
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).and().eq("studentNumber", studentNumber).and().eq("isSyn", isSyn);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML", "delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
