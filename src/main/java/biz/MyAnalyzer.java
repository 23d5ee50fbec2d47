/*
 * Builds a Japanese Lucene analyzer whose token chain depends on a static mode flag, and turns a
 * search phrase into its tokens joined by spaces. createComponents loads a user dictionary and
 * creates a search-mode Japanese tokenizer. It then either only lowercases the tokens or runs a
 * full filter chain that uses JapaneseAnalyzer's default stop tags and stopwords. getParsedString
 * drives that chain through tokenStream. The flag is static, so SetMode on one instance changes it
 * for every instance.
 */
package biz;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.cjk.CJKWidthFilter;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.core.StopFilter;
import org.apache.lucene.analysis.ja.JapaneseAnalyzer;
import org.apache.lucene.analysis.ja.JapaneseBaseFormFilter;
import org.apache.lucene.analysis.ja.JapaneseKatakanaStemFilter;
import org.apache.lucene.analysis.ja.JapanesePartOfSpeechStopFilter;
import org.apache.lucene.analysis.ja.JapaneseTokenizer;
import org.apache.lucene.analysis.ja.dict.UserDictionary;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

public class MyAnalyzer  extends JapaneseAnalyzer{

    /**
     * True keeps every token the tokenizer emits and only lowercases it; false adds base-form,
     * part-of-speech stop, width, stopword and katakana stem filtering.
     */
    static boolean isbConjunctionIncluded = true;

    /**
     * A relative path, so the dictionary is looked up in the process's working directory on each
     * createComponents call.
     */
    static String dict = "Searchplusplusdict.txt";

    public MyAnalyzer(){

    }
    public void SetMode(boolean bConjunctionIncluded){
        isbConjunctionIncluded = bConjunctionIncluded;
    }
    public boolean GetMode(){
        return isbConjunctionIncluded;
    }
    @Override
    protected Analyzer.TokenStreamComponents createComponents(String field) {
        UserDictionary userDict = null;
        try (FileInputStream fileStream = new FileInputStream(dict)) {
            Reader in = new InputStreamReader(fileStream);
            userDict = new UserDictionary(in);
            in.close();
        }
        catch (Exception e) {
            // A missing or unreadable dictionary only prints its message; userDict stays null and
            // the tokenizer is built with that null.
            System.out.println(e.getMessage());
        }

        // true discards punctuation tokens, and SEARCH mode also splits long compounds into their
        // parts.
        Tokenizer tokenizer = new JapaneseTokenizer(userDict,true, JapaneseTokenizer.Mode.SEARCH);
        if(!isbConjunctionIncluded){

            TokenStream stream = new JapaneseBaseFormFilter(tokenizer);
            stream = new JapanesePartOfSpeechStopFilter(stream, getDefaultStopTags());
            stream = new CJKWidthFilter(stream);
            stream = new StopFilter(stream, stopwords);
            stream = new JapaneseKatakanaStemFilter(stream);
            stream = new LowerCaseFilter(stream);

            return new Analyzer.TokenStreamComponents(tokenizer, stream);
        }
        else{
            TokenStream stream = new LowerCaseFilter(tokenizer);
            return new Analyzer.TokenStreamComponents(tokenizer, stream);
        }
    }

        /**
         * Joins each term's text with one space, so terms a, b and c give "a b c". Input with no
         * terms gives an empty string, and so does any exception. reset has to come before
         * incrementToken, as the TokenStream contract requires.
         */
        public String getParsedString(String searchWord) {
            String strResult = "";
            try {
                TokenStream stream = tokenStream(null, new StringReader(searchWord));
                stream.reset();
                while (stream.incrementToken()) {
                    if (strResult.isEmpty())
                        strResult = stream.getAttribute(CharTermAttribute.class).toString();
                    else
                        strResult += " " + stream.getAttribute(CharTermAttribute.class).toString();

                }
                stream.close();
            }
            catch (Exception ex)
            {
                strResult = "";
            }
            return strResult;
        }
   }
