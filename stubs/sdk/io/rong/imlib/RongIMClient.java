// Plain stand-in for io.rong.imlib.RongIMClient of an instant-messaging SDK that no package
// registry serves; written from the app's calls, only the members it uses. There is no IM server
// behind it: it keeps the chat room listener and declares the callback and error types.
package io.rong.imlib;

/**
 * The IM connection client.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ChatRoomActionListener chatRoomActionListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setChatRoomActionListener(ChatRoomActionListener listener) {
        chatRoomActionListener = listener;
    }

    /**
     * The outcome of a connect; called on the main thread.
     */
    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Told as the user joins, has joined, leaves or fails to join a chat room.
     */
    public interface ChatRoomActionListener {
        void onJoining(String chatRoomId);

        void onJoined(String chatRoomId);

        void onQuited(String chatRoomId);

        void onError(String chatRoomId, ErrorCode code);
    }

    public enum ErrorCode {
        RC_NET_UNAVAILABLE,
        RC_NET_CHANNEL_INVALID
    }
}
