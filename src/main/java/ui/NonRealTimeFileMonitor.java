/*
 * Bridges comparison callbacks into a NonRealTimeFileIndexingQueue: creations and changes both
 * become add/update entries, and deletions become delete entries. Start and completion are
 * ignored, and the progress counts are not used. Each handler logs the event first. Any exception
 * is logged and printed to standard error rather than thrown, so one bad path does not stop the
 * caller from notifying the rest.
 */
package ui;

import java.io.File;

public class NonRealTimeFileMonitor implements NonRealTimeFileListener
{
    NonRealTimeFileIndexingQueue que;
    public NonRealTimeFileMonitor(NonRealTimeFileIndexingQueue _que)
    {
        que=_que;
    }
    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateCompleted(int iRet) {

    }

    @Override
    public void onFileCreate(File file, int iTotal, int iCur) {
        try {
            UtilityClass.OutputLogFile("add to-be-created file."+file.getCanonicalPath());
            que.AddFileCreateQue(file.getCanonicalPath());
        }
        catch (Exception e)
        {
            UtilityClass.OutputLogFile(e.getMessage());
            e.printStackTrace( System.err );
        }
    }

    @Override
    public void onFileChange(File file, int iTotal, int iCur) {
        try {
            UtilityClass.OutputLogFile("File changed: "+file.getCanonicalPath());
            // A change is queued exactly like a creation, because the queue rebuilds a file's
            // index entries either way.
            que.AddFileCreateQue(file.getCanonicalPath());
        }
        catch (Exception e)
        {
            UtilityClass.OutputLogFile(e.getMessage());
            e.printStackTrace( System.err );
        }
    }

    @Override
    public void onFileDelete(File file, int iTotal, int iCur) {
        try {
            UtilityClass.OutputLogFile("File removed:"+file.getCanonicalPath());
            que.AddFileDeleteQue(file.getCanonicalPath());
        }
        catch (Exception e)
        {
            UtilityClass.OutputLogFile(e.getMessage());
            e.printStackTrace( System.err );
        }
    }

}
