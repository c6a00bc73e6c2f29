/*
 * Builds a loading dialog from dlg_progress_bar, showing a rotating image and a message line. It
 * also closes a dialog only when that dialog is non-null and showing, so callers may pass null or
 * an already closed dialog.
 */
package com.bravafen.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravafen.R;

/* 加载中对话框：旋转的图片加一行提示 */
public class VictorProgressDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_progress_bar, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		// The rotation starts while the dialog is being built, before it is shown.
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_dialog_rotate));
		tipTextView.setText(msg);

		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Touching outside does not close the dialog; cancelable is left unchanged, so the back
		// key still can.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
