package tv.buka.roomSdk.view.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.DocHandleBean;
import tv.buka.roomSdk.util.RoomUtils;

/**
 * The title bar over a document that fills the board area: its name, and a button that puts it
 * back into a window.
 */
public class DocTitleView extends LinearLayout {

    private TextView tvName;
    private TextView tvRestore;

    public DocTitleView(Context context) {
        super(context);
        init(context);
    }

    public DocTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvName = new TextView(context);
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvRestore = new TextView(context);
        tvRestore.setText(R.string.tuichuquanping);
        addView(tvRestore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the document's name; the button puts it back into a window, the teacher's choice
     * only.
     */
    public void setData(final DocFullListener listener, final MultipleWebview item, final MultipleView multipleView, boolean isFull2) {
        if (item == null) {
            return;
        }
        tvName.setText(item.getBean().getName());
        tvRestore.setVisibility(RoomUtils.userRole == 1 ? VISIBLE : GONE);
        tvRestore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DocHandleBean handle = new DocHandleBean();
                handle.setId(item.getBean().getId());
                handle.setAction(2);
                multipleView.handleDoc(handle);
                listener.docNoFull();
            }
        });
    }
}
