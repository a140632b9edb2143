/*
 * Shows messages as Android Toasts, either plain system toasts or views inflated from
 * ninetogether_layout_toast with an image, a title and a text field. The inflated-view overloads
 * use the caller's view only to find toast_layout_root as the inflation parent. They centre the
 * toast and hide whichever parts of the layout they do not fill.
 */
package com.meltavex.stage.utils;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;

public class ShowToast {
	public static void showDefault(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showCustom(Context context, String text, int duration) {
		// A null text shows nothing. duration goes to setDuration, and the toast sits
		// bottom-centre, 150 px above the bottom edge.
		if (text != null) {
			Toast toast = Toast.makeText(context, "" + text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
			toast.setDuration(duration);
			toast.show();
		}
	}
	
	public static void showCustomShort(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.show();
	}
	
	public static void showCustom(final Context context, View view, String title, String text, int duration) {
		// view must contain toast_layout_root, or a null parent is passed to inflate.
		View toastView = LayoutInflater.from(context).inflate(R.layout.ninetogether_layout_toast, (ViewGroup) view.findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) toastView.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon_loading_defaul);

		TextView toasttitle = (TextView) toastView.findViewById(R.id.title);
		toasttitle.setText(title);
		toasttitle.setVisibility(View.VISIBLE);

		TextView toasttext = (TextView) toastView.findViewById(R.id.text);
		toasttext.setText(text);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * text is a string resource id, resolved through the context's resources.
	 */
	public static void showCustomShort(Context context, int text) {
		Toast.makeText(context, context.getResources().getText(text), Toast.LENGTH_SHORT).show();
	}

	public static void showCustom(final Context context, View view, String text, int duration) {
		View toastView = LayoutInflater.from(context).inflate(R.layout.ninetogether_layout_toast, (ViewGroup) view.findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) toastView.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon_loading_defaul);
		image.setVisibility(View.GONE);

		TextView toasttitle = (TextView) toastView.findViewById(R.id.title);
		toasttitle.setText("");
		toasttitle.setVisibility(View.GONE);

		TextView toasttext = (TextView) toastView.findViewById(R.id.text);
		// The text is parsed as HTML, so tags such as <b> render as styling instead of showing
		// literally.
		toasttext.setText(Html.fromHtml(text));

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		// Overrides the LENGTH_LONG set above, so the caller's duration is the one shown.
		toast.setDuration(duration);
		toast.show();
	}

	/**
	 * Same layout as the overload above, but with plain text and always LENGTH_LONG.
	 */
	public static void showCustom(final Context context, View view, String text) {
		View toastView = LayoutInflater.from(context).inflate(R.layout.ninetogether_layout_toast, (ViewGroup) view.findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) toastView.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon_loading_defaul);
		image.setVisibility(View.GONE);

		TextView toasttitle = (TextView) toastView.findViewById(R.id.title);
		toasttitle.setText("");
		toasttitle.setVisibility(View.GONE);

		TextView toasttext = (TextView) toastView.findViewById(R.id.text);
		toasttext.setText(text);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}

	public static void showImg(Context context, String s, int duration) {
		// The picture shown is always icon_loading_defaul.
		Toast toast = Toast.makeText(context, s, duration);
		toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_loading_defaul);

		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setOrientation(LinearLayout.HORIZONTAL);
		// Inserting at index 0 of the now horizontal layout puts the icon to the left of the
		// message text.
		toastView.addView(imageView, 0);
		toast.show();
	}

}
