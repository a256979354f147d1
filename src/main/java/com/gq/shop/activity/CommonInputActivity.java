/*
 * Shows a single text field for editing a value passed in by the caller, with an optional length
 * limit. On submit it returns the trimmed text as the "data" extra.
 */
package com.gq.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.tool.StringUtil;

public class CommonInputActivity extends BaseActivity implements View.OnClickListener {
	private TextView lblCaption;
	private EditText txtPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_input);

		initTitle();
		loadData();
	}

	private void initTitle() {
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		
		lblCaption = (TextView) findViewById(R.id.lblCaption);
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	private void loadData() {
		Bundle bundle = this.getIntent().getExtras();
		
		// The caller must supply the extras "title" and "content".
		lblCaption.setText(bundle.getString("title"));
		txtPhone.setText(bundle.getString("content"));
		// "maxlength" is passed as a string and parsed as an int; for example, "11" limits the
		// field to 11 characters. A value that is not numeric makes parseInt throw.
		if (bundle.containsKey("maxlength"))
			txtPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(bundle.getString("maxlength"))) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			clickSubmit();
			break;

		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

	private void clickSubmit() {
		String value = txtPhone.getText().toString();
		// Blank or whitespace-only input finishes without calling setResult, so the caller sees a
		// cancelled result.
		if (!StringUtil.checkNullOrSpace(value)) {
			Intent intent = new Intent();
			intent.putExtra("data", value.trim());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
