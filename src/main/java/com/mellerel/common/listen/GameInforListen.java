/*
 * Answers a role hand-off; SuperHelper.setData calls success or defeat.
 */
package com.mellerel.common.listen;

public interface GameInforListen {

    void game_info_success(String resultdata);

    void game_info_defeat(String resultdata);

    void defeat(String resultdata);
}
