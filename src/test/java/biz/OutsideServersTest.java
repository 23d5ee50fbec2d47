package biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.OutsideServers;

/**
 * the news, the synonyms and the licence registration, with ServerURL pointing at the stand-in
 */
public class OutsideServersTest {

	static String serverUrl;

	static void setServerURL(String url) throws Exception {
		Field field = configclass.class.getDeclaredField("prop");
		field.setAccessible(true);
		((Properties) field.get(configclass.getInstance("config.xml"))).setProperty("ServerURL", url);
	}

	@BeforeClass
	public static void startServers() throws Exception {
		File dir = Files.createTempDirectory("servers").toFile();
		FileUtils.writeStringToFile(new File(dir, "notices/news1.txt"), "Modern indexing is out.\nSee https://www.example.com/news?id=3 for more.", "UTF-8");
		FileUtils.writeStringToFile(new File(dir, "synonyms.txt"), "ocelot=jaguar, wildcat\n", "UTF-8");
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		OutsideServers.main(new String[] { String.valueOf(port), new File(dir, "notices").getPath(),
				new File(dir, "synonyms.txt").getPath() });
		serverUrl = "http://127.0.0.1:" + port;
	}

	@After
	public void offline() throws Exception {
		setServerURL("");
	}

	@Test
	public void showsANoticeOnce() throws Exception {
		setServerURL(serverUrl);
		Notification notification = new Notification();
		String news = notification.AnyNews();
		// a word with "rn", a link with its dots and a query
		assertEquals("Modern indexing is out." + System.getProperty("line.separator")
				+ "See <a>https://www.example.com/news?id=3</a> for more.", news);
		notification.readcomplete();
		assertEquals("news1.txt", configclass.getInstance("config.xml").getNotifyFile());
		assertEquals("", new Notification().AnyNews());
		FileUtils.deleteQuietly(new File("news1.txt"));
	}

	@Test
	public void offersTheSynonymsOfAWord() throws Exception {
		setServerURL(serverUrl);
		assertEquals(Arrays.asList("jaguar", "wildcat"), Synonym.GetSynonym("ocelot"));
		assertNull(Synonym.GetSynonym("zebra"));
		setServerURL("");
		assertNull(Synonym.GetSynonym("ocelot"));
	}

	@Test
	public void refusesAMadeUpLicence() throws Exception {
		// offline, then online with the licence server out of reach: never accepted
		assertEquals("100", Certificate.RegisterCert("MADE-UP-KEY"));
		setServerURL(serverUrl);
		assertEquals("0", Certificate.RegisterCert("MADE-UP-KEY"));
		assertTrue(configclass.getInstance("config.xml").getl().isEmpty());
	}
}
