/*
 * Holds one account row: a numeric id, a user name and a password, each kept as a plain get/set
 * field; ModifyPwdActivity fills the id and password and passes the object to UsersDB.Update.
 */
package com.FentaRex.mtzh.Bean;

//用户表
public class Users {
	private int userId;//编号
	private String user_name;//用户名
	private String password;//密码
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
