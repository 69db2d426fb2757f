/*
 * Holds one luteinizing-hormone reading: an integer LH value together with a month number and a
 * date string, each kept as a plain get/set field.
 */
package com.FentaRex.mtzh.Bean;

//黄体激素表
public class LHDatas {
	private int lh;//LH值
	private int month;//月份
	private String date;//日期 年/月/日
	public int getLh() {
		return lh;
	}
	public void setLh(int lh) {
		this.lh = lh;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
