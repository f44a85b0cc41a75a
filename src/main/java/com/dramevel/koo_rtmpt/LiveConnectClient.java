/*
 * Connects a live classroom session over RTMPT and turns the server's named notifications into
 * calls on a set of listener callbacks; it also sends the client's own requests. The base client
 * is given connection parameters and the shared method-name map, and it calls connectSuccess and
 * connectException. Start-up is a chain of handlers. connectSuccess asks for the flex version,
 * that handler sends UserRq and reports success, the user handler stores the id and ip and sends
 * UserEnterRq, and the class-status handler sends the document, chat and room-info requests.
 * Almost every live notification is dropped while mIConnectCallBack is null, either because the
 * listener was not an IConnectLiveMsg or because release has run.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.dramevel.koo_rtmpt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveConnectClient extends BaseConnectClient {

    /**
     * The three outcome callbacks are fixed at construction and may each be null, so every use is
     * null-checked; release leaves them in place and only clears the live-message listener.
     */
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectFailure mIConnectFailure;
    private final IConnectError mIConnectError;

    //直播消息回调，非 IConnectLiveMsg 时为空
    private IConnectLiveMsg mIConnectCallBack;

    //直播 rtmpt 方法名映射，所有实例共用
    public static Map<String, String> rtmptMethohMap = null;

    /**
     * Filled only by ServerInvokeGetUserRs; ServerInvokeGetClassStatus parses it as a number, so
     * the user reply has to arrive before the class-status reply.
     */
    private String mUserId;
    private String mUserIp;

    /**
     * connectCallBack is only kept when it also implements IConnectLiveMsg; any other type still
     * lets the connection run, but the live notifications below reach no one.
     */
    public LiveConnectClient(Map<String, String> params, String ip, int port, String domain,
                             boolean isEncrypted,
                             IConnectSuccess successCallBack,
                             IConnectFailure failureCallBack,
                             IConnectError errorCallBack,
                             IConnectCallBack connectCallBack) {
        // The base client gets the parameters first, so the callback fields are assigned after it
        // is built; the base class is expected to call back only once a connection is underway.
        super(params, ip, port, domain, isEncrypted);

        mIConnectSuccess = successCallBack;
        mIConnectError = errorCallBack;
        mIConnectFailure = failureCallBack;

        if (connectCallBack instanceof IConnectLiveMsg) {
            mIConnectCallBack = (IConnectLiveMsg) connectCallBack;
        } else {
            mIConnectCallBack = null;
        }

        // The map is static, so only the first construction loads it from ConnectParams and every
        // later instance reuses that same object through getConnectMethodMap.
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getLiveMethodNameMap();
        }
    }

    /**
     * 连接成功，直播连接分类回调
     */
    @Override
    protected void connectSuccess() {
        //请求 flex 版本号，回调中继续后续流程
        this.sendRtmptMsg("GetFlexVerRq", null);
    }

    /**
     * Every failure is reported with code -1 and the text from the base class; nothing is reported
     * when no error callback was given.
     */
    @Override
    protected void connectException(String errorInfo) {
        if (mIConnectError != null) {
            mIConnectError.onError(-1, errorInfo);
        }
    }

    /**
     * Gives the base class the shared name map loaded in the constructor, so every instance
     * answers with the same mapping.
     */
    @Override
    protected Map<String, String> getConnectMethodMap() {
        return rtmptMethohMap;
    }

    /**
     * The base release runs first, then the live listener is cleared, so any notification handled
     * after this point is silently dropped by the null checks.
     */
    @Override
    public void release() {
        super.release();

        mIConnectCallBack = null;
    }

    //****************************************************//
    //***********  服务器通知过来的方法 ******************//
    //****************************************************//
