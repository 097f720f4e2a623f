/*
 * Scans a test-driver log twice and groups lines into entries by keeping the latest title,
 * timestamp, response, locator and table lines. Positive results go to one output file and
 * negative results to another. Positive runs first. Negative clears the shared static fields
 * before its own pass, because both passes build their partial entry in them. Negative also
 * returns the failed critical-negative entries, and main writes those to a separate urgent file
 * only when there is at least one.
 */
package logFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Main {
	
	/**
	 * These fields hold the parts of the entry being built; each pass fills them line by line and
	 * clears them after writing an entry.
	 */
	static String sCurrentLine = "";
	static ArrayList<String> urgent;
	static String title = "";
	static String time = "";
	static String tag = "";
	static String response = "";
	static String table = "";
	static String passFail = "";
	static File input = new File("C:/Development/Logs/BFJavaTestDriver.txt");
	/**
	 * Timestamp lines are recognised by containing the year at run time, taken from this calendar.
	 */
	static Calendar calendar = new GregorianCalendar();

	public static void main(String[] args) throws IOException {
		Positive();
		urgent = Negative();
		if(!urgent.isEmpty()){
			UrgentAssessment(urgent);
		}
		
	}
	
	private static void Positive() throws IOException
	{
		
		File outputCriticalPos = new File("C:/Development/Logs/BFJavaTestPositive.txt");
		
		BufferedReader br = new BufferedReader(new FileReader(input));
		BufferedWriter bw = new BufferedWriter(new FileWriter(outputCriticalPos));

		// Each line is tested against every rule in turn, so a single line can set several parts
		// at once.
		while ((sCurrentLine = br.readLine()) != null) {
			
			if(sCurrentLine.contains("RESULT >>>>> *POSITIVE*")){
				title = sCurrentLine;
			}
			
			if(sCurrentLine.contains(Integer.toString(calendar.get(Calendar.YEAR)))){
				// Only the logger prefix is removed; the rest of the line is kept as the time.
				time = sCurrentLine.replace("com.iSoftStone.BFJavaTest.BasicLogger LogMessage", "");
			}
			
			if(sCurrentLine.contains("SUCCESS") && !sCurrentLine.contains("xpath")){
				response = sCurrentLine;
			}
			
			if(sCurrentLine.contains("By.xpath")){
				tag = sCurrentLine;
			}
			
			if(tag.contains("kvp") && sCurrentLine.contains("Parameter Value")){
				table = sCurrentLine;
			}
			
			// The verdict is recomputed on every line from the latest response, so it matches the
			// response held when the entry is written.
			if(response.contains("Pass")){
				passFail = "PASSED";
			}
			else{
				passFail = "FAILED";
			}
			
			// A title containing "response" completes an entry once a response exists and no table
			// line was captured. A title containing "table" also needs a Parameter Value line seen
			// after a kvp locator.
			if(title.contains("response") && response != "" && table == ""){
				bw.write("\r\n");
				bw.write("\r\n");
				bw.write(passFail+"\r\n");
				bw.write(time + "*****" + title + "\r\n");
				bw.write(response + "\r\n");
				bw.write("\r\n");
				
				// Clearing every part means the values of a written entry are not carried into the
				// next one.
				title = "";
				time = "";
				tag = "";
				response = "";
				table = "";
			}
			
			else if(title.contains("table") && response != "" && table != ""){
				bw.write("\r\n");
				bw.write("\r\n");
				bw.write(passFail+"\r\n");
				bw.write(time + "*****" + title + "\r\n");

				bw.write(response + "\r\n");
				bw.write("\r\n");
				
				bw.write(table + "\r\n");
				bw.write("\r\n");
				
				title = "";
				time = "";
				tag = "";
				response = "";
				table = "";
			
			}	
				
		}
		
		br.close();
		bw.close();
	}
	
	private static ArrayList<String> Negative() throws IOException
	{
		// Positive leaves its last unfinished entry in the shared fields, so they are reset here
		// first.
		passFail = "";
		title = "";
		time = "";
		tag = "";
		response ="";
		ArrayList<String> urgent = new ArrayList<String>();

		File outputCriticalNeg = new File("C:/Development/Logs/BFJavaTestNegative.txt");

		BufferedReader br = new BufferedReader(new FileReader(input));
		BufferedWriter bw = new BufferedWriter(new FileWriter(outputCriticalNeg));

		while ((sCurrentLine = br.readLine()) != null) {

			if(sCurrentLine.contains("RESULT >>>>> *NEGATIVE*") || sCurrentLine.contains("RESULT >>>>> *CRITICAL NEGATIVE*")){
				title = sCurrentLine;
			}
			
			if(sCurrentLine.contains(Integer.toString(calendar.get(Calendar.YEAR)))){
				time = sCurrentLine;
			}

			if(sCurrentLine.contains("ERROR") && !sCurrentLine.contains("xpath")){
				response = sCurrentLine;
			}

			
			if(sCurrentLine.contains("By.xpath")){
				tag = sCurrentLine;
			}

			
			// An error-page locator with a non-ChromeDriver "Pass" response marks a failure, and a
			// NoSuchElementException response marks a pass. Otherwise passFail keeps its earlier
			// value, which is empty after each write.
			if(!response.contains("ChromeDriver") && response.contains("Pass")){
				if(tag.contains("id='net_error_id'") || tag.contains("id='summary'") || tag.contains("@id='errorDetails'")){
					passFail = "*****FAILED*****";
				}
			}
			else if(response.contains("NoSuchElementException")){
				passFail = "PASSED";
			}
			
			// Write an entry once all of its parts have been collected
			if(response != "" && time != "" && title != "" && tag != ""){
				bw.write("\r\n");
				bw.write("\r\n");
				bw.write(passFail+"\r\n");
				bw.write(time + "*****" + title + "\r\n");
				bw.write(response + "\r\n");
				bw.write("\r\n");
				
				// Failed critical-negative entries are queued with their locator line added, which
				// the negative file leaves out.
				if(passFail == "*****FAILED*****" && title.contains("RESULT >>>>> *CRITICAL NEGATIVE*")){
					urgent.add("\r\n"
							+"\r\n"
							+passFail+"\r\n"
							+time+"\r\n"
							+title+"\r\n"
							+tag+"\r\n"
							+response + "\r\n"
							+"\r\n");
				}
				
				passFail = "";
				title = "";
				time = "";
				tag = "";
				response = "";
				
			}
		}
		
		br.close();
		bw.close();
		
		return urgent;
	}

	private static void UrgentAssessment(ArrayList<String> urgent) throws IOException
	{
		
		File outputCriticalUrgent = new File("C:/Development/Logs/BFJavaTestCritical-URGENT-.txt");
		BufferedWriter bw = new BufferedWriter(new FileWriter(outputCriticalUrgent));
		// Each entry already carries its own blank lines and line breaks, so the entries are
		// written back to back.
		for(String s : urgent){
			
			bw.write(s);
			
		}
		
		bw.close();
	
	}

}
