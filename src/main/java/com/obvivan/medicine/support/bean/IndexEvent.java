/*
 * Carries one int message, fixed at construction since no setter exists.
 */
package com.obvivan.medicine.support.bean;

/**
 * 这里的作用就是一个作为标识符存在
 * 用来通知主页更新视图
 */
public class IndexEvent {

    // 传递的信息
    private int mMsg;

    public IndexEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getMsg() {
        return mMsg;
    }

}
