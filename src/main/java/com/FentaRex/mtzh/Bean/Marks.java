/*
 * Carries one row of the marks table: MarkDB stores markDate and type, and its Update finds the
 * row by markId.
 */
package com.FentaRex.mtzh.Bean;

//标记表
public class Marks {
	private String markId;
	private String markDate;//标记日期
	private int type;//标记种类
	public String getMarkId() {
		return markId;
	}
	public void setMarkId(String markId) {
		this.markId = markId;
	}
	public String getMarkDate() {
		return markDate;
	}
	public void setMarkDate(String markDate) {
		this.markDate = markDate;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
