/*
 * Looks up synonyms for a word by calling a web API and turning its bracketed, comma-separated
 * reply into a list of trimmed strings, or returns null when nothing is fetched.
 */
package biz;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import ui.UtilityClass;

public class Synonym {
    public static List<String> GetSynonym(String word) {
        System.out.println("[Synonym API] GetSynonym called for word: " +word);
        List<String> strArray = null;
        String strURL,strRet="";

        try {
            boolean isConnected = UtilityClass.isInternetConnected();
            System.out.println("[Synonym API] Internet connected: " + isConnected);
            
            // A null word gives null either way: offline the trim is skipped, online it throws a
            // NullPointerException caught below.
            if (isConnected && !word.trim().isEmpty()) {
                String encodedWord = URLEncoder.encode(word, StandardCharsets.UTF_8.toString());
                // The word is URL-encoded as UTF-8 before being appended, so reserved and
                // non-ASCII characters are escaped in the path.
                strURL = configclass.getInstance("config.xml").getServerURL("https://synonyms.example/Sy/sy/" + encodedWord);
                System.out.println("[Synonym API] Calling URL: " + strURL);
                strRet = APIBase.GetURLResponse(strURL);
                System.out.println("[Synonym API] Response: " + strRet);
                
                if (!strRet.isEmpty()) {
                    // remove []
                    if (strRet.startsWith("[")) {
                        // Only one leading '[' and one trailing ']' are removed; e.g. "[quick,
                        // fast]" becomes "quick, fast", then splits and trims to "quick" and
                        // "fast".
                        strRet = strRet.substring(1);  
                    }
                    if (strRet.endsWith("]")) {
                        strRet = strRet.substring(0, strRet.length() - 1);
                    }

                    String[] strResult = strRet.split(","); 
                    // TRIM each element
                    for(int i=0;i<strResult.length;i++) {
                        strResult[i]=strResult[i].trim();
                    }
                    // Arrays.asList gives a fixed-size list backed by the array, so callers cannot
                    // add or remove elements.
                    strArray = Arrays.asList(strResult);
                }
            }  
        } catch (Exception e) {
            System.out.println("[Synonym API] Exception: " + e.getMessage());
            e.printStackTrace();
        }
        
        System.out.println("[Synonym API] Returning: " + (strArray == null ? "null" : strArray.toString()));
        return strArray;
    }
}
