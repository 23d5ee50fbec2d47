package ui;

public class IndexingManager {
    //holds the shared real-time file indexing queue
	private static RealTimeFileIndexingQueue fileQueue=new RealTimeFileIndexingQueue();
	public static RealTimeFileIndexingQueue getFileIndexingQue(){
			return fileQueue;
	}
}
