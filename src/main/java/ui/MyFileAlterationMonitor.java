/*
 * Runs a polling loop on the calling thread that decides, pass by pass, when to drain
 * IndexingManager's file queue into the index. The decision follows the resident mode read from
 * config.xml on each pass. start sets running and blocks inside run until stop clears it. The
 * static flags running and bInit, together with UtilityClass._runSignal, carry the state between
 * passes, the constructor and setRunImediate. A raised _runSignal asks for one update pass, and
 * each pass that handles it lowers it again.
 */
package ui;

import API.Win32API;

import biz.configclass;

import java.util.Date;

public final class MyFileAlterationMonitor {
	
	/**
	 * Static, so every instance shares these values and each constructor call overwrites them.
	 */
	private static long default_interval = 5000;
	private static boolean bInit = true;
	private static volatile boolean running;
	static InterfaceUI baseUI = null;
	
	public MyFileAlterationMonitor(InterfaceUI _mainUI, long interval) {
		running =false;
		default_interval =interval;
		baseUI = _mainUI;
		// The stored mode is an ordinal into TimeMode; a value outside its range throws here and
		// in run.
		UtilityClass.TimeMode _mode = UtilityClass.TimeMode.values()[configclass.getInstance("config.xml").getResidentMode()];
		// Interval mode starts with the signal raised, so the first pass runs an update. Other
		// modes rely on the bInit pass instead.
		if (UtilityClass.TimeMode.SPECIFIED_INTERVAL == _mode) {// interval mode: create/update the index right away
			UtilityClass._runSignal = true;// activate the check modification mechanism from outside
		} else {
			UtilityClass._runSignal = false;
		}
		bInit = true;
	}
	
	public void setRunImediate(boolean bRun) {
		UtilityClass._runSignal = bRun;
	}
	
	/**
	 * Start monitoring.
	 * @throws Exception if the monitor is already running
	 */
	public void start() throws Exception {
		if (running) {
			throw new IllegalStateException("Monitor is already running");
		}
		running = true;
		// run executes on this thread, so start returns only after the loop ends.
		run();
	}
	
	/**
	 * Stop monitoring.
	 * 
	 * @throws Exception
	 *             if the monitor is not running
	 */
	public void stop() throws Exception {
		if(UtilityClass.DebugMode)
			System.out.println("--------stop()--------");
		stop(default_interval);
	}
	
	/**
	 * Stop monitoring.
	 * 
	 * @param stopInterval
	 *            unused
	 * @throws Exception
	 *             if the monitor is not running
	 */
	public void stop(long stopInterval) throws Exception {
		if (!running) {
			throw new IllegalStateException("Monitor is not running");
		}
		// Only clears the flag; the loop notices at its next check, at most one sleep of
		// default_interval later.
		running = false;
	}
	
