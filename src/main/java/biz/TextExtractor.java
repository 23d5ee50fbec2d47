/*
 * Turns a document file into plain text, choosing the route from a per-extension setting in
 * config.xml. One route runs an external IFilter program; the other works in process, using PDFBox
 * for PDF, dedicated parsers for Ichitaro and OAS files, and Tika for everything else.
 * RetreiveTextFile is the entry point, and the helpers communicate through static fields. Because
 * of this, the text, page lines, metadata and page flag are read back after the call and are
 * shared by all callers. Errors are logged and turned into an empty string or a UtilityClass
 * marker value instead of being thrown.
 */
package biz;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.tika.detect.DefaultDetector;
import org.apache.tika.detect.Detector;
import org.apache.tika.exception.TikaException;
import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.sax.BodyContentHandler;
import org.xml.sax.ContentHandler;

import ui.UtilityClass;

public class TextExtractor {
	
	/**
	 * The streams are held in fields rather than locals so the finally block in RetreiveTextFile
	 * can close them even when parsing throws midway.
	 */
	static ByteArrayOutputStream outputstream = null;
	static InputStream input = null;
	static ParseContext context;
	static Detector detector;
	static MyAutoDetectParser parser;
	static Metadata metadata;
	static String extractedText;
	/**
	 * Set true only after a PDF is extracted through process; it tells callers whether pageLine
	 * belongs to the last file, since pageline itself is not cleared for other types.
	 */
	static boolean bpage = false;
	static ArrayList <Integer> pageline = null;
	// dictionary for Ichitaro text extraction, loaded once
	static ArrayList <Integer> JTDdic = new ArrayList<Integer>();
	
	public static ArrayList <Integer> pageLine(){
		return pageline;
	}
	public static Metadata getMetadata(){
		return metadata;
	}
	
	
	/**
	 * Builds a fresh detector, parser and output buffer for each process call. The parser is
	 * registered in the context so Tika can also use it for embedded documents.
	 */
	private static void init() {		
		context = new ParseContext();
		detector = new DefaultDetector();
		parser = new MyAutoDetectParser(detector);		
		context.set(Parser.class, parser);		
		outputstream = new ByteArrayOutputStream();		
		metadata = new Metadata();
		extractedText = "";
	}
	
	/**
	 * Drops the parser objects after each run, so init must run again before the next Tika parse.
	 */
	private static void terminal() {		
		context=null; detector=null; parser=null;
	}
	
	public static boolean bHasPage() {
		return bpage;
	}
	
	private static void process(String filename) throws OutOfMemoryError, TikaException, FileNotFoundException, Exception {

		URL url;
		ContentHandler handler;
				
		init();
		
		File file = new File(filename);
		// A name that is not an existing regular file is treated as a URL. A plain missing path
		// makes the URL constructor throw, which RetreiveTextFile reports as a general error.
		if (file.isFile())
			url = file.toURI().toURL();
		else 
			url = new URL(filename);
		
		
	    String strExt = UtilityClass.getFileExtension(filename);
	    if (!strExt.isEmpty()) {
	    	if ("pdf".equalsIgnoreCase(strExt)) {
	    		PDDocument doc = PDDocument.load(new File(filename));
	    		try {
	    			MyPDFTextStripper stripper = new MyPDFTextStripper();
	    			extractedText  = stripper.getText(doc);
	    			pageline = stripper.GetPageLines();
	    		} finally {
	    			doc.close();
	    		}
	    		bpage = true;
	    	} else if ("jtd".equalsIgnoreCase(strExt) || "jfw".equalsIgnoreCase(strExt) ){
	    		// The Ichitaro dictionary is built on first use and then reused by later calls.
	    		if(JTDdic.size()==0)
	    			JTDdic = IchitaroParsing.initJTDDict();
	    		
	    		extractedText = IchitaroParsing.ExtractJTD(filename, JTDdic);
	    		bpage = false;
	    	} else if ("oas".equalsIgnoreCase(strExt)) {	    		
	    		extractedText  = OASParser.extractText(filename);
	    		bpage = false;
	    	}
	    }

	    // Any other extension, including none at all, goes to Tika. This test must list the same
	    // extensions as the branches above, or a file would be extracted twice or not at all.
	    if (!"pdf".equalsIgnoreCase(strExt) && !"jtd".equalsIgnoreCase(strExt) && !"jfw".equalsIgnoreCase(strExt) && !"oas".equalsIgnoreCase(strExt)) {

	    	input = TikaInputStream.get(url, metadata); 
	    	
	    	handler = new BodyContentHandler(outputstream);

	    	// A return of -1 from MyParse means no parser accepted the file.
	    	if (-1 == parser.MyParse(input, handler, metadata, context)) {
	    		// the parser could not handle this file
	    		extractedText = "";
	    	} else {
	    		// the body content handler writes the document text to outputstream
	    		extractedText = outputstream.toString();
	    		outputstream.close();
	    	}
		
	    	input.close();
			input = null;
	    }
		
		terminal();
	}
	
