/*
 * Declares previewing a file as text and moving Next or Previous, with checks for whether either
 * move is possible.
 */
package biz;

public interface iFilePreview {   //open file content
	public String previewFile(String filename)throws Exception ;
	public String Next(String filename)throws Exception ;
	public String Previous(String filename)throws Exception;
	public boolean hasPrevious();
	public boolean hasNext();
	
}
