/*
 * Loads a province, city and district table from the asset address.json once, when the class is
 * first used, and keeps it in three static JSON fields. "p" is an array of provinces. "c" is an
 * array whose entries each hold a "city" array, and the index-based methods treat position i in
 * "c" as the same province as position i in "p". "d" maps a city id to its array of districts. The
 * methods convert between names, ids and list positions. Lookup failures are caught and give an
 * empty string, an empty list or -1.
 */
package com.sydevio.carmanager.model;

import android.text.TextUtils;

import com.sydevio.carmanager.application.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressItemModel {
	private static JSONArray provinceList;
	private static JSONArray cityList;
	private static JSONObject distritList;

	static {
		try {
			// This needs the application context to exist before the class is first touched.
			InputStream fin = MyApplication.getApplicaitonContext().getResources().getAssets().open("address.json");
			// The buffer is sized by available() and filled by a single read. The bytes are then
			// decoded as UTF-8.
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			String json = new String(buffer, "UTF-8");
			JSONObject addressObject = new JSONObject(json);
			provinceList = addressObject.getJSONArray("p");
			cityList = addressObject.getJSONArray("c");
			distritList = addressObject.getJSONObject("d");

		} catch (IOException e) {
			// On an IO or JSON failure the exception is only printed, and the fields stay null.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the district name, then a space, then detailAddress. For example, district name "A"
	 * and detail "Road 5" give "A Road 5". It returns an empty string if the table is not loaded,
	 * the city has no entry or no district id matches.
	 */
	public static String getDetailAddress(String detailAddress, String cityId, String districtId) {
		if (distritList == null) {
			return "";
		}
		if (distritList.has(cityId)) {
			try {
				JSONArray distritArray = distritList.getJSONArray(cityId);
				for (int i = 0; i < distritArray.length(); i++) {
					JSONObject district = distritArray.getJSONObject(i);
					if (district.has("id")) {
						if (district.getString("id").equals(districtId)) {
							return district.getString("name").toString() + " " + detailAddress;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 省份list
	 */
	public static ArrayList<String> getProvinceStringList() {

		ArrayList<String> stringList = new ArrayList<String>();
		try {
			// An entry without "name" gets a fallback label instead of being skipped. This keeps
			// list position i aligned with index i for getProvinceId. Any exception throws away
			// the partial list.
			for (int i = 0; i < provinceList.length(); i++) {
				JSONObject childObj = provinceList.getJSONObject(i);
				if (childObj.has("name")) {
					stringList.add(childObj.getString("name"));
				} else {
					stringList.add("无名省份");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}

		return stringList;
	}

	/**
	 * 城市list
	 */
	public static ArrayList<String> getCityStringList(int provinceIndex) {
		ArrayList<String> stringList = new ArrayList<String>();
		try {
			// An out-of-range index throws here and is caught, giving an empty list. A province
			// without "city" also gives an empty list.
			JSONObject provinceObj = cityList.getJSONObject(provinceIndex);
			if (provinceObj.has("city")) {
				for (int j = 0; j < provinceObj.getJSONArray("city").length(); j++) {
					JSONObject childObj = provinceObj.getJSONArray("city").getJSONObject(j);
					if (childObj.has("name")) {
						stringList.add(childObj.getString("name"));
					} else {
						stringList.add("无名城市");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}

		return stringList;
	}

	/**
	 * 级联
	 *
	 */
	public static ArrayList<String> getAreaStringList(int provicePosition, int cityPosition) {

		// Unlike the province and city lists, districts without "name" are skipped, so a position
		// here can differ from the same entry's index in the raw array that getAreaId uses.
		ArrayList<String> stringList = new ArrayList<String>();
		String cityId = getCityId(provicePosition, cityPosition);
		if (!distritList.has(cityId)) {
			return stringList;
		}
		try {
			JSONArray cityArray = distritList.getJSONArray(cityId);
			for (int i = 0; i < cityArray.length(); i++) {
				JSONObject areaObject = cityArray.getJSONObject(i);
				if (areaObject.has("name")) {
					stringList.add(areaObject.getString("name"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}

		return stringList;
	}

	/**
	 * 获取省份在省份列表中的位置
	 */
	public static int getProvincePosition(String name) {
		try {
			for (int i = 0; i < provinceList.length(); i++) {
				if (provinceList.getJSONObject(i).getString("name").equals(name)) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Searches every province in order and returns j, the position within the first province whose
	 * city list has that name, not the province index. For a duplicate name, the first match wins.
	 */
	public static int getCityPosition(String name) {
		try {
			for (int i = 0; i < cityList.length(); i++) {
				JSONObject provinceObj = cityList.getJSONObject(i);
				if (provinceObj.has("city")) {
					for (int j = 0; j < provinceObj.getJSONArray("city").length(); j++) {
						JSONObject jobj = provinceObj.getJSONArray("city").getJSONObject(j);
						if (jobj.has("id")) {
							if (jobj.getString("name").equals(name)) {
								return j;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static int getAreaPosition(String provinceName, String cityName, String areaName) {
		// Combines the two position lookups with the district list of that city. The result is -1
		// when areaName is not in that list.
		return getAreaStringList(getProvincePosition(provinceName), getCityPosition(cityName)).indexOf(areaName);
	}

	public static String getProvinceName(String provinceId) {
		// The literal text "null" is treated like an empty id.
		if (TextUtils.isEmpty(provinceId) || provinceId.equals("null")) {
			return "";
		}
		try {
			for (int i = 0; i < provinceList.length(); i++) {
				if (provinceList.getJSONObject(i).getString("id").equals(provinceId)) {
					return provinceList.getJSONObject(i).getString("name");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The id comes from the matching "c" entry, not from the "p" array.
	 */
	public static String getProvinceIdByCityId(String cityId) {
		try {
			for (int i = 0; i < cityList.length(); i++) {
				JSONObject provinceObj = cityList.getJSONObject(i);
				if (provinceObj.has("city")) {
					JSONArray cityArray = provinceObj.getJSONArray("city");
					for (int j = 0; j < cityArray.length(); j++) {
						JSONObject jobj = cityArray.getJSONObject(j);
						if (jobj.has("id") && jobj.getString("id").equals(cityId)) {
							return provinceObj.getString("id");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getCityName(String cityId) {
		if (TextUtils.isEmpty(cityId) || cityId.equals("null")) {
			return "";
		}
		try {
			for (int i = 0; i < cityList.length(); i++) {
				JSONObject provinceObj = cityList.getJSONObject(i);
				if (provinceObj.has("city")) {
					for (int j = 0; j < provinceObj.getJSONArray("city").length(); j++) {
						JSONObject jobj = provinceObj.getJSONArray("city").getJSONObject(j);
						if (jobj.has("id")) {
							if (jobj.getString("id").equals(cityId)) {
								return jobj.getString("name");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getAreaName(String cityId, String areaId) {
		if (!distritList.has(cityId)) {
			return "";
		}
		try {
			JSONArray cityArray = distritList.getJSONArray(cityId);
			for (int i = 0; i < cityArray.length(); i++) {
				JSONObject areaJson = cityArray.getJSONObject(i);
				// Districts are only matched when they have both an id and a name.
				if(areaJson.has("id")&&areaJson.has("name")){
					if (areaJson.getString("id").equals(areaId)) {
						return areaJson.getString("name");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A bad index or a missing "id" is caught and gives an empty string.
	 */
	public static String getProvinceId(int provinceIndex) {
		try {
			return provinceList.getJSONObject(provinceIndex).getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getCityId(int provinceIndex, int cityIndex) {
		try {
			JSONObject provinceObj = cityList.getJSONObject(provinceIndex);
			if (provinceObj.has("city")) {
				return provinceObj.getJSONArray("city").getJSONObject(cityIndex).getString("id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getAreaId(int provinceIndex, int cityIndex, int areaIndex) {
		String cityId = getCityId(provinceIndex, cityIndex);
		if (!distritList.has(cityId)) {
			return "";
		}
		try {
			// areaIndex counts all entries in the raw district array, including ones without
			// "name".
			return distritList.getJSONArray(cityId).getJSONObject(areaIndex).getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Turns not-found into 0, so the first entry becomes the default selection. For example,
	 * ["A","B"] with "C" gives 0.
	 */
	public static int getIndexOf(ArrayList<String> stringList, String string) {
		int i = stringList.indexOf(string);
		if (i == -1) {
			return 0;
		}
		return i;
	}
}
