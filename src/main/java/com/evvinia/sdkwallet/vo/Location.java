/*
 * Keeps the current location in static fields shared across the process; they start from fixed
 * defaults and init replaces them all at once.
 */
package com.evvinia.sdkwallet.vo;

import app.helper.StringExtensionsKt;

/**
 * 类描述：地址
 */
public class Location {

    public static double	longitude	= 121.505882;
    public static double	latitude	= 31.24249;
    public static String province = "上海";		//所在省
    public static String city = "上海市";			//所在市
    public static String addrStr = "";			//详细地址
    public static boolean isSuccess=false;

    public static void init(String Province, String City, String AddrStr,
			 double Longitude, double latitude) {

		// isSuccess is only ever set true here, so it stays true after a later call with a blank
		// address.
		if (!StringExtensionsKt.isBlank(AddrStr)) {
			isSuccess = true;
		}
		province = Province;
		city = City;
		addrStr = AddrStr;
		longitude = Longitude;
		// Qualified with the class name because the parameter latitude shadows the static field.
		Location.latitude = latitude;
	}
}
