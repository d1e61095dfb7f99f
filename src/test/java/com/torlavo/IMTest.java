/*
 * Exercises the bridge's IM calls against the stubbed Tencent IM service. Each helper makes one
 * bridge call with a JSON string, then reads the data of the last matching callback event that
 * AppTest recorded, so each assertion sees the newest answer. One test plays both sides of a chat
 * by sending as one user and then logging in as the other to look at what arrived.
 */
package com.torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.TIMManager;
import com.torlavo.tim.TMessageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

/** The IM service lives as long as the test run: each test has users of its own. */
public class IMTest extends AppTest {

    /**
     * The path is relative to the working directory; missing.png, sent beside it in one test, is
     * the case of a path with no file.
     */
    private static final File IMAGE = new File("examples/photo.png");

    private void login(String userID) throws Exception {
        // The JSON is built by string concatenation, so ids, signatures and texts passed to these
        // helpers must not contain quotes or backslashes.
        bridge.onTXLogin("{\"user_id\":\"" + userID + "\",\"userSig\":\"sig\"}");
        // login asserts success itself, so a failed login stops the test here instead of surfacing
        // later as a confusing list result.
        assertEquals("1", event("onTXLoginCallBack").getString("isSucceed"));
    }

    private void send(String text, String userID) {
        bridge.onSendTextMsg("{\"text\":\"" + text + "\",\"user_id\":\"" + userID + "\"}");
    }

    private void sendImage(File image, String userID) {
        bridge.onSendImageMsg("{\"image_path\":\"" + image.getPath() + "\",\"user_id\":\"" + userID + "\"}");
    }

    private JSONArray conversations() throws Exception {
        // Asks for the first page of at most 20 conversations; page_index and count are sent as
        // strings.
        bridge.onGetConversationList("{\"page_index\":\"0\",\"count\":\"20\"}");
        return event("onGetConversationListCallBack").getJSONArray("list");
    }

    private JSONArray history(String userID) throws Exception {
        bridge.onGetC2CHistoryMessageList("{\"user_id\":\"" + userID + "\",\"count\":\"20\"}");
        return event("onGetC2CHistoryMessageListCallBack").getJSONArray("list");
    }

    private JSONObject usersInfo(String list) throws Exception {
        // The ids are joined with a vertical bar, as in "info-a|info-b".
        bridge.onGetUsersInfo("{\"list\":\"" + list + "\"}");
        return event("onGetUsersInfoCallBack");
    }

    @Test
    public void loginAnswersJSAndAnEmptySigIsRefused() throws Exception {
        login("login-a");
        // An empty userSig is refused, so the latest callback reports "0".
        bridge.onTXLogin("{\"user_id\":\"login-b\",\"userSig\":\"\"}");
        assertEquals("0", event("onTXLoginCallBack").getString("isSucceed"));
    }

    @Test
    public void afterLogoutCallsFail() throws Exception {
        login("logout-a");
        bridge.onTXLogout();
        // After logout, a request for users' info answers with isSucceed "0".
        assertEquals("0", usersInfo("logout-a").getString("isSucceed"));
    }

    @Test
    public void textReachesTheReceiverWhoSeesTheConversationAndMarksItRead() throws Exception {
        login("text-a");
        send("hello", "text-b");
        login("text-b");
        // text-b has only one peer in this test, so the conversation with the sender is at index
        // 0.
        JSONObject conversation = conversations().getJSONObject(0);
        assertEquals("text-a", conversation.getString("user_id"));
        // text-a set no nick, so show_name falls back to the user id.
        assertEquals("text-a", conversation.getString("show_name"));
        assertEquals("hello", conversation.getString("text"));
        // The single message from text-a is still unread.
        assertEquals(1, conversation.getInt("unread_count"));

        bridge.onMarkC2CMessageAsRead("{\"user_id\":\"text-a\"}");
        // Marking the peer's messages read brings the unread count down from 1 to 0.
        assertEquals(0, conversations().getJSONObject(0).getInt("unread_count"));

        // Logged in as text-b and sending to text-b, the user receives its own message, which
        // raises onReceiveTextMsg with text-b as the sender.
        send("note", "text-b");
        JSONObject received = event("onReceiveTextMsg");
        assertEquals("note", received.getString("text"));
        assertEquals("text-b", received.getString("user_id"));
    }

