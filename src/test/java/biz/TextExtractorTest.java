package biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TextExtractorTest {

	public static String doc(String name) {
		return new File(TextExtractorTest.class.getResource("/docs/" + name).getFile()).getAbsolutePath();
	}

	@Test
	public void extractsTheTextOfEachType() {
		// Tika (through MyAutoDetectParser), PDFBox and the Ichitaro reader
		String[][] cases = { { "report.docx", "ocelot" }, { "figures.xlsx", "walrus" }, { "slides.pptx", "narwhal" },
				{ "guide.pdf", "heron" }, { "notes.odt", "axolotl" }, { "page.html", "capybara" }, { "mail.eml", "wombat" },
				{ "plain.txt", "quokka" }, { "memo.jtd", "pangolin" } };
		for (String[] c : cases) {
			String text = TextExtractor.RetreiveTextFile(doc(c[0]));
			assertTrue(c[0] + ": " + text, text.contains(c[1]));
		}
		assertTrue(TextExtractor.RetreiveTextFile(doc("memo.jtd")).contains("一太郎の文書"));
		// the page markers of a PDF
		TextExtractor.RetreiveTextFile(doc("guide.pdf"));
		assertTrue(TextExtractor.bHasPage());
		assertEquals(3, TextExtractor.pageLine().size());
	}

	@Test
	public void givesNoTextForWhatItCannotRead() throws Exception {
		// no parser for an unknown binary; a .jtd that is not an OLE2 file
		File blob = File.createTempFile("blob", ".bin");
		Files.write(blob.toPath(), new byte[] { 0, 1, 2, 3, (byte) 0xFF, 0, 7, 9, 0, 0x7F, 0x10 });
		assertEquals("", TextExtractor.RetreiveTextFile(blob.getAbsolutePath()));
		File jtd = File.createTempFile("plain", ".jtd");
		Files.write(jtd.toPath(), "not an Ichitaro file".getBytes());
		assertEquals("", TextExtractor.RetreiveTextFile(jtd.getAbsolutePath()));
	}
}
