/*
 * Builds Lucene span queries for near searches. One method turns a three-word search string into a
 * pipe-delimited key, and the other analyses a query and chains its tokens into an exact, in-order
 * adjacency query.
 */
package biz;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.search.spans.SpanTermQuery;

import ui.UtilityClass;

public class MySpanQuery {
    public static String CreateRegStringForSpanQuery(String searchString)
    {
        // Only exactly three space-separated words are accepted; the middle one is dropped and one
        // quote is trimmed from each end of the outer two, so "\"abc\" x \"def\"" gives
        // nearSearchKey|abc|def.
        String [] strKeys = searchString.split(" ");
        if (strKeys.length != 3)
            return "";
        if (strKeys[0].startsWith("\""))
            strKeys[0] = strKeys[0].substring(1);
        if (strKeys[0].endsWith("\""))
            strKeys[0] = strKeys[0].substring(0, (strKeys[0].length() -1));
        if (strKeys[2].startsWith("\""))
            strKeys[2] = strKeys[2].substring(1);
        if (strKeys[2].endsWith("\""))
            strKeys[2] = strKeys[2].substring(0, (strKeys[2].length() -1));
        return UtilityClass.nearSearchKey + "|" + strKeys[0] + "|" + strKeys[2];
    }
    public static SpanQuery CreateSpannearSearchQuery(String fId, String strQuery)
    {
        MyAnalyzer analyzer = new MyAnalyzer();
        String st = analyzer.getParsedString(strQuery);
        // An empty analysis result splits to one empty string and yields a term query for the
        // empty term.
        String[] strSubKeywords = st.split(" ");
        if (strSubKeywords.length == 1)
            return new SpanTermQuery(new Term(fId, strSubKeywords[0]));
        SpanQuery q = new SpanTermQuery(new Term(fId, strSubKeywords[0]));
        // Queries nest leftwards with slop 0, so tokens a b c become near(near(a,b),c) and match
        // only as the consecutive sequence a b c.
        for (int i=0;i<strSubKeywords.length;i++)
            if (i > 0)
                q = new SpanNearQuery(new SpanQuery[] { q,new SpanTermQuery(new Term(fId, strSubKeywords[i]))  }, 0, true); //slop then inOrder

        return q;
    }
}
