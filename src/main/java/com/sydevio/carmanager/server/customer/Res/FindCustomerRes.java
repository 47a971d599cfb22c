/*
 * Carries one contact's details back to the caller of a customer lookup: contact and client ids,
 * phone, name, vehicle data, licence, home and work addresses with coordinates, and photo paths.
 * Each field is reached through a plain getter and setter pair that stores and returns the value
 * unchecked. It implements BaseResponse so it can be returned where that type is expected, and
 * Serializable so Java serialization can write it out. Only the two photo-name getters alter what
 * they return, turning null into an empty string.
 */
package com.sydevio.carmanager.server.customer.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

import java.io.Serializable;

public class FindCustomerRes implements BaseResponse ,Serializable{

    private int id;//联系人id
    private String tel;//电话
    private String photoPath;//联系人头像

    private String name;//姓名
    /**
     * Stored as int, so a new instance reads 0, which the field note maps to female, until setSex
     * is called.
     */
    private int sex;//0女  1男
    /**
     * Like id, this is an int, so an unset value reads 0 rather than null and callers cannot tell
     * "not set" from an id of 0.
     */
    private int clientId;//客户id
    private String clientName;//客户名称
    private String vehicleNum;//车牌号
    private String vehiclePicUrl;//车照片
    private String vehicleType;//车类型
    private String vehicleVIN;//车架号

    private String dLicenseNo;//驾驶证号
    /**
     * Kept as a String and not parsed here; whatever time format it carries is left to the code
     * that fills it.
     */
    private String mileage;//驾龄，当时间格式用
    /**
     * The codes are held as a String, so they compare as the texts "0" to "3", not as numbers.
     */
    private String workNature;//工作性质 0-无， 1-自由职业， 2-公司白领， 3-公司蓝领


    private String perAddress;//家庭地址
    private String perProvince;
    private String perCity;
    private String perTown;
    private double perbaidulat;//经纬度
    private double perbaiduLng;
    private double pergaodelat;
    private double pergaodeLng;

    private String jobAddress;//工作单位
    private String jobProvince;
    private String jobCity;
    private String jobTown;
    private double jobbaidulat;//经纬度
    private double jobbaiduLng;
    private double jobgaodelat;
    private double jobgaodeLng;

    private String img2;//驾驶证照片
    private String idPhotoPathDetail;//补充照片

    private String idPhotoPathDetailName;

    private String img2Name;//驾驶证照片

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public double getPerbaidulat() {
        return pergaodelat;
    }

    public void setPerbaidulat(double pergaodelat) {
        this.pergaodelat = pergaodelat;
    }

    public double getPerbaiduLng() {
        return pergaodeLng;
    }

    public void setPerbaiduLng(double pergaodeLng) {
        this.pergaodeLng = pergaodeLng;
    }

    public double getJobbaidulat() {
        return jobgaodelat;
    }

    public void setJobbaidulat(double jobgaodelat) {
        this.jobgaodelat = jobgaodelat;
    }

    public double getJobbaiduLng() {
        return jobgaodeLng;
    }

    public void setJobbaiduLng(double jobgaodeLng) {
        this.jobgaodeLng = jobgaodeLng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getVehiclePicUrl() {
        return vehiclePicUrl;
    }

    public void setVehiclePicUrl(String vehiclePicUrl) {
        this.vehiclePicUrl = vehiclePicUrl;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleVIN() {
        return vehicleVIN;
    }

    public void setVehicleVIN(String vehicleVIN) {
        this.vehicleVIN = vehicleVIN;
    }

    /**
     * The lower-case d right after "get" keeps the bean property name equal to the field name
     * dLicenseNo; renaming the method changes the property name that bean-based mapping sees.
     */
    public String getdLicenseNo() {
        return dLicenseNo;
    }

    public void setdLicenseNo(String dLicenseNo) {
        this.dLicenseNo = dLicenseNo;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getWorkNature() {
        return workNature;
    }

    public void setWorkNature(String workNature) {
        this.workNature = workNature;
    }

    public String getPerAddress() {
        return perAddress;
    }

    public void setPerAddress(String perAddress) {
        this.perAddress = perAddress;
    }

    public String getPerProvince() {
        return perProvince;
    }

    public void setPerProvince(String perProvince) {
        this.perProvince = perProvince;
    }

    public String getPerCity() {
        return perCity;
    }

    public void setPerCity(String perCity) {
        this.perCity = perCity;
    }

    public String getPerTown() {
        return perTown;
    }

    public void setPerTown(String perTown) {
        this.perTown = perTown;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public String getJobProvince() {
        return jobProvince;
    }

    public void setJobProvince(String jobProvince) {
        this.jobProvince = jobProvince;
    }

    public String getJobCity() {
        return jobCity;
    }

    public void setJobCity(String jobCity) {
        this.jobCity = jobCity;
    }

    public String getJobTown() {
        return jobTown;
    }

    public void setJobTown(String jobTown) {
        this.jobTown = jobTown;
    }

    public String getIdPhotoPathDetail() {
        return idPhotoPathDetail;
    }

    public void setIdPhotoPathDetail(String idPhotoPathDetail) {
        this.idPhotoPathDetail = idPhotoPathDetail;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    /**
     * Never returns null: a fresh instance, or one given setIdPhotoPathDetailName(null), returns
     * "", so callers can compare or concatenate without a null check.
     */
    public String getIdPhotoPathDetailName() {
        return idPhotoPathDetailName == null ? "" : idPhotoPathDetailName;
    }

    /**
     * Stores the argument as given, null included; the null-to-empty change happens only when the
     * value is read.
     */
    public void setIdPhotoPathDetailName(String idPhotoPathDetailName) {
        this.idPhotoPathDetailName = idPhotoPathDetailName;
    }

    /**
     * Same null-to-"" rule as getIdPhotoPathDetailName, whereas getImg2 applies no such rule and
     * can return null.
     */
    public String getImg2Name() {
        return img2Name == null ? "" : img2Name;
    }

    public void setImg2Name(String img2Name) {
        this.img2Name = img2Name;
    }
}
