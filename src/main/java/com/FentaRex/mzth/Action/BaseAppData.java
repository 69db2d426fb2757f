/*
 * Lazily created process-wide holder for the logged-in Users object; login stores the user here
 * and any code can read it back through getInstance.
 */
package com.FentaRex.mzth.Action;

import com.FentaRex.mtzh.Bean.Users;

/**
 * 全局保存当前登录用户信息的单例
 */
public class BaseAppData {
	private static BaseAppData instance;
	
	private Users userInfo;
	
	private BaseAppData() {
	}

	public static BaseAppData getInstance() {
		if (instance == null) {
			instance = new BaseAppData();
		}
		return instance;
	}
	
	
	public Users getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Users userInfo) {
		this.userInfo = userInfo;
	}
}
