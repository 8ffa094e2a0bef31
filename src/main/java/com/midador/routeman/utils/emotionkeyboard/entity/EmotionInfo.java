/*
 * Bundles a list of GridView pages, a LinearLayout.LayoutParams and a list of integers so they can
 * be passed around as one value. Each is set through the constructor and can be read or replaced
 * later through its getter and setter.
 */
package com.midador.routeman.utils.emotionkeyboard.entity;

import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

public class EmotionInfo {

    /**
     * 表情列表集合
     */
    private List<GridView> emotiomList;

    /**
     * 小圆圈
     */
    private LinearLayout.LayoutParams params;

    /**
     * 界定
     */
    private List<Integer> pagerConfine;

    /**
     * Keeps the given references as they are without copying. Later changes the caller makes to
     * these lists show through the getters, and null arguments are stored as null.
     */
    public EmotionInfo(List<GridView> emotiomList, LinearLayout.LayoutParams params, List<Integer> pagerConfine) {
        this.emotiomList = emotiomList;
        this.params = params;
        this.pagerConfine = pagerConfine;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object's state.
     */
    public List<GridView> getEmotiomList() {
        return emotiomList;
    }

    public List<Integer> getPagerConfine() {
        return pagerConfine;
    }

    public LinearLayout.LayoutParams getParams() {
        return params;
    }

    public void setEmotiomList(List<GridView> emotiomList) {
        this.emotiomList = emotiomList;
    }

    public void setPagerConfine(List<Integer> pagerConfine) {
        this.pagerConfine = pagerConfine;
    }

    public void setParams(LinearLayout.LayoutParams params) {
        this.params = params;
    }
}
