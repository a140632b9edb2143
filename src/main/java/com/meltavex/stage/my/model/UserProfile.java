package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID; adding or renaming fields changes the default
 * UID and stops older serialized copies from reading.
 */
public class UserProfile implements Serializable {
    private String name;
    private String nickname;
    private String mobile;
    private String email;
    
    private String avatar;
    private String birthday;
    /**
     * gender and birthday are free text; no format or set of values is enforced.
     */
    private String gender;
    private String hometown;
    private String signature;

    /**
     * Public no-arg constructor; every field starts null.
     */
    public UserProfile() {
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name1
     *          the name to set
     */
    public void setName(String name1) {
        name = name1;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String value) {
        avatar = value;
    }
    
    public String getBirthday() {
        return birthday;
    }
    
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    
    public String getGender() {
        return gender;
    }
    
    public void setGender(String gender) {
        this.gender = gender;
    }
    
    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }
    
    public String getSignature() {
        return signature;
    }
    
    public void setSignature(String signature) {
        this.signature = signature;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    
    public String getNickname() {
        return nickname;
    }
    
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    
}
