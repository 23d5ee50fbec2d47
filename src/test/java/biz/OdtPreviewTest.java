package biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.odftoolkit.odfdom.doc.OdfTextDocument;

import ui.IndexFixture;

public class OdtPreviewTest {

	@Test
	public void writesEachParagraphIntoThePageThatTheBrowserShows() throws Exception {
		File odt = File.createTempFile("two", ".odt");
		OdfTextDocument doc = OdfTextDocument.newTextDocument();
		doc.newParagraph("The marmot sleeps under the snow.");
		doc.newParagraph("The pelican <dives> & eats fish.");
		doc.save(odt);
		String html = new String(Files.readAllBytes(new File(new OdtPreview().previewFile(odt.getPath())).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<p>The marmot sleeps under the snow.</p>"));
		assertTrue(html, html.contains("<p>The pelican &lt;dives&gt; &amp; eats fish.</p>"));
		// the document is let go after each preview
		assertFalse(IndexFixture.isOpen(odt));
	}
}
