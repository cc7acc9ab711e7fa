/*
 * Turns finished text into a sticker. onDone renders the text to a bitmap and passes it straight
 * to StickerPickListener.addSticker. textBitmap converts the sp size to pixels using the screen
 * density, sizes the bitmap to the widest line, and lets StaticLayout lay out the lines centred.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.telvivo.multicollage.art.TemplateCollageActivity;

import textedit.TextEditorDialogFragment;
import textedit.TextProperty;

/** The text typed in the text editor becomes a sticker over the collage, drawn with its look. */
public final class TextEditorListener implements TextEditorDialogFragment.OnTextEditorListener {
    public final TemplateCollageActivity activity;

    public TextEditorListener(TemplateCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(String text, TextProperty property) {
        StickerPickListener.addSticker(activity, textBitmap(text, property));
    }

    /** The text, centred, on a transparent bitmap just large enough for its lines. */
    public Bitmap textBitmap(String text, TextProperty property) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(property.textColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, property.textSize,
                activity.getResources().getDisplayMetrics()));
        // Width starts at 1 so that an empty text or empty lines still give a bitmap width above
        // zero.
        int width = 1;
        for (String line : text.split("\n")) {
            // Each line is measured on its own, so "ab\ncdef" is as wide as "cdef", not as the
            // whole string. The width is rounded up so no glyph is cut off.
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // The height is kept at 1 or more because createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }
}
