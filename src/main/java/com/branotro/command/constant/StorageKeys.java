/*
 * Holds the key strings under which the auth and refresh tokens, the agreement flag and the user
 * name are stored.
 */
package com.branotro.command.constant;

/**
 * Key names for stored values.
 */
public class StorageKeys {
	public static final String AUTH_TOKEN = "TOKEN";
	public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
	public static final String AGREED_KEY = "agreed";
	public static final String USER_NAME_KEY = "userName";
}
