// Stand-in for the vendor's outside servers that Search++ reaches over https and that cannot be reached here:
// the connectivity probe (UtilityClass.isInternetConnected), the notice server (Notification.AnyNews) and the
// synonym server (Synonym.GetSynonym). config.xml's ServerURL (e.g. http://127.0.0.1:8080) points them at it.
// It has no licence path: the licence server is never replaced.
// Start (from work/): java @../target/searchplusplus.args standin.OutsideServers <port> <notice folder> <synonyms file>
//   notice folder: one text file per notice, the newest one not yet read is served;
//   synonyms file: one line per word, "word=synonym1, synonym2".
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class OutsideServers {

	public static void main(String[] args) throws Exception {
		final File noticeFolder = new File(args[1]);
		final File synonymsFile = new File(args[2]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		// the connectivity probe asks for the host itself
		server.createContext("/", exchange -> answer(exchange, "/".equals(exchange.getRequestURI().getPath()) ? 200 : 404, ""));
		server.createContext("/PassCheck/ps/Notify/", exchange -> answer(exchange, 200, notice(noticeFolder, request(exchange, "/PassCheck/ps/Notify/"))));
		server.createContext("/Sy/sy/", exchange -> answer(exchange, 200, synonyms(synonymsFile, request(exchange, "/Sy/sy/"))));
		server.start();
		System.out.println("serving on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private static String request(HttpExchange exchange, String context) {
		String path = exchange.getRequestURI().getRawPath().substring(context.length());
		return URLDecoder.decode(path, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// "<file read last>=<lang>": "<newest file>=<message>" for the newest notice written after it, else ""
	static String notice(File folder, String request) throws IOException {
		int i = request.lastIndexOf('=');
		File last = new File(folder, new File(i < 0 ? request : request.substring(0, i)).getName());
		long since = last.isFile() ? last.lastModified() : Long.MIN_VALUE;
		File newest = null;
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isFile() && file.lastModified() > since && (newest == null || file.lastModified() > newest.lastModified())) {
				newest = file;
			}
		}
		if (newest == null) {
			return "";
		}
		// the text \r\n is the line break of the notice protocol
		return newest.getName() + "=" + String.join("\\r\\n", Files.readAllLines(newest.toPath(), StandardCharsets.UTF_8));
	}

	// "[synonym1, synonym2]" for a word of the synonyms file, else ""
	static String synonyms(File file, String word) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			int i = line.indexOf('=');
			if (i > 0 && line.substring(0, i).trim().equals(word.trim())) {
				return "[" + line.substring(i + 1).trim() + "]";
			}
		}
		return "";
	}
}
