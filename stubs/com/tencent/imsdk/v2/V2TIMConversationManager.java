/* Stand-in for Tencent IM's conversation manager: the logged-in user's C2C conversations. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {

    /** Newest last message first, from position nextSeq, at most count. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        Map<String, V2TIMConversation> byPeer = new LinkedHashMap<>();
        for (int i = manager.messages.size() - 1; i >= 0; i--) {
            V2TIMMessage message = manager.messages.get(i);
            String peer = message.peerOf(self);
            if (peer != null && !byPeer.containsKey(peer)) {
                byPeer.put(peer, new V2TIMConversation(peer, manager.users.get(peer),
                        manager.unreadCounts.getOrDefault(self + "/" + peer, 0), message));
            }
        }
        List<V2TIMConversation> all = new ArrayList<>(byPeer.values());
        // nextSeq is a plain index into this newest-first list here; in Tencent IM it is a cursor
        // from the previous result's getNextSeq.
        int from = (int) Math.min(nextSeq, all.size());
        callback.onSuccess(new V2TIMConversationResult(all.subList(from, Math.min(from + count, all.size()))));
    }
}
