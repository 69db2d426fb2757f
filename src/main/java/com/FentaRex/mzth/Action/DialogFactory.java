/*
 * Builds a titleless dialog from the loading layout with its tvLoad text set to msg, without
 * showing it; the caller shows and dismisses it. The title feature has to be requested before
 * setContentView.
 */
package com.FentaRex.mzth.Action;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.FentaRex.yicean.R;

/**
 * 进度对话框
 */
public class DialogFactory {

	public static Dialog createRequestDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading);
		((TextView) dialog.findViewById(R.id.tvLoad)).setText(msg);
		return dialog;
	}
}
