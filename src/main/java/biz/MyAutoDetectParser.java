package biz;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tika.detect.Detector;
import org.apache.tika.exception.TikaException;
import org.apache.tika.io.TemporaryResources;
import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.mime.MediaType;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Tika's AutoDetectParser with a pre-check: MyParse detects the type first and
 * tells the caller when no parser handles it, instead of silently giving no text.
 * parse() itself is the standard one, so embedded documents still work.
 */
public class MyAutoDetectParser extends AutoDetectParser {

	private static final long serialVersionUID = 1L;

	public MyAutoDetectParser(Detector detector) {
		super(detector);
	}

	/**
	 * Detects the type of the stream and parses it.
	 *
	 * @return 0 if the document was parsed, -1 if no parser handles its type
	 *         (or the stream is empty); nothing is written to the handler then
	 */
	public int MyParse(InputStream stream, ContentHandler handler, Metadata metadata, ParseContext context)
			throws IOException, SAXException, TikaException {

		TemporaryResources tmp = new TemporaryResources();
		try {
			// TikaInputStream supports mark/reset, so detection does not consume the stream
			TikaInputStream tis = TikaInputStream.get(stream, tmp);

			// an empty stream has no text to give
			if (tis.getOpenContainer() == null) {
				tis.mark(1);
				if (tis.read() == -1) {
					return -1;
				}
				tis.reset();
			}

			MediaType type = getDetector().detect(tis, metadata);
			metadata.set(Metadata.CONTENT_TYPE, type.toString());

			// no parser for the type (or its super types): the fallback EmptyParser is returned
			Parser typeParser = getParser(metadata, context);
			if (typeParser == null || typeParser == getFallback()) {
				return -1;
			}

			// standard parse: detects again and hands embedded documents to the parser in the context
			parse(tis, handler, metadata, context);
			return 0;
		} finally {
			tmp.dispose();
		}
	}
}
