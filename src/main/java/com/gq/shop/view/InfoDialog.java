/*
 * Confirm and cancel dialog. The setters only store the title, content, button texts and cancel
 * visibility in fields. onCreate copies those fields into the layout when the dialog is first
 * shown, so they must be set before show. Taps on the two buttons go to the matching
 * DialogInterface listener with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.gq.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gq.shop.R;

// 提示帮助类

public class InfoDialog extends Dialog implements android.view.View.OnClickListener {

	Context context;

	int layoutRes;

	private String title="";
	private String content="";
	private String confirmButtonText="确定";
	private String cancelButtonText="取消";
	private boolean cancelViible=true;
	private boolean isCancelGone=false;

	public InfoDialog(Context context) {
		super(context);
		this.context = context;
	}

	public InfoDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	
	public boolean AllowBack=true;
	
	

	public InfoDialog(Context context, int theme, int resLayout) {
		super(context, theme);
		this.context = context;
		layoutRes = resLayout;
	}
	public InfoDialog(Context context,String title,String content) {
		super(context, R.style.dialogStyle);
		this.context = context;
		// This constructor fixes layout_dialog and dialogStyle, so only title and content need to
		// be supplied.
		layoutRes=R.layout.layout_dialog;
		this.title=title;
		this.content=content;
	}

	private Button cancelBtn;
	private Button confirmBtn;

	/**
	 * 点击取消按钮事件监听器
	 */
	private android.content.DialogInterface.OnClickListener cancelButtonClickListener;

	/**
	 * 点击确认按钮事件监听器
	 */
	private android.content.DialogInterface.OnClickListener confirmButtonClickListener;

	/**
	 * 设置点击取消按钮事件监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setCancelButtonClickListener(android.content.DialogInterface.OnClickListener listener) {
		this.cancelButtonClickListener = listener;
	}

	/**
	 * 设置点击确认按钮事件监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setConfirmButtonClickListener(android.content.DialogInterface.OnClickListener listener) {
		this.confirmButtonClickListener = listener;
	}

	public void setConfirmButtonText(String text) {
		confirmButtonText = text;
	}

	public void setCancelButtonText(String text) {
		cancelButtonText = text;
	}

	public void setCancelButtonVisible(boolean value) {
		cancelViible = value;
	}

	public void setTitle(String text) {
		title = text;
	}

	public void setContent(String text) {
		content = text;
	}

	
	public void setCancelGone(boolean isGone) {
		this.isCancelGone = isGone;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain confirm_btn and cancel_btn. It must also contain lblTitle1 or
		// lblContent whenever the title or content is non-empty.
		setContentView(layoutRes);
		getWindow();
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		confirmBtn.setText(confirmButtonText);
		cancelBtn.setText(cancelButtonText);
		// The cancel button is hidden if cancelViible is false or isCancelGone is true. The
		// isCancelGone check below can only hide it, never show it again.
		cancelBtn.setVisibility(cancelViible?View.VISIBLE:View.GONE);
		confirmBtn.setTextColor(0xff1e90ff);
		cancelBtn.setTextColor(0xff1e90ff);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		// An empty title or content leaves the layout's own text in place, and a null one would
		// throw here, so the setters must not be given null.
		if (!title.equals("")) {
			TextView lblTitle = (TextView) findViewById(R.id.lblTitle1);
			lblTitle.setText(title);

		}
		if (!content.equals("")) {
			TextView lblContent = (TextView) findViewById(R.id.lblContent);
			lblContent.setText(content);
		}
		if(isCancelGone==true)
		{
			cancelBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// Both listeners are called without a null check, so each must be set before its
			// button can be tapped.
			cancelButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			break;
		case R.id.confirm_btn:
			confirmButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			break;
		default:
			break;
		}
	}

	
	
}
