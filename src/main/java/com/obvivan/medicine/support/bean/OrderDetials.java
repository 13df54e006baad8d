/*
 * Holds one order as strings, covering product, recipient, shipping, payment, quantity and points
 * spent, and is Serializable. stateToSt turns the numeric state text into a display label, using
 * 待定 whenever the state is empty or has no matching case.
 */
package com.obvivan.medicine.support.bean;

import com.obvivan.medicine.support.utils.StringUtils;

import java.io.Serializable;

/**
 *  订单实体
 */
public class OrderDetials implements Serializable {

    private String id; // 产品Id
    private String name; // 产品名字
    private String addtime; // 下单时间
    private String code; // 兑换码

    private String receiver; //（收件人）
    private String rphone;  // （收件人电话）
    private String raddress; // （收件地址）
    private String daddress; //（物流公司）
    private String number; // （物流单号）
    private String smethod; // （支付方式）

    private String imgpath;  // 图片路径
    /**
     * Kept apart from id, which the field comment marks as the product's id.
     */
    private String order_id; // 订单号
    /**
     * Held as text, so stateToSt parses it before matching.
     */
    private String state; // 订单状态
                             // 1未发货
                             // 2 已发货
                             // 4已收货
    private String num;      // 购买数量
    /**
     * Points spent stay as text; no method here parses them.
     */
    private String sintegral;// 花费积分

    public String getAddtime() {
        return addtime;
    }

    public String getCode() {
        return code;
    }

    public String getDaddress() {
        return daddress;
    }

    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getNumber() {
        return number;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getRaddress() {
        return raddress;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getRphone() {
        return rphone;
    }

    public String getSintegral() {
        return sintegral;
    }

    public String getSmethod() {
        return smethod;
    }

    public String getState() {
        return state;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDaddress(String daddress) {
        this.daddress = daddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRaddress(String raddress) {
        this.raddress = raddress;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setRphone(String rphone) {
        this.rphone = rphone;
    }

    public void setSintegral(String sintegral) {
        this.sintegral = sintegral;
    }

    public void setSmethod(String smethod) {
        this.smethod = smethod;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 返回订单状态的文字说明
     * @return
     */
    public String stateToSt(){

        // Starts from 待定 so the empty branch and the default case return the same label.
        String tip = "待定";
        // Checked first so Integer.parseInt never sees an empty state; a non-numeric value such as
        // "a" still reaches parseInt and throws NumberFormatException.
        if (StringUtils.isEmpty(state))
            return tip;
        else
        switch (Integer.parseInt(state)){
            // "1" becomes 未发货 and "2" becomes 已发货; "3" has no case and falls to default, while "
            // 2" with a space fails inside parseInt.
            case 1:
                tip = "未发货";
                break;
            case 2:
                tip = "已发货";
                break;
            case 4:
                tip = "已收货";
                break;
            default:
                tip = "待定";
                break;
        }
        // Every path assigns a literal to tip, so the method never returns null.
        return tip;
    }


}
