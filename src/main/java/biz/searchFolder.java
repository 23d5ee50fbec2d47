/*
 * Keeps a set of named index entries as six parallel lists (name, include folders, exclude
 * folders, enabled flag, dirty flag, changed flag) that share one position per entry. initData
 * appends an entry, or overwrites the entry whose name matches without regard to case, so the
 * lists grow in step. The dirty and changed accessors only report values for enabled entries. An
 * entry counts as changed only when it is enabled and both its dirty and changed values are 1. The
 * other methods build tooltips, a text summary, a joined include path and validity checks from the
 * same lists.
 */
package biz;

import java.util.ArrayList;
import java.util.List;

import ui.UtilityClass;

public class searchFolder {
	List<String> includeFolderList;
	List<String> excludeFolderList;
	List<String> indexNameList;
	List<Boolean> bEnableList;
	List<Integer> dirtyList;
	List<Integer> isChangedList;
	/**
	 * Position of the selected entry; setCurrentIndex stores any value unchecked, and
	 * getCurrentIndexName reads it without a range check.
	 */
	int currentIndex=0;
	public String getTooltipString(int index)
	{
		String includeTip = getIncludeFolder(index);
		String excludeTip =  getExcludeFolder(index);
		return UtilityClass.tooltip(includeTip, excludeTip);
	}
	public String getTooltipString(int index,int MaxLength)
	{
		String str = getTooltipString(index);
		// Truncates and appends "...", so MaxLength 10 with a 14-character tooltip yields 13
		// characters.
		if(str.length()>MaxLength)
		{
			return str.substring(0,MaxLength)+"...";
		}
		else
		{
			return str;
		}
	}
	public void replaceInvalidChar(){
		// Character class covering : \ / ? * < > and the double quote; each match becomes "_", so
		// "a:b/c" turns into "a_b_c".
		String strInvalidChar="[:\\\\/?/*<>\"]";
		for(int i = 0; i<indexNameList.size();i++)
		{
			String str = indexNameList.get(i);
			str = str.replaceAll(strInvalidChar, "_");
			indexNameList.set(i, str);
		}
	}
	public String ToString(boolean onlyChange)
	{
		String str = "";
		for(int i = 0;i<indexNameList.size();i++)
		{
			// With onlyChange true, only entries for which isChanged(i) returns 1 are listed.
			if(!onlyChange ||isChanged(i) == 1)
			{
			str+=indexNameList.get(i)+": "+"(+)"+includeFolderList.get(i);
			// The "(-)" exclude part is written only when non-empty; each entry line ends with
			// "\r\n".
			if(!excludeFolderList.get(i).isEmpty()){
				str+="(-)"+excludeFolderList.get(i)+"\r\n";
			}else
			{
				str+="\r\n";
			}		
			}
		}	
		return str;
	}
	public boolean isChanged(){
		boolean isChanged = false;
		for(int i = 0 ; i < isChangedList.size(); i++){
			// Stops at the first changed entry; an empty list yields false.
			isChanged = isChanged(i) ==1;
			if(isChanged){
				break;
			}
		}
		return isChanged;
	}
	public int isChanged(int i){
		int isChanged = 0;
		// The range check uses isChangedList's size, so the other lists must hold at least as many
		// entries; out of range gives 0.
		if(i>=0 && i<isChangedList.size() )
		{ 
			int isDirty = dirtyList.get(i);
			if(bEnableList.get(i) && isDirty ==1 && isChangedList.get(i)==1 ){
				return 1;
			}
		}
		return isChanged;
	}
	public void setChanged(int i, int value)
	{
		if(i>=0&&i<isChangedList.size())
		{
			 isChangedList.set(i, value);
		}
	}
	public searchFolder() {
		init();
	}
	public void setDirty(int i,int value)
	{
		// Out-of-range or disabled entries are left unchanged and nothing is logged.
		if(i>=0 && i<dirtyList.size())
   		if(bEnableList.get(i)){
			dirtyList.set(i,value);
			UtilityClass.OutputLogFile("set dirty: " + i + " value:" + value);
		}
	}
	public int getDirty(int i){
		int iDirty=0;
		// Disabled or out-of-range entries read as 0 whatever is stored.
		if(i >=0 && i<dirtyList.size() ) {
			if(bEnableList.get(i) ){
				iDirty= dirtyList.get(i);
			}
		}
		return iDirty;
	}
	public void setCurrentIndex(int i)
	{
		currentIndex =i;
	}
	public int getCurrentIndex()
	{
		// An empty list reports 0 even if a different index was stored.
		if(indexNameList.size()==0)
		{
			return 0;
		}
		return currentIndex;
	}
	public String getAllIncludePath(){
		String strAll="";
		for(int i = 0; i < includeFolderList.size();i++){
			if(bEnableList.get(i)){
				String str = includeFolderList.get(i);
				if(str == null || str.length() == 0){
					continue;
				}
				// Each enabled non-empty path gets a leading ";", so "C:\a" and "D:\b" give
				// ";C:\a;D:\b".
				strAll=strAll+";"+str;
			}
		}
		return strAll;
	}
	public String getCurrentIndexName()
	{
		if(indexNameList.size()==0)
		{
			return "";
		}
		return indexNameList.get(currentIndex);
	}
	public void init()
	{
		// Replaces every list with a fresh empty one; currentIndex keeps its old value.
		includeFolderList=new ArrayList<String>();
		excludeFolderList=new ArrayList<String>();
		indexNameList=new ArrayList<String>();
		dirtyList=new ArrayList<Integer>();
		isChangedList=new ArrayList<Integer>();
		bEnableList=new ArrayList<Boolean>();
	}
	/**
	 * Returns the live list, so caller edits change this object.
	 */
	public List<Integer> getDirtyList()
	{
		return dirtyList;
	}
	public boolean isEmpty()
	{
		int i = includeFolderList.size();
		if(i == 0)
		{
			return true;
		}else
		{
			return false;
		}
	}
	public boolean isIndexNameListEmpty()
	{
		// True if any entry's name is empty, not when the list has no entries.
		for(int i = 0; i < indexNameList.size(); i++)
		{
			if(indexNameList.get(i).isEmpty())
			{
				return true;
			}
		}
		return false;
	}
	public boolean isIndexPathListEmpty()
	{
		for(int i = 0; i < includeFolderList.size(); i++)
		{
			String strfile= includeFolderList.get(i);
			if(strfile.isEmpty())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Valid only when both lists are non-empty, equal in size, and at least one entry is enabled.
	 */
	public boolean isSizeCorrect(){
		int indexNameListSize = indexNameList.size();
		int includeFolderListSize = includeFolderList.size();
		if(0 == indexNameListSize || 0 == includeFolderListSize)
			return false;
			
		if(indexNameListSize != includeFolderListSize )
			return false;
		boolean bEnable= false;
		for(boolean b:bEnableList){
			if(b){
				bEnable = true;
				break;
			}
		}
		return bEnable;
	}
	public String IsIndexPathValid(){
		String strError="";
		for(int i = 0; i< includeFolderList.size(); i++){
			if(bEnableList.get(i)){
				String strfileAll = includeFolderList.get(i);
				// An include entry may hold several paths separated by ";"; each path whose
				// isReadable result is not 1 is appended after a line separator, so "" means none
				// failed.
				String strfileArray[] = strfileAll.split(";");
				for(String strfile : strfileArray){
					if(UtilityClass.isReadable(strfile)!=1){
						strError+=System.getProperty("line.separator") + strfile;
					}
				}
			}
		}
		return strError;
	}
	public int getIndexNumber()
	{
	   return includeFolderList.size();
	}
	public List<String> getIndexNameList(){
		return indexNameList;
	}
	public List<Boolean> getEnableList(){
		return bEnableList;
	}
	public String getIndexName(int index)
	{
		return indexNameList.get(index);
	}
	public String  getIncludeFolder(int index)
	{
		return includeFolderList.get(index);
	}
	public String  getExcludeFolder(int index)
	{
		return excludeFolderList.get(index);
	}
	public boolean  isEnable(int index)
	{
		return bEnableList.get(index);
	}
	public void initData(String indexName,String includeFolder,String excludeFolder,boolean bIsEnable,boolean bCurrent,int isDirty)
	{
		for(int i = 0; i<indexNameList.size();i++)
		{
			String strName= indexNameList.get(i);
			// Names match without regard to case; an update marks the entry changed (1) and moves
			// currentIndex only when bCurrent is true.
			if(strName.equalsIgnoreCase(indexName))
			{
				includeFolderList.set(i, includeFolder);
				excludeFolderList.set(i, excludeFolder);
				bEnableList.set(i, bIsEnable);
				if(bCurrent)
				{
					currentIndex=i;
				}
				dirtyList.set(i, isDirty);
				isChangedList.set(i, 1);
				return;
			}
		}
		// A new entry is appended to all six lists so they keep equal lengths.
		indexNameList.add(indexName);
		includeFolderList.add(includeFolder);
		excludeFolderList.add(excludeFolder);
		bEnableList.add(bIsEnable);
		if(bCurrent)
		{
			currentIndex=indexNameList.size()-1;
		}
		dirtyList.add(isDirty);
		isChangedList.add(1);
	}

}
