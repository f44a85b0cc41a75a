/*
 * Drives the chat widgets inside a Robolectric activity. A send view turns typed text, including
 * bracketed image names, into XML and hands it to an OnSendMsgListener. A show view lists that XML
 * as a row with the sender's name, and a BarrageView adds and removes text children as bullet
 * comments. Each test builds its views in code, then alternates main looper idles with short
 * sleeps until the expected children appear or a retry limit runs out. The shown helper records
 * each child text the BarrageView adds, so it must be attached before the first addBarrage call.
 */
package com.dramevel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevel.cha.R;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.iminterface.OnSendMsgListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A message typed in the input bar goes out as TextFlow XML and comes back into the chat list and the bullet comments. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewsTest {

    @Test
    public void aTypedMessageIsSentAndShownWithItsSender() throws Exception {
        // setup() takes the activity through create, start and resume, so it has a window that
        // setContentView can fill.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ImChatShowView showView = new ImChatShowView(activity);
        ImChatSendView sendView = new ImChatSendView(activity);
        // Fixed heights of 600 and 400 split the 1000-pixel height forced in the layout loop below
        // between the list and the input bar.
        root.addView(showView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        root.addView(sendView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        sendView.init(activity, 1, new String[]{Constant.FACE_LIST});
        sendView.setMaxChars(150);
        // sent and errors collect the listener's callbacks in arrival order, so the assertions
        // below can check both send attempts.
        final List<String> sent = new ArrayList<String>();
        final List<Integer> errors = new ArrayList<Integer>();
        sendView.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void sendMessage(String xmlStr) {
                sent.add(xmlStr);
            }

            @Override
            public void sendError(int errorCode) {
                errors.add(errorCode);
            }
        });

        // Text is typed straight into the send view's own EditText, and the send action is fired
        // through onEditorAction as the keyboard's send key would fire it.
        EditText input = (EditText) sendView.findViewById(R.id.im_input_ed);
        // Only spaces go first; the assertion below expects this to reach sendError with
        // Constant.ERRORCODE_WORDEMPTY and not sendMessage, so sent holds just the second message.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        input.setText("老师好[smile.png]");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertEquals("a blank message is refused", Constant.ERRORCODE_WORDEMPTY, (int) errors.get(0));
        assertEquals(1, sent.size());
        // The bracketed name becomes an img whose source is Constant.EMOJ_URL plus the name and a
        // ?v=1.0 query, after a span holding the plain text; the whole XML is the assertion
        // message, so a mismatch shows what was produced.
        assertTrue(sent.get(0), sent.get(0).contains("<span>老师好</span><img source=\"" + Constant.EMOJ_URL + "smile.png?v=1.0\" />"));
        assertEquals("the box is cleared after sending", "", input.getText().toString());

        // The sent XML is fed back into the show view as a new chat item with a name and message
        // source 1, so the round trip from input box to chat list is checked.
        ChatWebModle message = new ChatWebModle();
        message.setName("小明");
        message.setMsgSource(1);
        message.setMsg(sent.get(0));
        showView.addChatData(message);

        RecyclerView list = (RecyclerView) showView.findViewById(R.id.im_content_rc);
        // RecyclerView creates rows only during measure and layout, so each round idles the looper
        // and forces a 720 by 1000 pass, for at most 200 rounds, until a row child exists.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1000);
        }
        View row = list.getChildAt(0);
        assertEquals("小明", ((TextView) row.findViewById(R.id.imcontent_name)).getText().toString());
        // The row shows the XML turned back into text, with the image written again as its
        // bracketed name.
        assertEquals("老师好[smile.png]", ((TextView) row.findViewById(R.id.imcontent_content)).getText().toString());
    }

    @Test
    public void bulletCommentsFlyAcrossWithThePriorityOneFirst() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BarrageView barrage = new BarrageView(activity);
        // The 720 by 400 size is measured and laid out before any bullet is added, so the barrage
        // already has a width for bullets to cross.
        activity.setContentView(barrage, new ViewGroup.LayoutParams(720, 400));
        barrage.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        barrage.layout(0, 0, 720, 400);
        // Attached before the first addBarrage, so every bullet child is recorded in the order it
        // is added.
        List<String> shown = shown(barrage);
        barrage.addBarrage(bullet("同学甲"), Constant.NORMAL_SHOW);
        barrage.addBarrage(bullet("同学乙"), Constant.NORMAL_SHOW);
        // The PRIORITY_SHOW bullet is added last but is expected first in shown, ahead of the two
        // NORMAL_SHOW ones, which keep their own order.
        barrage.addBarrage(bullet("老师"), Constant.PRIORITY_SHOW);

        // Runs until all three bullets were added and none is still a child, for at most 100
        // rounds; the child count falling to zero shows each bullet was removed after crossing.
        for (int i = 0; i < 100 && (shown.size() < 3 || barrage.getChildCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[老师, 同学甲, 同学乙]", shown.toString());
        assertEquals("each leaves once it has crossed", 0, barrage.getChildCount());
    }

    @Test
    public void aBulletCommentSentBeforeTheFirstLayoutStillFlies() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BarrageView barrage = new BarrageView(activity);
        // No measure or layout here: the barrage still has zero size when the bullet is added, and
        // the test expects it to be shown anyway once the looper runs.
        List<String> shown = shown(barrage);
        barrage.addBarrage(bullet("同学甲"), Constant.NORMAL_SHOW);
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[同学甲]", shown.toString());
    }

    /** The texts of the bullets as they are added to the view. */
    private static List<String> shown(BarrageView barrage) {
        final List<String> shown = new ArrayList<String>();
        barrage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Every child of the barrage is cast to TextView, so a child of another type would
                // throw ClassCastException inside the listener.
                shown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    /**
     * Name and message both carry the text, the message wrapped as a single span in a TextFlow
     * paragraph, so the bullet's shown text can be compared with it.
     */
    private static ChatWebModle bullet(String text) {
        ChatWebModle message = new ChatWebModle();
        message.setName(text);
        message.setMsg("<TextFlow><p><span>" + text + "</span></p></TextFlow>");
        return message;
    }
}
