/*
 * Plain mutable holder for one drug-change record: each of its thirteen private String fields has
 * a matching getter and setter named after it, underscores included. Nothing is parsed or
 * validated, so dates, counts and codes stay as raw text, and unset fields read as null.
 */
package com.obvivan.medicine.bean;

/*
 * 药品变更
 */

public class DrugChange {
	/**
	 * Stored as text, not a boolean, so checks on it are string comparisons against whatever was
	 * set.
	 */
	private String active;
	private String approval_number;
	private String dosage_spec;
	private String dosage_form;
	private String drug_name;
	private String packing_spec;
	/**
	 * Like production_date, this is an unparsed string, so ordering or expiry checks need the
	 * caller to parse it first.
	 */
	private String expiry_date;
	private String factory;
	private String imgpath;
	/**
	 * A count held as text, so arithmetic needs parsing, and the caller must handle a null or
	 * non-numeric value.
	 */
	private String nums;
	private String production_date;
	private String id;
	private String production_number;
	public String getActive() {
		return active;
	}
	public String getApproval_number() {
		return approval_number;
	}
	public String getDosage_form() {
		return dosage_form;
	}
	public String getDosage_spec() {
		return dosage_spec;
	}
	public String getDrug_name() {
		return drug_name;
	}
	public String getExpiry_date() {
		return expiry_date;
	}
	public String getFactory() {
		return factory;
	}
	
	public String getId() {
		return id;
	}
	public String getImgpath() {
		return imgpath;
	}
	public String getNums() {
		return nums;
	}
	public String getPacking_spec() {
		return packing_spec;
	}
	public String getProduction_date() {
		return production_date;
	}
	public String getProduction_number() {
		return production_number;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public void setApproval_number(String approval_number) {
		this.approval_number = approval_number;
	}
	public void setDosage_form(String dosage_form) {
		this.dosage_form = dosage_form;
	}
	public void setDosage_spec(String dosage_spec) {
		this.dosage_spec = dosage_spec;
	}
	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}
	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}
	public void setFactory(String factory) {
		this.factory = factory;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public void setPacking_spec(String packing_spec) {
		this.packing_spec = packing_spec;
	}
	public void setProduction_date(String production_date) {
		this.production_date = production_date;
	}
	public void setProduction_number(String production_number) {
		this.production_number = production_number;
	}

	
	
	

}
