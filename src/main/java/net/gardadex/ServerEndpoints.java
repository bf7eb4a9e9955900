/*
 * Supplies base URLs for two hosts, gated by the static environment field: only 0 yields an
 * address, and any other value, including the starting 0xFF, yields an empty string.
 */
package net.gardadex;

public class ServerEndpoints {

    public static int environment = 0xFF;

    public static String getSdfpBaseUrl() {
        // 仅当环境值为0时返回地址
        if (environment != 0) {
            return "";
        }
        return "https://sdfp.snssdk.com";
    }

    public static String getBdsBaseUrl() {
        if (environment != 0) {
            return "";
        }
        return "https://bds.snssdk.com";
    }

    public static synchronized void setEnvironment(int environment) {
        ServerEndpoints.environment = environment;
    }

}
