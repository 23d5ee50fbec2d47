package biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

import ui.UtilityClass;

public class HttpShareTest {

	@Test
	public void servesThePublicFolder() throws Exception {
		// as the main window starts it
		HttpServer.HttpServerInit(UtilityClass.publicfolder, "/" + UtilityClass.publicfolder, 0);
		HttpServer.HttpServerStart();
		try {
			FileUtils.writeStringToFile(new File(UtilityClass.publicfolder, "shared.txt"), "shared note", "UTF-8");
			int port = HttpServer.getHttpServerPort();
			assertTrue(port > 0);
			URL url = new URL("http://127.0.0.1:" + port + "/" + UtilityClass.publicfolder + "/shared.txt");
			assertEquals("shared note", IOUtils.toString(url, StandardCharsets.UTF_8));
		} finally {
			HttpServer.HttpServerStop();
		}
		assertEquals(0, HttpServer.getHttpServerPort());
	}
}
