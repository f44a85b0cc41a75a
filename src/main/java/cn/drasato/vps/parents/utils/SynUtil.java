/*
 * Uploads publish records kept locally that have not yet been synced. It queries the stored
 * PublishBean rows for the current user and hands each one to PublishActivity.publishState,
 * together with the currently selected student's name.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;

import cn.drasato.vps.parents.activity.PublishActivity;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynUtil {
    public static void Syn(Context context) {
        //查询未上传的状态
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("userId", SharePrefUtil.getStr("user_id"));
        // The filter matches rows whose isSyn is "0" and liftFlag is "a", for the user id stored
        // in preferences.
        map2.put("isSyn", "0");
        map2.put("liftFlag", "a");
        BeanDao dao2 = new BeanDao(context, PublishBean.class);
        List<Object> unsynced = (List) dao2.query(map2);
        LogUtil.d("SSS", "查出来未上传的状态有多少 = " + unsynced.size());
        BeanDao dao = new BeanDao(context, StudentInfoBean.class);
        // The student is looked up once, and every record is published under this student's name.
        StudentInfoBean studentInfoBean = dao.getSelectStudent();
        //上传状态
        for (int i = 0; i < unsynced.size(); i++) {
            PublishBean tmp = (PublishBean) unsynced.get(i);
            // Passes true for each record; what publishState does with it is defined there.
            PublishActivity.publishState(tmp, true, studentInfoBean.getStudentName());
        }

    }
}
