/*
 * Carries the player's role and server as plain strings, levels and money included, for the
 * channel handle. SuperHelper.setData passes it to the handle's game_info, then reads getRole_id
 * and getRole_type to build the JSON its GameInforListen receives. DoHandle.setData keeps the same
 * object by reference, so later changes made through its setters show through the handle.
 */
package com.mellerel.common.bean;

public class GameInfor {

    private String service_name;
    private String service_id;
    private String role_id;
    private String role_name;
    /**
     * Kept as text, like every field here, so a numeric level such as 9 travels as a string.
     */
    private String role_level;
    private String describe;
    private String money;
    private String experience;
    private String vip;
    private String partyName;
    private String role_time;
    /**
     * Sent unchanged by SuperHelper.setData as role_type, next to role_id.
     */
    private String role_type;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRole_time(String role_time) {
        this.role_time = role_time;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }
}
