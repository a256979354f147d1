/*
 * Base screen for the app's activities. It tints the status bar when created and offers helpers
 * that hide the soft keyboard and show or hide a loading panel.
 */
package com.gq.shop.activity;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gq.shop.R;
import com.gq.shop.service.SystemBarTintManager;

public class BaseActivity extends Activity {

    /**
     * Set by startLoading and reused by stopLoading, so stopLoading only acts after a startLoading
     * call that found the panel.
     */
    View mWaitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Tints the status bar with the c5 colour resource on every subclass, because each
        // subclass calls super.onCreate.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.c5);
	}

    protected void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Looks up layLoading in the current content view, so it must be called after setContentView.
     * If the layout has no such panel, nothing happens.
     */
    protected void startLoading() {
        mWaitView = (LinearLayout) findViewById(R.id.layLoading);
        if (mWaitView != null) {
            mWaitView.setVisibility(View.VISIBLE);
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).start();
        }
    }

    /**
     * Stops the spinner animation before hiding the panel.
     */
    protected void stopLoading() {
        if (mWaitView != null) {
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).stop();
            mWaitView.setVisibility(View.GONE);
        }
    }

}
