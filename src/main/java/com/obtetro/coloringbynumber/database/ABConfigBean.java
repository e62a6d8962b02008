/*
 * Carries two integer settings in public fields and has no behaviour of its own.
 */
package com.obtetro.coloringbynumber.database;

public class ABConfigBean {

    public int reward_window;
    public int hint_expand;

}
