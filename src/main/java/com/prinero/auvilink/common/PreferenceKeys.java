/*
 * Defines string keys for the default account, server IP, server and push ports, user name, and
 * sent and received package entries.
 */
package com.prinero.auvilink.common;

/**
 * 配置文件使用常量定义
 */
public class PreferenceKeys {
	public static String DEFAULT_ACCOUNT = "defaultAccount";

	public static String SERVER_IP = "serverIp";

	public static String SERVER_PORT = "serverPort";

	public static String PUSH_PORT = "pushPort";
	
	public static String USER_NAME = "userName";
	
	public static String SENT_PKGS = "sentPkgs";
	
	public static String RECEIVE_PKGS = "receivePkgs";
	
}
