package com.obvivan.medicine.bean;

import com.obvivan.medicine.prefs.PinyinUtils;

import java.io.Serializable;

public class CompanyBean implements Serializable{
private String id;
private String name;
private String pinyin;//名字转成拼音
private String First;//拼音首字母

/**
 * Initials are taken from the pinyin of the name; anything not starting with an uppercase Latin
 * letter groups under "#". An empty name makes substring throw, and a null pinyin throws too.
 */
public CompanyBean(String id,String name){
	this.id=id;
	this.name=name;
	pinyin = PinyinUtils.toPinyin(name);
	// Only the first character is tested, and the match is case-sensitive, so a lowercase initial
	// also falls into "#".
	String First=pinyin.substring(0,1);
	if(First.matches("[A-Z]")){
		this.First=First;
	}else{
		this.First="#";
	}
}

public String getFirst() {
	return First;
}

public String getId() {
	return id;
}



public String getName() {
	return name;
}


  
  
}
