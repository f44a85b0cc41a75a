/*
 * Answers a request from local database tables instead of the network. The request URL picks which
 * BeanDao query runs, its arguments come from paramsMap or from values saved in SharePrefUtil, and
 * the rows go to IDataCallBack.onDBDataCallBack. Most branches call back exactly once, sometimes
 * with null or an empty list. The login and send-state URLs, and a growth query that finds
 * nothing, return without any callback. A static map is cleared on each call and filled as query
 * criteria by the knowledge branch.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;

import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.CodeBean;
import cn.drasato.vps.parents.bean.JDXKStuSubmitBean;
import cn.drasato.vps.parents.bean.KnowledgeBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.bean.WrongTopicBean;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBCacheUtil {
    /**
     * Shared by every call. It is cleared at the start of each request, so criteria from an
     * earlier request never reach the next query.
     */
    private static HashMap<String, Object> map = new HashMap<String, Object>();

    public static void getCacheData(Context context, String requestUrl, Map<String, String> paramsMap, IDataCallBack iDataCallBack) {
        // Returning here means the callback is never invoked, so callers get no database reply for
        // these two URLs.
        if (requestUrl.equals(Constant.LOGIN_URL) || requestUrl.equals(Constant.SEND_STATES)) {//这两个请求没有缓存
            return;
        }
        map.clear();
        if (requestUrl.equals(Constant.CLASS_LIST_URL)) {
            BeanDao dao = new BeanDao(context, ClassBean.class);
            List<ClassBean> studentNumClass = dao.getClassBySubjectCode(paramsMap.get("studentNumber"), paramsMap.get("schoolId"));
            // An empty or missing class list is reported as null rather than as an empty list.
            if (Utils.collectionIsEmpty(studentNumClass)) {
                iDataCallBack.onDBDataCallBack(null);
            } else {
                iDataCallBack.onDBDataCallBack(studentNumClass);
            }
        } else if (requestUrl.equals(Constant.GET_GROWTH)) {
            BeanDao dao = new BeanDao(context, PublishBean.class);
            // The subject code comes from shared preferences, while the student number comes from
            // the request parameters.
            List<PublishBean> allList = dao.queryGrowth(SharePrefUtil.getStr("subjectCode"), paramsMap.get("studentNumber"));
            LogUtil.d("JML","断网查出来的数据 = "+allList.size()+"  subjectCode = "+SharePrefUtil.getStr("subjectCode")+"   studentNumber = "+paramsMap.get("studentNumber"));
            // When nothing is found, no callback is made at all, unlike most other branches, which
            // report null or an empty result.
            if (allList != null && allList.size() != 0) {//查到了数据
                iDataCallBack.onDBDataCallBack(allList);
            }
        } else if (requestUrl.equals(Constant.CHECKPOINTANALYSIS_STUDENT)) {//知识点总览
            // These criteria are read from preference keys formed by the URL constant plus a
            // suffix, not from paramsMap.
            String subjectCode = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode");
            String classCode = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "classCode");
            String studentNumber = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "studentNumber");
            map.put("studentNumber", studentNumber);
            map.put("subjectCode", subjectCode);
            map.put("userId", SharePrefUtil.getStr("user_id"));
            BeanDao dao = new BeanDao(VPSApp.getInstance(), KnowledgeBean.class);
            iDataCallBack.onDBDataCallBack(dao.query(map));
        } else if (requestUrl.equals(Constant.SCORECURVE_URL)) { // 分数曲线 先不做处理，直接返回空
            iDataCallBack.onDBDataCallBack(null);
        } else if (requestUrl.equals(Constant.HOMEWORK_SUBMIT_OR_NOT)) {//断网处理 作业提交情况
            List<StudentSubmitBean> studentSubmitBeanList = new ArrayList<>();
            BeanDao submitBeanDao = new BeanDao(context, StudentSubmitBean.class);
            // The stored submissions are filtered by the class code and homework id taken from the
            // request.
            studentSubmitBeanList.addAll(submitBeanDao.getSubmitStudnet(paramsMap.get("classCode"), paramsMap.get("homeworkId")));
            iDataCallBack.onDBDataCallBack(studentSubmitBeanList);
        } else if (requestUrl.equals(Constant.HOMEWORK_JDXK)) {//断网处理 作业提交排名
            List<StudentSubmitBean> studentSubmitBeanList = new ArrayList<>();
            String schoolId = paramsMap.get("schoolId");
            String classCode = paramsMap.get("classCode");
            String homeworkId = paramsMap.get("homeworkId");
            BeanDao submitBeanDao = new BeanDao(context, StudentSubmitBean.class);
            BeanDao jdxkSubmitBeanDao = new BeanDao(context, JDXKStuSubmitBean.class);
            studentSubmitBeanList.addAll(submitBeanDao.getSubmitStudnet(paramsMap.get("classCode"), paramsMap.get("homeworkId")));
            // The lookup id joins the three parameters with no separator; for example, school
            // "S1", class "C7" and homework "H9" give "S1C7H9".
            JDXKStuSubmitBean mJdxkSubmitRankBean = jdxkSubmitBeanDao.queryJdxkSubmitById(schoolId+classCode+homeworkId);
            if (mJdxkSubmitRankBean !=null) {
                mJdxkSubmitRankBean.setStudentSubmitBeanList(studentSubmitBeanList);
            }
            // This may be null when no record is stored. When a record is found, its submission
            // list is replaced by the rows read just above.
            iDataCallBack.onDBDataCallBack(mJdxkSubmitRankBean);
        }else if (requestUrl.equals(Constant.LISTMESSAGE)){//信息查询
            iDataCallBack.onDBDataCallBack(null);

        }else if (requestUrl.equals(Constant.EXERCISES_CODE_LIST)){//答疑列表读缓存数据库
            BeanDao dao = new BeanDao(context, CodeBean.class);
            iDataCallBack.onDBDataCallBack(dao.queryCodeByDate(paramsMap.get("studentNumber"),paramsMap.get("schoolId"),paramsMap.get("classCode"),paramsMap.get("classDate")));

        }else if (requestUrl.equals(Constant.ERROREXERCISEDETAIL)){//点击一个错题加载一个错题详情
            BeanDao dao = new BeanDao(context, WrongTopicDetailBean.class);
            LogUtil.d("HHH", "exercisesCode = " + paramsMap.get("exercisesCode"));
            iDataCallBack.onDBDataCallBack(dao.queryWrongTopicDetailByCode(paramsMap.get("exercisesCode")));

        } else if(requestUrl.equals(Constant.GETCLASSDATELIST)){//查询错题列表
            BeanDao dao = new BeanDao(context, WrongTopicBean.class);
            // The class code comes from the preference key built as GETCLASSDATELIST plus
            // "classcode", and the student number from the request.
            iDataCallBack.onDBDataCallBack(dao.queryWrongTopicList(SharePrefUtil.getStr(Constant.GETCLASSDATELIST + "classcode"),paramsMap.get("studentNumber")));

        }else {
            // Any URL not matched above gets an empty list, never null.
            iDataCallBack.onDBDataCallBack(new ArrayList<>());
        }
    }

}
