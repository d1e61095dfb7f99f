/* Stand-in for Tencent IM's older TIMManager: it keeps each user's offline push settings. */
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;
import java.util.Map;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMOfflinePushSettings> offlinePushSettings = new HashMap<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** Kept for the logged-in user; with nobody logged in there is nobody to keep it for. */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        String userID = V2TIMManager.getInstance().getLoginUser();
        if (userID != null) {
            offlinePushSettings.put(userID, settings);
        }
    }

    /** The logged-in user's settings, or null. */
    public TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings.get(V2TIMManager.getInstance().getLoginUser());
    }
}
