/*
 * Opens the template editor for one chosen template: launchTemplateEditor serializes the holder's
 * DataCollage to JSON with Gson, passes it and the link root as the "DATA_COLLAGE" and "LINK_ROOT"
 * extras, starts TemplateCollageActivity and finishes the template list.
 */
package com.telvivo.multicollage.art;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.selmeria.libs.collage.api.model.collage.DataCollage;

import java.io.IOException;
import java.io.StringWriter;

import callback.CompletionCallback;
import template.TemplateHolder;

public final class TemplateLaunchCallback implements CompletionCallback {

    public final AllTemplateActivity sourceActivity;
    public final TemplateHolder holder;
    public final String linkRoot;

    public TemplateLaunchCallback(AllTemplateActivity activity, TemplateHolder holder, String linkRoot) {
        this.sourceActivity = activity;
        this.holder = holder;
        this.linkRoot = linkRoot;
    }

    @Override
    public final void launchTemplateEditor() {
        AllTemplateActivity activity = sourceActivity;
        // The holder's data is read when the callback runs, not when it was constructed.
        DataCollage data = holder.dataCollage;
        Gson gson = new Gson();
        StringWriter stringWriter = new StringWriter();
        // An IOException from writing is rethrown unchecked as Gson's JsonIOException, so it
        // reaches the caller of launchTemplateEditor.
        try {
            gson.toJson(data, DataCollage.class, gson.newJsonWriter(stringWriter));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        String json = stringWriter.toString();
        Intent intent = new Intent(activity, TemplateCollageActivity.class);
        intent.putExtra("DATA_COLLAGE", json);
        intent.putExtra("LINK_ROOT", linkRoot);
        activity.startActivity(intent);
        // Finishing after startActivity removes the template list from the back stack, so pressing
        // back in the editor does not return to it.
        activity.finish();
    }
}
