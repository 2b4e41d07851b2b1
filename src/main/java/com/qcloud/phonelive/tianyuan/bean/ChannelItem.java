package com.qcloud.phonelive.tianyuan.bean;

/** One tab of a tab strip: its name, id, order and whether it is selected (1). */
public class ChannelItem {

    private int id;
    private String name;
    private int orderId;
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
