/*
 * Builds a sorted image of the files under a folder's include roots, with each entry as "canonical
 * path;lastModified;length", and merges it with a sorted snapshot of the indexed entries. From
 * that it reports each file as created, changed or deleted to the registered
 * NonRealTimeFileListener objects, followed by one completion event. checkAndNotify is the entry
 * point: it builds the image, walks both lists in a single pass and then clears them both.
 * baseUI.stop() is checked throughout, so a stop request cuts the scan and the events short and
 * makes the result -1.
 */
package ui;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOCase;

public class NonRealTimeObserver implements Serializable {

    /**
     * The constructor replaces this static list with a new CopyOnWriteArrayList, so each notify
     * loop iterates over a copy taken when the loop begins, and listeners added or removed during
     * a callback do not disturb it.
     */
    private static List listeners;
    private final FileFilter fileFilter;
    InterfaceUI baseUI;
    private List<String> snapshotList;
    private List<String> currentList;

    private void CurrentImage(String include, String exclude)
    {
        String[] dirIncludeIndex = include.split(";");
        String[] dirExcludeIndex=null;
        if(exclude!=null && exclude.length()!=0) {
            dirExcludeIndex = exclude.split(";");
        }

        try {
            // If the check itself throws, the error is logged and the disk scan goes ahead as if
            // no other thread were running.
            if(UtilityClass.IsThreadRunning(UtilityClass._threadCreateIndexThreadOrSearch)) {
                // an index creation or search runs: the image is the index's own, so nothing is reported
                currentList.addAll(snapshotList);
                return;
            }
        } catch (Exception e1) {
            UtilityClass.OutputLogFile("error in detecting the running thread of fileeventhandle().");
        }

        // Include roots that do not exist are skipped without adding anything, so their indexed
        // files later show up as deleted.
        for(String parentName:dirIncludeIndex)
        {
            File parent = new File(parentName);
            if (parent.exists()) {
                if(baseUI.stop())
                    return;

                _CreateCurrentImage(parent, dirIncludeIndex, dirExcludeIndex);
            }
        }
    }

    private void _CreateCurrentImage(File parent,String[] dirIncludeIndex, String[] dirExcludeIndex)
    {
        try {
            if (baseUI.stop()) {
                return;
            }

            // The canonical path is used so that entries line up with the snapshot's path form;
            // comparing on another form would report every file as both deleted and created.
            String name = parent.getCanonicalPath();
            // A path that is not in the include list is dropped together with its whole subtree,
            // because the recursion below only happens for included paths.
            if(UtilityClass.IsFileInIncludeList(name, dirIncludeIndex, dirExcludeIndex)) {

                String modifyDate = String.valueOf(parent.lastModified());
                String length = String.valueOf(parent.length());
                // Directories get an entry too, so a folder whose timestamp changes is reported as
                // a change like a file.
                String strFileInfo = name + ";" + modifyDate + ";" + length;
                currentList.add(strFileInfo);
                baseUI.onCreateCurrentImage(name);

                if (parent.isDirectory()) {
                    if (UtilityClass.DebugMode) {
                        System.out.println("Access the folder: " + parent.getCanonicalPath());
                    }
                    File[] files = parent.listFiles();
                    if (files == null) {
                        // a folder that cannot be listed keeps its indexed files
                        for (String strSnapshot : snapshotList) {
                            if (strSnapshot.startsWith(name + File.separator))
                                currentList.add(strSnapshot);
                        }
                        return;
                    }
                    for (File file : files) {
                        _CreateCurrentImage(file, dirIncludeIndex, dirExcludeIndex);
                    }
                }
            }
            else
            {
                if (UtilityClass.DebugMode) {
                    System.out.println("skip "+parent.getCanonicalPath());
                }
            }
        }catch (Exception e)
        {
            if(UtilityClass.DebugMode) {
                System.out.println("error: " + e.getLocalizedMessage());
            }
        }
    }

    public NonRealTimeObserver(InterfaceUI _main, List<String> snapshot, FileFilter filter) {
        this.listeners=new CopyOnWriteArrayList();
        this.baseUI=_main;
        this.fileFilter = filter;
        this.snapshotList=snapshot;
    }

