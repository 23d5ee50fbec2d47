package Interface;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * the texts of the windows, from the language file chosen at the first start
 */
public class MytranslatorTest {

	@Test
	public void answersAKeyMissingFromTheLanguageFileWithTheKeyItself() {
		assertEquals("NoSuchKey", Mytranslator.getInstance().getTranslate("NoSuchKey"));
	}
}
