/*
 * Gets pay answers through DoHandle's send_pay_listen_success and send_pay_listen_defeat.
 */
package com.mellerel.common.listen;

public interface PayListen {

    void pay_success(String resultdata);

    void pay_defeat(String resultdata);

    void defeat(String resultdata);
}
