/*
 * Edits one sticker text in a dialog without a title. textProperty and listener are public fields
 * that must be set before the view is created: onCreateView reads textProperty's colour and size
 * to style the input, and the done button calls the listener. The trimmed text goes to the
 * listener together with the same TextProperty object, and the dialog closes whether or not
 * anything was typed.
 */
package textedit;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvivo.multicollage.art.R;

/** Dialog where the user types a text; done hands the text and its look to the listener. */
public class TextEditorDialogFragment extends DialogFragment {
    public static final int DEFAULT_STYLE = DialogFragment.STYLE_NO_TITLE;

    /** Told when the user is done typing. */
    public interface OnTextEditorListener {
        void onDone(String text, TextProperty property);
    }

    public TextProperty textProperty;
    public OnTextEditorListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DEFAULT_STYLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_text_editor, container, false);
        EditText input = root.findViewById(R.id.text_editor_input);
        input.setTextColor(textProperty.textColor);
        // The size is applied in sp, the unit TextProperty.textSize holds, so 30 appears as 30 sp
        // on any screen density.
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, textProperty.textSize);
        root.findViewById(R.id.text_editor_done).setOnClickListener(v -> {
            // Trimming first means a text of only spaces or newlines counts as empty.
            String text = input.getText().toString().trim();
            // An empty text makes no sticker.
            if (!text.isEmpty()) {
                listener.onDone(text, textProperty);
            }
            dismiss();
        });
        return root;
    }
}
