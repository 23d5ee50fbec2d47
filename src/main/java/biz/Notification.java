/*
 * Fetches a notice from a server when online, checks the file name the server sends, turns
 * addresses into <a> markup and escaped line breaks into real ones, and saves the text under that
 * name. The filename field starts as the config's notify file. AnyNews replaces it with the
 * server's name, and readcomplete writes it back to the config, so readcomplete must follow
 * AnyNews for the new name to be kept.
 */
package biz;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

public class Notification {
    private String filename = configclass.getInstance("config.xml").getNotifyFile();

    /**
     * True only for a path strictly inside the working directory after canonical resolution. With
     * base /app, notes/a.txt passes, while ../a.txt fails, and so does an empty name, which
     * resolves to /app itself.
     */
    private static boolean isInWorkingFolder(String name) throws IOException {
        File base = new File("").getCanonicalFile();
        File target = new File(name).getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    private static String addARefToHttp(String str) {
        int iIndex = 0;
        while (true) {
            int istart = str.indexOf("http:", iIndex);
            if (istart == -1)
                istart = str.indexOf("https:", iIndex);
            if (istart == -1)
                istart = str.indexOf("www.", iIndex);
            if (istart != -1) {
                // a dot ends the address only where it ends the sentence
                int iEnd2 = str.indexOf(". ", istart);
                int iEnd3 = str.indexOf(",", istart);
                int iEnd4 = str.indexOf(" ", istart);
                int iEnd5 = str.indexOf("\\r\\n", istart);
                int iEnd = -1;
                if (iEnd2 > -1)
                    iEnd = iEnd2;
                else
                    iEnd = str.length();

                if (iEnd3 > -1)
                    iEnd = iEnd3 > iEnd ? iEnd : iEnd3;
                if (iEnd4 > -1)
                    iEnd = iEnd4 > iEnd ? iEnd : iEnd4;
                if (iEnd5 > -1)
                    iEnd = iEnd5 > iEnd ? iEnd : iEnd5;

                str = str.substring(0, istart) + "<a>" + str.substring(istart, iEnd) + "</a>" + str.substring(iEnd);
                // skip past the inserted "<a>" and "</a>" tags
                iIndex = iEnd + 7;
            } else
                break;
        }
        return str;
    }

    public String AnyNews() {
        String strRet = "";
        try {
            if (UtilityClass.isInternetConnected()) {
                String strLangType = configclass.getInstance("config.xml").getLang();
                File file = new File(filename);
                // The requested name joins the current file name and the trimmed language with an
                // equals sign; if no local file exists, reget.txt is asked for instead.
                String strURL = configclass.getInstance("config.xml").getServerURL("https://www.notice-host.example/PassCheck/ps/Notify/" + filename + "=" + strLangType.trim());
                if (file.exists() == false)
                    strURL = configclass.getInstance("config.xml").getServerURL("https://www.notice-host.example/PassCheck/ps/Notify/reget.txt=" + strLangType.trim());
                strRet = APIBase.GetURLResponse(strURL);
                if (strRet.isEmpty() == false) {
                    // The reply has the form name=text, and limit 2 keeps any later '=' inside the
                    // text. A reply with no '=' makes strPara[1] throw, which ends in an empty
                    // result.
                    String[] strPara = strRet.split("=", 2);
                    if (!isInWorkingFolder(strPara[0]))
                        throw new IOException("Invalid notification file name: " + strPara[0]);
                    filename = strPara[0];
                    strRet = strPara[1];
                    strRet = addARefToHttp(strRet);
                    // the line breaks come as the text \r\n
                    if (strRet.contains("\\r\\n")) {
                        String[] strList = strRet.split("\\\\r\\\\n");
                        strRet = "";
                        for (String str : strList) {
                            if (strRet.isEmpty())
                                strRet = str;
                            else
                                strRet += System.getProperty("line.separator") + str;
                        }
                    }
                    // Only runs for a name that passed the working-folder check, and by now the
                    // text has platform line separators.
                    FileUtils.write(new File(filename), strRet, "UTF-8");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            strRet = "";
        }
        if (UtilityClass.DebugMode)
            System.out.println(strRet);
        return strRet;
    }

    public void readcomplete() {
        configclass.getInstance("config.xml").setNotifyFile(filename);
        configclass.getInstance("config.xml").Save();
    }
}
