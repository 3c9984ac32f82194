package com.seltario.tarot.bean;

/**
 * One card of the deck: num is 0-21, selected once the user has picked it.
 */
public class CardBean {

    private int num;
    private boolean selected;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
