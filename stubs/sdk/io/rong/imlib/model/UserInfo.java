// Plain stand-in for io.rong.imlib.model.UserInfo of an instant-messaging SDK that no package
// registry serves; written from the app's calls, only the members it uses.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A chat user's id, display name and portrait.
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }
}
