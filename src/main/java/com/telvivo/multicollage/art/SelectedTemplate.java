package com.telvivo.multicollage.art;

/** A template tapped in the editor's strip: marked selected once its layers have loaded. */
public final class SelectedTemplate implements TemplateCollageActivity.TemplateSelection {
    public final TemplateCollageActivity activity;
    public final int position;

    /**
     * Holds only the activity and strip position; it does no marking itself.
     */
    public SelectedTemplate(TemplateCollageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