// 获取flex缓存配置版本号
    public void ServerInvokeGetFlexVersion(Object[] paramObj) {
        //连接成功后。获取用户信息
        this.sendRtmptMsg("UserRq", null);

        // Success is reported only after the flex-version reply arrives and UserRq has been sent,
        // not when the socket first connects.
        if (mIConnectSuccess != null)
            mIConnectSuccess.onSuccess();//IConnectSuccess
    }

    public void ServerInvokeUserNum(Object[] paramObj) {
        // The first argument has to be an Integer instance for this cast; the count is passed on
        // unchanged.
        int colum = (Integer) paramObj[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.userNum(colum);
    }

    //接收房间标题信息
    public void ServerInvokeGetRoomInfoRs(Object[] paramObj) {
        Map<String, Object> response = (Map<String, Object>) paramObj[0];
        // String.valueOf turns a missing title into the text "null" rather than a null reference;
        // most handlers below read fields the same way.
        String roomName = String.valueOf(response.get("title"));
        if (mIConnectCallBack != null)
            mIConnectCallBack.roomInfo(roomName);
    }

    public void ServerInvokeGetUserRs(Object[] paramObj) {
        // Both elements are required; a missing or null element throws before the listener or the
        // enter request is reached.
        mUserId = paramObj[0].toString();
        mUserIp = paramObj[1].toString();

        //接收用户信息
        if (mIConnectCallBack != null)
            mIConnectCallBack.userInfo(mUserId, mUserIp);//userid, userip

        //上报进入房间
        Map<String, String> userEnterMap = new HashMap<String, String>();
        userEnterMap.put("ip", "");
        userEnterMap.put("port", "");
        // The enter request carries one argument, the map, wrapped as a single-element array.
        Object[] userEnterRqArr = new Object[]{userEnterMap};

        this.sendRtmptMsg("UserEnterRq", userEnterRqArr);
    }

    public void ServerInvokeGetClassStatus(Object[] paramObj) {
        Map<String, String> responseClass = (Map<String, String>) paramObj[0];
        // mUserId is sent as a double, for example "1024" becomes 1024.0; if the user reply has
        // not come yet, parseDouble(null) throws and none of the three requests is sent.
        Object[] docsRqArr = new Object[]{Double.parseDouble(mUserId)};
        this.sendRtmptMsg("DocsAllRq", docsRqArr);
        this.sendRtmptMsg("GetChatMsgRq", null);
        this.sendRtmptMsg("GetRoomInfoRq", null);

        String classStatus = String.valueOf(responseClass.get("ClassMode"));
        // ClassMode has to be a plain integer string here; a value such as "1.0" throws
        // NumberFormatException, unlike the pause handler below, which trims it.
        int classStatusInt = Integer.parseInt(classStatus);
        // A missing classMediaType key gives parseInt a null, which throws, so the classEnter
        // callback is skipped as well.
        int classMediaType = Integer.parseInt(responseClass.get("classMediaType"));//音视频方式

        if (mIConnectCallBack != null)
            mIConnectCallBack.classEnter(classStatusInt, classMediaType);//jobmode, mediaType
        SendDeviceInfo();
    }

    // 功能：用户进入
    public void ServerInvokeUserIn(Object[] paramObj) {
        // The entry is read as a loosely typed map, and each field is converted with
        // String.valueOf, so absent keys become "null" before Utils.str2Int sees them.
        Map<String, ?> map = (Map<String, ?>) paramObj[0];
        String mediaIndex = String.valueOf(map.get("mediaIndex"));
        String UserID = String.valueOf(map.get("UserID"));
        String UserName = String.valueOf(map.get("UserName"));
        String UserDBID = String.valueOf(map.get("UserDBID"));
        int audioStatus = Utils.str2Int(String.valueOf(map.get("AudioDeviceStatus")));
        int videoStatus = Utils.str2Int(String.valueOf(map.get("OpenCameraStatus")));
        int videoDevStatus = Utils.str2Int(String.valueOf(map.get("VideoDeviceStatus")));
        int speakStatus = Utils.str2Int(String.valueOf(map.get("SpeakStatus")));
        int userType = Utils.str2Int(String.valueOf(map.get("UserType")));

        // Only the speak status, camera status and user type are passed on, in that order after
        // the three ids.
        if (mIConnectCallBack != null)
            mIConnectCallBack.userIn(mediaIndex, UserID,
                    UserName, UserDBID, speakStatus, videoStatus, userType);

    }

    public void ServerInvokeEnableChat(Object[] paramObj) {
        // A null element is passed on as null; any other non-Boolean value fails the cast.
        Boolean isEnableChat = (Boolean) paramObj[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.enableChat(isEnableChat);
    }


    //接收文档列表
    public void ServerInvokeGetDocs(Object[] paramObj) {
        // The document list is handed over as the raw list without reading its entries.
        ArrayList<?> docs = (ArrayList<?>) paramObj[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.getDocsAll(docs);
    }

    // 切换页码
    public void ServerInvokeShowPage(Object[] paramObj) {
        // The page value is turned into text whatever its type, for example a Double 3.0 becomes
        // "3.0".
        String strcur = String.valueOf(paramObj[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.showPage(strcur);
    }


    //暂未处理
    public void ServerInvokeAddPage(Object[] paramObj) {
        Object added = paramObj[0];
    }

    public void ServerInvokeGetChat(Object[] paramObj) {
        // Live chat entries keep the sender's account in a nested userAccount map.
        Map<String, Object> mChatMsg = (Map<String, Object>) paramObj[0];

        String contentMsg = String.valueOf(mChatMsg.get("chatMsg"));
        String nick = String.valueOf(mChatMsg.get("userName"));
        String sendTime = String.valueOf(mChatMsg.get("sendTime"));
        Map<String, Object> mChatUserlader = (Map<String, Object>) mChatMsg.get("userAccount");
        // The nested vip value must parse as an integer and becomes the role type passed to
        // chatMsg; a missing userAccount map throws a NullPointerException first.
        int mChatRoleType = Integer.parseInt(String.valueOf(mChatUserlader.get("vip")));
        String devType = String.valueOf(mChatUserlader.get("dev"));
        String userType = String.valueOf(mChatMsg.get("userType"));
        String userId = String.valueOf(mChatMsg.get("userId"));
        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(nick, userId, userType, contentMsg, mChatRoleType, sendTime);
    }

    //历史消息没有用户id，使用固定的占位id
    public void ServerInvokeGetHistoryChatMsgACK(Object[] paramObj) {
        // History entries use the message key for the text instead of chatMsg, and each entry in
        // the list becomes its own callback.
        ArrayList<Map<String, String>> historyMsg = (ArrayList<Map<String, String>>) paramObj[0];

        for (Map<String, String> mChatMsg : historyMsg) {
            String contentMsg = String.valueOf(mChatMsg.get("message"));
            String nick = String.valueOf(mChatMsg.get("userName"));
            String sendTime = String.valueOf(mChatMsg.get("sendTime"));
            String userType = String.valueOf(mChatMsg.get("userType"));
            // Every history entry goes out with the same constant user id and a role type of 0,
            // since this reply carries no per-entry userId or vip value that is read here.
            if (mIConnectCallBack != null)
                mIConnectCallBack.chatHistoryMsg(nick, "-111666", userType, contentMsg, 0, sendTime);
        }

    }

    //被踢出房间
    public void ServerInvokeKickUserRs(Object[] paramObj) {
        // The kicker's nickname comes from srcnick and the reason from desc.
        Map<String, String> map = (Map<String, String>) paramObj[0];
        String kicker = String.valueOf(map.get("srcnick"));
        String cause = String.valueOf(map.get("desc"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.userKickedOut(kicker, cause);
    }

    public void ServerInvokeUserOut(Object[] paramObj) {
        // The departing user is identified only by the first argument turned into text.
        String uid = String.valueOf(paramObj[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.userOut(uid);
    }

    //暂未处理
    public void ServerInvokeGetAllShapes(Object[] paramObj) {
        ArrayList<?> AllPageShape = (ArrayList<?>) paramObj[0];
    }

    /**
     * 接收划线用户信息处理
     *
     * @param param
     */
    public void ServerInvokeShapesChange(Object[] param) {

        // The whole change map is passed on untouched; the listener reads its fields.
        Map<String, Object> responseParam = (Map<String, Object>) param[0];

        if (mIConnectCallBack != null) {
            mIConnectCallBack.shapeUpdate(responseParam);
        }

    }

    public void ServerInvokeLoginblock(Object[] paramObj) {
        // The block message is the first argument as text.
        String msgInfo = String.valueOf(paramObj[0]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.loginblock(msgInfo);
    }

    //点赞广播
    public void ServerInvokePraiseBc(Object[] paramObj) {
        String userName = String.valueOf(paramObj[0]);
        // The listener receives the third element as the name and the second as the count, in that
        // order.
        String praiseCount = String.valueOf(paramObj[1]);
        String praiseUserName = String.valueOf(paramObj[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.praseCount(praiseUserName, praiseCount);

    }

    public void ServerInvokePlayMusic(Object[] paramObj) {

        String fileUrl = String.valueOf(paramObj[0]);
        // The status must parse as an integer, and the callback takes catId first even though it
        // arrives third.
        int status = Integer.parseInt(String.valueOf(paramObj[1]));
        String catId = String.valueOf(paramObj[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.playMusic(catId, fileUrl, status);

    }

    //播放视频
    public void ServerInvokeNotifyVideoStatus(Object[] paramObj) {

        String uid = String.valueOf(paramObj[0]);
        String name = String.valueOf(paramObj[1]);
        String mediaIndex = String.valueOf(paramObj[2]);

        // The six positional arguments are uid, name, media index, mic status, camera status and
        // user type; ServerInvokeNotifySpeakStatus reads the same layout but reports it as audio
        // status.
        int speakStatus = Utils.str2Int(String.valueOf(paramObj[3]));//mic open status
        int openCameraStatus = Utils.str2Int(String.valueOf(paramObj[4]));//camera open status
        int userType = Utils.str2Int(String.valueOf(paramObj[5]));

        if (mIConnectCallBack != null) {
            mIConnectCallBack.playVideoStatus(uid, name, userType, mediaIndex, speakStatus, openCameraStatus);
        }
    }

    public void ServerInvokeNotifySpeakStatus(Object[] paramObj) {
        String uid = String.valueOf(paramObj[0]);
        String name = String.valueOf(paramObj[1]);
        String mediaIndex = String.valueOf(paramObj[2]);

        int speakStatus = Utils.str2Int(String.valueOf(paramObj[3]));//mic open status
        int openCameraStatus = Utils.str2Int(String.valueOf(paramObj[4]));//camera open status
        int userType = Utils.str2Int(String.valueOf(paramObj[5]));

        if (mIConnectCallBack != null)
            mIConnectCallBack.playAudioStatus(uid, name, userType, mediaIndex, speakStatus, openCameraStatus);
    }

    public void ServerInvokeSwitchMGBroadcast(Object[] paramObj) {
        // Both values are read directly from the map and may be null when the keys are missing.
        Map<String, String> switchMGInfogMap = (Map<String, String>) paramObj[0];
        String uid = switchMGInfogMap.get("uid");
        String mGMediaID = switchMGInfogMap.get("mediaIndex");

        if (mIConnectCallBack != null)
            mIConnectCallBack.playAVMediaChange(uid, mGMediaID);
    }

    public void ClientFunc_OnLaserPenInfo(Object[] paramObj) {
        // The laser-pen details sit at index 1, not 0, so a call with a single argument throws
        // ArrayIndexOutOfBoundsException.
        Map<String, Object> info = (Map<String, Object>) paramObj[1];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.laserPenInfo(info);
        }
    }


    public void ServerInvokeUpdateDoc(Object[] paramObj) {
        // The update map is passed through with raw keys and values.
        Map<Object, Object> infoMap = (Map<Object, Object>) paramObj[0];
        if (mIConnectCallBack != null) {
            mIConnectCallBack.updateDoc(infoMap);
        }

    }


    //清除画布缓存回调
    public void ServerInvokeClearShapesBC(Object[] paramObj) {
        Map<String, Object> map = (Map<String, Object>) paramObj[0];
        // PageID must be a String instance here; a numeric id fails the cast, whereas
        // ServerInvokeGetShapesRS accepts any type through toString.
        String num = ((String) map.get("PageID")).toString();
        if (mIConnectCallBack != null)
            mIConnectCallBack.clearShapes(num);
    }

    //服务器通知获取某页的画笔信息
    public void ServerInvokeGetShapesRS(Object[] paramObj) {
        Map<String, Object> map = (Map<String, Object>) paramObj[0];
        // A missing PageID throws a NullPointerException from toString before the listener is
        // called.
        String pageId = map.get("PageID").toString();
        ArrayList<Object> shapeArr = (ArrayList<Object>) map.get("ShapeArray");
        if (mIConnectCallBack != null)
            mIConnectCallBack.getShapesRS(shapeArr, pageId);
    }

    public void ServerInvokeShapesPageAll(Object[] paramObj) {
        // A null argument array is ignored here, while most other handlers index paramObj directly
        // and would throw.
        if (paramObj != null) {
            Map<String, Object> map = (Map<String, Object>) paramObj[0];
            ArrayList<Object> shapePageArr = (ArrayList<Object>) map.get("shapesPageArray");

            if (mIConnectCallBack != null)
                mIConnectCallBack.pageListForHasShapes(shapePageArr);
        }
    }

    public void ServerInvokeAddFileAttachList(Object[] paramObj) {
    }

    public void ServerInvokeAddFileAttachRs(Object[] paramObj) {
    }

    public void ServerInvokedelFileAttachRs(Object[] paramObj) {
    }

    public void ServerInvokeStartVoting(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.startQuestion();
    }

    public void ServerInvokeStopVoting(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.stopQuestion();
    }

    //通知收到学生问题的信息
    public void ServerInvokeVoteDecide(Object[] paramObj) {

        // Arrives as type, selection, user name, and is passed on as user name, type, selection.
        String sType = String.valueOf(paramObj[0]);
        String sSelect = String.valueOf(paramObj[1]);
        String sUserName = String.valueOf(paramObj[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.questionInfo(sUserName, sType, sSelect);

    }

    //删除课件广播
    public void ServerInvokeDeleteTextBookBC(Object[] paramObj) {
        // Same null guard as ServerInvokeShapesPageAll; the deleted-document list goes over as-is.
        if (paramObj != null) {
            ArrayList<Object> arrdocList = (ArrayList<Object>) paramObj[0];
            if (mIConnectCallBack != null)
                mIConnectCallBack.deleteDocs(arrdocList);
        }
    }

    public void ServerInvokeHandUpBC(Object[] paramObj) {
    }

    //课堂多媒体切换
    public void ServerInvokeClassMediaTypeBC(Object[] paramObj) {
        // The media type must be a plain integer string.
        int mediaType = Integer.parseInt(String.valueOf(paramObj[0]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.classMediaTypeChange(mediaType);
    }

    public void ServerInvokeClassPauseStatusBC(Object[] paramObj) {
        // For example "2.0" contains a dot and becomes "2" before parsing, while "2" parses
        // unchanged.
        String classStatus = String.valueOf(paramObj[0]);
        //状态可能带小数（如 1.0），只取第一位
        if (classStatus.indexOf(".") >= 0) {
            classStatus = classStatus.substring(0, 1);
        }
        int clsSta = Integer.parseInt(classStatus);

        if (mIConnectCallBack != null)
            mIConnectCallBack.classStatusPauseOrGoOnChange(clsSta);
    }

    //开始上课
    public void ServerInvokeStartClassBC(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.startClass();
    }

    //下课
    public void ServerInvokeEndClassBC(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.endClass();
    }

    public void ServerInvokeEnableDocPagedBC(Object[] paramObj) {
    }

    public void ServerInvokeOpenStudentMediaForPermitBC(Object[] paramObj) {
    }

    //桌面分享 拉流消息
    public void ServerInvokeOpenDesktopShareBC(Object[] paramObj) {
        // The stream name may be null when the key is missing, and it is passed on as it is.
        Map<String, String> map = (Map<String, String>) paramObj[0];
        String streamname = map.get("streamname");
        if (mIConnectCallBack != null)
            mIConnectCallBack.openDeskShare(streamname);
    }

    public void ServerInvokeCloseDesktopShareBC(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.closeDeskShare();
    }

    //老师对单独学生禁言
    public void ServerInvokeDisableSendMsgRS(Object[] paramObj) {
        // The outcome is read from the second argument, so the first is skipped.
        int result = Integer.parseInt(String.valueOf(paramObj[1]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.disableOneChat(result);
    }

    public void ServerInvokeAdminKickOut(Object[] paramObj) {
        String str = String.valueOf(paramObj[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.loginOutByOhter();
    }

    public void ServerInvokeGetUserBaseInfoRs(Object[] paramObj) {
        // The user id comes from index 1 as a double; ClientInvokeNotifyUserBaseInfoRs takes the
        // same double type when answering.
        double toUserId = Double.parseDouble(String.valueOf(paramObj[1]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userBaseInfo(toUserId);
    }

    public void ServerInvokeGetUserConnectInfoRs(Object[] paramObj) {
    }

    public void ServerInvokeGetMGTestSpeedInfoRs(Object[] paramObj) {
    }

    public void ServerInvokeBarrageControlBC(Object[] paramObj) {
    }

    //点赞结果
    public void ServerInvokeSetPraiseRs(Object[] paramObj) {
        // The result text goes straight to the listener and may be null when the key is missing.
        Map<String, String> map = (Map<String, String>) paramObj[0];
        String resultStr = map.get("result");
        if (mIConnectCallBack != null)
            mIConnectCallBack.sendPraseRs(resultStr);
    }

    public void ServerInvokeOpenMediaDocBC(Object[] paramObj) {
    }

    //老师发通知信息
    public void ServerInvokePublishNoticeBC(Object[] paramObj) {
        // The notice link is read from the message key, and the callback argument order is name,
        // type, link, text.
        Map<String, Object> resultMap = (Map<String, Object>) paramObj[0];

        String uname = String.valueOf(resultMap.get("username"));
        String txt = String.valueOf(resultMap.get("txt"));
        String type = String.valueOf(resultMap.get("type"));
        String url = String.valueOf(resultMap.get("message"));
        if (mIConnectCallBack != null)
            mIConnectCallBack.publishNotice(uname, type, url, txt);
    }

    public void SendDeviceInfo() {
    }

    //白板添加页
    public void ServerInvokeWBAddPageBC(Object[] paramObj) {
        Map<String, Object> map = (Map<String, Object>) paramObj[0];
        // The callback gets the page total from total, which must be a plain integer string.
        int pageTotal = Integer.parseInt(String.valueOf(map.get("total")));
        if (mIConnectCallBack != null)
            mIConnectCallBack.wbAddPage(pageTotal);
    }

    //在线人数，listNum 和 web端人数
    public void ServerInvokeUserNumBC(Object[] paramObj) {
        Map<String, Object> info = (Map<String, Object>) paramObj[0];
        // Both counts must be plain integer strings, for example "12"; a value like "12.0" throws
        // before userAllNum is called.
        int listNum = Integer.parseInt(String.valueOf(info.get("listNum")));
        int webNum = Integer.parseInt(String.valueOf(info.get("webNum")));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userAllNum(listNum, webNum);
    }

    public void ServerInvokeLuckyMoneyBC(Object[] paramObj) {
    }

    public void ServerInvokeGrabLuckyMoneyRS(Object[] paramObj) {
    }

    public void ServerInvokeGrabLuckyMoneyBC(Object[] paramObj) {
    }

    public void ServerInvokeOpenVoiceChatBC(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.openVoiceBc();
    }

    public void ServerInvokeCloseVoiceChatBC(Object[] paramObj) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.closeVoiceBc();
    }

    public void ServerInvokeChatVoiceBC(Object[] paramObj) {
        // Voice chat uses the same layout and callback as ServerInvokeGetChat, so voice and text
        // messages look alike to the listener.
        Map<String, Object> mChatMsg = (Map<String, Object>) paramObj[0];

        String contentMsg = String.valueOf(mChatMsg.get("chatMsg"));
        String nick = String.valueOf(mChatMsg.get("userName"));
        String sendTime = String.valueOf(mChatMsg.get("sendTime"));
        Map<String, Object> mChatUserlader = (Map<String, Object>) mChatMsg.get("userAccount");
        int mChatRoleType = Integer.parseInt(String.valueOf(mChatUserlader.get("vip")));
        String devType = String.valueOf(mChatUserlader.get("dev"));
        String userType = String.valueOf(mChatMsg.get("userType"));
        String userId = String.valueOf(mChatMsg.get("userId"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(nick, userId, userType, contentMsg, mChatRoleType, sendTime);
    }

    public void ServerInvokeUserIdTypeNotify(Object[] paramObj) {
        Map<String, Object> map = (Map<String, Object>) paramObj[0];
        // The type must parse as an integer before the listener is called.
        int type = Integer.parseInt(String.valueOf(map.get("type")));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.userIdType(type);
        }
    }


    //****************************************************//
    //******  客户端主动调用这个方法去通知服务器 ************//
    //****************************************************//
    public void ClientInvokeSend(String msg, int status) {
        // Every chat is sent with dstUserId set to "0"; the status argument is not added to the
        // map.
        Map<String, String> map = new HashMap<String, String>();
        map.put("dstUserId", "0");
        map.put("chatMsg", msg);
        Object[] obj = new Object[]{map};
        sendRtmptMsg("SendChat", obj);
    }

    public void ClientInvokeSendChatVoice(String msg, int status) {
        // Same map as ClientInvokeSend, sent under SendChatVoice instead of SendChat.
        Map<String, String> map = new HashMap<String, String>();
        map.put("dstUserId", "0");
        map.put("chatMsg", msg);
        Object[] obj = new Object[]{map};
        sendRtmptMsg("SendChatVoice", obj);
    }

    public void ClientInvokeSendPraiseFun(String webId) {
        // The id is sent as the single argument of SetPraise.
        Object[] obj = new Object[]{webId};
        sendRtmptMsg("SetPraise", obj);
    }

    public void ClientInvokeSendGiftFun(String giftId, String giftCount, String giftType) {
    }

    public void ClientInvokeGetShapesRQFun(String pagID) {
        // The page id is wrapped in a map under PageID, the same key the server replies use.
        Map<String, String> map = new HashMap<String, String>();
        map.put("PageID", pagID);
        Object[] obj = new Object[]{map};
        sendRtmptMsg("GetShapesRQ", obj);
    }

    //举手
    public void ClientInvokeHandUpOrDownRequest(String s) {
    }

    public void ClientInvokeVoteDecide(String type, String result, String userName) {
        // The type is sent in upper case, for example "a" becomes "A"; a null type throws before
        // anything is sent.
        Object[] obj = new Object[]{type.toUpperCase(), result, userName};
        sendRtmptMsg("voteDecide", obj);
    }

    public void ClientInvokeStudentForOpenMediaPermitRs(String type, String status) {
        Object[] obj = new Object[]{type, status};
        sendRtmptMsg("StudentForOpenMediaPermitRs", obj);
    }

    public void ClientInvokeNotifySpeakStatusRq(String toUid, int msgStatus) {
        // toUid must be numeric text, for example "1024" goes as 1024.0, and msgStatus is boxed as
        // an Integer.
        Object[] obj = new Object[]{Double.parseDouble(toUid), msgStatus};
        sendRtmptMsg("NotifySpeakStatusRq", obj);
    }

    public void ClientInvokeNotifyUserBaseInfoRs(double toUser, String result) {
        // The reply travels inside TransMsg, with the inner request name first, followed by the
        // target user and the result.
        Object[] obj = new Object[]{"GetUserBaseInfoRq", toUser, result};
        sendRtmptMsg("TransMsg", obj);
    }

    public void ClientInvokeNotifySendDeviceInfo(Map<String, String> param) {
        // The caller's map is sent as the only argument.
        Object[] obj = new Object[]{param};
        sendRtmptMsg("SendDeviceInfo", obj);
    }
}
