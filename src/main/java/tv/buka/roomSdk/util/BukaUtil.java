/*
 * Stateless static helpers used across the room SDK. They cover ID generation, filtering documents
 * by file extension, and mapping role ids to names or flags. They also parse whiteboard-move JSON
 * messages and work out course timing status. Several pen-colour lookups read the shared
 * RoomUtils.pengColorType and turn it into a hex string, colour resource or drawable. Other
 * helpers scan user and status lists and grade recent network send times.
 */
package tv.buka.roomSdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.DocListResp;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.sdk.entity.Status;

public class BukaUtil {
    public static String randomId() {
        // Gives a random UUID as 32 hex characters with the hyphens removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Keeps only beans whose extension is in the supported list, and tags each kept bean in place.
     * pptx, xlsx and docx are folded into ppt, xls and doc.
     */
    public static List<DocListResp.DataBean> checkDocType(List<DocListResp.DataBean> data) {
        List<DocListResp.DataBean> mDocInfos = new ArrayList<>();
        if (data==null||data.size()==0){
            return mDocInfos;
        }
        for (DocListResp.DataBean bean : data) {
            // The extension is the text after the last dot, lowercased, so "Report.PDF" gives
            // "pdf". A name with no dot yields the whole name, which then matches no case and is
            // dropped.
            String docType = bean.getFileName().substring(bean.getFileName().lastIndexOf(".") + 1).toLowerCase();
            switch (docType) {
                case "png":
                    bean.setDocTypeAAA("png");
                    mDocInfos.add(bean);
                    break;
                case "jpg":
                    bean.setDocTypeAAA("jpg");
                    mDocInfos.add(bean);
                    break;
                case "jpeg":
                    bean.setDocTypeAAA("jpeg");
                    mDocInfos.add(bean);
                    break;
                case "ppt":
                case "pptx":
                    bean.setDocTypeAAA("ppt");
                    mDocInfos.add(bean);
                    break;
                case "pdf":

                    bean.setDocTypeAAA("pdf");
                    mDocInfos.add(bean);
                    break;
                case "xls":
                case "xlsx":
                    bean.setDocTypeAAA("xls");
                    mDocInfos.add(bean);
                    break;
                case "doc":
                case "docx":
                    bean.setDocTypeAAA("doc");
                    mDocInfos.add(bean);
                    break;
            }
        }
        return mDocInfos;
    }

    /**
     * Roles 1, 3, 4 and 6 get their own strings. Role 2, role 5 and any unknown id all return the
     * xuesheng string.
     */
    public static String getRoleString(Context mContext, int roleId) {
        String roleName = "";
        if (roleId == 1) {
            roleName = mContext.getString(R.string.zhujiang);
        } else if (roleId == 2) {
            roleName = mContext.getString(R.string.xuesheng);
        } else if (roleId == 3) {
            roleName = mContext.getString(R.string.zhujiao);
        } else if (roleId == 4) {
            roleName = mContext.getString(R.string.pangtingsheng);
        } else if (roleId == 5) {
            roleName = mContext.getString(R.string.xuesheng);
        } else if (roleId == 6) {
            roleName = mContext.getString(R.string.chuangjianzhe);
        } else {
            roleName = mContext.getString(R.string.xuesheng);
        }
        return roleName;
    }

    /**
     * 判断是否机构角色
     *
     * @param roleId
     * @return
     */
    public static boolean isMy(int roleId) {
        boolean isMy = false;
        if (roleId == 1) {
            isMy = true;
        } else if (roleId == 2) {
            isMy = false;
        } else if (roleId == 3) {
            isMy = true;
        } else if (roleId == 4) {
            isMy = false;
        } else if (roleId == 5) {
            isMy = false;
        } else if (roleId == 6) {
            isMy = true;
        }
        return isMy;
    }

    public static boolean isCreator(Context mContext, CourseEntity courseEntity) {
        // Compares the saved phone_num preference with the course creator number. If that
        // preference is unset, an empty string is compared.
        String acount = (String) SPUtil.get(mContext, "phone_num", "");
        return acount.equals(courseEntity.getCourse_create_user_num());
    }


    /**
     * True when the message's RoomUtils.WIHTE_MOVE object carries an isHide key, whatever its
     * value. This lets a caller tell an absent key from a false value, which isHideMoveWhite
     * cannot do. Unparseable JSON gives false.
     */
    public static boolean isHasMoveWhiteHide(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has(RoomUtils.WIHTE_MOVE)) {
                JSONObject jsonObj = jsonObject.getJSONObject(RoomUtils.WIHTE_MOVE);
                if (jsonObj.has("isHide")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the isHide value itself. A missing key, missing object or parse error all give
     * false.
     */
    public static boolean isHideMoveWhite(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has(RoomUtils.WIHTE_MOVE)) {
                JSONObject jsonObj = jsonObject.getJSONObject(RoomUtils.WIHTE_MOVE);
                if (jsonObj.has("isHide")) {
                    return jsonObj.getBoolean("isHide");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 分页获取list
     *
     * @param list:数据源
     * @param page:起始下标
     * @param size:每页的数量
     * @return
     */
    public static <T> List<T> getSubListPage(List<T> list, int page, int size) {
        List<T> pageList = null;
        if (list == null || list.isEmpty()) {
            // Returns null, not an empty list, for null or empty input. It also returns null when
            // the start lies past the end or size is negative.
            return pageList;
        }
        int fromIndex = page;
        int toIndex = page + size;
        if (fromIndex <= toIndex && fromIndex <= list.size()) {
            if (toIndex > list.size()) {
                toIndex = list.size();
            }
            // subList returns a view backed by the original list, so later structural changes to
            // that list affect this result.
            pageList = list.subList(fromIndex, toIndex);
        }
        return pageList;
    }

    /**
     * Status codes: 0 means more than 30 minutes before start and 1 means within 30 minutes. 2
     * means started, and 3 means ended, which is only possible when an end time is set. Course
     * times are in seconds and are scaled to milliseconds.
     */
    public static int getRoomStatus(CourseEntity selectedCourseEntity) {
        int mRoomStatus = 0;
        // 开课前30分钟内视为准备上课

        if (selectedCourseEntity.getCourse_chapter_end_time() == 0) {
            long interval = selectedCourseEntity.getCourse_chapter_start_time() * 1000 - System.currentTimeMillis();
            // Example: a start 20 minutes away gives an interval of 1,200,000, which is at most
            // 1,800,000, so the status is 1.
            if (interval > 1800000L) {

                mRoomStatus = 0;
            } else if (interval > 0 && interval <= 1800000L) {
                mRoomStatus = 1;
            } else {
                mRoomStatus = 2;
            }
        } else {

            long startMills = selectedCourseEntity.getCourse_chapter_start_time() * 1000;
            long endMills = selectedCourseEntity.getCourse_chapter_end_time() * 1000;
            // The clock is read anew in each comparison, so the branches compare against slightly
            // different instants.
            if (startMills - System.currentTimeMillis() > 1800000L) {
                mRoomStatus = 0;
            } else if (startMills - System.currentTimeMillis() <= 1800000L && startMills - System.currentTimeMillis() > 0) {
                mRoomStatus = 1;
            } else if (endMills < System.currentTimeMillis()) {
                mRoomStatus = 3;
            } else {
                mRoomStatus = 2;
            }
        }
        return mRoomStatus;
    }

    /**
     * Sums the character codes and appends the sum to "55555555". For example, "ab" gives 97 + 98
     * = 195, so 55555555195. Ids with the same characters in any order map to the same number.
     */
    public static long userIdToLong(String userId) {
        long userId1 = 0;
        if (EmptyUtil.isEmpty(userId)) {
            // An empty id maps to the bare prefix value.
            userId1 = 55555555;
        } else {
            long charSum = 0;
            //把字符串强制转换为数组
            char[] chars = userId.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                charSum = charSum + (int) chars[i];
            }
            String id = "55555555" + charSum;
            userId1 = Long.valueOf(id);
        }
        return userId1;
    }

    /**
     * 判断是不是有移动画板的指令
     *
     * @param docList
     * @return
     */
    public static boolean hasMoveWhite(List<SnapshotBigBean> docList) {
        if (docList == null || docList.size() == 0) {
            return false;
        }
        for (SnapshotBigBean bean : docList) {
            if (bean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定的docid是否在docview快照列表里
     *
     * @param docid   docview id
     * @param docList 快照内容
     * @return true:快照列表包含该docid
     */
    public static boolean hasDocview(String docid, List<SnapshotBigBean> docList) {
        if (docList == null || docList.size() == 0) {
            return false;
        }
        for (SnapshotBigBean bean : docList) {
            if (bean.getId().equals(docid)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 根据类型获取画笔颜色
     *
     * @param mContext
     * @return
     */
    public static String penTypeToColor(Context mContext) {
        String mainColor;
        int color = RoomUtils.pengColorType;
        if (color == 1) {
            mainColor = "#CD3131";
        } else if (color == 2) {
            mainColor = "#92400D";
        } else if (color == 3) {
            mainColor = "#F99600";
        } else if (color == 4) {
            mainColor = "#F35614";
        } else if (color == 5) {
            mainColor = "#1DB93F";
        } else if (color == 6) {
            mainColor = "#F4CF0A";
        } else if (color == 7) {
            mainColor = "#544B0C";
        } else if (color == 8) {
            mainColor = "#641201";
        } else if (color == 9) {
            mainColor = "#2BA7DF";
        } else if (color == 10) {
            mainColor = "#232831";
        } else if (color == 11) {
            mainColor = "#CFD2D9";
        } else if (color == 12) {
            mainColor = "#FFFFFF";
        } else {
            mainColor = "#CD3131";
        }
        return mainColor;
    }

    /**
     * 根据类型获取画笔颜色
     *
     * @param mContext
     * @return
     */
    public static String penTypeToColor2(Context mContext) {
        int color = RoomUtils.pengColorType;
        String mainColor;
        int c = mContext.getResources().getColor(R.color.pen_color1);

        if (color == 1) {
            c = mContext.getResources().getColor(R.color.pen_color1);
        } else if (color == 2) {
            c = mContext.getResources().getColor(R.color.pen_color2);
        } else if (color == 3) {
            c = mContext.getResources().getColor(R.color.pen_color3);
        } else if (color == 4) {
            c = mContext.getResources().getColor(R.color.pen_color4);
        } else if (color == 5) {
            c = mContext.getResources().getColor(R.color.pen_color5);
        } else if (color == 6) {
            c = mContext.getResources().getColor(R.color.pen_color6);
        } else if (color == 7) {
            c = mContext.getResources().getColor(R.color.pen_color7);
        } else if (color == 8) {
            c = mContext.getResources().getColor(R.color.pen_color8);
        } else if (color == 9) {
            c = mContext.getResources().getColor(R.color.pen_color9);
        } else if (color == 10) {
            c = mContext.getResources().getColor(R.color.pen_color10);
        } else if (color == 11) {
            c = mContext.getResources().getColor(R.color.pen_color11);
        } else if (color == 12) {
            c = mContext.getResources().getColor(R.color.pen_color12);
        } else {
            c = mContext.getResources().getColor(R.color.pen_color1);
        }
        //转换为rgb格式字符串
        StringBuffer sb = new StringBuffer();
        // Masking before shifting drops the alpha byte. "%02x" gives two lowercase digits per
        // channel, so 0xFF1DB93F becomes "#1db93f".
        int red = ((0xff0000 & c) >> 16);
        int Green = ((0xff00 & c) >> 8);
        int Blue = (0xff & c);
        sb.append(String.format("%02x", red));
        sb.append(String.format("%02x", Green));
        sb.append(String.format("%02x", Blue));
        mainColor = "#" + sb.toString();
        return mainColor;
    }

    /**
     * Picks the shape drawable for RoomUtils.pengColorType 1 to 12. Any other value uses the first
     * shape.
     */
    public static Drawable getPenCenterColorResorse(Context mContext) {
        int color = RoomUtils.pengColorType;
        Drawable drawble = mContext.getDrawable(R.drawable.shape_pen_color1);
        if (color == 1) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color1);
        } else if (color == 2) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color2);
        } else if (color == 3) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color3);
        } else if (color == 4) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color4);
        } else if (color == 5) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color5);
        } else if (color == 6) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color6);
        } else if (color == 7) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color7);
        } else if (color == 8) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color8);
        } else if (color == 9) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color9);
        } else if (color == 10) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color10);
        } else if (color == 11) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color11);
        } else if (color == 12) {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color12);
        } else {
            drawble = mContext.getDrawable(R.drawable.shape_pen_color1);
        }
        return drawble;
    }

    /**
     * 判定是否有老师
     *
     * @param status
     * @return
     */
    public static boolean statusHasTeacher(List<Status> status) {

        boolean has_teacher = false;
        if (status == null || status.size() <= 0) {
            return false;
        }
        for (int i = 0; i < status.size(); i++) {
            Status statu = status.get(i);
            try {
                StatusExtendEntity statusExtendEntity = JSON.parseObject(statu.getStatus_extend(), StatusExtendEntity.class);
                RoomUserExtendEntity mUserInfo = JSON.parseObject(statusExtendEntity.getUser_extend(), RoomUserExtendEntity.class);
                if (mUserInfo.getRole() == 1) {
                    has_teacher = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure on any entry, including a null parse result, ends the scan with
                // false. This holds even if a later entry would have role 1.
                return false;
            }
        }
        return has_teacher;
    }

    /**
     * Puts each element into the array as-is, keeping list order; null or empty input gives an
     * empty array.
     */
    public static JSONArray getJSONArrayByList(List<?> list) {
        JSONArray jsonArray = new JSONArray();
        if (list == null || list.isEmpty()) {
            return jsonArray;
        }
        for (Object object : list) {
            jsonArray.put(object);
        }
        return jsonArray;
    }

    /**
     * Returns the index of the last entry in the leading run of role 1 or role 3 users. For roles
     * [1, 3, 2, 1], the result is 1. It returns -1 if the list is empty or the first entry has
     * another role.
     */
    public static int getLastTeacherAndTeacgingPosition(List<RoomUserExtendEntity> userInfos) {
        int position = -1;
        if (userInfos == null || userInfos.size() == 0) {
            return position;
        }
        for (int i = 0; i < userInfos.size(); i++) {
            RoomUserExtendEntity bean = userInfos.get(i);
            if (bean.getRole() == 1 || bean.getRole() == 3) {
                position = i;
            } else {
                break;
            }
        }
        return position;
    }

    /**
     * 判断断网
     *
     * @param throwable
     * @return
     */
    public static boolean judegNetError(Throwable throwable) {
        try {
            // A throwable with a null message makes contains throw. That exception is caught, and
            // the method returns false.
            if (throwable.getMessage().contains("No address associated with hostname")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 超过length个字截取为length个字+“...”
     *
     * @param name
     * @return
     */
    public static String longNameToShort(String name, int length) {
        String resultName = "unknown";
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > length) {
                resultName = name.substring(0, length) + "...";
            } else {
                resultName = name;
            }
        }
        return resultName;
    }

    /**
     * 统计最近10条发包耗时：全部在0-1000ms内返回0，9条在0-1000ms内返回1，否则返回2
     *
     * @param pushCost 发包速度集合 ms
     * @return
     */

    public static int getNetStatus(List<Long> pushCost) {
        int netStatus = 2;//0为好 1为一般 2为差
        List<Long> errorNets = new ArrayList<>();
        List<Long> noramlNets = new ArrayList<>();
        List<Long> dealyNets = new ArrayList<>();
        if (pushCost == null || pushCost.size() == 0) {
        } else {
            // Only the last 10 entries are examined, starting at size minus 10, or at 0 for
            // shorter lists.
            for (int a = Math.max(0, pushCost.size() - 10); a < pushCost.size(); a++) {
                Long l = pushCost.get(a);
                if (l < 0) {
                    errorNets.add(l);
                } else if (l > 0 && l < 1000) {
                    noramlNets.add(l);
                } else if (l > 1000) {
                    dealyNets.add(l);
                }
            }
            // Status 0 needs all 10 examined entries to be normal, so a list shorter than 10 can
            // never give 0. For example, 8 normal entries yield status 2.
            if (noramlNets.size() == 10) {
                netStatus = 0;
            } else {
                if (noramlNets.size() == 9) {
                    netStatus = 1;
                }
            }
        }
        return netStatus;
    }

}
