package textedit;

import android.graphics.Color;

/** How a text sticker looks: its colour (ARGB) and size (sp). */
public class TextProperty {
    /**
     * ARGB as an int, in the same form as the Color constants.
     */
    public int textColor;
    /**
     * This is in sp; it becomes pixels only when the text is drawn.
     */
    public float textSize;

    /** The look the text editor starts with: white, 30 sp. */
    public static TextProperty createDefault() {
        TextProperty property = new TextProperty();
        property.textColor = Color.WHITE;
        property.textSize = 30f;
        return property;
    }
}
