/*
 * Registration body whose two fields are set once by the constructor and have no getters, so they
 * can only be read reflectively.
 */
package com.sydevio.carmanager.server.customer.bean;

/**
 * Body of /login/register: {"account", "pwd"}.
 */
public class RegisterBean {
    private String account;
    private String pwd;

    public RegisterBean(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }
}
