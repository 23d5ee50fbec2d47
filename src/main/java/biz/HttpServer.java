/*
 * Runs one process-wide Jetty server that serves files from a local folder under a URL context
 * path, keeping all state in static fields. HttpServerInit must run first: it builds the server
 * and its handlers and records the folder and path. HttpServerStart and HttpServerStop then act on
 * that server, and the getters read its port, state and link. Directory listing is taken from
 * isViewable when init runs, so setViewable only affects servers built after the call.
 */
package biz;

import java.io.File;
import java.net.ServerSocket;

import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ResourceHandler;

import ui.UtilityClass;

public class HttpServer {
    /**
     * Null until HttpServerInit runs; every getter treats null as not set up and returns an empty
     * or zero value.
     */
    protected static Server server = null;
    protected static String Urlfolder = "";
    protected static String serverfoler = "";
    static boolean isViewable = true;
    public static void setViewable(boolean b)
    {
        isViewable = b;
    }
    public static boolean getViewable()
    {
        return isViewable;
    }
    public static String getHttpServerlink() {
        if (server == null) return "";
        // The Server(int) constructor adds a single connector, so index 0 is the one listening on
        // the requested port.
        NetworkConnector network = (NetworkConnector) server.getConnectors()[0];
        int port = network.getLocalPort();
        String str = UtilityClass.getPCName();
        if (!str.isEmpty())
            return "http://" + str + ":" + port + Urlfolder;
        return "";
    }
    public static int findFreePort() {
        int port = 0;
        try {
            // Binding port 0 lets the OS pick a free ephemeral port, which is read and then
            // released; on failure 0 is returned, and Jetty given port 0 also binds an ephemeral
            // port.
            ServerSocket serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
            serverSocket.close();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return port;
    }
    public static int getHttpServerPort()
    {
        // Only a server whose Jetty state string is exactly STARTED reports its port; a stopped,
        // failed or uninitialised server gives 0.
        if (server == null || "STARTED".equals(server.getState()) == false)
            return 0;
        NetworkConnector network = (NetworkConnector) server.getConnectors()[0];
        return network.getLocalPort();
    }
    public static String getPublicFolder()
    {
        if (serverfoler.isEmpty())
            return "";
        File file = new File(serverfoler);
        return file.getAbsolutePath();
    }
    public static boolean HttpServerInit(String realfolder, String urlfolder, int  port)
    {
        if (port == 0)
            port = findFreePort();
        boolean bRet = true;
        try {
            server = new Server(port);
            ResourceHandler resourceHandler = new ResourceHandler();
            File file = new File(realfolder);
            if (file.exists() && file.isDirectory()) {
                System.out.println("..."+file.getAbsolutePath());
            }
            else {
                // mkdir creates only the last path element, and its boolean result is ignored.
                file.mkdir();
                System.out.println("creating..."+file.getAbsolutePath());
            }
            resourceHandler.setResourceBase(realfolder);
            resourceHandler.setDirectoriesListed(isViewable);
            ContextHandler contextHandler = new ContextHandler(urlfolder);
            contextHandler.setHandler(resourceHandler);
            server.setHandler(contextHandler);
            // Folder and path are stored only after every handler call has succeeded; on an
            // exception they keep their previous values and false is returned.
            serverfoler = realfolder;
            Urlfolder = urlfolder;
        }
        catch (Exception ep) {
            bRet = false;
        }
        return bRet;
    }
    public static void HttpServerStart()
    {
        try {
            // Both start and stop do nothing before init, and their exceptions are printed rather
            // than rethrown, so callers learn the outcome only from getHttpServerStatus.
            if (server != null)
                server.start();
        }
        catch (Exception ep) {
            ep.printStackTrace();
        }
    }
    public static String getHttpServerStatus()
    {
        if (server != null)
            return server.getState();
        return "";
    }
    public static void HttpServerStop()
    {
        try {
            if (server != null)
                server.stop();
        }
        catch (Exception ep) {
            ep.printStackTrace();
        }

    }
}
