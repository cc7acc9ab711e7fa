package com.telvivo.multicollage.art;

import base.CommonUtils;

/** After a save (and its ad): hides the loading indicator and tells the user where the image went. */
public final class AfterSaveAction implements Runnable {
    public final TemplateCollageActivity.SaveCollageTask task;

    public AfterSaveAction(TemplateCollageActivity.SaveCollageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TemplateCollageActivity activity = task.activity;
        activity.hideLoading();
        CommonUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.str_saved_to, activity.savedPath));
    }
}
