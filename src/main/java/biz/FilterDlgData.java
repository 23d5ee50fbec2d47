/*
 * Holds the search filter dialog's state: file-type checkboxes, a free-form extension list, a date
 * range and folder filters. It turns the file-type choices into a "*.ext;" pattern string or a
 * list of bare extensions, and the date fields into epoch milliseconds. init resets every field to
 * its defaults, and Set copies all fields from another instance.
 */
package biz;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterDlgData {

	public boolean chkFileFilter;
	// Excel
	public boolean chkXlsx;
	public boolean chkXls;
	// Word
	public boolean chkDoc;
	public boolean chkDocx;
	// PowerPoint
	public boolean chkPPT;
	public boolean chkPPTx;
	// WordPad
	public boolean chkWri;
	// PDF
	public boolean chkPDF;
	// テキストファイル
	public boolean chkTxt;
	// CSVファイル
	public boolean chkcsv;
	// htmファイル
	public boolean chkhtmhtml;
	// rtf
	public boolean chkrtf;

	// その他
	public boolean chkOther;

	// ファイルタイプ
	public String txtFileType;

	// 日付フィルター
	public boolean chkTimeFilter;

	public int startDateTime_Y; // 開始年
	public int startDateTime_M; // 開始月
	public int startDateTime_D; // 開始日
	public int endDateTime_Y; // 終了年
	public int endDateTime_M; // 終了月
	public int endDateTime_D; // 終了日

	// フォルダーフィルター
	public boolean chkFolderFilter;

	// フォルダーの指定
	public String txtFolder;

	// 除外文字列
	public String txtFolderFilter;
	/**
	 * Either null or a non-empty array. setPathFilter never stores an empty array here.
	 */
	public String[] txtPathFilter=null;

	/**
	 * Copies each field, but txtPathFilter is a reference copy, so both objects share the same
	 * array.
	 */
	public void Set(FilterDlgData aData) {
		this.chkFileFilter = aData.chkFileFilter;
		this.chkXlsx = aData.chkXlsx;
		this.chkXls = aData.chkXls;
		this.chkDoc = aData.chkDoc;
		this.chkDocx = aData.chkDocx;
		this.chkPPT = aData.chkPPT;
		this.chkPPTx = aData.chkPPTx;
		this.chkWri = aData.chkWri;
		this.chkPDF = aData.chkPDF;
		this.chkTxt = aData.chkTxt;
		this.chkcsv = aData.chkcsv;
		this.chkhtmhtml = aData.chkhtmhtml;
		this.chkrtf = aData.chkrtf;
		this.chkOther = aData.chkOther;
		this.txtFileType = aData.txtFileType;
		this.chkTimeFilter = aData.chkTimeFilter;
		this.startDateTime_Y = aData.startDateTime_Y;
		this.startDateTime_M = aData.startDateTime_M;
		this.startDateTime_D = aData.startDateTime_D;
		this.endDateTime_Y = aData.endDateTime_Y;
		this.endDateTime_M = aData.endDateTime_M;
		this.endDateTime_D = aData.endDateTime_D;
		this.chkFolderFilter = aData.chkFolderFilter;
		this.txtFolder = aData.txtFolder;
		this.txtFolderFilter = aData.txtFolderFilter;
		this.txtPathFilter = aData.txtPathFilter; 
	}
	/**
	 * A null or empty list gives null, not an empty array.
	 */
	public void setPathFilter(ArrayList<String> lst){
		if(lst!=null && lst.size()>0){
			txtPathFilter = lst.toArray(new String[lst.size()]);
		}else{
			txtPathFilter=null;
		}
	}
	public void init() {
		this.chkFileFilter = false;
		this.chkXlsx = false;
		this.chkXls = false;
		this.chkDoc = false;
		this.chkDocx = false;
		this.chkPPT = false;
		this.chkPPTx = false;
		this.chkWri = false;
		this.chkPDF = false;
		this.chkTxt = false;
		this.chkcsv = false;
		this.chkhtmhtml = false;
		this.chkrtf = false;
		this.chkOther = false;
		this.txtFileType = "";
		this.chkTimeFilter = false;

		// The start date is fixed rather than taken from the clock.
		startDateTime_Y = 1946;
		startDateTime_M = 1;
		startDateTime_D = 16;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (0 is January). The date getters pass the month fields
		// straight to Calendar.set, so those fields are read the same way.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		endDateTime_Y = year;
		endDateTime_M = month;
		endDateTime_D = day;

		this.chkFolderFilter = false;
		this.txtFolder = "";
		this.txtFolderFilter = "";
		txtPathFilter=null;
	}

	/**
	 * Prints the raw fields, months included as stored: start 2020/0/5 and end 2021/11/31 give
	 * "2020/0/5-2021/11/31". Returns "" when the date filter is off.
	 */
	public String TimeString() {
		StringBuffer strTime = new StringBuffer();
		if (chkTimeFilter) {
			strTime.append(startDateTime_Y);
			strTime.append("/");
			strTime.append(startDateTime_M);
			strTime.append("/");
			strTime.append(startDateTime_D);
			strTime.append("-");
			strTime.append(endDateTime_Y);
			strTime.append("/");
			strTime.append(endDateTime_M);
			strTime.append("/");
			strTime.append(endDateTime_D);
			return strTime.toString();
		}
		return "";
	}
	/**
	 * Strips any leading "*." or "." and lowercases each entry. With xlsx checked and txtFileType
	 * ".Log", the pattern "*.xlsx;.Log;" becomes ["xlsx", "log"]. The trailing empty piece is
	 * dropped by split.
	 */
	public ArrayList<String> fileExtArray(){
		ArrayList<String> array = new ArrayList<String>();
		String str = fileExtString();
		if(str.isEmpty())return array;
		String[] strArr = str.toLowerCase().split(";");
		//*.を外す
		for(String strMember : strArr){
			if(strMember.startsWith("*.")){
				array.add(strMember.substring(2).trim());
			}else if(strMember.startsWith(".")){
				array.add(strMember.substring(1).trim());
			}else{
				array.add(strMember.trim());
			}
		}
		return array;
	}
	/**
	 * Start of the stored day (00:00:00) in the default time zone. Calendar is lenient, so an
	 * out-of-range day rolls into the next month.
	 */
	public long getStartDate(){
		Calendar date = Calendar.getInstance();
		date.set(startDateTime_Y, startDateTime_M, startDateTime_D,0,0,0);
		long dateLong = date.getTimeInMillis();
		return dateLong;
	}
	/**
	 * The end bound uses 23:59:59 so that the whole end day is included.
	 */
	public long getEndDate(){
		Calendar date = Calendar.getInstance();
		date.set(endDateTime_Y, endDateTime_M, endDateTime_D,23,59,59);
		long dateLong = date.getTimeInMillis();
		return dateLong;
	}
	/**
	 * Extensions come out in a fixed order, not in checkbox order. txtFileType is appended as
	 * typed, and a final ";" is added if it is missing.
	 */
	public String fileExtString() {
		StringBuffer strExt = new StringBuffer();
		if (chkFileFilter) {
			// office
			if (chkXlsx) {
				strExt.append("*.xlsx;");
			}
			if (chkXls) {
				strExt.append("*.xls;");
			}
			if (chkDoc) {
				strExt.append("*.doc;");
			}
			if (chkDocx) {
				strExt.append("*.docx;");
			}
			if (chkPPTx) {
				strExt.append("*.pptx;");
			}
			if (chkPPT) {
				strExt.append("*.ppt;");
			}
			if (chkPDF) {
				strExt.append("*.pdf;");
			}
			if (chkWri) {
				strExt.append("*.wri;");
			}
			// テキストファイル
			if (chkTxt) {
				strExt.append("*.txt;");
			}
			if (chkcsv) {
				strExt.append("*.csv;");
			}
			if (chkhtmhtml) {
				strExt.append("*.htm;*.html;");
			}
			if (chkrtf) {
				strExt.append("*.rtf;");
			}
			// その他
			if (chkOther) {
				strExt.append(txtFileType);
			}

			String str = strExt.toString();
			if(!str.isEmpty() && !str.endsWith(";"))str+=";";
			return str;
		} else {
			return "";
		}
	}
}
