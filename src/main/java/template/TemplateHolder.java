package template;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.telvivo.multicollage.art.R;

/** One cell of the template grid: a template's thumbnail (or the native ad row). */
public class TemplateHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    /**
     * Set on bind for template cells and null in the ad row. The click listener receives the
     * holder and reads it from there.
     */
    public DataCollage dataCollage;

    public TemplateHolder(@NonNull View itemView) {
        super(itemView);
        // Null in the ad row's holder, because its bare FrameLayout has no such child.
        thumbnail = itemView.findViewById(R.id.imgTemplateThumb);
    }
}
