/*
 * Builds lookup maps from the name a server call arrives with to the name of the handler method
 * for it, one table each for the live class, the large live class, chat and playback. Each getter
 * builds a new HashMap from its array on every call, so a caller may change its map without
 * affecting other callers.
 */
package com.dramevel.koo_rtmpt.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器调用的方法名与客户端处理方法名的映射表。
 * 服务器调用名为处理方法名去掉 "ServerInvoke" 或 "ClientFunc_" 前缀，例如 "UserNum" 对应 ServerInvokeUserNum。
 */
public class ConnectParams {

    /**
     * Every entry starts with ServerInvoke except ClientFunc_OnLaserPenInfo. Keys keep the case
     * left after the prefix, so ServerInvokedelFileAttachRs maps from the lowercase key
     * delFileAttachRs.
     */
    private static final String[] LIVE_METHODS = new String[]{
            "ServerInvokeGetFlexVersion", "ServerInvokeUserNum", "ServerInvokeGetRoomInfoRs", "ServerInvokeGetUserRs",
            "ServerInvokeGetClassStatus", "ServerInvokeUserIn", "ServerInvokeEnableChat", "ServerInvokeGetDocs",
            "ServerInvokeShowPage", "ServerInvokeAddPage", "ServerInvokeGetChat", "ServerInvokeGetHistoryChatMsgACK",
            "ServerInvokeKickUserRs", "ServerInvokeUserOut", "ServerInvokeGetAllShapes", "ServerInvokeShapesChange",
            "ServerInvokeLoginblock", "ServerInvokePraiseBc", "ServerInvokePlayMusic", "ServerInvokeNotifyVideoStatus",
            "ServerInvokeNotifySpeakStatus", "ServerInvokeSwitchMGBroadcast", "ClientFunc_OnLaserPenInfo", "ServerInvokeUpdateDoc",
            "ServerInvokeClearShapesBC", "ServerInvokeGetShapesRS", "ServerInvokeShapesPageAll", "ServerInvokeAddFileAttachList",
            "ServerInvokeAddFileAttachRs", "ServerInvokedelFileAttachRs", "ServerInvokeStartVoting", "ServerInvokeStopVoting",
            "ServerInvokeVoteDecide", "ServerInvokeDeleteTextBookBC", "ServerInvokeHandUpBC", "ServerInvokeClassMediaTypeBC",
            "ServerInvokeClassPauseStatusBC", "ServerInvokeStartClassBC", "ServerInvokeEndClassBC", "ServerInvokeEnableDocPagedBC",
            "ServerInvokeOpenStudentMediaForPermitBC", "ServerInvokeOpenDesktopShareBC", "ServerInvokeCloseDesktopShareBC", "ServerInvokeDisableSendMsgRS",
            "ServerInvokeAdminKickOut", "ServerInvokeGetUserBaseInfoRs", "ServerInvokeGetUserConnectInfoRs", "ServerInvokeGetMGTestSpeedInfoRs",
            "ServerInvokeBarrageControlBC", "ServerInvokeSetPraiseRs", "ServerInvokeOpenMediaDocBC", "ServerInvokePublishNoticeBC",
            "ServerInvokeWBAddPageBC", "ServerInvokeUserNumBC", "ServerInvokeLuckyMoneyBC", "ServerInvokeGrabLuckyMoneyRS",
            "ServerInvokeGrabLuckyMoneyBC", "ServerInvokeOpenVoiceChatBC", "ServerInvokeCloseVoiceChatBC", "ServerInvokeChatVoiceBC",
            "ServerInvokeUserIdTypeNotify"};

    /**
     * ServerInvokeUserIn, ServerInvokeUserNumBC, ServerInvokePublishNoticeBC and
     * ServerInvokePlayMusic also appear in the live table; each getter builds its own map, so a
     * name shared by two tables does not conflict.
     */
    private static final String[] LIVE_VER_METHODS = new String[]{
            "ServerInvokeClassStatusBC", "ServerInvokeGetUserBaseInfoRq", "ServerInvokeRepeatLogin", "ServerInvokeLoginRs",
            "ServerInvokeChatEnableBC", "ServerInvokePublishStreamBC", "ServerInvokeMasterchatBCEx", "ServerInvokeGetMGTestSpeedInfoRq",
            "ServerInvokeGetUserConnectInfoRq", "ServerInvokeUserIn", "ServerInvokeUserNumBC", "ServerInvokePublishNoticeBC",
            "ServerInvokePlayMusic", "ServerInvokeStopPlayMusic"};

    private static final String[] CHAT_METHODS = new String[]{
            "ServerInvokeChatBCVoiceEx", "ServerInvokeChatBCEx", "ServerInvokeChatLoginRs", "ServerInvokeChatRepeatLogin"};

    /**
     * ServerInvokeAddFileAttachList also appears in the live table.
     */
    private static final String[] PLAYBACK_METHODS = new String[]{
            "ServerInvokeInitRecord", "ServerInvokeSendRoomInfo", "ServerInvokeDocsAll", "ServerInvokeShapesAll",
            "ServerInvokeAddFileAttachList", "ServerInvokePlayBackData", "ServerInvokePlayError", "ServerInvokeShapeIndex",
            "ServerInvokeShapesRs", "ServerInvokeKickoutNotify", "ServerInvokePlayBackInfo", "ServerInvokePlaybackCutData"};

    public static Map<String, String> getLiveMethodNameMap() {
        return buildMap(LIVE_METHODS);
    }

    public static Map<String, String> getLiveVerMethodNameMap() {
        return buildMap(LIVE_VER_METHODS);
    }

    public static Map<String, String> getChatMethodNameMap() {
        return buildMap(CHAT_METHODS);
    }

    public static Map<String, String> getPlayBackMethodNameMap() {
        return buildMap(PLAYBACK_METHODS);
    }

    /**
     * A name with neither prefix is kept whole as its own key. Because put replaces, two entries
     * that reduce to the same key would leave only the later handler.
     */
    private static Map<String, String> buildMap(String[] handlerNames) {
        Map<String, String> map = new HashMap<String, String>();
        for (String handlerName : handlerNames) {
            String serverName = handlerName;
            // ServerInvoke is tested first; no name can match both prefixes, since they begin with
            // different letters.
            if (serverName.startsWith("ServerInvoke")) {
                // Example: ServerInvokeGetChat yields the key GetChat, and
                // ClientFunc_OnLaserPenInfo yields OnLaserPenInfo.
                serverName = serverName.substring("ServerInvoke".length());
            } else if (serverName.startsWith("ClientFunc_")) {
                serverName = serverName.substring("ClientFunc_".length());
            }
            map.put(serverName, handlerName);
        }
        return map;
    }
}
