package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;
import com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter.StickerTabAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import sticker.EditableStickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelTest {
    private final List<Bitmap> picked = new ArrayList<>();
    private AppCompatActivity activity;
    private ViewPager pager;
    private RecyclerTabLayout tabs;
    private StickerTabAdapter tabAdapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new RecyclerTabLayout(activity, null);
        pager = new ViewPager(activity);
        root.addView(tabs, LinearLayout.LayoutParams.MATCH_PARENT, 80);
        root.addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, 300);
        activity.setContentView(root);
        pager.setAdapter(new StickerPagerAdapter(activity, AppSettings.stickerPageCount, picked::add));
        tabAdapter = new StickerTabAdapter(pager, activity);
        tabs.setUpWithAdapter(tabAdapter);
        tabs.setPositionThreshold(0.5f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePacksAndATapDeliversThatSticker() {
        assertEquals(AppSettings.stickerPageCount, tabAdapter.getItemCount());
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick();
        // pack1/sticker2 is an orange square.
        assertEquals(1, picked.size());
        assertEquals(Color.rgb(251, 140, 0), picked.get(0).getPixel(24, 24));
    }

    @Test
    public void tabsFollowThePagerPastTheThresholdAndMoveIt() {
        int width = pager.getWidth();
        pager.beginFakeDrag();
        pager.fakeDragBy(-0.4f * width);
        assertEquals(0, tabAdapter.getCurrentIndicatorPosition());
        pager.fakeDragBy(-0.2f * width);
        assertEquals(1, tabAdapter.getCurrentIndicatorPosition());
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();

        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, tabAdapter.getCurrentIndicatorPosition());
    }

    private static Bitmap render(EditableStickerView view) {
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void touch(EditableStickerView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickerMovesByDragAndHidesItsFrameOutOfEdit() {
        EditableStickerView view = new EditableStickerView(activity);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setBitmap(red);
        view.layout(0, 0, 200, 200);
        // Placed in the middle: 80..120 on both axes.
        assertEquals(Color.RED, render(view).getPixel(100, 100));

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 140);
        // Now 130..170 by 120..160, with the handle at its lower right corner (170, 160).
        Bitmap moved = render(view);
        assertEquals(Color.RED, moved.getPixel(150, 140));
        assertNotEquals(Color.RED, moved.getPixel(100, 100));
        assertEquals(Color.WHITE, moved.getPixel(174, 164));

        view.setInEdit(false);
        assertEquals(Color.TRANSPARENT, render(view).getPixel(174, 164));
    }
}
