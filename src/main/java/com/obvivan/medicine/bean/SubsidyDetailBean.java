/*
 * Holds one subsidy detail row in public, mutable fields, filled by a single constructor.
 */
package com.obvivan.medicine.bean;

public class SubsidyDetailBean {

    public String id;
    public String drug_name;
    public String amount;
    public String ctime;
    public String etime;
    public int status;
    public String jifen;
	public String tips;
	public String info;
    public String butie_title;

    /**
     * Assigns all ten arguments in order; because nine are Strings, swapping two of them, such as
     * ctime and etime, still compiles and silently puts the data in the wrong fields.
     */
    public SubsidyDetailBean(String id, String drug_name, String amount, String ctime, String etime, int status, String jifen, String tips, String info, String butie_title) {
        this.id = id;
        this.drug_name = drug_name;
        this.amount = amount;
        this.ctime = ctime;
        this.etime = etime;
        this.status = status;
        this.jifen = jifen;
		this.tips = tips;
		this.info = info;
        this.butie_title = butie_title;
    }
}