	/**
	 * Extracts text through the Ichitaro automation script.
	 *
	 * @param filename
	 * @return false if the script reported an error
	 * @throws Exception
	 */
	private static  boolean ProcessIchitaroAutomation(String filename) throws Exception {

        // The script's standard output is read line by line, and each line overwrites outputFile.
        // After a clean run, the last line is taken as the path of the text file the script wrote.
        // A line containing either error string ends the read, and the method returns false.
        Process p = Runtime.getRuntime().exec(new String[] {"cscript", "-nologo", "jtFilter.vbe", filename});
       
        // p.getInputStream() is connected to the process's standard output stream.
        BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream(),"Shift_JIS"));
        
        boolean bRet = true;
        String BatchResultline="";
        String outputFile="";
        
        while( (BatchResultline = input.readLine()) != null){
        	outputFile = BatchResultline;
        	if (BatchResultline.contains(UtilityClass.ERR_STRING1) || BatchResultline.contains(UtilityClass.ERR_STRING2)) {
    			if (BatchResultline.contains(UtilityClass.ERR_Automation)) {
    				UtilityClass.OutputLogFile("Ichitaro Software not installed: " + filename);    				
        		} 
        		
        		bRet = false;
        		break; // exit while loop as special string are matched
        	}
        }
        input.close();
        
        if (bRet) {
    		File file = new File(outputFile);
    		if (file.exists()) {
    			//output file in Shift_JIS  
    			extractedText = FileUtils.readFileToString(file,"Shift_JIS");
    		}
    	}
        
        return bRet;
	}
	
	private static void process2(String filename) throws OutOfMemoryError, TikaException, FileNotFoundException, Exception {
		 
		try {
			// Cleared first so a failure below, which is only logged here, leaves an empty result
			// rather than text from an earlier file.
			extractedText = "";

			// Uses the same protocol as the Ichitaro script: the last stdout line names the output
			// file, which is read as UTF-8 here, and an error line stops the read.
			Process p = Runtime.getRuntime().exec(new String[] {"data.exe", "d", filename, "z"});
			// p.getInputStream() is connected to the process's standard output stream.
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream(), "Shift_JIS"));

			boolean bRet = true;
			String BatchResultline = "";
			String outputFile = "";

			while ((BatchResultline = input.readLine()) != null) {
				outputFile = BatchResultline;

				// exit while loop as special string is matched; otherwise the last line is the output file
				if (BatchResultline.contains(UtilityClass.ERR_STRING1) || BatchResultline.contains(UtilityClass.ERR_STRING2)) {
					if (BatchResultline.contains(UtilityClass.ERR_INTERFACE)) {
						UtilityClass.OutputLogFile("IFilter not installed: " + filename);
					}				
					bRet = false;
					break;
				}

			}
			input.close();

			if (bRet) {
				// output file in "UTF-8"
				File file = new File(outputFile);
				if (file.exists()) {
					extractedText = FileUtils.readFileToString(file, "UTF-8"); 
				}
			} else {
				// IFilter failed, so Ichitaro files fall back to the automation script
				String filenamelowcase = filename.toLowerCase(); 
				// The lower-cased name's ending is tested, so 'Doc.JTD' also falls back to the
				// script.
				if (filenamelowcase.endsWith("jtd") || filenamelowcase.endsWith("jfw") || filenamelowcase.endsWith("jtdc")) {					
					ProcessIchitaroAutomation(filename);
				}
				
			}
		} catch	(Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
	
	public static String RetreiveTextFile(String strFile) {
		try {
			bpage = false;
					
			// config: IFilter or Tika
			String strIsFilter = configclass.getInstance("config.xml").getIFilter(UtilityClass.getFileExtension(strFile));
			
			// Only the exact value '1' selects the external IFilter path; any other value, or
			// none, uses process.
			if ("1".equals(strIsFilter)) {
				process2(strFile);
			} else {
				process(strFile);
			}	
		
		} catch (OutOfMemoryError ee) {
			// Out-of-memory and unexpected failures record the file as unhandled and return a
			// marker string, while Tika and missing-file errors only return empty text.
			UtilityClass.OutputUnhandledFile(strFile);
			UtilityClass.OutputLogFile("memory exception" + ee.getMessage());
			extractedText = UtilityClass.MEMORYOUT;
		} catch (TikaException eee) {
			extractedText = "";
			eee.printStackTrace();
			UtilityClass.OutputLogFile(eee.getMessage());
		} catch (FileNotFoundException eeee) {
			eeee.printStackTrace();
			extractedText = "";
			UtilityClass.OutputLogFile(eeee.getMessage());
		} 
		catch (Exception e) {
			e.printStackTrace();
			UtilityClass.OutputUnhandledFile(strFile);
			UtilityClass.OutputLogFile("RetreiveTextFile: general exception:" + e.getMessage() + strFile);
			extractedText = UtilityClass.GENERALERR;
		} 
		finally {
	       try{
	    	   if (input != null) {input.close(); input = null;}
	    	   if (outputstream != null) {outputstream.close(); outputstream = null;}	    	   
	    	   // Clearing the parser objects here covers runs where process threw before reaching
	    	   // its own terminal call.
	    	   terminal();
	       } catch (Exception ex2){
	    	   UtilityClass.OutputLogFile("finally catch" + ex2.getMessage());
	       }
	    }
		
		return extractedText;
	}
}
