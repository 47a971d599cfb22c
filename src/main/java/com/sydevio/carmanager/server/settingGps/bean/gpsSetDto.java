/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.sydevio.carmanager.server.settingGps.bean;

public class gpsSetDto {
}
