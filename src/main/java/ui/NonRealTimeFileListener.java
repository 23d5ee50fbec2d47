/*
 * Per-file create, change and delete callbacks from a snapshot comparison, with progress iCur of
 * iTotal, plus start and completion hooks.
 */
package ui;

import java.io.File;

public interface NonRealTimeFileListener {
    public void onUpdateStart();
    public void onFileCreate(File file, int iTotal, int iCur);
    public void onFileChange(File file, int iTotal, int iCur);
    public void onFileDelete(File file, int iTotal, int iCur);
    public void onUpdateCompleted(int iRet);
}
