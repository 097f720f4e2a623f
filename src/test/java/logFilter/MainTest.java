/*
 * Runs Main end to end through files: each test writes a driver log in which every message line
 * follows a timestamp line, calls Main, then compares the output files with text built by hand.
 * The log directory is the only state the tests share. Each run overwrites the driver log, and the
 * expectations assume every output file read after it is rewritten.
 */
package logFilter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;

// Runs in the working directory that surefire gives, which holds C:/Development/Logs.
public class MainTest {

	/**
	 * The current year is added when the class loads, so the written log and the expected text
	 * carry the same stamp.
	 */
	static final String STAMP = "Dec 17, " + Calendar.getInstance().get(Calendar.YEAR) + " 10:00:00 AM com.iSoftStone.BFJavaTest.BasicLogger LogMessage";
	static final String SUMMARY = "INFO: By.xpath: //div[@id='summary']";
	static final String BANNER = "INFO: By.xpath: //div[@id='banner']";
	static final String MISSING = "SEVERE: ERROR: org.openqa.selenium.NoSuchElementException: no such element";
	static final String SHOWN = "SEVERE: ERROR: Pass - shown";

	static {
		// The directory is created before any test writes to it; mkdirs does nothing if it already
		// exists.
		new File("C:/Development/Logs").mkdirs();
	}

	/**
	 * The lines are joined with "\n", while the expected output uses "\r\n".
	 */
	static void run(String... lines) throws IOException
	{
		StringBuilder log = new StringBuilder();
		for(String line : lines){
			log.append(STAMP + "\n" + line + "\n");
		}
		Files.writeString(new File("C:/Development/Logs/BFJavaTestDriver.txt").toPath(), log);
		Main.main(new String[0]);
	}

	static String read(String name) throws IOException
	{
		return Files.readString(new File("C:/Development/Logs/" + name).toPath());
	}

	/**
	 * For example, entry("PASSED", "t", "T", "R") gives "\r\n\r\nPASSED\r\nt*****T\r\nR\r\n\r\n".
	 */
	static String entry(String passFail, String time, String title, String response)
	{
		return "\r\n\r\n" + passFail + "\r\n" + time + "*****" + title + "\r\n" + response + "\r\n\r\n";
	}

	@Test
	public void positiveWritesResponseTableAndFailedEntries() throws IOException
	{
		// Positive entries expect the stamp with the logger name cut off, which keeps its trailing
		// space. Negative entries expect the full STAMP.
		String time = STAMP.replace("com.iSoftStone.BFJavaTest.BasicLogger LogMessage", "");
		run("INFO: RESULT >>>>> *POSITIVE* login response", "INFO: SUCCESS: Pass - logged in",
				"INFO: RESULT >>>>> *POSITIVE* price table", "INFO: By.xpath: //table[@id='kvp']", "INFO: SUCCESS: Pass - table shown", "INFO: Parameter Value: 42",
				"INFO: RESULT >>>>> *POSITIVE* search response", "INFO: SUCCESS: Fail - no results");
		// The table's By.xpath line is expected to be dropped, while its parameter line follows
		// the entry on its own.
		assertEquals(entry("PASSED", time, "INFO: RESULT >>>>> *POSITIVE* login response", "INFO: SUCCESS: Pass - logged in")
				+ entry("PASSED", time, "INFO: RESULT >>>>> *POSITIVE* price table", "INFO: SUCCESS: Pass - table shown") + "INFO: Parameter Value: 42\r\n\r\n"
				+ entry("FAILED", time, "INFO: RESULT >>>>> *POSITIVE* search response", "INFO: SUCCESS: Fail - no results"),
				read("BFJavaTestPositive.txt"));
	}

	@Test
	public void negativeGivesEachEntryItsOwnVerdictAndLeavesAnEarlierUrgentFile() throws IOException
	{
		// The urgent file is seeded here, and this run has no critical entries, so it must keep
		// this text, as checked below.
		Files.writeString(new File("C:/Development/Logs/BFJavaTestCritical-URGENT-.txt").toPath(), "earlier");
		run("INFO: RESULT >>>>> *NEGATIVE* missing", SUMMARY, MISSING,
				"INFO: RESULT >>>>> *NEGATIVE* net error", "INFO: By.xpath: //div[@id='net_error_id']", SHOWN,
				"INFO: RESULT >>>>> *NEGATIVE* banner", BANNER, SHOWN);
		assertEquals(entry("PASSED", STAMP, "INFO: RESULT >>>>> *NEGATIVE* missing", MISSING)
				+ entry("*****FAILED*****", STAMP, "INFO: RESULT >>>>> *NEGATIVE* net error", SHOWN)
				+ entry("", STAMP, "INFO: RESULT >>>>> *NEGATIVE* banner", SHOWN),
				read("BFJavaTestNegative.txt"));
		assertEquals("earlier", read("BFJavaTestCritical-URGENT-.txt"));
	}

	@Test
	public void urgentHoldsOnlyFailedCriticalEntries() throws IOException
	{
		run("INFO: RESULT >>>>> *CRITICAL NEGATIVE* empty cart", SUMMARY, SHOWN,
				"INFO: RESULT >>>>> *CRITICAL NEGATIVE* banner", BANNER, SHOWN,
				"INFO: RESULT >>>>> *CRITICAL NEGATIVE* missing", SUMMARY, MISSING,
				"INFO: RESULT >>>>> *NEGATIVE* summary", SUMMARY, SHOWN,
				"INFO: RESULT >>>>> *CRITICAL NEGATIVE* details", "INFO: By.xpath: //div[@id='errorDetails']", SHOWN);
		// Urgent entries put the title on its own line after the stamp, with no "*****" joining
		// them.
		String urgent = "\r\n\r\n*****FAILED*****\r\n" + STAMP + "\r\nINFO: RESULT >>>>> *CRITICAL NEGATIVE* ";
		// Only the shown critical entries are expected. The critical entry with the missing
		// element and the plain negative entry are left out.
		assertEquals(urgent + "empty cart\r\n" + SUMMARY + "\r\n" + SHOWN + "\r\n\r\n"
				+ urgent + "details\r\nINFO: By.xpath: //div[@id='errorDetails']\r\n" + SHOWN + "\r\n\r\n",
				read("BFJavaTestCritical-URGENT-.txt"));
		// Splitting on "*****INFO: RESULT" gives one more piece than there are matches, so 5 means
		// all five entries, critical ones included, reach the negative file.
		assertEquals(5, read("BFJavaTestNegative.txt").split("\\*\\*\\*\\*\\*INFO: RESULT").length - 1);
	}

}
