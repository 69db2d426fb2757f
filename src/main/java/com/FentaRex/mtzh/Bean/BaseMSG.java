/*
 * Holds one row of the base_data table in memory, carrying the cycle settings that BaseMSGDB
 * writes and the form in which it reads them back.
 */
package com.FentaRex.mtzh.Bean;

//基本参数表
public class BaseMSG {
	/**
	 * Matches the id column; BaseMSGDB.Update uses it to pick the row to change.
	 */
	private int ID;//编号
	private String my_state;//月经状态：期待/正常
	private String last_time;//最后一次月经日期
	private int cycle;//月经周期
	private int menstrual_cycle;//月经日期
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getMy_state() {
		return my_state;
	}
	public void setMy_state(String my_state) {
		this.my_state = my_state;
	}
	public String getLast_time() {
		return last_time;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public int getCycle() {
		return cycle;
	}
	public void setCycle(int cycle) {
		this.cycle = cycle;
	}
	public int getMenstrual_cycle() {
		return menstrual_cycle;
	}
	public void setMenstrual_cycle(int menstrual_cycle) {
		this.menstrual_cycle = menstrual_cycle;
	}
	
}
