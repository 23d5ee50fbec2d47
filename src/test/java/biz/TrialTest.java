package biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import ui.UtilityClass;

public class TrialTest {

	static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void countsTheTrialFromTheFirstRun() throws Exception {
		configclass config = configclass.getInstance("config.xml");
		UtilityClass.initSecurity();
		FileUtils.deleteQuietly(new File(".config.1"));
		FileUtils.deleteQuietly(new File(".config.2"));
		// the first run (no index folder yet) starts the 30 days
		config.setIndexDir("none");
		assertEquals(30, config.dl4t());
		assertTrue(new File(".config.2").exists());
		assertEquals(30, config.dl4t());
		// 40 days later it has run out
		UtilityClass.encrypt(String.valueOf(System.currentTimeMillis() - 40 * DAY));
		assertEquals(-10, config.dl4t());
		// a damaged date does not start a new trial
		FileUtils.writeStringToFile(new File(".config.2"), "garbage", "UTF-8");
		assertTrue(config.dl4t() < 0);
		// nor does a deleted one after the first run
		config.setIndexDir("index");
		FileUtils.deleteQuietly(new File(".config.1"));
		FileUtils.deleteQuietly(new File(".config.2"));
		assertTrue(config.dl4t() < 0);
		assertTrue(!new File(".config.2").exists());
	}
}
