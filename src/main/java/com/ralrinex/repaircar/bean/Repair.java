/*
 * Holds one repair request: owner and order codes, a map position, the vehicle's description,
 * lists of image and sound links, a phone number, a text description and two date strings, each
 * paired with a getter and a setter. The accessors only read or assign a field, with no checks or
 * conversion. Most fields are public, so code may use them directly or through the accessors.
 * elonging_type, pboid, order_type and driving_mill are private and can only be reached through
 * their accessors.
 */
package com.ralrinex.repaircar.bean;

import java.util.ArrayList;

public class Repair {
    /**
     * A public field and its accessor share the same storage, so a direct write and a setter call
     * have the same effect.
     */
    public String id;
    public String usercode;
    public String ordercode;
    public String staffid;
    /**
     * Longitude and latitude are primitive doubles, so an unset position reads as 0.0 rather than
     * null.
     */
    public double longitude;// 地图经度
    public double latitude;// 地图纬度

    public String carbrand;// 品牌名称
    public String brandurl;// 图标链接
    public String carbrandtype;// 品牌类型
    public String carbrandclass;// 品牌类别
    public String carstyle;// 车类型
    /**
     * Model year, car age and mileage are kept as text, and nothing here parses or checks them as
     * numbers.
     */
    public String cartypryear;// 车型年款
    public String caryear;// 车龄
    public String carkilometers;// 公里数
    public String carnum;// 车牌号
    /**
     * The private int fields default to 0 until their setters are called.
     */
    private int elonging_type;// 车辆归属
    public String factoryid;
    public String factory;
    public String factoryname;
    public String ramenumber;
    private String pboid;

    /**
     * The image and sound lists stay null until their setters run, so callers must check for null
     * before iterating.
     */
    public ArrayList<String> images;// 图片链接
    public ArrayList<String> sounds;// 声音链接
    public String userttele;// 电话
    private int order_type;// 订单类型
    private int driving_mill;// 距离范围
    public String text;// 文字描述
    /**
     * date_nyr and date_sfm are separate strings, and this class never checks their format or
     * combines them.
     */
    public String date_nyr;
    public String date_sfm;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public String getBrandurl() {
        return brandurl;
    }

    public void setBrandurl(String brandurl) {
        this.brandurl = brandurl;
    }

    public String getCarbrandtype() {
        return carbrandtype;
    }

    public void setCarbrandtype(String carbrandtype) {
        this.carbrandtype = carbrandtype;
    }

    public String getCarbrandclass() {
        return carbrandclass;
    }

    public void setCarbrandclass(String carbrandclass) {
        this.carbrandclass = carbrandclass;
    }

    public String getCarstyle() {
        return carstyle;
    }

    public void setCarstyle(String carstyle) {
        this.carstyle = carstyle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCartypryear() {
        return cartypryear;
    }

    public void setCartypryear(String cartypryear) {
        this.cartypryear = cartypryear;
    }

    public String getCaryear() {
        return caryear;
    }

    public void setCaryear(String caryear) {
        this.caryear = caryear;
    }

    public String getCarkilometers() {
        return carkilometers;
    }

    public void setCarkilometers(String carkilometers) {
        this.carkilometers = carkilometers;
    }

    public String getDate_nyr() {
        return date_nyr;
    }

    public void setDate_nyr(String date_nyr) {
        this.date_nyr = date_nyr;
    }

    public String getDate_sfm() {
        return date_sfm;
    }

    public void setDate_sfm(String date_sfm) {
        this.date_sfm = date_sfm;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up through getImages.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getSounds() {
        return sounds;
    }

    /**
     * Like setImages, this keeps the caller's list rather than a copy.
     */
    public void setSounds(ArrayList<String> sounds) {
        this.sounds = sounds;
    }

    public int getOrder_type() {
        return order_type;
    }

    /**
     * Any int is accepted, and the class gives order_type no range or meaning.
     */
    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getElonging_type() {
        return elonging_type;
    }

    public void setElonging_type(int elonging_type) {
        this.elonging_type = elonging_type;
    }

    public String getUserttele() {
        return userttele;
    }

    public void setUserttele(String userttele) {
        this.userttele = userttele;
    }

    public int getDriving_mill() {
        return driving_mill;
    }

    /**
     * driving_mill is stored unchecked, so zero or negative values pass through.
     */
    public void setDriving_mill(int driving_mill) {
        this.driving_mill = driving_mill;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getRamenumber() {
        return ramenumber;
    }

    public void setRamenumber(String ramenumber) {
        this.ramenumber = ramenumber;
    }

    /**
     * pboid has no other use in this class apart from this getter and its setter.
     */
    public String getPboid() {
        return pboid;
    }

    public void setPboid(String pboid) {
        this.pboid = pboid;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }
}
