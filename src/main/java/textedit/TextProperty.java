package textedit;

import android.graphics.Color;
import android.view.Gravity;

/** How a text sticker looks: its colour, size and alignment. */
public class TextProperty {
    /** Text colour (ARGB). */
    public int textColor;
    /** Text size in sp. */
    public float textSize;
    /** Alignment, a {@link Gravity} value. */
    public int alignment;

    /** The look the text editor starts with: white, 30 sp, centred. */
    public static TextProperty createDefault() {
        TextProperty property = new TextProperty();
        property.textColor = Color.WHITE;
        property.textSize = 30f;
        property.alignment = Gravity.CENTER;
        return property;
    }
}
