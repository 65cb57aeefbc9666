package com.branotro.command.constant;

/**
 * Key names for stored values; the fields are public static and not final, so any code can
 * reassign them.
 */
public class StorageKeys {
	public static String AUTH_TOKEN = "TOKEN";
	public static String REFRESH_TOKEN = "REFRESH_TOKEN";
	public static String AGREED_KEY = "agreed";
	public static String USER_NAME_KEY = "userName";
}
