/*
 * Ends a template-list load on the activity: either way the loading indicator is hidden first.
 * Then the response goes to the activity for display, or a fixed error toast is shown and the
 * message is not used.
 */
package handlers;

import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;
import com.telvivo.multicollage.art.AllTemplateActivity;
import com.telvivo.multicollage.art.R;

import base.CommonUtils;

/** Ends the template list's loading: shows the loaded templates, or says the load failed. */
public class CollageLoadListener {
    private final AllTemplateActivity activity;

    public CollageLoadListener(AllTemplateActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(PhotoCollageResponse response) {
        activity.hideLoading();
        activity.showTemplates(response);
    }

    public void onError(String message) {
        activity.hideLoading();
        CommonUtils.showToast(activity, activity.getString(R.string.str_template_load_error));
    }
}
