/*
 * Stand-in for the zbar scanner's CaptureActivity (a device: there is no camera here). The
 * student card's code is typed instead of read: its name, student number and school id, returned
 * with RESULT_OK in the extras "name", "number" and "schoolId", as the callers read them. Back
 * returns RESULT_CANCELED.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.drasato.vps.parents.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zbar_capture);
		findViewById(R.id.zbar_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("name", text(R.id.zbar_name));
				result.putExtra("number", text(R.id.zbar_number));
				result.putExtra("schoolId", text(R.id.zbar_school_id));
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}
}
