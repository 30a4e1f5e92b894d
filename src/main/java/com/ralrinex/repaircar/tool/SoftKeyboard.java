package com.ralrinex.repaircar.tool;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘监听: tells when the soft keyboard opens or closes, from the part of the window that the
 * root layout can still see. The callback runs on the UI thread, at layout time.
 */
public class SoftKeyboard {

	public interface SoftKeyboardChanged {
		void onSoftKeyboardHide();

		void onSoftKeyboardShow();
	}

	private ViewGroup layout;
	private SoftKeyboardChanged callback;
	private boolean shown = false;

	/** im is not needed to watch the keyboard; the caller hands it over with the layout. */
	public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
		this.layout = layout;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				checkKeyboard();
			}
		});
	}

	public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
		this.callback = callback;
	}

	/** The keyboard counts as open when it hides more than a quarter of the screen height. */
	private void checkKeyboard() {
		Rect visible = new Rect();
		layout.getWindowVisibleDisplayFrame(visible);
		int screenHeight = layout.getRootView().getHeight();
		boolean open = screenHeight - visible.bottom > screenHeight / 4;
		if (open == shown) {
			return;
		}
		shown = open;
		if (callback != null) {
			if (open) {
				callback.onSoftKeyboardShow();
			} else {
				callback.onSoftKeyboardHide();
			}
		}
	}
}
