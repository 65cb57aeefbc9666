package com.branotro.command.constant;

/**
 * Key names for values stored through UserSession.
 */
public class ExtraKeys {
	public static final String USER_OBJ_KEY = "USER_OBJ";
	public static final String BUSINESS_OBJ_KEY = "BUSINESS_OBJ";
	public static final String WEB_TYPE = "web";
}
