package com.telvivo.multicollage.art;

import base.BaseActivity;
import base.CommonUtils;

/** After an image is saved: hides the loading indicator and tells the user where the image went. */
final class AfterSaveAction implements Runnable {
    private final BaseActivity activity;
    private final String path;

    AfterSaveAction(BaseActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    AfterSaveAction(MirrorEffectActivity.SaveImageTask task) {
        this(task.getActivity(), task.getActivity().savedImagePath);
    }

    @Override
    public void run() {
        activity.hideLoading();
        CommonUtils.showToast(activity, activity.getString(R.string.str_saved_to, path));
    }
}
