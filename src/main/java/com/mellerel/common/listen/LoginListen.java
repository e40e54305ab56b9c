/*
 * Gets the login answer; success receives DoHandle.login's session JSON.
 */
package com.mellerel.common.listen;

public interface LoginListen {

    void login_success(String resultdata);

    void login_defeat(String resultdata);

    void defeat(String resultdata);
}
