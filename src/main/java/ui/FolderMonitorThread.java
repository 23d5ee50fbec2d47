/*
 * Runs a folder monitor start or stop off the caller's thread, chosen by the flag given to init(),
 * which must be called before start(). A stop request calls stop() on the monitor and returns. A
 * start request first waits for any live thread carrying the shared monitor name to end, then
 * takes that name and starts the monitor, so starts run one after another. Exceptions are written
 * to the log file.
 */
package ui;

public class FolderMonitorThread extends Thread{

	MyFileAlterationMonitor _monitor = null;
	boolean _bStart = true;
	
	public void init(MyFileAlterationMonitor monitor, boolean bStart) {
		_monitor = monitor;
		_bStart = bStart;
	}
	
	@Override
	public void run() {
		try {
			if(UtilityClass.DebugMode) {
				System.out.println("Before OnlyOneInstance()");
			}
			if(_monitor != null && !_bStart) {
				if(UtilityClass.DebugMode) {
					System.out.println("call monitor.stop");
				}
				_monitor.stop();
				return;
			}
			
			OnlyOneInstance();
			if(UtilityClass.DebugMode) {
				System.out.println("After OnlyOneInstance()");
			}
			// Renamed only after the wait, so the scan in OnlyOneInstance cannot match and join
			// this very thread.
			setName(UtilityClass._threadMonitorFolder);
			if(_monitor != null) {
				if (_bStart) {
					if(UtilityClass.DebugMode) {
						System.out.println("run();start");
					}
					_monitor.start();
				} else {
					if(UtilityClass.DebugMode) {
						System.out.println("run();stop");
					}
				}
			}
		}
		catch(Exception e) {
			UtilityClass.OutputLogFile("monitor start error"+ e.getMessage());
		}
	}

	// waits for a previously started monitor thread to finish
	private void OnlyOneInstance() {
		try {
			int threadCnt = Thread.activeCount();
			Thread[] threadArray = new Thread[threadCnt];
			threadCnt = Thread.enumerate(threadArray);
			for(int i =0; i < threadCnt; i++) {
				if(UtilityClass.DebugMode) {
					System.out.println("onlyOneinstance: " + threadCnt +"-" + i + ":" + threadArray[i].getName());
				}
				if(UtilityClass._threadMonitorFolder.equals(threadArray[i].getName())) {
					threadArray[i].join();
					break;
				}
			}
		}
		catch(Exception e) {
			UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
		}

	}
}
