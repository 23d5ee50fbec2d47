/*
 * Pairs a keyword string with an integer token index; both fields are public.
 */
package biz;

class KeyElmentInfo {
    public String keyword;
    public int tokenIndex;

}
