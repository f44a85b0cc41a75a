/*
 * Collects a search text and a search type and returns them to the calling activity as its result.
 * onCreate reads the starting type index, the text and whether the type picker row is shown from
 * the launching intent. initData then fills the views, and initEvent wires the listeners. The
 * chosen type is held only as the label text in tvType. onback maps that label back to its index
 * in searchTypeArray, puts text, index and flag into the result intent, and finishes. isClearType
 * lets a DEL key event on already empty text reset the type to the first entry.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.upoc.utils.UIUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SearchActivity extends BaseActivity {
    private LinearLayout layoutSearchType;
    /** 搜索类型 0:全部，1:资料，2:视频，3:测试 */
    private int searchType = 0;
    public static final String RESULT_TYPE = "searchType";
    /** 0:全部，1:资料，2:视频，3:测试 */
    private String[] searchTypeArray;
    public static final String RESULT_TEXT = "searchText";
    public static final String RESULT_IS_SEARCH = "isCancel";
    private String searchText;
    private TextView tvZiliao;
    private TextView tvShipin;
    private TextView tvCeshi;
    /** 是否需要显示搜索模式 */
    private boolean isShowType = false;
    public static final String SHOW_TYPE = "showType";
    /**
     * Set by a DEL key event that finds the trimmed text empty. The next DEL event that sees it
     * set resets tvType to searchTypeArray[0]. Typing any character clears it again.
     */
    private boolean isClearType = false;
    private EditText etSearch;
    private ImageView ivDelete;
    private TextView tvType;
    public static final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tvType = (TextView) findViewById(R.id.tv_type);
        layoutSearchType = (LinearLayout) findViewById(R.id.layout_search_type);
        tvZiliao = (TextView) findViewById(R.id.tv_ziliao);
        tvShipin = (TextView) findViewById(R.id.tv_shipin);
        tvCeshi = (TextView) findViewById(R.id.tv_ceshi);

        Intent intent = getIntent();
        // Used directly as an index into searchTypeArray in initData, so it must lie within that
        // array's bounds or an ArrayIndexOutOfBoundsException is thrown.
        searchType = intent.getIntExtra(RESULT_TYPE, 0);
        searchText = intent.getStringExtra(RESULT_TEXT);
        isShowType = intent.getBooleanExtra(SHOW_TYPE, false);
        if (isShowType)
            layoutSearchType.setVisibility(View.VISIBLE);
        else
            layoutSearchType.setVisibility(View.GONE);
        initData();
        initEvent();
    }

    private void initData() {
        // The array order must match the indexes the type buttons use (1, 2, 3) and the index
        // onback returns, since both sides rely on the same positions.
        searchTypeArray = UIUtils.getResources().getStringArray(R.array.class_resource_type);
        tvType.setText(searchTypeArray[searchType]);
        etSearch.setText(searchText);
        Editable etext = etSearch.getText();
        // Moves the cursor to the end of the prefilled text so typing continues after it.
        if (etext instanceof Spannable) {
            Selection.setSelection(etext, etext.length());
        }
        // The delete icon shows when either the text or the type label is non-empty, so it can
        // also clear a type with no text.
        if (etSearch.length() == 0 && tvType.length() == 0)
            ivDelete.setVisibility(View.GONE);
        else
            ivDelete.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        // 编辑框内容监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etSearch.length() == 0 && tvType.length() == 0)
                    ivDelete.setVisibility(View.GONE);
                else
                    ivDelete.setVisibility(View.VISIBLE);
                // Any typed content cancels a pending type reset, so a later DEL only deletes
                // characters.
                if (s.length() > 0)
                    isClearType = false;
            }
        });
        // 点击取消
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onback(true);
            }
        });

        // 点击背景退出
        findViewById(R.id.view_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A background tap with non-empty text returns isSearch false; with blank text it
                // returns true.
                onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
            }
        });

        // 点击删除内容
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With blank text the delete icon resets the type label to the first entry.
                // Otherwise it clears only the text and keeps the chosen type.
                if (etSearch.getText().toString().trim().length() == 0) {
                    // 暂无搜索内容时将模式改为全部
                    tvType.setText(searchTypeArray[0]);
                }
                etSearch.setText("");
            }
        });

        // 点击资料
        tvZiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the label changes here; onback later turns this text back into index 1 by
                // matching it against searchTypeArray.
                tvType.setText(searchTypeArray[1]);
                ivDelete.setVisibility(View.VISIBLE);
            }
        });

        // 点击视频
        tvShipin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tvType.setText(searchTypeArray[2]);
                ivDelete.setVisibility(View.VISIBLE);
            }
        });

        // 点击测试
        tvCeshi.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tvType.setText(searchTypeArray[3]);
                ivDelete.setVisibility(View.VISIBLE);
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method manager reports active, the soft keyboard's visibility is toggled
        // as the screen opens.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled here. Returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Apart from ENTER, the switch ignores the event action, so each case runs for both the down
        // and up event of one press.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                onback(true);
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP)
                    onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
                break;
            case KeyEvent.KEYCODE_DEL:
                // Worked case: text "a" and DEL pressed. On the down event the text is still "a",
                // so the flag stays false, and super deletes the character. On the up event the
                // text is empty, so the flag becomes true. The next DEL on empty text then finds
                // the flag set and resets the type.
                if (isClearType) {
                    tvType.setText(searchTypeArray[0]);
                    isClearType = false;
                }
                if (etSearch.getText().toString().trim().length() == 0) {
                    isClearType = true;
                } else {
                    isClearType = false;
                }
                break;
        }
        // Every event still reaches super, so DEL keeps editing the text and other keys behave
        // normally.
        return super.dispatchKeyEvent(event);
    }

    /**
     * isSearch is stored under RESULT_IS_SEARCH. Cancel and back pass true; the background tap,
     * enter and IME search pass true only when the trimmed text is empty.
     */
    private void onback(boolean isSearch) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // Starts at 0 so that a label matching no array entry, such as an empty one, returns type
        // 0.
        searchType = 0;
        searchText = etSearch.getText().toString().trim();
        String searchTypeStr = tvType.getText().toString().trim();
        // The index is recovered by string match. For example, a label equal to searchTypeArray[2]
        // yields searchType 2; the first equal entry wins.
        for (int i = 0; i < searchTypeArray.length; i++) {
            String item = searchTypeArray[i];
            if (searchTypeStr.equals(item)) {
                searchType = i;
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_IS_SEARCH, isSearch);
        intent.putExtra(RESULT_TEXT, searchText);
        intent.putExtra(RESULT_TYPE, searchType);
        // The result code is REQUEST_CODE (100) rather than RESULT_OK, and the same value is set
        // on every exit path.
        setResult(REQUEST_CODE, intent);
        finish();
    }
}
