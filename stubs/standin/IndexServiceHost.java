// Stand-in for the Windows service host that runs the indexing service (UtilityClass.windowsService registers it
// through sc.exe and .bat files, which this machine lacks). It does the host's part only: in the working folder
// of Search++ it runs IndexingService.SearchplusplusIndexSvc on a thread until the process is told to stop
// (SIGTERM or Ctrl+C), then calls stop() and waits for the service to end.
// Start (from work/): java @../target/searchplusplus.args standin.IndexServiceHost
package standin;

import IndexingService.SearchplusplusIndexSvc;

import sun.misc.Signal;

public class IndexServiceHost {

	public static void main(String[] args) throws Exception {
		final SearchplusplusIndexSvc service = new SearchplusplusIndexSvc();
		Thread thread = new Thread(service, "SearchplusplusIndexSvc");
		// the stop request of the host; the JVM is not shut down before the service has ended
		Signal.handle(new Signal("TERM"), signal -> service.stop());
		Signal.handle(new Signal("INT"), signal -> service.stop());
		thread.start();
		thread.join();
	}
}
