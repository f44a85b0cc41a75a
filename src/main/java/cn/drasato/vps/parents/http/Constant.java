/*
 * Holds, as static strings, the endpoint and page addresses the app calls, together with its
 * identifiers and keys. Every address is built at class load from one host string. Each one is a
 * per-area base (the school backend under vps/, orders under woxue/, H5 pages under h5/, unified
 * login, and two payment bases) with a directory and file name appended. All fields are final, so
 * nothing here changes after initialisation.
 */
package cn.drasato.vps.parents.http;

/**
 * 接口地址、H5页面地址和各个密钥
 *
 * Every host comes from one setting, the system property "stub.host" (default 127.0.0.1), where
 * the servers listen. Each URL is full and ends in its own ".do" or ".html" name, so that
 * no URL contains another one (JsonUtil and DBCacheUtil compare URLs with equals, LogInterceptor
 * and HttpUtil with contains). The keys and secrets are the app's own values; the servers use the
 * same ones.
 */
public class Constant {

    /**
     * Read once, when the class is initialised, so the property must be set before any code first
     * touches Constant; a later System.setProperty changes nothing. Because the value comes from a
     * method call, none of the fields built on it are compile-time constants, so other classes
     * read them at run time instead of having them inlined. With the default setting, LOGIN_URL
     * ends in ":18080/vps/user/login.do".
     */
    private static final String HOST = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":18080/";

    /** 学校后台，图片和语音的地址是 BASE_URL + 相对路径 */
    public static final String BASE_URL = HOST + "vps/";
    /** 统一登录 */
    public static final String U2_URL = HOST + "u2/api.do";
    /** 支付网关，调用方再拼上 "/Pay/Trade" */
    public static final String APP_PAY_BASE = HOST + "apppay";
    /** 支付方式页面，调用方再拼上 "PayMode?" */
    public static final String APP_XDF_PAY = HOST + "xdfpay/";
    /**
     * Private, so pages are reached only through the fields below, each of which is H5 plus a file
     * name.
     */
    private static final String H5 = HOST + "h5/";
    /**
     * Private base for the order, class, cart, student and homework endpoints of the woxue group
     * below.
     */
    private static final String WOXUE = HOST + "woxue/";

    /** 密钥和应用编号 */
    public static final String AppId = "vps-parents-app";
    /**
     * Unlike the addresses, the identifiers and keys from here down to unionMode are fixed
     * literals and do not change with stub.host.
     */
    public static final String U2AppId = "vps-parents-u2";
    public static final String U2AppKey = "u2-key-7c41d0e2a95b";
    /** AESX3 的密钥：16 个字符，即 AES-128 */
    public static final String U2AESKey = "vpl9abb2l6q62u6q";
    /** LogInterceptor 签名用 */
    public static final String VPSSECRETKEY = "vps-secret-5f2a8e61c0d9";
    /** 升级包响应头 vpskey 的值 */
    public static final String VPSUPDATEKEY = "vps-update-93b7c4e2f018";
    public static final String FIR_API_TOKEN = "fir-token-0d6e3a8b51c7";
    public static final String ORDERVERIFYKEY = "order-verify-4a9c2e7d16b3";
    public static final String h5Version = "1.0";
    /** 银联支付模式："01" 测试环境 */
    public static final String unionMode = "01";

    /** H5 页面 */
    public static final String PHP_Business_Hall = H5 + "businessHall.html";
    /**
     * The order, class and course pages sit beside the hall and cart pages under the same H5 base,
     * and only the final file name tells them apart.
     */
    public static final String PHP_Confirm_Order = H5 + "confirmOrder.html";
    public static final String PHP_Continue_Class = H5 + "continueClass.html";
    public static final String PHP_Course_Detail = H5 + "courseDetail.html";
    public static final String PHP_Shopping_Cart = H5 + "shoppingCart.html";
    /**
     * Ends in ".do", not ".html", although it shares the H5 base. shoppingCart.html and
     * shoppingCartNumber.do share a stem, yet neither full string holds the other, so a contains
     * check for one never matches the other.
     */
    public static final String PHP_Shopping_Cart_Number = H5 + "shoppingCartNumber.do";
    public static final String PHP_Shopping_Hall = H5 + "shoppingHall.html";
    public static final String PHP_SignUp_Illustration = H5 + "signUpIllustration.html";
    /**
     * Despite the WOXUE in its name, this field and the next one are built on H5, not on the woxue
     * base.
     */
    public static final String WOXUE_BUSINESS_INDEX = H5 + "businessIndex.html";
    public static final String WOXUE_STUDENT_ORDERLIST = H5 + "studentOrderList.html";
    public static final String laodaixinTuijian = H5 + "oldRecommendNew.html";
    public static final String myCoupone = H5 + "myCoupon.html";
    public static final String GROWTHSHARE = H5 + "growthShare.html";
    public static final String CURVESHARE = H5 + "curveShare.html";
    /**
     * DO_HOMEWORK_JDXK and DO_JDXK_CALLBACK are two separate pages under the same base.
     * HOMEWORK_JDXK further down is a backend endpoint under vps/homework/.
     */
    public static final String DO_HOMEWORK_JDXK = H5 + "doHomeworkJdxk.html";
    public static final String DO_JDXK_CALLBACK = H5 + "jdxkCallback.html";
    /**
     * These two are ".do" endpoints served from the H5 base rather than pages.
     */
    public static final String RegisterCallBack = H5 + "registerCallBack.do";
    public static final String Share_OldRecommendNew = H5 + "shareOldRecommendNew.do";

