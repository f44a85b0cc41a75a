/*
 * Chooses one of two raw JSON resources depending on isNeibu(), parses it with fastjson into
 * RawConfig, and copies each URL into the shared configuration through chained with* calls.
 * configure() is not called here, so CONFIG_READY keeps whatever value it already had.
 */
package com.dramevel.koo_main.config;

import com.alibaba.fastjson.JSON;
import com.dramevel.koo_core.utils.file.FileUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

public class LoadConfig {

    public static void loadRawConfig() {
        String jsonStr;
        int rawId = 0;
        if (AppManager.getParamModule().isNeibu()) {
            rawId = R.raw.config_lan;
        } else {
            rawId = R.raw.config;
        }
        jsonStr = FileUtil.getRawFile(AppManager.getContext(), rawId);
        // Keys in the JSON are bound to RawConfig by property name; a key that is absent leaves
        // that field null, and the null is stored in the map as is.
        RawConfig rawConfig = JSON.parseObject(jsonStr, RawConfig.class);
        GK.getConfigurater()
                .withProxyUrl(rawConfig.getProxyurl())
                .withLiveVarProxyUrl(rawConfig.getLivevarproxyurl())
                .witChatProxyUrl(rawConfig.getChatproxyurl())
                .witchClassModeUrl(rawConfig.getClassmodeurl())
                .withAssetsUrl(rawConfig.getAssertsurl())
                .withMGUrl(rawConfig.getMgurl())
                .withPlayBackMcuUrl(rawConfig.getPlaybackmcuurl())
                .withSetUrl(rawConfig.getSeturl())
                .withRoomInfoUrl(rawConfig.getRoominfourl())
                .withLogUrl(rawConfig.getLogurl())
                .withStreamUrl(rawConfig.getStreamurl())
                .withAdvertUrl(rawConfig.getAdvertisInfoUrl())
                .withVmsUrl(rawConfig.getVmsurl())
                .withVoiceupload(rawConfig.getVoiceupload());
    }
}
