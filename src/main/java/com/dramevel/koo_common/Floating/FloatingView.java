/*
 * Watermark overlay view that inflates the floatingview layout into itself and shows a student
 * name and id in its two text views. FloatingWidget builds it with the three-argument constructor
 * and then animates it.
 */
package com.dramevel.koo_common.Floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

/**
 * 全局浮层悬浮视图
 */
public class FloatingView extends RelativeLayout{
    private TextView studentName;
    private TextView studentId;

    public FloatingView(Context context, String stuName, String stuId) {
        super(context);
        init(context, stuName, stuId);
    }


    /**
     * This constructor skips init, so no layout is inflated and both text fields stay null.
     */
    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context, String stuName, String stuId){
        LayoutInflater.from(context).inflate(R.layout.floatingview, this);
        studentName = (TextView) findViewById(R.id.studentName);
        studentId = (TextView) findViewById(R.id.studentId);
        studentName.setText(stuName);
        studentId.setText(stuId);
        bringToFront(); //置于当前层最前面
    }
}
