/*
 * Holds one listed drug entry: topic, ptopic, guige, image URL, x/y coordinates, firm_id and did,
 * plus a distance that calculateDistance fills in through the passed MyApplaction.
 */
package com.obvivan.medicine.bean;

import com.baidu.mapapi.model.LatLng;
import com.obvivan.medicine.app.MyApplaction;

/*
 * @desc shouye 数据model
 * 
 */

public class NewDrugBuy {

	private String topic;//药品名称
	private String ptopic;//厂家名
	private String guige;//规格
	private String imgpath;//url地址
	private String x;// 纬度
	private String y;// 经度
	/**
	 * Defaults to 0 until calculateDistance runs, so unsorted items look closest.
	 */
	public double m_distance=0;//距离自己的距离
	private String firm_id;//公司id
	private String did;
	public String getTopic() {
		return topic;
	}
	public String getFirm_id() {
		return firm_id;
	}
	public void setFirm_id(String firm_id) {
		this.firm_id = firm_id;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getPtopic() {
		return ptopic;
	}
	public void setPtopic(String ptopic) {
		this.ptopic = ptopic;
	}
	public String getGuige() {
		return guige;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public double getM_distance() {
		return m_distance;
	}
	public void setM_distance(double m_distance) {
		this.m_distance = m_distance;
	}
	/**
	 * Parses x and y into a LatLng, asks app.getDistance for a text distance and keeps the number
	 * before "km", so "3.5km" gives 3.5. Unparseable coordinates throw NumberFormatException and
	 * null ones throw NullPointerException; text without "km" makes indexOf return -1, so
	 * substring throws.
	 */
	public void calculateDistance(MyApplaction app ){
		String distance=	app.getDistance(new LatLng(Double.parseDouble(x),Double.parseDouble(y)));
		m_distance=Double.parseDouble(distance.substring(0,distance.indexOf("km")));
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	
}
