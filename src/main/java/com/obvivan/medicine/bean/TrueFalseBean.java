/*
 * Holds the details returned for one code: product, batch, dates, sale and license details, plus
 * query counters and a return code. Every private field has a setter and a getter; the two
 * booleans use is-prefixed getters, isExpired and isIs_sale. Nothing is parsed or validated, so
 * dates stay as text, and an unpopulated instance reads as not expired and not on sale, with
 * query_time and retcode at 0 and every String null.
 */
package com.obvivan.medicine.bean;

public class TrueFalseBean {

	private String code;
	
	private String thumb_url;
	
	/**
	 * Primitive boolean, so a response that omits it is read as false rather than unknown.
	 */
	private boolean is_sale;
	
	/**
	 * Also defaults to false; it is a stored flag, not computed from expiry_date, so the two can
	 * disagree if they are set separately.
	 */
	private boolean expired;

	private String specifications;
	
	private String production_batch;
	
	private String manufacturer;
	
	private String prepn_unit;
	
	/**
	 * sale_time, last_time, production_date, expiry_date and issue_expiry are all free text, so
	 * comparing them needs the caller to parse them in a known format.
	 */
	private String sale_time;
	
	private String last_time;
	
	private String last_ent;
	
	private String title;
	
	private String status;
	
	private String production_date;
	
	private String pkg_unit;
	
	private String category;
	
	private String prepn_type;
	
	private String expiry_date;
	
	private String issue_expiry;
	
	private String sale_ent;
	
	private String license_number;
	
	private String pkg_spec;
	
	private String flow;
	
	/**
	 * first_query is text while query_time is an int, so the two come back through getters of
	 * different types.
	 */
	private String first_query;
	
	/**
	 * Defaults to 0 when unset, which looks the same as an explicit count of zero.
	 */
	private int query_time;

	/**
	 * Same default of 0; the class attaches no meaning to any retcode value.
	 */
	private int retcode;

	public String getCategory() {
		return category;
	}

	public String getCode() {
		return code;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public String getFirst_query() {
		return first_query;
	}

	public String getFlow() {
		return flow;
	}

	public String getIssue_expiry() {
		return issue_expiry;
	}

	public String getLast_ent() {
		return last_ent;
	}

	public String getLast_time() {
		return last_time;
	}

	public String getLicense_number() {
		return license_number;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getPkg_spec() {
		return pkg_spec;
	}

	public String getPkg_unit() {
		return pkg_unit;
	}

	public String getPrepn_type() {
		return prepn_type;
	}

	public String getPrepn_unit() {
		return prepn_unit;
	}

	public String getProduction_batch() {
		return production_batch;
	}

	public String getProduction_date() {
		return production_date;
	}

	public int getQuery_time() {
		return query_time;
	}

	public int getRetcode() {
		return retcode;
	}

	public String getSale_ent() {
		return sale_ent;
	}

	public String getSale_time() {
		return sale_time;
	}

	public String getSpecifications() {
		return specifications;
	}

	public String getStatus() {
		return status;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getTitle() {
		return title;
	}

	public boolean isExpired() {
		return expired;
	}

	/**
	 * The getter name doubles the prefix because the field itself is named is_sale.
	 */
	public boolean isIs_sale() {
		return is_sale;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}

	public void setFirst_query(String first_query) {
		this.first_query = first_query;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public void setIs_sale(boolean is_sale) {
		this.is_sale = is_sale;
	}

	public void setIssue_expiry(String issue_expiry) {
		this.issue_expiry = issue_expiry;
	}

	public void setLast_ent(String last_ent) {
		this.last_ent = last_ent;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public void setLicense_number(String license_number) {
		this.license_number = license_number;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setPkg_spec(String pkg_spec) {
		this.pkg_spec = pkg_spec;
	}

	public void setPkg_unit(String pkg_unit) {
		this.pkg_unit = pkg_unit;
	}

	public void setPrepn_type(String prepn_type) {
		this.prepn_type = prepn_type;
	}

	public void setPrepn_unit(String prepn_unit) {
		this.prepn_unit = prepn_unit;
	}

	public void setProduction_batch(String production_batch) {
		this.production_batch = production_batch;
	}

	public void setProduction_date(String production_date) {
		this.production_date = production_date;
	}

	public void setQuery_time(int query_time) {
		this.query_time = query_time;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	public void setSale_ent(String sale_ent) {
		this.sale_ent = sale_ent;
	}

	public void setSale_time(String sale_time) {
		this.sale_time = sale_time;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
