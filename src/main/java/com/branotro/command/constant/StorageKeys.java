package com.branotro.command.constant;

/**
 * Key names for stored values; the fields are public static and not final, so any code can
 * reassign them.
 */
public class StorageKeys {
	public static String TOKEN_KEY = "TOKEN";
	public static String USER_NAME_KEY = "userName";
}
