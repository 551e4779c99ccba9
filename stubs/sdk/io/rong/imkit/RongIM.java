// Plain stand-in for io.rong.imkit.RongIM of an instant-messaging SDK that no package registry
// serves; written from the app's calls, only the members it uses. There is no IM server behind
// it: connect succeeds for any non-empty token, no message ever arrives (so the unread count
// stays 0), and a conversation opens the app's own screen through a rong:// link.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The IM kit entry point: connection, current user, unread-count observers and conversations.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final List<IUnReadMessageObserver> unReadObservers = new ArrayList<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    private RongIM() {
    }

    /**
     * Nothing to set up: there is no IM server to reach.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connects with the token the app server issued and reports the user id it stands for.
     * The callback runs on the main thread; an empty token is reported as incorrect.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                // the backend stand-in issues IM tokens as "<user id>:<secret>"
                callback.onSuccess(token.contains(":") ? token.substring(0, token.indexOf(':')) : token);
            }
        });
    }

    /**
     * Ends the connection and forgets the current user.
     */
    public void logout() {
        currentUserInfo = null;
    }

    /**
     * Adds an observer and tells it the current unread count, which is always 0 here.
     */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... conversationTypes) {
        if (observer == null) {
            return;
        }
        if (!unReadObservers.contains(observer)) {
            unReadObservers.add(observer);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unReadObservers.contains(observer)) {
                    observer.onCountChanged(0);
                }
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unReadObservers.remove(observer);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /**
     * Whether sent messages carry the sender's user info.
     */
    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    /**
     * Replaces the cached info of a user; for the current user that is the current user info.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && currentUserInfo != null
                && TextUtils.equals(currentUserInfo.getUserId(), userInfo.getUserId())) {
            currentUserInfo = userInfo;
        }
    }

    /**
     * Opens the conversation screen of the app at
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=…&amp;title=….
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title) {
        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(conversationType.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
