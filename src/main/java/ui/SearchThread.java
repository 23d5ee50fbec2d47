/*
 * Runs one indexing or search job for a searchFolder on its own thread, chosen by the option
 * number given to init. Options 1, 3 and 5 rebuild the index of each qualifying entry in turn,
 * option 0 searches the current index, and option 2 rebuilds the current index and then searches
 * it. Every pass creates a SearchBiz, publishes it in a shared field so cancel can reach it from
 * another thread, then runs Init, createDirIndex and finializeCreateIndex. Results go back through
 * the InterfaceAsynSearchDisplayEvent callback. On the way out, the newest data index folder
 * timestamp is always written back to config.xml if it changed.
 */
package ui;

import biz.FilterDlgData;
import biz.HardDiskMap;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class SearchThread extends Thread {
			private String searchKey;
	
			private int searchOption;
		
			private searchFolder _sf;
		
			 private String searchOrder = "filedate";
	
			 private boolean Ascending = false;
	
			 private boolean _bSearchContent = true;
			
			 private InterfaceAsynSearchDisplayEvent inter;
			 
			private FilterDlgData filterDlgData = null;
		    private String filename;
			private String fileTime;
		    /**
		     * Volatile so a cancel call from another thread sees the SearchBiz that run assigned
		     * most recently; it stays null until run creates the first one.
		     */
		    private volatile SearchBiz _searchBiz = null;
		    
		    /**
		     * Does nothing if run has not yet created a SearchBiz, so a cancel that comes that
		     * early is lost.
		     */
		    public void cancel(){
		    	if(_searchBiz!=null){
		    		_searchBiz.cancel();
		    	}
		    }
	
			 /**
			  * Must be called before start; it also resets the sort to filedate descending, so any
			  * SetSort call must come after init.
			  */
			 public void init(InterfaceAsynSearchDisplayEvent interEvent, searchFolder sf, String searchK,
						int searchOpt, boolean bSearchContent, String threadname, String strFilename, String strFileTime) {
				_sf = sf;
				searchKey = searchK;
				searchOption = searchOpt;
				inter = interEvent;
				this.setName(threadname);

				searchOrder = "filedate";
				Ascending = false;
				// An option at or above the maximum is still stored; run then logs it in its
				// default branch.
				if(searchOption >=UtilityClass.SearchOptionMax)
				{
					if(UtilityClass.DebugMode)
						System.out.println("searchthread does not support searchoption > Max, please use nonrealtimeindexupdate");	
				}
				_bSearchContent = bSearchContent;
				filename = strFilename;
				fileTime = strFileTime;
			}
	
			 public void SetSort(String field, boolean ascending) {
				this.searchOrder = field;
				this.Ascending = ascending;
			}
	
			 public void SetFilter(FilterDlgData fd) {
				this.filterDlgData = fd;
			}
			
		
			
			//check if the folderName is registered in searchFolder and the data is changed and enabled
			private boolean ActiveSearchIndex(File iFolder)
			{
				// True at the first index whose name matches the folder name and which is both
				// enabled and dirty; the loop stops there.
				boolean bRet = false;
				String foldername = iFolder.getName();
				
				for(int i = 0; i < _sf.getIndexNumber(); i++) {
					if(foldername.equals(_sf.getIndexName(i)) && 
							_sf.getDirty(i) == 1 && _sf.isEnable(i))
					{
						bRet = true;
						break;
					}
				}
				
				return bRet;
			}
			
			/**
			 * Removes, under the newest data index folder, only the subfolders of indexes that are
			 * enabled and dirty, so those indexes are rebuilt from empty while the others stay in
			 * place.
			 */
			private void DeleteIndexFolders() throws Exception
			{
				String folder = configclass.getInstance("config.xml").getIndexDir();
				long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
				String srcfolder = UtilityClass.getFullname(folder, String.valueOf(lCreatedDate));
				
				File file = new File(srcfolder);
				if(file.isDirectory() && file.exists())
				{	
					File[] flist = file.listFiles();
					

					
					for (File iFile : flist) {
						if(iFile.isDirectory() && iFile.exists() && ActiveSearchIndex(iFile))
						{
							FileUtils.deleteQuietly(iFile);
							
							UtilityClass.OutputLogFile("delete directory"+iFile.getCanonicalPath());
						}
					}
				}
				
			}
			
			@Override
			 public void run() {
				boolean bthreadRet = true;

				try {
					switch(searchOption)
					{
					// Resumes indexing from the index stored by getErrFileIndex, and only when a
					// data index folder exists (timestamp other than -1).
					case 3:
					{
						int bRet = 99;
						
						long lCreatedDate = configclass.getInstance("config.xml").
								getNewestDataIndexFolderLong();
						
						// Resume flags read back from each SearchBiz are handed to the next one,
						// so resume state carries across indexes in order.
						boolean bResumeStart = false;
						boolean bFoundStop = false;
						
						if(lCreatedDate!=-1){
							int startResumeIndex = configclass.getInstance("config.xml").getErrFileIndex();
							
							for(int i = startResumeIndex; i < _sf.getIndexNumber(); i++){
								if(_sf.isEnable(i) && _sf.getDirty(i) ==1 ){
									String indexname = _sf.getIndexName(i);
									
									UtilityClass.OutputLogFile("Search Option : "+searchOption+"SearchThread start indexing data:"+indexname);
									
									//new created
									lCreatedDate = configclass.getInstance("config.xml").
												getNewestDataIndexFolderLong();
									UtilityClass.CreateBaseFolder(configclass.getInstance("config.xml").getIndexDir(),
											lCreatedDate, indexname, false);
									HardDiskMap.saveIndexHDVolume();
									
									SearchBiz searchBiz = new SearchBiz();
									_searchBiz = searchBiz;
									if(!searchBiz.Init(searchOption, _sf, indexname)){
										return;
									}
									
									String include =  _sf.getIncludeFolder(i);
									String exclude =  _sf.getExcludeFolder(i);
									
									searchBiz.setResumeStart(bResumeStart);
									searchBiz.setResumeFileFound(bFoundStop);
									
									bRet = searchBiz.createDirIndex(include, exclude, i);
									
									bResumeStart = searchBiz.getResumeStart();
									bFoundStop = searchBiz.getResumeFileFound();
									
									searchBiz.finializeCreateIndex();
									
									// The changed flag is cleared even when createDirIndex failed.
									_sf.setChanged(i, 0);
									
									// Any nonzero result stops the loop, but a result of 1 still
									// reaches the finished callback below.
									if(bRet!=0){
										break;
									}else{
										UtilityClass.OutputLogFile("Search Option : "+searchOption+
												"SearchThread completed indexing data:"+indexname);
									}
									
								}
							}
							// bRet stays 99 when no index qualified, so the callback is skipped in
							// that case.
							if(bRet==0 || bRet==1){
								inter.OnCreateDirIndexFinished(bRet, searchOption);
							}
						}

						break;
					}
					
					case 0: {
						// search only
						configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
						SearchBiz searchBiz = new SearchBiz();
						_searchBiz = searchBiz;
						if(!searchBiz.Init(searchOption, _sf, _sf.getCurrentIndexName())){
							return;
						}
						UtilityClass.OutputLogFile("inside thread - searchBiz::Init() : current time:"
								+System.currentTimeMillis());
						// Its result decides whether UponThreadEnd fires in finally; a false
						// return suppresses that callback.
						bthreadRet = searchBiz.searchDirIndex(searchKey, this.searchOrder, this.Ascending, 
								this.filterDlgData, this._bSearchContent, this.filename,this.fileTime);

						break;
					}
					// Unlike option 3, this deletes the old index folders first and scans every
					// index from 0. It also leaves the changed flags untouched.
					case 1: {
						// first start
						
						DeleteIndexFolders();
						
						int bRet = 99;
			
						HardDiskMap.saveIndexHDVolume();

						for (int i = 0; i < _sf.getIndexNumber(); i++) {
							if (_sf.isEnable(i) && _sf.getDirty(i) == 1) {
								String indexname = _sf.getIndexName(i);
								
								UtilityClass.OutputLogFile("Search Option : "+searchOption+" SearchThread start indexing data:"+indexname);
								
								//new created
								long lCreatedDate = configclass.getInstance("config.xml").
												getNewestDataIndexFolderLong();
								UtilityClass.CreateBaseFolder(configclass.getInstance("config.xml").getIndexDir(),
										 lCreatedDate, indexname, true);
														
								SearchBiz searchBiz = new SearchBiz();
								_searchBiz = searchBiz;
								if(!searchBiz.Init(searchOption, _sf, indexname)){
									return;
								}
								String include =  _sf.getIncludeFolder(i);
								String exclude =  _sf.getExcludeFolder(i);
			
								bRet = searchBiz.createDirIndex(include,
										exclude, i);
								
								searchBiz.finializeCreateIndex();
								
								if(bRet != 0)
									break;
								else
									UtilityClass.OutputLogFile("Search Option : "+searchOption+
											"SearchThread completed indexing data:"+indexname);
							}
						}

						// The return in the else branch still runs finally, so it acts the same as
						// the break.
						if (bRet == 0 || bRet == 1){
							inter.OnCreateDirIndexFinished(bRet, searchOption);
						}else{
							return;
						}
						break;
					}
					case 2: {
						// first start
						int bRet=99;
			            
						//new created
						long lCreatedDate = configclass.getInstance("config.xml").
										getNewestDataIndexFolderLong();
						UtilityClass.CreateBaseFolder(configclass.getInstance("config.xml").getIndexDir(),
								lCreatedDate, this._sf.getCurrentIndexName(), true);
			        	
			        	HardDiskMap.saveIndexHDVolume();
			            
						SearchBiz searchBiz = new SearchBiz();
						_searchBiz = searchBiz;
						if(!searchBiz.Init(searchOption, _sf, _sf.getCurrentIndexName())){
							return;
						}

			            String include =  _sf.getIncludeFolder(_sf.getCurrentIndex());
			            String exclude =  _sf.getExcludeFolder(_sf.getCurrentIndex());
			           
			            bRet =searchBiz.createDirIndex(include,
			                exclude, _sf.getCurrentIndex());
			            
			            // The search runs only after a build result of 0 or 1, and setStop(false)
			            // is called right before it. finializeCreateIndex below runs whatever the
			            // result.
			            if (bRet == 0 || bRet == 1) {  
			            	inter.OnCreateDirIndexFinished(bRet, searchOption);
				            inter.setStop(false);
		                	searchBiz.searchDirIndex(searchKey, this.searchOrder, this.Ascending, 
		    						this.filterDlgData, this._bSearchContent, "","");
			            } 
			            	
		            	searchBiz.finializeCreateIndex();
			            
						break;
					}

						
					// Picks indexes by their changed flag alone, ignoring the enabled and dirty
					// flags, and clears each flag after its build.
					case 5: {
						// netdriver changed
						
						int bRet = 99;
			
						HardDiskMap.saveIndexHDVolume();

						for (int i = 0; i < _sf.getIndexNumber(); i++) {
							if (_sf.isChanged(i) == 1) {
								String indexname = _sf.getIndexName(i);
								
								UtilityClass.OutputLogFile("Search Option : "+searchOption+
										" SearchThread start indexing data:"+indexname);
								
								//new created
								long lCreatedDate = configclass.getInstance("config.xml").
												getNewestDataIndexFolderLong();
								UtilityClass.CreateBaseFolder(configclass.getInstance("config.xml").getIndexDir(),
										lCreatedDate, indexname, true);
														
								SearchBiz searchBiz = new SearchBiz();
								_searchBiz = searchBiz;
								if(!searchBiz.Init(searchOption, _sf, indexname)){
									return;
								}
								String include =  _sf.getIncludeFolder(i);
								String exclude =  _sf.getExcludeFolder(i);
			
								bRet = searchBiz.createDirIndex(include,
										exclude, i);
								
								searchBiz.finializeCreateIndex();
								
								_sf.setChanged(i, 0);
								if(bRet != 0)
									break;
								else
									UtilityClass.OutputLogFile("Search Option : "+searchOption+
											"SearchThread completed indexing data:"+indexname);
							}
						}

						if (bRet == 0 || bRet == 1) {  
			            	inter.OnCreateDirIndexFinished(bRet, searchOption);
			            } else{
							break;
			            }
						break;
					}
						

					default: {
						if(UtilityClass.DebugMode)
							System.out.println("invalid search option, should call NonRealtimeindexUpdateThread"+searchOption);
						UtilityClass.OutputLogFile("SearchThread: invalid search option, should call NonRealtimeindexUpdateThread");
						break;
					}
					}

				} catch (Exception e) {
					// A return inside a case, an Exception or an OutOfMemoryError all still reach
					// finally; any other Error also runs finally but then leaves the thread.
					UtilityClass.OutputLogFile(e.getMessage());
				}catch(OutOfMemoryError ee){
					System.out.println("out of memory:"+ee.getMessage());
				} finally {	
					// bthreadRet is false only when an option 0 search returned false.
					if (inter != null && bthreadRet)
						inter.UponThreadEnd();
					
					// Writes back the newest folder timestamp so later runs use the folder created
					// here; the config is saved only when the value differs.
					long lCreatedDate = configclass.getInstance("config.xml").
									getNewestDataIndexFolderLong();
					long loldDate = configclass.getInstance("config.xml").getIndexDataFolderlong();
					
					if(loldDate!=lCreatedDate){
						configclass.getInstance("config.xml").SetIndexDataFolderlong(lCreatedDate);
						configclass.getInstance("config.xml").Save();
					}
			    	
				}
			}
			

}
