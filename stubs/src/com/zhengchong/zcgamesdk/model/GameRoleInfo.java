package com.zhengchong.zcgamesdk.model;

/**
 * Stand-in for the ZC channel SDK's role report; its text is what the stand-in logs.
 */
public class GameRoleInfo {

    private String role;
    private String role_id;
    private String game_name;
    private String zone;
    private String zone_id;
    private String role_level;
    private String balance;

    public void setRole(String role) {
        this.role = role;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Values set here are read back only through this text; a field never set prints as null.
     */
    @Override
    public String toString() {
        return "role=" + role
                + " role_id=" + role_id
                + " game_name=" + game_name
                + " zone=" + zone
                + " zone_id=" + zone_id
                + " role_level=" + role_level
                + " balance=" + balance;
    }
}
