/*
 * Builds a sticker panel by hand, with an 80 px tab strip above a 300 px pager in a vertical
 * layout. One test checks that the tab indicator follows a pager drag only past the 0.5 threshold,
 * and that tapping a tab moves the pager. The other draws an EditableStickerView into a 200x200
 * bitmap to show that its frame appears only in edit mode.
 */
package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;
import com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter.StickerTabAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import settings.AppSettings;
import sticker.EditableStickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelTest {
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
        // The pick callback does nothing; only paging is under test.
        pager.setAdapter(new StickerPagerAdapter(activity, AppSettings.stickerPageCount, sticker -> { }));
        tabAdapter = new StickerTabAdapter(pager, activity);
        tabs.setUpWithAdapter(tabAdapter);
        // With a 0.5 threshold, the indicator moves to the next tab only once the page offset
        // passes half a page.
        tabs.setPositionThreshold(0.5f);
        // Idling runs layout, so the pager has a width before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsFollowThePagerPastTheThresholdAndMoveIt() {
        int width = pager.getWidth();
        pager.beginFakeDrag();
        // A negative drag pulls the content left, toward the next page: 0.4 of a page stays on tab
        // 0, and a further 0.2 (0.6 in all) crosses to tab 1.
        pager.fakeDragBy(-0.4f * width);
        assertEquals(0, tabAdapter.getCurrentIndicatorPosition());
        pager.fakeDragBy(-0.2f * width);
        assertEquals(1, tabAdapter.getCurrentIndicatorPosition());
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping tab 3 must move the pager to page 3 and the indicator with it.
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, tabAdapter.getCurrentIndicatorPosition());
    }

    private static Bitmap render(EditableStickerView view) {
        // Matches the 200x200 layout, so pixel positions line up with the view.
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void stickerFrameShowsOnlyInEdit() {
        EditableStickerView view = new EditableStickerView(activity);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setBitmap(red);
        // The view is laid out at 200x200 so that the 40 px sticker sits in the middle.
        view.layout(0, 0, 200, 200);
        // Placed in the middle, 80..120 on both axes; the frame runs along its edges.
        assertEquals(Color.WHITE, render(view).getPixel(100, 79));
        view.setInEdit(false);
        // With edit off, nothing is drawn there and the bitmap keeps its transparent start.
        assertEquals(Color.TRANSPARENT, render(view).getPixel(100, 79));
    }
}
