/*
 * Mutable holder for one stock-out record with sn, topic, drug_id, operator, to_type, time and
 * packlevel, each with a getter and setter and all kept as strings, so time is never parsed here.
 */
package com.obvivan.medicine.bean;

public class StorageOutBean {

	private String sn;
	/**
	 * 自建 条形码 或者 国家标准码。如 69
	 */
	private String topic;
	private String drug_id;
	private String operator;
	private String to_type;
	/**
	 * 出库时间
	 */
	private String time;
	/**
	 * W010：供应链包装
	 * W020：最小包装
	 * M010：生产单位 
	 * M020：原料药销售商
	 * M030：辅料销售商 
	 * M040：配方颗粒加工单位
	 * C010:药品加工
	 * C020:药品经营
	 * R010:零售、批发企业 
	 * H010:医疗机构
	 */
	private String packlevel;
	public String getDrug_id() {
		return drug_id;
	}
	public String getOperator() {
		return operator;
	}
	public String getPacklevel() {
		return packlevel;
	}
	public String getSn() {
		return sn;
	}
	public String getTime() {
		return time;
	}
	public String getTo_type() {
		return to_type;
	}
	public String getTopic() {
		return topic;
	}
	public void setDrug_id(String drug_id) {
		this.drug_id = drug_id;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	/**
	 * Stores any string as given; nothing here checks it against the listed codes, so an unknown
	 * or null level passes through unchanged.
	 */
	public void setPacklevel(String packlevel) {
		this.packlevel = packlevel;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTo_type(String to_type) {
		this.to_type = to_type;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	
}
