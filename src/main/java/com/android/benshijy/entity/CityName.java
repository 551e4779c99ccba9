/*
 * Holds a city's name and code as two public string fields that callers assign directly.
 */
package com.android.benshijy.entity;

public class CityName {
	public  String   cityName;
	public  String  cityCode;

}
