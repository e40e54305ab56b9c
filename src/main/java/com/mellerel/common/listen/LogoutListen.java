/*
 * Gets logout answers; DoHandle.send_logout_listen_success calls logout_success.
 */
package com.mellerel.common.listen;

public interface LogoutListen {

    void logout_success(String resultdata);

    void logout_defeat(String resultdata);

    void defeat(String resultdata);
}