    public void addListener(NonRealTimeFileListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(NonRealTimeFileListener listener) {
        if (listener != null) {
            // addListener accepts duplicates, so removal repeats until every copy of the listener
            // is gone.
            while (listeners.remove(listener)){

            }
        }
    }

    public Iterable getListeners() {
        return this.listeners;
    }

    private void CreateCurrentImage(String include, String exclude) {
        // A new list on each call keeps an earlier comparison from leaking into this one.
        currentList= new ArrayList<String>();
        CurrentImage(include, exclude);
        if(currentList!=null && currentList.size()!=0) {
            if(UtilityClass.DebugMode) {
                System.out.println("before sorting the image of folder");
            }
            // Natural String order is the order the merge in checkAndNotify relies on;
            // snapshotList is not sorted here, so the caller must pass it already sorted the same
            // way.
            Collections.sort(currentList);
            if(UtilityClass.DebugMode) {
                System.out.println("after sorting the image of folder");
            }
        }

    }

    /**
     * Example: the snapshot is ["/a;1;10", "/c;1;5"] and the current list is ["/a;1;10", "/b;2;3",
     * "/c;2;5"]. "/a;1;10" matches exactly, so j becomes 1. For "/c;1;5", "/b;2;3" sorts lower, so
     * /b is reported created and i becomes 2. "/c;2;5" has the same path, so /c is reported
     * changed, j becomes 3 and currentOver is set, which means no new files are left over. Returns
     * -1 if a stop was requested, otherwise 0.
     */
    public int checkAndNotify(String include,String exclude) {

        int i=0;
        int j=0;
        int iRet=0;
        CreateCurrentImage(include,exclude);
        boolean currentOver = false;
        // During the snapshot walk, progress is reported as iCur out of iTotal, where iCur is the
        // 1-based position in the snapshot.
        int iTotal=snapshotList.size();
        int iCur=0;

        // both lists are sorted; walk them side by side
        for (String strSnapshot : snapshotList) {
            iCur++;
            if ((!currentOver) && (!baseUI.stop())) {
                // The scan for each snapshot entry restarts at j, the first current entry that has
                // not yet been consumed.
                i=j;
                while (i < currentList.size()) {
                    if (baseUI.stop())
                        break;

                    String strCurrent = currentList.get(i);
                    String[] current;
                    if (IOCase.SENSITIVE.checkCompareTo(strSnapshot, strCurrent) == 0) {
                        j=i;
                        j++;
                        if (j >= currentList.size())
                            currentOver = true;
                        break;
                    } else {
                        String[] snap = strSnapshot.split(";");
                        current = strCurrent.split(";");
                        int compResult = IOCase.SENSITIVE.checkCompareTo(snap[0], current[0]);
                        if (compResult == 0) {
                            if (!baseUI.stop())
                                doChange(current[0], iTotal, iCur);
                            j=i;
                            j++;
                            if (j >= currentList.size())
                                currentOver = true;
                            break;
                        } else if (IOCase.SENSITIVE.checkCompareTo(strSnapshot, strCurrent) > 0) { // in the order of the sorted lists
                            if (!baseUI.stop())
                                doCreate(current[0],iTotal,iCur);
                            i++;
                        } else {
                            if (!baseUI.stop())
                                doDelete(snap[0],iTotal,iCur);
                            // The current entry is not consumed, so the next snapshot entry is
                            // compared against the same current entry.
                            j=i;
                            break;
                        }
                    }
                }
                // the snapshot entry sorts after every file left on disk: it was deleted
                if (i >= currentList.size()) {
                    if (!baseUI.stop())
                        doDelete(strSnapshot.split(";")[0],iTotal,iCur);
                    j=i;
                    currentOver = true;
                }
            } else {
                String[] snap = strSnapshot.split(";");
                if (!baseUI.stop())
                    doDelete(snap[0],iTotal,iCur);
            }
        }

        // For the leftover new files, progress switches to current-list positions, with iTotal set
        // to the last index.
        iTotal=currentList.size()-1;
        iCur=j;
        //remaining current entries are new files
        if ((!currentOver)){
            for (i = j; i < currentList.size(); i++) {
                iCur = i;
                String[] current;
                String strCurrent = currentList.get(i);
                current = strCurrent.split(";");
                if (!baseUI.stop())
                    doCreate(current[0],iTotal, iCur);
            }
        }

        // These are the caller's list objects, so the snapshot list passed in is left empty.
        snapshotList.clear();
        currentList.clear();

        if(baseUI.stop())
            iRet=-1;

        doCompleted(iRet);
        if(UtilityClass.DebugMode) {
            System.out.println("docompleted: files have been compared");
        }
        return iRet;
    }

    private void doCompleted(int iRet)
    {
        NonRealTimeFileListener listener;
        for (final Object listener1 : this.listeners) {
            listener = (NonRealTimeFileListener) listener1;
            listener.onUpdateCompleted(iRet);
        }
    }

    private void doCreate(String filename,int iTotal, int iCur) {
        NonRealTimeFileListener listener;

        for (final Object listener1 : this.listeners) {
            listener = (NonRealTimeFileListener) listener1;
            listener.onFileCreate(new File(filename),iTotal,iCur);
        }
    }

    private void doChange(String filename,int iTotal, int iCur) {
        NonRealTimeFileListener listener;

        for (final Object listener1 : this.listeners) {
            listener = (NonRealTimeFileListener) listener1;
            listener.onFileChange(new File(filename),iTotal,iCur);
        }
    }

    private void doDelete(String filename,int iTotal, int iCur) {
        NonRealTimeFileListener listener;

        for (final Object listener1 : this.listeners) {
            listener = (NonRealTimeFileListener) listener1;
            listener.onFileDelete(new File(filename),iTotal,iCur);
        }
    }

}
