/*
 * SchoolDetails holds one school record as plain string fields, each with a getter and setter and
 * no checks. MySchoolTable keeps one such record per user and reads it back either by user id or
 * by the record's own id.
 */
package com.ralnetor.moonlightacademy.model;

public class SchoolDetails {

    private String status;
    /**
     * Kept apart from userId: in the table tests getAllData finds rows by this id, while
     * getOneData and isPresent go by userId. An unknown userId yields a bean whose id is null.
     */
    private String id;
    private String schoolname;
    private String childimg;
    private String address;
    private String phone;
    private String email;
    private String website;
    private String schoolimg;
    private String skey;
    private String userId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getChildimg() {
        return childimg;
    }

    public void setChildimg(String childimg) {
        this.childimg = childimg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSchoolimg() {
        return schoolimg;
    }

    public void setSchoolimg(String schoolimg) {
        this.schoolimg = schoolimg;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
