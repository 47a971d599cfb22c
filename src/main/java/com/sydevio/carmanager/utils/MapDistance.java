/*
 * Computes great-circle distances between coordinate pairs, and a latitude/longitude bounding box
 * around a point. Both distance methods convert degrees to radians and apply the spherical law of
 * cosines, each with its own earth radius. getAround turns a distance in metres into degree
 * offsets and returns the box edges as strings in a map.
 */
package com.sydevio.carmanager.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapDistance {

	private static double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 根据经纬度计算出两点间距离
	 * @param lat1	点1维度
	 * @param lng1	点1经度
	 * @param lat2	点2维度
	 * @param lng2	点2经度
	 * @return
	 */
	public static Double getDistance(String lat1, String lng1, String lat2, String lng2) {
		// If a string fails to parse, the values parsed before it are kept and the rest stay 0,
		// and the distance is still computed from them.
		Double a_lat1 = 0d;
		Double a_lng1 = 0d;
		Double a_lat2 = 0d;
		Double a_lng2 = 0d;
		try {
			a_lat1 = Double.parseDouble(lat1);
			a_lng1 = Double.parseDouble(lng1);
			a_lat2 = Double.parseDouble(lat2);
			a_lng2 = Double.parseDouble(lng2);
		} catch (Exception e) {
		}
		double radLat1 = a_lat1 * (Math.PI / 180);
		double radLat2 = a_lat2 * (Math.PI / 180);
		double radLng1 = a_lng1 * (Math.PI / 180);
		double radLng2 = a_lng2 * (Math.PI / 180);
		double s = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1));

		// The central angle in radians times the radius in kilometres gives the distance in
		// kilometres.
		s = s * EARTH_RADIUS;

		return s;
	}


	/**
	 * 根据经纬度计算出两点间距离
	 * @param latLng1	LatLng1
	 * @param latLng2	LatLng2
	 * @return
	 */
	public static double getLatLngDistance(LatLng latLng1, LatLng latLng2) {
		double radLat1 = latLng1.latitude * (Math.PI / 180);
		double radLat2 = latLng2.latitude * (Math.PI / 180);
		double radLng1 = latLng1.longitude * (Math.PI / 180);
		double radLng2 = latLng2.longitude * (Math.PI / 180);
		// This uses 6371.004 rather than EARTH_RADIUS, so for the same points this method and
		// getDistance return slightly different kilometre values.
		double dis = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1)) * 6371.004;
		return dis;
	}


	public static Map getAround(String lng, String lat, String distance) {

		Map map = new HashMap();

		Double a_lng = 0d;
		Double a_lat = 0d;
		Double a_distance = 0d;
		Double a_lat_mile = 0d;

		Double meter_degree = 111293.63611111112;//经度:返回1度经度=?米

		try {
			a_lng = Double.parseDouble(lng);
			a_lat = Double.parseDouble(lat);
		} catch (Exception e) {
		}

		try {
			double parsedDistance = Double.parseDouble(distance);
			// Metres per degree of longitude shrink with the cosine of the latitude, and removing
			// the minus sign keeps the value positive. At latitude 60 it is about 55,647.
			a_lat_mile = Double.parseDouble((meter_degree * Math.cos(a_lat * (Math.PI / 180)) + "").replace("-", ""));//返回该纬度上1度经度=?米
			a_distance = parsedDistance;
		} catch (Exception e) {
		}

		// For example, 1000 metres gives a latitude offset of about 0.00899 degrees, and at
		// latitude 60 the longitude offset is about 0.01797 degrees.
		Double mile = (1 / meter_degree) * a_distance;
		Double minlat = a_lat - mile;
		Double maxlat = a_lat + mile;

		mile = (1 / a_lat_mile) * a_distance;
		Double minlng = a_lng - mile;
		Double maxlng = a_lng + mile;

		map.put("minLat", minlat + "");
		map.put("maxLat", maxlat + "");
		map.put("minLng", minlng + "");
		map.put("maxLng", maxlng + "");

		return map;
	}
}
