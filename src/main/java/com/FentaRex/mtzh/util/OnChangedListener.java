package com.FentaRex.mtzh.util;

/** 自定义Slip滑动监听接口 **/
public interface OnChangedListener {
	/**
	 * 当前主界面的 Slip滑动时[按住滑动、非按住滑动]触发的自定义实现方法
	 */
	public void OnChanged(boolean CheckState);

}
