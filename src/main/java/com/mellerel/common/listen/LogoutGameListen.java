/*
 * Handed to DoHandle.logout_game; neither callback carries any data.
 */
package com.mellerel.common.listen;

public interface LogoutGameListen {

    void confirm();

    void cancel();
}
