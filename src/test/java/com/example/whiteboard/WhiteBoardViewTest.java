/*
 * Renders the whiteboard view inside a Robolectric activity with native graphics and checks the
 * colours of single pixels. The test gives the board one single-page document, jumps to that page
 * and adds a rectangle and a line as shapeAdd events. It then runs the main looper and redraws the
 * board at 800 by 450 until the page's image view has a drawable. Pixel positions come from the
 * shapes' page units, scaled to the view height and shifted by the horizontal margin left around
 * the page.
 */
package com.example.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.whiteboard.view.DrawImageView;
import com.example.whiteboard.view.WhiteBoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The whiteboard draws the strokes the live screen hands it, scaled onto its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardViewTest {
    /**
     * Full ARGB colours as getPixel returns them. The shapes receive them with the alpha byte
     * masked off, written in decimal; for example, RED & 0xFFFFFF is 16711680.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int WHITE = 0xFFFFFFFF;

    @Test
    public void drawsALineAndARectangleOnTheWhitePage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WhiteBoardView board = new WhiteBoardView(activity);
        board.setId(View.generateViewId());
        // Attached at the same fixed 800 by 450 size that layOut measures and draws with.
        activity.setContentView(board, new ViewGroup.LayoutParams(800, 450));

        Map<String, String> doc = new HashMap<>();
        doc.put("PageCount", "1");
        doc.put("DocType", "1");
        doc.put("BKFile", "");
        doc.put("DocID", "0001");
        doc.put("DocName", "白板");
        List<Map<String, String>> docs = new ArrayList<>();
        docs.add(doc);
        board.setMainData(docs);
        // Every shape event names this same page id.
        board.jumpToAppointPage("00010001");
        // The page is 1751 x 1000 in the server's units; shown 450 high it is scaled by 450/1000.
        board.setPaintData(shape("s1", "WBSimpleShapeFactory", 200, 200, 800, 400, RED & 0xFFFFFF, null));
        // The line's box has height 0, so both its ends sit at y 100 between x 1200 and 1600. The
        // blue check at x 1400 lies between them.
        board.setPaintData(shape("s2", "WBLineShapeFactory", 1200, 100, 400, 0, BLUE & 0xFFFFFF, line()));

        DrawImageView page = null;
        // Allows up to 200 rounds of about 20 ms each, until the page view exists and holds a
        // drawable. Each round lays the board out again so that newly added child views get
        // measured and drawn.
        for (int i = 0; i < 200 && (page == null || page.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            layOut(board);
            page = findPage(board);
            Thread.sleep(20);
        }
        assertNotNull("the page image loads", page == null ? null : page.getDrawable());

        Bitmap bitmap = layOut(board);
        double scale = 450 / 1000.0;
        // In integer arithmetic, 450 * 1751 / 1000 is 787, so the page is 787 pixels wide and edge
        // = (800 - 787) / 2 = 6.
        int edge = (800 - 450 * 1751 / 1000) / 2;
        // The rectangle's top edge, its inside, the line and the empty page beside it.
        assertEquals(RED, bitmap.getPixel(edge + (int) (500 * scale), (int) (200 * scale)));
        assertEquals(WHITE, bitmap.getPixel(edge + (int) (600 * scale), (int) (400 * scale)));
        assertEquals(BLUE, bitmap.getPixel(edge + (int) (1400 * scale), (int) (100 * scale)));
        assertEquals(WHITE, bitmap.getPixel(edge + (int) (1400 * scale), (int) (800 * scale)));
    }

    private static Map<String, Object> line() {
        Map<String, Object> definition = new HashMap<>();
        definition.put("basePercentX", "0");
        definition.put("basePercentY", "0");
        definition.put("headPercentX", "1");
        definition.put("headPercentY", "1");
        definition.put("arrowHead", "0");
        return definition;
    }

    /**
     * Builds one shapeAdd event. Every value, including the coordinates, is a string, and the
     * shape with its property and definition maps sits under the key "sharp", with its id under
     * "sharpID".
     */
    private static Map<String, Object> shape(String id, String factory, int x, int y, int w, int h,
                                             int color, Map<String, Object> definition) {
        Map<String, Object> property = new HashMap<>();
        property.put("lineColor", String.valueOf(color));
        property.put("lineThickness", "6");
        property.put("alpha", "1");
        Map<String, Object> sharp = new HashMap<>();
        sharp.put("factoryID", factory);
        sharp.put("shapeID", id);
        sharp.put("x", String.valueOf(x));
        sharp.put("y", String.valueOf(y));
        sharp.put("width", String.valueOf(w));
        sharp.put("height", String.valueOf(h));
        sharp.put("rotation", "0");
        sharp.put("propertyData", property);
        sharp.put("definitionData", definition);
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", "shapeAdd");
        event.put("PageID", "00010001");
        event.put("sharpID", id);
        event.put("sharp", sharp);
        return event;
    }

    /**
     * Measures and lays out at exactly 800 by 450, then draws onto a fresh ARGB_8888 bitmap so
     * pixels read back as full ARGB ints.
     */
    private static Bitmap layOut(View board) {
        board.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 800, 450);
        Bitmap bitmap = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Searches the view tree depth first and returns the first DrawImageView found, or null when
     * none has been added yet.
     */
    private static DrawImageView findPage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DrawImageView) {
                return (DrawImageView) child;
            }
            if (child instanceof ViewGroup) {
                DrawImageView found = findPage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
