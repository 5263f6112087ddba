/*
 * Shared static state and fixed strings for the whole app. MainActivity writes plantId, plantName,
 * plantNumber and scrollPosition, and Tampil reads plantId and plantName to load the chosen row.
 * Because these are plain static fields, the selection passes between the two screens without
 * intent extras.
 */
package com.mirorex.tanamanobat;

public class Constants 
{
	public static String 
		databaseFile = "proguard",
		tableName = "tabel", 
		plantName = "",
		plantId = "",
		plantNumber = "";
	public static String lastQuery = "";
	public static int 
		scrollPosition=0, 
		selectedIndex = 0;
	
	public static String appName = "Obat Herbal 1001 Penyakit";
	private static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.tanamanobat";
	public static String blogUrl = "https://blog.example";
	public static String youtubeUrl = "https://www.youtube.com/user/examplechannel";
	public static String rateUrl = playStoreUrl; 
	/**
	 * Built once at class initialization from appName and playStoreUrl, so reassigning appName
	 * later does not change this text or otherMessage.
	 */
	public static String shareMessage = "Hi! Download Aplikasi '" + appName + "' di Play Store:\n\n" + playStoreUrl + "\n\nSemoga bermanfaat! :)";
	public static String otherMessage = "From " + appName + ":\n" + playStoreUrl + "\n\n";
	public static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
}
