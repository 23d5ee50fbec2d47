/*
 * Holds five public string fields for one recent-file entry, with no behaviour.
 */
package biz;

public class RecentFileData {
    public String filename;
    public String indexName;
    public String searchKey;
    public String isContentSearch;
    public String fileDate;
}
