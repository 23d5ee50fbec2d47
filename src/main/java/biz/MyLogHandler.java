/*
 * Formats each log record as a timestamp, a colon and the raw message, ending with the platform
 * line separator; record parameters are not substituted.
 */
package biz;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import ui.UtilityClass;

class MyLogHandler extends Formatter {
    @Override
    public String format (LogRecord record) {
        String strRet = UtilityClass.getCurrentTimeStamp() + ": " + record.getMessage()
                + System.getProperty("line.separator");
        return strRet;
    }
}
