// Plain stand-in for io.rong.imlib.model.Conversation of an instant-messaging SDK that no package
// registry serves; written from the app's calls, only the members it uses.
package io.rong.imlib.model;

/**
 * A conversation; only its kinds are used: one-to-one (PRIVATE) and a course chat room (CHATROOM).
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE,
        CHATROOM
    }
}
