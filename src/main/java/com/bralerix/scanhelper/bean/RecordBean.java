/*
 * Serializable record passed whole between screens as an intent extra. RecordAdapter shows its
 * name and result, and RecordResultActivity reads the result and the picture path. Fields stay
 * null or 0 until set.
 */
package com.bralerix.scanhelper.bean;

import java.io.Serializable;

/**
 * 一条识别记录
 */
public class RecordBean implements Serializable {

    private String name;//识别时间
    private String result;//识别结果
    private int type;//识别类型
    private String picUrl;//图片路径

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
