package com.android.benshijy;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: each test starts with a new LocalBroadcastManager, so no receiver of an earlier test's screens hears its broadcasts. */
public class LocalBroadcastReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
