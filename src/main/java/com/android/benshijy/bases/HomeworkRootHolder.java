package com.android.benshijy.bases;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.benshijy.entity.HomeworkRoot;

/**
 * 做题页持有已加载的试卷；题型页在广播之后才建视图时从这里取
 */
public interface HomeworkRootHolder {

    HomeworkRoot getHomeworkRoot();

    /** The fragment's arguments, or the paper its activity already loaded, or null (then it waits for the broadcast). */
    static Bundle arguments(Fragment fragment) {
        if (fragment.getArguments() != null || !(fragment.getActivity() instanceof HomeworkRootHolder)
                || ((HomeworkRootHolder) fragment.getActivity()).getHomeworkRoot() == null) {
            return fragment.getArguments();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkRoot", ((HomeworkRootHolder) fragment.getActivity()).getHomeworkRoot());
        return bundle;
    }
}
