/*
 * Builds themed dialogs from three inflated layouts. The Builder collects the title, message,
 * icon, button texts, listeners and flags. create picks a single-button or a two-button layout,
 * and createIconDialog uses the icon layout. Every path goes through newDialog for the content
 * view, the cancelable flag, the key listener, the title and the message. Button clicks go to
 * listener objects built with the builder and the dialog.
 */
package com.meltavex.stage.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 自定义提示框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private int icon;
		private String positiveButtonText;
		private String negativeButtonText;
		/** setButton 设置的单个按钮 */
		private boolean singleButton;
		private boolean cancelable = true;
		private DialogInterface.OnKeyListener onKeyListener;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			this.onKeyListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveButtonText = text;
			positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Resolves the string resource with the builder's context.
		 */
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(textId), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeButtonText = text;
			negativeButtonClickListener = listener;
			return this;
		}

		/** 只有一个按钮 */
		public Builder setButton(String text, DialogInterface.OnClickListener listener) {
			// Switches create to the single-button layout. The text and listener are stored
			// through setPositiveButton.
			singleButton = true;
			return setPositiveButton(text, listener);
		}

		/** 图标框右上角的关闭 */
		public Builder setCloseButton(DialogInterface.OnClickListener listener) {
			// Shares the field with setNegativeButton, so whichever call comes last wins. In
			// create's two-button path this listener is attached only when negative text is also
			// set.
			negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCloseListener(DialogInterface.OnClickListener listener) {
			return setCloseButton(listener);
		}

		private MyDialog newDialog(View layout) {
			// The MyDialogStyle theme is applied to every layout.
			MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			if (onKeyListener != null) {
				dialog.setOnKeyListener(onKeyListener);
			}
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			if (titleView != null) {
				// The title is set even when null, which leaves the text view empty.
				titleView.setText(title);
			}
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			if (messageView != null) {
				if (message != null) {
					messageView.setText(message);
				} else {
					// A null message hides the message view instead of leaving a blank gap.
					messageView.setVisibility(View.GONE);
				}
			}
			return dialog;
		}

		/** 标题、内容、确定和取消按钮；setButton 时只有一个按钮 */
		public MyDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (singleButton) {
				View layout = inflater.inflate(R.layout.dialog_normal_refund_layout, null);
				MyDialog dialog = newDialog(layout);
				// The single-button layout must contain positiveButton. Its text is set even when
				// null, and its click handler is attached whatever the listener is.
				Button button = (Button) layout.findViewById(R.id.positiveButton);
				button.setText(positiveButtonText);
				button.setOnClickListener(new MyDialogPositiveListenerC(this, dialog));
				// The exit icon gets a handler only when a close or negative listener was set.
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.relat_dialog_exit_icon).setOnClickListener(
							new MyDialogNegativeListenerC(this, dialog));
				}
				return dialog;
			}
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			MyDialog dialog = newDialog(layout);
			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			// Missing text hides a button. Text without a listener shows a button with no click
			// handler.
			if (positiveButtonText != null) {
				positive.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					positive.setOnClickListener(new MyDialogPositiveListenerA(this, dialog));
				}
			} else {
				positive.setVisibility(View.GONE);
			}
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeButtonText != null) {
				negative.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					negative.setOnClickListener(new MyDialogNegativeListenerA(this, dialog));
				}
			} else {
				negative.setVisibility(View.GONE);
			}
			return dialog;
		}

		/** 带图标的提示框：图标、标题、确定按钮和右上角关闭 */
		public MyDialog createIconDialog() {
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_red_new_layout, null);
			MyDialog dialog = newDialog(layout);
			// 0 means no icon, so the layout's own image stays.
			if (icon != 0) {
				((ImageView) layout.findViewById(R.id.dialog_icon)).setImageResource(icon);
			}
			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			positive.setText(positiveButtonText);
			if (positiveButtonClickListener != null) {
				positive.setOnClickListener(new MyDialogPositiveListenerB(this, dialog));
			}
			if (negativeButtonClickListener != null) {
				layout.findViewById(R.id.relat_dialog_exit_icon).setOnClickListener(
						new MyDialogNegativeListenerB(this, dialog));
			}
			return dialog;
		}
	}
}
