/*
 * Two process-wide static strings, null until some code assigns them.
 */
package com.belvivia.exercisea.config;

public class AppConfig {
	public static String appName;
	public static String appUrl;
}
