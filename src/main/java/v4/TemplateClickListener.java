/*
 * Opens the editor for a tapped template. It wraps the activity, the holder with its DataCollage,
 * and the current static link root in a TemplateLaunchCallback, then gives that callback's
 * launchTemplateEditor to AdGate.runAfterAd.
 */
package v4;

import com.telvivo.multicollage.art.AllTemplateActivity;
import com.telvivo.multicollage.art.TemplateLaunchCallback;

import ads.AdGate;
import callback.CompletionCallback;
import template.TemplateHolder;
import template.TemplateListAdapter;

/** A tapped template opens the template editor, after the ad gate. */
public class TemplateClickListener {
    private final AllTemplateActivity activity;

    public TemplateClickListener(AllTemplateActivity activity) {
        this.activity = activity;
    }

    public void onTemplateClick(TemplateHolder holder) {
        // linkRoot is read at tap time, so whatever value the list set last is the one used.
        CompletionCallback callback =
                new TemplateLaunchCallback(activity, holder, TemplateListAdapter.linkRoot);
        AdGate.runAfterAd(callback::launchTemplateEditor);
    }
}