    /** 报班接口 */
    public static final String OrderAdd = WOXUE + "order/add.do";
    /**
     * Each order action is its own file under woxue/order/. For example, OrderGetList and
     * OrderGetDetails end in getList.do and getDetails.do and never overlap.
     */
    public static final String OrderCancel = WOXUE + "order/cancel.do";
    public static final String OrderClassInfo = WOXUE + "order/classInfo.do";
    public static final String OrderGetDetails = WOXUE + "order/getDetails.do";
    public static final String OrderGetList = WOXUE + "order/getList.do";
    public static final String OrderValid = WOXUE + "order/valid.do";
    /**
     * The class and cart endpoints share the woxue base with orders but use their own class/ and
     * cart/ directories.
     */
    public static final String ContinueClasses = WOXUE + "class/continueClasses.do";
    public static final String SearchClassCheck = WOXUE + "class/searchClassCheck.do";
    public static final String ShoppingCartConfig = WOXUE + "cart/config.do";
    /**
     * These student and homework lookups go to the woxue base. The vps/student/ endpoints further
     * down belong to a different base that uses the same directory name.
     */
    public static final String SEARCH_BY_USERID = WOXUE + "student/searchByUserId.do";
    public static final String SEND_HOMEWORK = WOXUE + "homework/send.do";
    public static final String STUDENTEXIST = WOXUE + "student/exist.do";

    /** 登录、注册、学生绑定 */
    public static final String LOGIN_URL = BASE_URL + "user/login.do";
    /**
     * Versioned names follow one pattern: the V2 file is the old name with V2 inserted before
     * ".do". Because ".do" follows the name, user/login.do is not a substring of user/loginV2.do.
     */
    public static final String LOGIN_URL_V2 = BASE_URL + "user/loginV2.do";
    public static final String VALIDATE_LOGIN_URL_V2 = BASE_URL + "user/validateLoginV2.do";
    public static final String LOGOUT = BASE_URL + "user/logout.do";
    public static final String REGISTER_URL = BASE_URL + "user/register.do";
    public static final String REGISTERV2_URL = BASE_URL + "user/registerV2.do";
    public static final String CHECKPHONE_URL = BASE_URL + "user/checkPhone.do";
    /**
     * There are three SMS endpoints: sendSmsCode.do, sendSmsCodeV2.do and resetPwdSendSmsCode.do.
     * The leading "user/" keeps user/sendSmsCode.do from appearing inside
     * user/resetPwdSendSmsCode.do, whose capital S also differs.
     */
    public static final String SENDSMSCODE_URL = BASE_URL + "user/sendSmsCode.do";
    public static final String SEND_SMS_CODE_V2 = BASE_URL + "user/sendSmsCodeV2.do";
    public static final String RESETPWDSENDSMSCODE_URL = BASE_URL + "user/resetPwdSendSmsCode.do";
    public static final String RESETPWDSUBMIT_URL = BASE_URL + "user/resetPwdSubmit.do";
    public static final String SYSTEM_HEART = BASE_URL + "user/heart.do";
    public static final String FEEDBACK_URL = BASE_URL + "user/feedback.do";
    public static final String USER_LOCATE = BASE_URL + "user/locate.do";
    public static final String SCHOOL_LIST_URL = BASE_URL + "school/list.do";
    /**
     * Binding a student uses three separate files under vps/student/: binding.do, bindSendCode.do
     * and newBind.do.
     */
    public static final String BINDINGSTUDENT_URL = BASE_URL + "student/binding.do";
    public static final String BINDSTUDENT_SEND_CODE = BASE_URL + "student/bindSendCode.do";
    public static final String NEW_BIND_STUDENT = BASE_URL + "student/newBind.do";
    /**
     * CHECKSTUDENT_URL and CHECK_STUDENT_URL differ only by an underscore in their names, but they
     * point to different files, checkStudent.do and checkBindStudent.do.
     */
    public static final String CHECKSTUDENT_URL = BASE_URL + "student/checkStudent.do";
    public static final String CHECK_STUDENT_URL = BASE_URL + "student/checkBindStudent.do";
    public static final String GETSTUDENT_URL = BASE_URL + "student/getStudent.do";
    public static final String REMOTE_LIST_STUDENT = BASE_URL + "student/remoteList.do";
    public static final String CHANE_STUDNET = BASE_URL + "student/change.do";
    public static final String STUDENT_CHANGE_USER = BASE_URL + "student/changeUser.do";
    public static final String STUDENT_UPLOADICON = BASE_URL + "student/uploadIcon.do";
    public static final String NEWSTUDENTENTER = BASE_URL + "student/newStudentEnter.do";

