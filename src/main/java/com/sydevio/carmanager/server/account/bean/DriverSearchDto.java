/*
 * Holds a single search keyword, which only the constructor sets.
 */
package com.sydevio.carmanager.server.account.bean;

public class DriverSearchDto {
    private String keyword;
    public DriverSearchDto(String key) {
        this. keyword= key;
    }

}
