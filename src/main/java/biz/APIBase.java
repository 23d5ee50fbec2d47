/*
 * Fetches the body of a URL as one string, applying the proxy settings from config.xml. For https
 * addresses it first installs a TLS socket factory as the process-wide default for
 * HttpsURLConnection; initSSLContext does this setup once.
 */
package biz;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import ui.UtilityClass;

public class APIBase {
    private static boolean sslInitialized = false;

    /**
     * プラットフォーム既定の証明書検証を使用するSSLコンテキストを初期化
     */
    public static synchronized void initSSLContext() {
        if (sslInitialized) {
            return;
        }
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the JVM's default ones.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // Set only after the factory is installed, so a failed attempt is tried again on the
            // next https request.
            sslInitialized = true;
            System.out.println("[APIBase] SSL context initialized");
        } catch (Exception e) {
            System.out.println("[APIBase] Failed to initialize SSL context: " + e.getMessage());
        }
    }

	/**
	 * Any connection or read failure, including a timeout from the limits below, propagates to the
	 * caller as an exception.
	 */
	public static String GetURLResponse(String strURL) throws Exception {
        if (strURL.startsWith("https://")) {
            initSSLContext();
        }
        String strResponse = "";
        URL webService = new URL(strURL);
        // These are JVM-wide system properties, set before openConnection and never cleared, so
        // they stay in effect for later connections made anywhere in the process.
        if ("1".equals(configclass.getInstance("config.xml").getEnableProxyServer())) {
            System.setProperty("http.proxySet", "true");
            System.setProperty("http.proxyHost", configclass.getInstance("config.xml").getProxyServer());
            System.setProperty("http.proxyPort", configclass.getInstance("config.xml").getProxyServerPort());
            System.setProperty("https.proxyHost", configclass.getInstance("config.xml").getProxyServer());
            System.setProperty("https.proxyPort", configclass.getInstance("config.xml").getProxyServerPort());
            if ("1".equals(configclass.getInstance("config.xml").getEnableProxyAuth())) {
                System.setProperty("http.proxyUser", configclass.getInstance("config.xml").getProxyUser());
                System.setProperty("http.proxyPassword", configclass.getInstance("config.xml").getProxyPass());
            }
        }
        URLConnection connection = webService.openConnection();
        connection.setConnectTimeout(UtilityClass._ConnectTime);
        connection.setReadTimeout(UtilityClass._ReadTime);
        InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), "UTF8");
        BufferedReader in = new BufferedReader(inputStream);
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            // Lines are joined without separators, so a body of "a", newline, "b" returns "ab".
            strResponse += inputLine;
        }
        inputStream.close();
        in.close();
        return strResponse;
    }
}
