/*
 * Groups six consecutive int constants, 100 through 105, under USER_ names. Each value is
 * distinct.
 */
package com.sydevio.carmanager.server;

public class PParams {
    public final static int USER_REG = 100;
    public final static int USER_CAPTCHA = 101;
    public final static int USER_FORGET = 102;
    public final static int USER_LOGIN = 103;
    public final static int USER_BINDMOBILE = 104;
    public final static int USER_REBINDMOBILE = 105;
}
