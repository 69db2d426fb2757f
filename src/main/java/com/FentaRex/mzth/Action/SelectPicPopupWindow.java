/*
 * Bottom popup offering take-photo, pick-photo and cancel buttons, inflated from a layout and
 * shown full width over a translucent dark background. The caller supplies one click listener that
 * receives every button press. That listener must tell the buttons apart by view id and dismiss
 * the popup itself, since nothing here closes it on click.
 */
package com.FentaRex.mzth.Action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.FentaRex.yicean.R;

/** 拍照、选择图片--自定义对话框 **/
@SuppressWarnings("deprecation")
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	@SuppressLint("InflateParams")
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own size attributes are not applied; width
		// and height come from the setters below.
		mMenuView = inflater.inflate(R.layout.alter_item_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮 
		btn_cancel.setOnClickListener(itemsOnClick);
		// 设置按钮监听 
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick); 
		// 设置SelectPicPopupWindow的View 
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高 
		this.setHeight(LayoutParams.WRAP_CONTENT); 
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明  黑色透明背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

}