	/**
	 * Returns the current system idle time, used as the baseline from which further idle time is
	 * measured.
	 */
	private int resetIdleCounter() {
		int curElapse = Win32API.getIdleTimeMillisWin32();
		return curElapse;
	}
	/**
	 * Run.
	 */
	public void run() {
		int lastidletime = 0;
		while (running) {
			UtilityClass.TimeMode _mode = UtilityClass.TimeMode.values()[configclass.getInstance("config.xml").getResidentMode()];
			if(UtilityClass.DebugMode)
				System.out.println("resident mode"+configclass.getInstance("config.xml").getResidentMode());
			{
				// One-time startup pass for non-interval modes. If the index or search thread is
				// busy, bInit stays true and the pass is retried on the next loop.
				if (bInit && (UtilityClass.TimeMode.SPECIFIED_INTERVAL != _mode)&& (!UtilityClass.IsThreadRunning(UtilityClass._threadCreateIndexThreadOrSearch))) {
									
					if(UtilityClass.DebugMode)
						System.out.println("---check and notify start :send signal ---");
					
					// The stop signal is lowered for the queue run and raised again once it
					// returns.
					baseUI.SetStopSignal(false);
					IndexingManager.getFileIndexingQue().QueHandlerRealTime(baseUI.getSearchFolder());
					baseUI.SetStopSignal(true);
					UtilityClass._runSignal = false;
					
					if (bInit) {
						if(UtilityClass.DebugMode)
							System.out.println("firsttime check and notify");
					}
					bInit = false;
				}
			}
			
			// One raised signal gives one pass. The queue is processed only when its map holds
			// entries, but OnCompleteUpdateIndex is reported either way, with true or false.
			if (UtilityClass._runSignal&& (!UtilityClass.IsThreadRunning(UtilityClass._threadCreateIndexThreadOrSearch))) {
				if (IndexingManager.getFileIndexingQue().getMap().size() > 0) {
					if(UtilityClass.DebugMode)
						System.out.println("---check and notify start, update---");
					
					{
						baseUI.SetStopSignal(false);
						IndexingManager.getFileIndexingQue().QueHandlerRealTime(baseUI.getSearchFolder());
						lastidletime = resetIdleCounter();
						baseUI.OnCompleteUpdateIndex(_mode,baseUI.stop(), true);
						
						baseUI.SetStopSignal(true);
					}
				} else {
					baseUI.OnCompleteUpdateIndex(_mode,baseUI.stop(), false);
					if(UtilityClass.DebugMode)
						System.out.println("---no files changed,no need to update---");
				}
				UtilityClass._runSignal = false;
			}
			
			// Checked after a possibly long update, so a stop does not wait through another sleep.
			if (!running) {
				return;
			}
			
			try {
				// wait for the interval
				if (UtilityClass.TimeMode.SPECIFIED_INTERVAL == _mode) {
					// The interval is in seconds and is compared against milliseconds below.
					long idleInterval = configclass.getInstance("config.xml").getIndexCreateInterval();
					if(UtilityClass.DebugMode)
						System.out.println("inteval mode: idle time "+idleInterval);
					Thread.sleep(default_interval);
					int curElapse = Win32API.getIdleTimeMillisWin32();
					
					// user was active during the last sleep, so idle time restarted
					if (curElapse < default_interval)
						lastidletime = 0;
					// Example: the baseline is 2000 ms after an update, and idle time after the
					// sleep is 62500 ms. That gives 60500 elapsed, which meets an interval of 60
					// (60000 ms) and raises the signal.
					int idletimeelapsed = curElapse - lastidletime;
					if(UtilityClass.DebugMode)
						System.out.println("inteval mode: idle time elapsed " + idletimeelapsed+", idleInterval="+idleInterval);
					if (idletimeelapsed >= idleInterval * 1000) {
						UtilityClass._runSignal = true;
					}
					
					// Skips the manual and scheduled-time checks below.
					continue;
				}
				
				if(UtilityClass.DebugMode)
					System.out.println("sleep for default_interval"+default_interval);
				Thread.sleep(default_interval);
				// Manual mode never raises the signal here; only setRunImediate or the constructor
				// can.
				if (_mode == UtilityClass.TimeMode.MANUAL) {
					if(UtilityClass.DebugMode)
						System.out.println("manual mode");
					continue;
				}
				
				if (_mode == UtilityClass.TimeMode.SPECIFIED_TIME) {
					Date date = new Date();
					
					long lcur = date.getTime();
					long _scheduleTime = configclass.getInstance("config.xml").getScheduledTime();
					if(UtilityClass.DebugMode)
						System.out.println("time mode: " + _scheduleTime);
					if(UtilityClass.DebugMode)
						System.out.println("     lcur: " + lcur);
					if (lcur >= _scheduleTime) {
						UtilityClass._runSignal = true;
						// schedule the next run at the same time on the first day still to come
						_scheduleTime = _scheduleTime + ((lcur - _scheduleTime) / (24 * 60 * 60 * 1000) + 1) * 24 * 60 * 60 * 1000;
						configclass.getInstance("config.xml").setScheduledTime(_scheduleTime);
						configclass.getInstance("config.xml").Save();
						if(UtilityClass.DebugMode)
							System.out.println("It is the time for updating the index");
					}
					continue;
				}
			} catch (InterruptedException e) {
				if(UtilityClass.DebugMode)
					System.out.println(e.getMessage());
				// An interruption is logged and then ignored; running stays set and the loop goes
				// on.
				UtilityClass.OutputLogFile(e.getMessage());
				// not rethrown; the loop keeps running
			}
		}
	}
	
}