    @Test
    public void historyIsNewestFirstWithImagesAndTheSendersProfile() throws Exception {
        login("history-a");
        // A peer with no messages yet gives an empty list, not a failure.
        assertEquals(0, history("history-b").length());
        bridge.onSetSelfInfo("{\"nick\":\"Ann\",\"avatar\":\"https://img.example/ann.png\"}");
        assertEquals("1", event("onSetSelfInfoCallBack").getString("isSucceed"));
        send("first", "history-b");
        sendImage(IMAGE, "history-b");
        // No file exists at this path, and the history below holds two entries, so this send adds
        // nothing.
        sendImage(new File("examples/missing.png"), "history-b");

        login("history-b");
        JSONObject conversation = conversations().getJSONObject(0);
        // The newest message is the image, which the conversation list summarises as "[图片]".
        assertEquals("[图片]", conversation.getString("text"));
        // show_name comes from the nick that history-a set through onSetSelfInfo.
        assertEquals("Ann", conversation.getString("show_name"));
        JSONArray history = history("history-a");
        // The list is newest first: the image is at index 0 and the text at index 1.
        assertEquals(2, history.length());
        assertTrue(history.getJSONObject(0).has("image"));
        assertEquals("first", history.getJSONObject(1).getString("text"));
        JSONObject user = history.getJSONObject(1).getJSONObject("user");
        assertEquals("history-a", user.getString("_id"));
        assertEquals("Ann", user.getString("name"));
        assertEquals("https://img.example/ann.png", user.getString("avatar"));
    }

    @Test
    public void imageToTheUserLoggedInHereArrives() throws Exception {
        login("image-a");
        // Sending to oneself makes the logged-in user both sender and receiver.
        sendImage(IMAGE, "image-a");
        // The receiver downloads it to a device path outside this test: the image is there to take.
        assertTrue(history("image-a").getJSONObject(0).has("image"));
    }

    @Test
    public void usersInfoShowsProfilesAndAnEmptyNickKeepsTheNick() throws Exception {
        login("info-b");
        login("info-a");
        bridge.onSetSelfInfo("{\"nick\":\"Al\",\"avatar\":\"\"}");
        // This second call has an empty nick, so Al is kept while the avatar is replaced.
        bridge.onSetSelfInfo("{\"nick\":\"\",\"avatar\":\"https://img.example/al.png\"}");
        // In this case the entries come back in the order the ids were asked for, with info-a
        // first and info-b second.
        JSONArray list = usersInfo("info-a|info-b").getJSONArray("list");
        assertEquals("Al", list.getJSONObject(0).getString("nick_name"));
        assertEquals("https://img.example/al.png", list.getJSONObject(0).getString("face_url"));
        assertEquals("info-b", list.getJSONObject(1).getString("user_id"));

        // A single unknown id makes the whole request fail.
        assertEquals("0", usersInfo("info-a|nobody").getString("isSucceed"));
    }

    @Test
    public void offlinePushIsTurnedOnForTheUser() throws Exception {
        login("push-a");
        // This call goes straight to TMessageManager, not through the bridge; the stubbed
        // TIMManager keeps settings per logged-in user, so push-a reads them back.
        TMessageManager.getInstance().setOfflinePushSettings();
        assertTrue(TIMManager.getInstance().getOfflinePushSettings().isEnabled());
    }

    @Test
    public void withoutLoginTheListsAnswerFailure() throws Exception {
        // The service outlives each test, so an earlier login could still be active; logging in
        // and then out makes sure nobody is logged in.
        login("nologin-a");
        bridge.onTXLogout();
        bridge.onGetConversationList("{\"page_index\":\"0\",\"count\":\"20\"}");
        assertEquals("0", event("onGetConversationListCallBack").getString("isSucceed"));
        bridge.onGetC2CHistoryMessageList("{\"user_id\":\"x\",\"count\":\"20\"}");
        assertEquals("0", event("onGetC2CHistoryMessageListCallBack").getString("isSucceed"));
        bridge.onSetSelfInfo("{\"nick\":\"N\",\"avatar\":\"\"}");
        assertEquals("0", event("onSetSelfInfoCallBack").getString("isSucceed"));
    }
}