    /** 课表、班级 */
    public static final String CLASS_LIST_URL = BASE_URL + "class/list.do";
    /**
     * The path is listV2.do, not list2.do: the field name ends in 2, the path in V2.
     */
    public static final String CLASS_LIST_URL2 = BASE_URL + "class/listV2.do";
    public static final String MY_CLASS = BASE_URL + "class/myClass.do";
    public static final String LESSON_DETAIL = BASE_URL + "class/lessonDetail.do";
    public static final String LESSON_COUNT = BASE_URL + "class/lessonCount.do";
    public static final String CLASS_STUDENT = BASE_URL + "class/students.do";
    public static final String GET_SUBJECTS = BASE_URL + "class/subjects.do";
    public static final String GET_CLASSRATE = BASE_URL + "class/classRate.do";
    public static final String TEACHER_DATA = BASE_URL + "class/teacherData.do";
    public static final String GET_ORDERURL = BASE_URL + "class/orderUrl.do";
    /**
     * The retire endpoints use their own retire/ directory, even though they are grouped under the
     * class heading.
     */
    public static final String RETIRE_FIND = BASE_URL + "retire/find.do";
    public static final String RETIRE_PERMISSON = BASE_URL + "retire/permission.do";
    public static final String RETIRE_SUBMIT = BASE_URL + "retire/submit.do";
    public static final String RETIRE_CANCEL = BASE_URL + "retire/cancel.do";

    /** 成长记录 */
    public static final String GET_GROWTH = BASE_URL + "growth/list.do";
    public static final String SEND_STATES = BASE_URL + "growth/send.do";
    public static final String DELDTE_GROWTH = BASE_URL + "growth/delete.do";
    public static final String GET_STATElIST = BASE_URL + "growth/stateList.do";

    /** 作业 */
    public static final String HOMEWORKHISTORY = BASE_URL + "homework/history.do";
    /**
     * Same V2 pattern as login: homework/history.do and homework/historyV2.do.
     */
    public static final String HOMEWORKHISTORY2 = BASE_URL + "homework/historyV2.do";
    public static final String HOMEWORKANSWERDETAIL = BASE_URL + "homework/answerDetail.do";
    public static final String ADDHOMEWORK_ANSWER = BASE_URL + "homework/addAnswer.do";
    public static final String SUBMITHOMEWORKANSWER = BASE_URL + "homework/submitAnswer.do";
    public static final String HOMEWORK_DELETEREPLY = BASE_URL + "homework/deleteReply.do";
    public static final String HOMEWORK_SUBMIT_OR_NOT = BASE_URL + "homework/submitOrNot.do";
    public static final String HOMEWORK_JDXK = BASE_URL + "homework/jdxk.do";
    public static final String GET_RED_STATUES = BASE_URL + "homework/redStatus.do";

    /** 成绩、知识点、错题 */
    public static final String GET_SCORElIST = BASE_URL + "score/list.do";
    /**
     * Only the V2 rank endpoint is defined here, and its path ends in rankV2.do.
     */
    public static final String SCORERANK2 = BASE_URL + "score/rankV2.do";
    public static final String SCORECURVE_URL = BASE_URL + "score/curve.do";
    public static final String SUBMITTHUMBSUP = BASE_URL + "score/thumbsUp.do";
    public static final String LISTTHUMBSUPDETAIL = BASE_URL + "score/thumbsUpDetail.do";
    /**
     * This one uses knowledge/ and the wrong-topic lookups below use wrong/, though both groups
     * sit under the score heading.
     */
    public static final String CHECKPOINTANALYSIS_STUDENT = BASE_URL + "knowledge/checkPointAnalysis.do";
    public static final String GETCLASSDATELIST = BASE_URL + "wrong/classDateList.do";
    public static final String EXERCISES_CODE_LIST = BASE_URL + "wrong/exercisesCodeList.do";
    public static final String ERROREXERCISEDETAIL = BASE_URL + "wrong/errorExerciseDetail.do";

