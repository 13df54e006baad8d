/*
 * Holds a dose as four strings (how many, of what, every how many, of which unit) and offers int
 * views of the two counts that fall back to 0 when empty.
 */
package com.obvivan.medicine.support.bean;

import com.obvivan.medicine.support.utils.StringUtils;

public class Dosage {


    /**
     * amount_num : 1
     * amount_text : 片
     * unit_num : 1
     * unit_text : 天
     */
    String amount_num;   // 服用数量 num
    String amount_text; // 服用数量的单位 ( 片 瓶 )
    String unit_num;     // 服用频率 （ 整个单位 ）
    String unit_text;  // 服用频率单位 （ 天 小时 ）

    /**
     * Leaves all four fields null, so the int getters then depend on how StringUtils.isEmpty
     * treats null.
     */
    public Dosage() {
        
    }



    public Dosage(String amount_num, String amount_text, String unit_num, String unit_text) {
        this.amount_num = amount_num;
        this.amount_text = amount_text;
        this.unit_num = unit_num;
        this.unit_text = unit_text;
    }

    /**
     * 服用数量，为空时返回 0
     */
    public int getAmountInt() {
        // "2" yields 2; text that is not a whole number, such as "1.5", makes Integer.parseInt
        // throw NumberFormatException.
        return StringUtils.isEmpty(amount_num) ? 0 : Integer.parseInt(amount_num);
    }

    public String getAmount_num() {
        return amount_num;
    }

    public String getAmount_text() {
        return amount_text;
    }


    /**
     * 服用频率，为空时返回 0
     */
    public int getUnitInt(){
        // Same rule as getAmountInt, applied to unit_num.
        return StringUtils.isEmpty(unit_num) ? 0 : Integer.parseInt(unit_num);
    }

    public String getUnit_num() {
        return unit_num;
    }

    public String getUnit_text() {
        return unit_text;
    }

    public void setAmount_num(String amount_num) {
        this.amount_num = amount_num;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public void setUnit_num(String unit_num) {
        this.unit_num = unit_num;
    }

    public void setUnit_text(String unit_text) {
        this.unit_text = unit_text;
    }

}
