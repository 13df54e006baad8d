/*
 * Holds a company id and name, and derives a pinyin spelling and an index letter once in the
 * constructor; there are no setters, so these values stay fixed.
 */
package com.obvivan.medicine.bean;

import com.obvivan.medicine.prefs.PinyinUtils;

import java.io.Serializable;

public class CompanyBean implements Serializable{
private String id;
private String name;
private String pinyin;//名字转成拼音
private String first;//拼音首字母

public CompanyBean(String id,String name){
	this.id=id;
	this.name=name;
	pinyin = PinyinUtils.toPinyin(name);
	// toPinyin must return at least one character here, since substring(0,1) needs it.
	String initial=pinyin.substring(0,1);
	// Only an uppercase A–Z initial is kept: "Z" stays "Z", while a digit or a lowercase letter
	// becomes "#".
	if(initial.matches("[A-Z]")){
		this.first=initial;
	}else{
		this.first="#";
	}
}

public String getFirst() {
	return first;
}

public String getId() {
	return id;
}



public String getName() {
	return name;
}


  
  
}
