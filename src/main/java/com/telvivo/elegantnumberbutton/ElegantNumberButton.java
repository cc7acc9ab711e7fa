/*
 * A quantity stepper view with subtract and add buttons around a counter. The constructor inflates
 * the layout, styles the buttons and counter from XML attributes, and starts the value at the
 * minimum. The add and subtract buttons get listener objects built with this view.
 * notifyNumberChanged takes a new value as text, clamps it through setNumber and informs the click
 * listener. Only when the number differs from its previous value does it also start the host's
 * UpdateQuantityTask. number and previousNumber are both kept by setNumber, and together they
 * detect that change.
 */
package com.telvivo.elegantnumberbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.n_2;
import androidx.core.content.res.ResourcesCompat;

import com.telvivo.multicollage.art.R;

import numberbutton.AddClickListener;
import numberbutton.SubtractClickListener;
import quantity.QuantityHost$ValueChangeHandler;

public class ElegantNumberButton extends RelativeLayout {

    public Button subtractButton;
    public Button addButton;
    public TextView numberCounter;
    /**
     * Inclusive lower bound and starting value, read from the styled attributes with a default of
     * 0.
     */
    public int minValue;
    /**
     * Inclusive upper bound, Integer.MAX_VALUE when the attribute is absent.
     */
    public int maxValue;
    public int number;

    public ValueChangeListener valueChangeListener;
    public ClickListener clickListener;

    /**
     * Value before the latest setNumber call; compared with number to decide whether a change is
     * reported.
     */
    public int previousNumber;

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout, this);

        int defaultColor = getResources().getColor(R.color.color_primary);

        int defaultTextColor = getResources().getColor(R.color.color_text);

        Drawable baseDrawable =
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.background, context.getTheme());

        TypedArray a =
                context.obtainStyledAttributes(attrs, n_2.F, 0, 0);

        // The attribute array is read by index, and each default applies when the XML leaves that
        // attribute out.
        minValue = a.getInt(3, 0);
        maxValue = a.getInt(2, Integer.MAX_VALUE);


        // getDimension gives pixels, so the size is set in pixels; the default is 13sp.
        float baseTextSize = a.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));

        //ordinary color for subtract and add
        int initialColor = a.getColor(0, defaultColor);
        int textColor = a.getColor(4, defaultTextColor);

        //for inserting after user changed background
        Drawable userBg = a.getDrawable(1);


        subtractButton = findViewById(R.id.subtract_btn);
        addButton = findViewById(R.id.add_btn);
        numberCounter = findViewById(R.id.number_counter);
        LinearLayout layout = findViewById(R.id.layout);

        //setting attributes
        subtractButton.setTextColor(textColor);
        addButton.setTextColor(textColor);
        numberCounter.setTextColor(textColor);


        subtractButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        numberCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        Drawable baseColoredDrawable;
        // A background given in XML replaces the bundled drawable, and whichever is used gets
        // tinted with initialColor.
        if (userBg != null) {
            baseColoredDrawable = userBg;
        } else baseColoredDrawable = baseDrawable;

        if (baseColoredDrawable != null) {
            // SRC mode draws initialColor in place of the drawable's own colors.
            baseColoredDrawable
                    .setColorFilter(new PorterDuffColorFilter(initialColor, PorterDuff.Mode.SRC));
        } else {
            // If neither drawable exists, construction stops here: the counter text, starting
            // value and button listeners below are never set, so number stays 0.
            return;
        }


        Drawable finalDrawable;

        finalDrawable = baseColoredDrawable;

        layout.setBackground(finalDrawable);


        // Counter, number and previousNumber all start at minValue, so the first change is
        // measured from it.
        numberCounter.setText(String.valueOf(minValue));
        number = minValue;
        previousNumber = number;

        subtractButton.setOnClickListener(new SubtractClickListener(this));

        addButton.setOnClickListener(new AddClickListener(this));

        a.recycle();
    }

    /**
     * Order matters: setNumber updates previousNumber and number first, so the comparison below
     * sees the clamped new value against the one before this call. The click listener is told on
     * every call, even when clamping leaves the value unchanged.
     */
    public final void notifyNumberChanged(String value) {

        setNumber(value);
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        if (valueChangeListener != null) {
            if (previousNumber != number) {
                // the change is handled by the hosting screen's update task
                QuantityHost$ValueChangeHandler handler = (QuantityHost$ValueChangeHandler) valueChangeListener;
                handler.this$0.new UpdateQuantityTask(number).execute(new Void[0]);
            }
        }
    }



    public String getNumber() {
        return String.valueOf(number);
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric or out-of-int-range text, after
     * previousNumber has already been updated. A parsed value is clamped to minValue..maxValue:
     * with min 1 and max 10, "15" becomes 10 and "-3" becomes 1.
     */
    public void setNumber(String value) {
        previousNumber = number;
        number = Integer.parseInt(value);
        if (number > maxValue) {
            number = maxValue;
        }
        if (number < minValue) {
            number = minValue;
        }
        numberCounter.setText(String.valueOf(number));

    }

    public void setOnClickListener(ClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setOnValueChangeListener(ValueChangeListener onValueChangeListener) {
        this.valueChangeListener = onValueChangeListener;
    }

    public interface ClickListener {
        void onClick(View view);
    }

    /**
     * Has no methods; notifyNumberChanged only tests it for null and casts it.
     */
    public interface ValueChangeListener {
    }

}
