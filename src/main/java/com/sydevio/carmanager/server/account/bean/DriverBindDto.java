/*
 * Same request and reply pairing as DriverAddDto: the carIds and userId constructor builds the
 * request, and the empty one is used for parsing.
 */
package com.sydevio.carmanager.server.account.bean;

/**
 * Body of /driver/bind (carIds, userId) and, through DriverBindRes, its reply {success, msg}.
 */
public class DriverBindDto {
    private Integer[] carIds;
    private int userId;
    private boolean success;
    private String msg;

    public DriverBindDto() {
    }

    public DriverBindDto(Integer[] carIds, int userId) {
        this.carIds = carIds;
        this.userId = userId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
