package ui;

public class MySummaryData {
	// each hit contains the file path, its date (epoch ms) and the abstract
	public String fileID;
	public String time;
	public String description;
}
