// Plain stand-in for io.rong.imkit.manager.IUnReadMessageObserver of an instant-messaging SDK that
// no package registry serves; written from the app's calls, only the members it uses.
package io.rong.imkit.manager;

/**
 * Told the number of unread messages whenever it changes.
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
