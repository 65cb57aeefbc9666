package com.branotro.command.constant;

/**
 * Key names for values passed between screens; the fields are public static and not final, so any
 * code can reassign them.
 */
public class ExtraKeys {
	public static String USER_OBJ_KEY = "USER_OBJ";
	public static String BUSINESS_OBJ_KEY = "BUSINESS_OBJ";
	public static String WEB_TYPE = "web";
}
