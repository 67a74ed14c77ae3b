/*
 * Static mutable fields with no synchronisation, shared by every screen in the process.
 */
package pk.valletia.gov.rahbar.util;

import pk.valletia.gov.rahbar.response.ServerResponse;

/**
 * Process-wide state: server settings that CoronaBotApplication fills at start, answers handed from
 * one screen to the next, and the idle-timeout flag.
 */
public class AppState {
    public static String BASE_URL;
    public static String ALTERNATE_BASE_URL;
    public static String apiUrl;
    public static String apiUrlFacility;
    public static String key;
    public static String packageHash;
    public static String serverAppId;
    /**
     * The only field with a default value; the others start as null or false until assigned.
     */
    public static String headerName = "api_key";
    public static String headerValue;
    public static String hospitalKey;

    /**
     * Each of these holds the last answer stored in it until it is overwritten; nothing here
     * clears them.
     */
    public static ServerResponse imdadResponse;
    public static ServerResponse mainScreenResponse;
    public static ServerResponse micScreenResponse;

    public static boolean idleTimeoutEnabled;
}
