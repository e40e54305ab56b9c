package com.zhengchong.zcgamesdk.model;

/**
 * Stand-in for the ZC channel SDK's signed-in account.
 */
public class SubAccount {

    private final String id;
    private final String name;

    public SubAccount(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