    /** 消息 */
    public static final String LISTMESSAGE = BASE_URL + "message/list.do";
    public static final String UPDATEMESSAGE = BASE_URL + "message/update.do";
    public static final String DELETEMESSAGE = BASE_URL + "message/delete.do";
    public static final String GET_MSGSIZE = BASE_URL + "message/size.do";

    /** 广告、版本、统计、异常 */
    public static final String ADVERT = BASE_URL + "app/advert.do";
    /**
     * ADVERT and ADVER_DETAIL end in advert.do and advertDetail.do, and the ".do" ending keeps
     * app/advert.do out of app/advertDetail.do.
     */
    public static final String ADVER_DETAIL = BASE_URL + "app/advertDetail.do";
    public static final String CHECKVERSION = BASE_URL + "app/checkVersion.do";
    public static final String UPGRADEINFO = BASE_URL + "app/upgradeInfo.do";
    public static final String STATISTICS = BASE_URL + "app/statistics.do";
    public static final String EXCEPTION_UPLOAD = BASE_URL + "app/exceptionUpload.do";

    /** 直播、回放 */
    public static final String GET_ONLINECLASS = BASE_URL + "live/onlineClass.do";
    public static final String GET_ONLINE_ROOM_URL = BASE_URL + "live/onlineRoomUrl.do";
    public static final String GET_BUKA_LIST = BASE_URL + "live/bukaList.do";
    public static final String GET_PLAY_BACK = BASE_URL + "live/playBack.do";
    public static final String ENTER_ROOM = BASE_URL + "live/enterRoom.do";
    public static final String OUT_ROOM = BASE_URL + "live/outRoom.do";
    public static final String GK_PARAM = BASE_URL + "live/gkParam.do";

    /** 学习 */
    public static final String GET_VIDEO_LIST = BASE_URL + "upoc/videoList.do";
    public static final String GET_RESOURCE_LIST = BASE_URL + "upoc/resourceList.do";
    public static final String GET_COMMENT_LIST = BASE_URL + "upoc/commentList.do";
    public static final String UPOC_ADDPRAISE = BASE_URL + "upoc/addPraise.do";
    public static final String UPOC_DELETEPRAISE = BASE_URL + "upoc/deletePraise.do";
    public static final String UPOC_GETPRAISEINFO = BASE_URL + "upoc/praiseInfo.do";
    public static final String UPOC_ADD_COMMENT = BASE_URL + "upoc/addComment.do";
    public static final String UPOC_ADDRESOURCEREADLOG = BASE_URL + "upoc/addResourceReadLog.do";
    public static final String UPOC_ADDVIDEORECORD = BASE_URL + "upoc/addVideoRecord.do";
    /**
     * Four video-record endpoints share one stem: addVideoRecord.do, videoRecord.do,
     * videoRecordDetail.do and videoRecordDetailV2.do. The ".do" ending and capital letters keep
     * each full string from lying inside another. For example, upoc/videoRecord.do is not inside
     * upoc/addVideoRecord.do, because there the V is capital.
     */
    public static final String UPOC_ADDVIDEORECORD_DETAIL = BASE_URL + "upoc/videoRecordDetail.do";
    public static final String UPOC_ADDVIDEORECORD_DETAIL_V2 = BASE_URL + "upoc/videoRecordDetailV2.do";
    public static final String UPOC_APPLYVIEW = BASE_URL + "upoc/applyView.do";
    public static final String UPOC_GETCLASSVIDEORECORD = BASE_URL + "upoc/classVideoRecord.do";
    public static final String UPOC_GETVIDEORECORD = BASE_URL + "upoc/videoRecord.do";
    public static final String UPOC_GETVIDEODETAIL = BASE_URL + "upoc/videoDetail.do";
    public static final String UPOC_GETTHUMBNUM = BASE_URL + "upoc/thumbNum.do";
    public static final String UPOC_THUMBTEACHER = BASE_URL + "upoc/thumbTeacher.do";
}
