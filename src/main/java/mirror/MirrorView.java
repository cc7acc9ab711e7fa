package mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/** Shows its processor's photo with the mirror effect, fitted and centred in the view. */
public class MirrorView extends View {
    private MirrorProcessor processor;

    public MirrorView(Context context, MirrorProcessor processor) {
        super(context);
        this.processor = processor;
    }

    /**
     * Redraws at once; the processor can be swapped, or cleared with null, at any time.
     */
    public void setProcessor(MirrorProcessor processor) {
        this.processor = processor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout gives the view a size, or while no processor is set.
        if (processor != null && getWidth() > 0 && getHeight() > 0) {
            processor.draw(canvas, processor.fit(getWidth(), getHeight()));
        }
    }
}
