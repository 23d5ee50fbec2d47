package ui;

public class MyDetailData {
	// each match contains line number, and content
	public String lineno;
	public String content;
}
