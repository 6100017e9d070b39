/*
 * Downloads a station's train timetable pages from a remote site, one page per line and day type,
 * and scrapes them into a per-station text file on external storage. It can also fetch prebuilt
 * timetable files from a data server. startUpdate runs UpdateTask under a progress dialog, which
 * calls parseSchedule three times (weekTag 1 to 3) for each station-list entry that matches.
 * startBatchUpdate runs DownloadTask, which calls updateStation for each queued station and
 * records the next due time in LastUpdateDb. loadStationList must fill the parallel station lists
 * first. parseSchedule consumes the shared html field front to back, and stopRequested is polled
 * between steps.
 */
package cynorel.mysubway.station;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cynorel.mysubway.MySubwayWidgetProvider;
import cynorel.mysubway.R;
import cynorel.mysubway.SubwayDataStore;
import cynorel.mysubway.database.LastUpdateDb;
import cynorel.mysubway.database.UpdateDateDb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleUpdater {
	private ArrayList<String> stationList = null;
	/**
	 * Parallel to lineCodes and stationNames: index x in all three describes one station-on-a-line
	 * entry from the update asset, filled by loadStationList.
	 */
	private ArrayList<String> stationIds = new ArrayList<String>();
	private ArrayList<String> lineCodes = new ArrayList<String>();
	private ArrayList<String> stationNames = new ArrayList<String>();
	/**
	 * Texts of the time00_ elements found before the end-of-line marker; downTimes holds those
	 * found before the left schedule block.
	 */
	private ArrayList<String> upTimes = new ArrayList<String>();
	private ArrayList<String> downTimes = new ArrayList<String>();
	/**
	 * Raw lists that hold Integer minutes-of-day, one per train, paired by index with upTrainCodes
	 * and downTrainCodes.
	 */
	private java.util.ArrayList upMinutes  = new ArrayList();
	private java.util.ArrayList downMinutes = new ArrayList();
	private ArrayList<String> upTrainCodes = new ArrayList<String>();
	private ArrayList<String> downTrainCodes = new ArrayList<String>();
	/**
	 * Direction codes taken from javascript:show(' calls, kept without duplicates; directionLabels
	 * holds the displayed text for each code at the same index.
	 */
	private ArrayList<String> directionNames = new ArrayList<String>();
	private ArrayList<String> directionLabels = new ArrayList<String>();
	/**
	 * The page being parsed; parseSchedule and extractText cut it down with substring, so each
	 * indexOf starts after the previous match.
	 */
	private String html = "";
	private int retryCount = 0;
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private String stationName = "";
	private ArrayList<String> stationsToUpdate = new ArrayList<String>();
	private Handler handler = null;
	/**
	 * Set by the dialog's cancel and back-key listeners and polled between page fetches, so a stop
	 * takes effect only at the next check.
	 */
	public boolean stopRequested = false;
	/**
	 * Used only to turn a line code into a line name for the progress messages.
	 */
	private SubwayDataStore lineFormatter = new SubwayDataStore();

	public ScheduleUpdater() {
	}
	
	/**
	 * Drops html up to and including the first '>', then returns the text before the next '<' with
	 * spaces, tabs and line breaks removed. For "id='time00_1'> 05:30 <" it returns "05:30". html
	 * stays at that text, so the next search continues from there.
	 */
	private String extractText() {
		int offset = html.indexOf(">");
		
		html = html.substring(offset + 1);
		
		int endOffset = html.indexOf("<");
		String text = html.substring(0, endOffset);
		
		text.trim();
		
		return stripWhitespace(text);
	}
	
	/**
	 * Opens a GET connection that follows redirects and returns the body stream only on HTTP 200,
	 * and null for any other status so callers can retry. A non-HTTP URL, and any failure while
	 * connecting, surface as IOException.
	 */
	private InputStream openHttpStream(String urlString)
			throws IOException {
		InputStream in = null;

		int response = -1;

		URL url = new URL(urlString);

		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;

			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");

			httpConn.connect();

			response = httpConn.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK)
				in = httpConn.getInputStream();

			else in = null;
		} catch (Exception ex) {
			throw new IOException("Error connecting");
		}

		return in;
	}
	
	/**
	 * Removes newline, carriage return, tab and space anywhere in the string, not just at its
	 * ends. For example, "12 :3\t4" becomes "12:34"; other characters, such as non-breaking
	 * spaces, are kept.
	 */
	private String stripWhitespace(String orgData)
	{
		String result = "";
		
		for(int pos = 0; pos < orgData.length(); pos++) {
			String s = orgData.substring(pos, pos + 1);
			
			if(!s.equals("\n") && !s.equals("\r") &&
					!s.equals("\t") && !s.equals(" ")) {
				result += s;
			}
		}
		
		return result;
	}
	
	/**
	 * Fetches one timetable page and writes the schedule file for the day type the page shows,
	 * returning true when parsing finishes. It returns false on an empty URL, a non-200 reply, an
	 * empty page, no times at all, or a train whose direction code is unknown. Any marker that is
	 * not found makes indexOf return -1; the substring that follows throws
	 * StringIndexOutOfBoundsException, which is caught and gives false. A NumberFormatException
	 * from a non-numeric time is not caught here.
	 */
	private boolean parseSchedule(Context context,
			String innerurl) {
		if (innerurl == null || innerurl.length() == 0)
			return false;

		InputStream inStream = null;
		InputStreamReader isr = null;
		OutputStreamWriter fw = null;
		File dataFile = null;
		boolean completed = false;

		try {
			this.html = "";

			(new File("/sdcard/mysubwaydata2/")).mkdir();

			try {
				inStream = this.openHttpStream(innerurl);

				if (inStream == null)
					return false;

				// The page is decoded as EUC-KR; the schedule file is written in the same
				// encoding.
				isr = new InputStreamReader(inStream, "euc-kr");
				char[] inputBuffer = new char[4096 * 5];

				// Read the whole response page
				int charRead = isr.read(inputBuffer);
				String readString;

				while (charRead > 0) {
					// copyValueOf copies the whole buffer, so substring keeps only the charRead
					// characters actually read and no stale tail is appended.
					readString = String.copyValueOf(inputBuffer);
					html += readString.substring(0, charRead);
					inputBuffer = new char[4096 * 5];
					charRead = isr.read(inputBuffer);
				}

				if (html.length() <= 0) {
					isr.close();
					inStream.close();
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			// A raw copy of the page goes to aaa.txt using the platform default charset; a failure
			// here is only logged and parsing goes on.
			File file = new File(
					"/sdcard/mysubwaydata2/aaa.txt");
			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(file);

				fos.write(html.getBytes());
				
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The ID is cut at the first '&' within the 10 characters after the anchor prefix;
			// with no '&' there, substring throws and the method returns false.
			int offset = html
					.indexOf("<a href=\"trainschedule.action?eng=&searchValue=&stationId=");
			offset += "<a href=\"trainschedule.action?eng=&searchValue=&stationId=".length();
			
			String stationIds = html.substring(offset, offset + 10);
			int tagOffset = stationIds.indexOf("&");
			
			stationIds = stationIds.substring(0, tagOffset);
			
			// The lists are fields shared across calls, so they must be emptied or the three
			// day-type pages would pile into one file.
			this.upTimes.clear();
			this.downTimes.clear();
			this.upMinutes.clear();
			this.downMinutes.clear();
			this.upTrainCodes.clear();
			this.downTrainCodes.clear();
			this.directionNames.clear();
			this.directionLabels.clear();
			
			String tempData = html;
			
			// Each show(' call gives a code (up to "',") and a label (text after the next '>' up
			// to '<'). The loop stops at the first code already seen, before adding its label, so
			// codes and labels stay the same length and paired by index.
			do {
				int anchorOffset = tempData.indexOf("javascript:show('");
				
				if(anchorOffset >= 0) {
					anchorOffset += "javascript:show('".length();
					anchorOffset = tempData.indexOf("javascript:show('");
					anchorOffset += "javascript:show('".length();
					tempData = tempData.substring(anchorOffset);
					anchorOffset = tempData.indexOf("',");
					
					String directionName = tempData.substring(0, anchorOffset);
					boolean existCode = false;
					
					for(int x = 0; x < this.directionNames.size(); x++) {
						if(this.directionNames.get(x).equals(directionName)) {
							existCode = true;
						}
					}
					
					if(!existCode) {
						this.directionNames.add(directionName);
					}
					
					anchorOffset = tempData.indexOf(">") + 1;
					
					tempData = tempData.substring(anchorOffset);
					
					int anchorEndOffset = tempData.indexOf("<");
					directionName = tempData.substring(0, anchorEndOffset);
					directionName = this.stripWhitespace(directionName);
					
					if(existCode) {
						break;
					}
					
					this.directionLabels.add(directionName);
				}
				else {
					break;
				}
			} while(true);
			
			// Only the first marker found counts, checked in the order weekday, Saturday, holiday.
			// With none found, no file is opened, yet the method still returns true.
			boolean weekTagOffset = false;
			boolean satTagOffset = false;
			boolean holyTagOffset = false;
			
			if(html.indexOf("<b>평일</b>") >= 0) {
				weekTagOffset = true;
			} else if(html.indexOf("<b>토요일</b>") >= 0) {
				satTagOffset = true;
			} else if(html.indexOf("<b>공휴일</b>") >= 0) {
				holyTagOffset = true;
			}
			
			// The line is the single character just before this marker; it becomes part of the
			// output file name.
			offset = html.indexOf("호선\" align");
			
			String mainLine = html.substring(offset - 1, offset);
			offset = html.indexOf("&quot; 열차시각표&nbsp");
			
			// Keeps 40 characters before the timetable marker so the opening &quot; of the station
			// name is still in html. The name lies between the two &quot; marks, so
			// "&quot;NAME&quot; 열차시각표&nbsp" gives NAME: its length is end minus start minus 6.
			html = html.substring(offset - 40);
			int secondStationNameStartOffset = html.indexOf("&quot;");
			int secondStationNameEndOffset = html.indexOf("&quot; 열차시각표&nbsp");
			String secondStationName = html.substring(
					secondStationNameStartOffset + 6,
					secondStationNameStartOffset + 6
							+ (secondStationNameEndOffset - secondStationNameStartOffset - "&quot;".length()));
			
			// One station name is replaced by another spelling so that lookupStationCode finds it
			// in stationlist.txt.
			if (secondStationName.equals("가천대")) {
				secondStationName = "경원대";
			}
			
			boolean timeBreak = false;
			
			// Collects time texts that appear before the end marker into upTimes. If the end
			// marker is absent, offset2 is -1, so nothing is collected.
			while (!timeBreak) {
				offset = html.indexOf("id='time00_");
				int offset2 = html.indexOf("종착");

				if (offset == -1)
					break;

				if (offset < offset2) {
					html = html.substring(offset);
					this.upTimes.add(this.extractText());
				} else {
					timeBreak = true;
				}
			}
			
			timeBreak = false;
			int offset2;
			
			// Collects the next time texts, up to the left schedule block, into downTimes. When
			// the first block found none and the next time lies past that block's marker, html
			// first jumps to that time.
			while (!timeBreak) {
				offset = html.indexOf("id='time00_");
				offset2 = html.indexOf("form_schedule_left");
				Boolean originStation = false;

				if (this.upTimes.size() == 0 && offset > offset2) {
					if(!originStation) {
						originStation = true;

						html = html.substring(offset);
						offset = html.indexOf("id='time00_");
						offset2 = html.indexOf("form_schedule_left");
					}
				}

				if (offset == -1)
					break;

				if (offset < offset2) {
					if (offset >= 0) {
						html = html.substring(offset);
						this.downTimes.add(this.extractText());
					}
				} else {
					timeBreak = true;
					// Skipping 4 characters into the marker makes the next indexOf for the same
					// marker find the following block rather than this one.
					html = html.substring(offset2 + 4);
				}
			}
			
			// Neither list has any times, so the page holds no usable timetable and no file is
			// written.
			if(this.downTimes.size() == 0 && this.upTimes.size() == 0) {
				return false;
			}
			
			int minutes = 0;
			
			// Two page layouts are handled. One uses showtrainschedule( links that carry a full
			// HH:MM time. The other uses span elements that give minutes within an hour, with the
			// hour read from the center block.
			if(html.indexOf("showtrainschedule(") > 0) {
				// Runs 20 passes; each pass reads one right block into the up lists and then one
				// left block into the down lists.
				for(int x = 5; x < 25; x++) {
					timeBreak = false;
					
					while(!timeBreak) {
						offset = html.indexOf("showtrainschedule(");
						offset2 = html.indexOf("form_schedule_right");
			
						if(offset < offset2 && offset >= 0) {
							html = html.substring(offset);
							offset = html.indexOf(":");
							// Moving html to two characters before the first ':' puts the hour
							// digits at index 0. For example, "07:45" gives 7*60+45 = 465 minutes.
							html = html.substring(offset - 2);
							
							int minute = this.toMinutes(html.substring(0, 8));
							
							this.upMinutes.add(Integer.valueOf(minute));
							
							offset = html.indexOf("_");
							html = html.substring(offset + 1);
							// The 7 characters after the first '_' are the train's direction code,
							// matched later against directionNames.
							String upTrainCode = html.substring(0, 7);
							this.upTrainCodes.add(upTrainCode);
						} else {
							timeBreak = true;
							html = html.substring(offset2 + 4);
						}
					}
					
					timeBreak = false;
			
					while(!timeBreak) {
						offset = html.indexOf("showtrainschedule(");
						offset2 = html.indexOf("form_schedule_left");
			
						if(offset < offset2 && offset >= 0) {
							html = html.substring(offset);
							offset = html.indexOf(":");
							html = html.substring(offset - 2);
							
							int minute = this.toMinutes(html.substring(0, 8));
							this.downMinutes.add(Integer.valueOf(minute));
							offset = html.indexOf("_");
							html = html.substring(offset + 1);
							String upTrainCode = html.substring(0, 7);
							this.downTrainCodes.add(upTrainCode);
						} else {
							timeBreak = true;
							html = html.substring(offset2 + 4);
						}
					}
				}
			} else {
				for(int x = 5; x < 25; x++) {
					timeBreak = false;
					// the hour offset is taken anew for every hour block
					minutes = 0;
					
					while(!timeBreak) {
						offset = html.indexOf("<span id=");
						offset2 = html.indexOf("form_schedule_center");
			
						if(offset < offset2 && offset >= 0) {
							// The hour is the two characters 22 and 23 past the start of the
							// center marker, times 60. If they read "06" and the span holds "15",
							// the minute is 360+15 = 375.
							minutes = Integer.parseInt(html.substring(offset2 + 22, offset2 + 24)) * 60;

							html = html.substring(offset);
							offset = html.indexOf("_");
							html = html.substring(offset + 1);
							String downTrainCode = html.substring(0, 7);
							this.upTrainCodes.add(downTrainCode);
							offset = html.indexOf("time");
							// The span text up to </span>, stripped of whitespace, must parse as
							// an integer minute; otherwise NumberFormatException leaves the
							// method.
							html = html.substring(offset + 8);
							offset = html.indexOf("</span>");
							downTrainCode = html.substring(0, 0 + offset);
							downTrainCode = this.stripWhitespace(downTrainCode);
							int minute = minutes + Integer.parseInt(
									downTrainCode);
							this.upMinutes.add(Integer.valueOf(minute));
						} else {
							timeBreak = true;
							html = html.substring(offset2 + 4);
						}
					}

					timeBreak = false;
			
					while(!timeBreak) {
						offset = html.indexOf("<span id=");
						offset2 = html.indexOf("form_schedule_left");
			
						if(offset < offset2 && offset >= 0) {
							// minutes is still 0 when the right block had no trains, so the hour
							// is read here from the center marker instead. An hour of 00 also
							// makes this read again.
							if(minutes == 0) {
								offset2 = html.indexOf("_schedule_center");
								minutes = Integer.parseInt(html.substring(offset2 + 18, offset2 + 20)) * 60;
							}
							html = html.substring(offset);
							offset = html.indexOf("_");
							html = html.substring(offset + 1);
							String downTrainCode = html.substring(0, 7);
							this.downTrainCodes.add(downTrainCode);
							offset = html.indexOf("time");
							html = html.substring(offset + 8);
							offset = html.indexOf("</span>");
							downTrainCode = html.substring(0, 0 + offset);
							downTrainCode = this.stripWhitespace(downTrainCode);
							int minute = minutes + Integer.parseInt(
									downTrainCode);
							this.downMinutes.add(Integer.valueOf(minute));
						} else {
							timeBreak = true;
							html = html.substring(offset2 + 4);
						}
					}
				}
			}
			
			// Gives the file name prefix: the station's code from stationlist.txt, an "s_"
			// fallback label, or an empty string when the asset cannot be opened.
			String stationCodeFileName = this.lookupStationCode(context,
					secondStationName);
			
			// Uses the same mapping as toFileLabel, so these names match the files that
			// hasScheduleFiles downloads.
			if(mainLine.equals("G")) {
				mainLine = "c";
			}
			
			if(mainLine.equals("K")) {
				mainLine = "g";
			}
			
			dataFile = null;
			
			if(weekTagOffset) {
				String fileName = "/sdcard/mysubwaydata2/" + stationCodeFileName +
						"_" + mainLine.toLowerCase() + "_week.txt";
				
				dataFile = new File(fileName);
				// The previous file for this day type is deleted first; if it cannot be reopened,
				// fw stays null and nothing is written.
				dataFile.delete();
				
				try {
					fos = new FileOutputStream(dataFile);

					fw = new OutputStreamWriter(fos, "euc-kr");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if(satTagOffset) {
				String fileName = "/sdcard/mysubwaydata2/" + stationCodeFileName +
						"_" +mainLine.toLowerCase()  + "_sat.txt";
				
				dataFile = new File(fileName);
				dataFile.delete();
				
				try {
					fos = new FileOutputStream(dataFile);
					
					fw = new OutputStreamWriter(fos, "euc-kr");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if(holyTagOffset) {
				String fileName = "/sdcard/mysubwaydata2/" + stationCodeFileName +
						"_" + mainLine.toLowerCase() + "_holy.txt";
				
				dataFile = new File(fileName);
				dataFile.delete();
				
				try {
					fos = new FileOutputStream(dataFile);

					fw = new OutputStreamWriter(fos, "euc-kr");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Writes five records, each ending in "\r\r\n": the direction count and code;label
			// pairs, the up time texts, the down time texts, and then up and down trains as
			// minute;directionIndex pairs, each record led by its count. With codes A and B the
			// first record is "2;A;labelA;B;labelB;".
			if(fw != null) {
				StringBuilder data = new StringBuilder();
				int length = 0;
				
				// the direction list may be repeated once; then only the first half counts
				if(this.directionNames.size() % 2 == 1) {
					length = this.directionNames.size();
				} else {
					if(this.directionNames.size() > 0 && this.directionNames.get(0).equals(
							this.directionNames.get(this.directionNames.size() / 2))) {
						length = this.directionNames.size() / 2;
					} else {
						length = this.directionNames.size();
					}
				}

				data.append(String.format("%d;", length));
				
				for(int x = 0; x < length; x++) {
					data.append(this.directionNames.get(x) + ";");
					data.append(this.directionLabels.get(x) + ";");
				}

				data.append("\r\r\n");
				data.append(String.format("%d;", this.upTimes.size()));

				for(int x = 0; x < this.upTimes.size(); x++) {
					data.append(this.upTimes.get(x) + ";");
				}

				data.append("\r\r\n");
				data.append(String.format("%d;", this.downTimes.size()));

				for(int x = 0; x < this.downTimes.size(); x++) {
					data.append(this.downTimes.get(x) + ";");
				}

				data.append("\r\r\n");
				data.append(String.format("%d;", this.upMinutes.size()));
				
				for(int x = 0; x < this.upMinutes.size(); x++) {
					int v = -1;
					
					// The train's code is looked up among the first length direction codes. An
					// unknown code returns false, and the finally block then closes and deletes
					// the half-written file.
					for(int y = 0; y < length; y++) {
						if(this.directionNames.get(y).equals(this.upTrainCodes.get(x))) {
							v = y;
							break;
						}
					}
					
					if(v == -1) {
						return false;
					}

					data.append(String.format("%d;%d;", this.upMinutes.get(x),
							v));
				}
				
				data.append("\r\r\n");
				data.append(String.format("%d;", this.downMinutes.size()));

				for(int x = 0; x < this.downMinutes.size(); x++) {
					int v = -1;
					
					for(int y = 0; y < length; y++) {
						if(this.directionNames.get(y).equals(this.downTrainCodes.get(x))) {
							v = y;
							break;
						}
					}

					if(v == -1) {
						return false;
					}

					data.append(String.format("%d;%d;", this.downMinutes.get(x),
							v));
				}

				data.append("\r\r\n");
				
				try {
					fw.write(data.toString());
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Closes the page streams. If no train minutes were found, the just-written file is
			// deleted so that only timetables with trains stay on storage.
			try {
				if(isr != null) {
					isr.close();
				}
				
				if(inStream != null) {
					inStream.close();
				}
				
				if(this.downMinutes.size() == 0 && this.upMinutes.size() == 0) {
					if(dataFile != null) {
						dataFile.delete();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			completed = true;
			return true;
		} catch (StringIndexOutOfBoundsException siobe) {
		} finally {
			// The paths that return early close here what the completed path closed above.
			if(!completed) {
				try {
					if(fw != null) {
						fw.close();
						dataFile.delete();
					}
					if(isr != null)
						isr.close();
					if(inStream != null)
						inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
	
	/**
	 * Expects "HH:MM" at the start and ignores the separator. For example, "23:05" gives 23*60+5 =
	 * 1385.
	 */
	private int toMinutes(String htmlTime) {
		int hour = Integer.parseInt(htmlTime.substring(0, 2)) * 60;
		int minute = Integer.parseInt(htmlTime.substring(3, 5));
		
		return hour + minute;
	}

	/**
	 * Reads all of stationlist.txt from the assets as EUC-KR, scans its entries, and returns the
	 * whitespace-stripped code of the first name that matches. With no match it returns "s_"
	 * followed by one more than the number of loop passes; if the asset cannot be opened it
	 * returns "".
	 */
	private String lookupStationCode(Context context,
			String stationName) {
		InputStream family = null;
		InputStreamReader isr = null;
		
		try {
			family = context.getAssets().open("stationlist.txt");
			isr = new InputStreamReader(family, "euc-kr");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// This spelling is normalized so that both spellings of the station find the same entry.
		if (stationName.equals("강남역")) {
			stationName = "강남";
		}

		if (isr != null) {
			char[] inputBuffer = new char[5 * 4096];
			String readString = "";
			
			try {
				int charRead = isr.read(inputBuffer);
			
				while (charRead > 0) {
					readString += String.copyValueOf(inputBuffer, 0, charRead);
					charRead = isr.read(inputBuffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			int offset = 1;
				
			int i = 0;
			
			// the list holds "code;name;" pairs
			while (offset > 0) {
				offset = readString.indexOf(";");
				
				if(offset < 0) {
					break;
				}
				
				String code = readString.substring(0, offset);
				
				readString = readString.substring(offset + 1);
				offset = readString.indexOf(";");
				
				if(offset < 0) {
					break;
				}
				
				String name = readString.substring(0, offset);
				
				if (name.equals(stationName)) {
					try {
						isr.close();
						family.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					return this.stripWhitespace(code);
				}

				i++;
			}
			
			String i2 = String.format("s_%d", Integer.valueOf(i + 1));
			
			try {
				isr.close();
				family.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return i2;
		}
		
		return "";
	}
	
	/**
	 * Maps a line code to its file-name segment: G becomes c, K becomes g, and anything else is
	 * lowercased (for example, "B" becomes "b").
	 */
	private String toFileLabel(String lineCode) {
		String fileCodeLabel = lineCode;
		
		if(fileCodeLabel.equals("G")) {
			fileCodeLabel = "c";
		}
		
		if(fileCodeLabel.equals("K")) {
			fileCodeLabel = "g";
		}
		
		fileCodeLabel = fileCodeLabel.toLowerCase();
		
		return fileCodeLabel;
	}
	
	/**
	 * Because AsyncTask.execute and UpdateTask's dialog need the UI thread, call this from it. The
	 * station list is reloaded each time, so it follows the current showTrainCount asset choice.
	 */
	public void startUpdate(Context context, String stationName, Handler handler) {
		stopRequested = false;
		this.context = context;
		this.stationName = stationName;
		this.handler = handler;
		this.loadStationList(context);
		(new UpdateTask()).execute(new String[] {stationName});
	}
	
	/**
	 * Runs without a dialog. The caller's list is kept by reference and read later on the
	 * background thread.
	 */
	public void startBatchUpdate(Context context,
			ArrayList<String> stationsToUpdate, Handler handler) {
		stopRequested = false;
		this.context = context;
		this.handler = handler;
		this.loadStationList(context);		
		this.stationsToUpdate = stationsToUpdate;
		(new DownloadTask()).execute(new String[] {""});
	}
	
	/**
	 * Picks the asset by MySubwayWidgetProvider.showTrainCount and makes a single read of up to
	 * 20480 characters. It returns true when anything was read, and false when the read was empty
	 * or an exception arose while splitting the records.
	 */
	public boolean loadStationList(Context context) {
		InputStream family = null;
		InputStreamReader isr = null;

		try {
			
			if(MySubwayWidgetProvider.showTrainCount) {
				family = context.getAssets().open("updatedata_for_seoul.txt");
			} else {
				family = context.getAssets().open("updatedata.txt");
			}
			
			isr = new InputStreamReader(family, "euc-kr");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if(isr != null) {
			try {
				char[] inputBuffer = new char[5 * 4096];
				int charRead = isr.read(inputBuffer);
	
				if(charRead > 0) {
					String data = new String(inputBuffer);
					String[] records = data.split(";");
					
					this.stationNames.clear();
					this.lineCodes.clear();
					this.stationIds.clear();
					
					// records are "name;line;id;" triples
					for(int x = 0; x < records.length - 1; x++) {
						// Steps three records at a time (x++ plus x += 2). For example,
						// "A;2;0222;B;3;0310;" gives two entries.
						this.stationNames.add(records[x + 0].trim());
						this.lineCodes.add(records[x + 1].trim());
						this.stationIds.add(records[x + 2].trim());
						x += 2;
					}
					
					isr.close();
					family.close();
					
					return true;
				}
				
				isr.close();
				family.close();
	
				return false;
			} catch (Exception ex) {				
			}
		}
		
		try {
			isr.close();
			family.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Does on the calling thread what UpdateTask.runUpdate does, minus the progress messages;
	 * DownloadTask uses it. A station may have several line entries, each needing its three
	 * day-type pages. The result is true only if at least one entry matched and every page parsed.
	 */
	public boolean updateStation(Context context, String stationName) {
		boolean parseOk = false;
		
		for(int x = 0; x < this.stationNames.size(); x++) {
			if(this.stopRequested) {
				return false;
			}
			
			boolean isCorrectStation = this.stationNames.get(x).equals(stationName);
			
			// Either spelling of this station matches an entry stored under either spelling.
			if(this.stationNames.get(x).equals("강남역") || this.stationNames.get(x).equals("강남")) {
				if(stationName.equals("강남역")) {
					isCorrectStation = true;
				}
				
				if(stationName.equals("강남")) {
					isCorrectStation = true;
				}
			}
			
			if (isCorrectStation) {
				String innerurl = "http://dmzap1.seoulmetro.co.kr/station/trainschedule.action?eng=&searchValue=&stationId=" +
					this.stationIds.get(x) + "&mainLine=" + this.lineCodes.get(x) + "&weekTag=1";
				
				if(this.stopRequested) {
					return false;
				}
				
				if (!this.parseSchedule(context, innerurl)) {
					return false;
				}

				innerurl = "http://dmzap1.seoulmetro.co.kr/station/trainschedule.action?eng=&searchValue=&stationId=" +
						this.stationIds.get(x) + "&mainLine=" + this.lineCodes.get(x) + "&weekTag=2";
				
				if(this.stopRequested) {
					return false;
				}
				
				if (!this.parseSchedule(context, innerurl)) {
					return false;
				}

				innerurl = "http://dmzap1.seoulmetro.co.kr/station/trainschedule.action?eng=&searchValue=&stationId=" +
						this.stationIds.get(x) + "&mainLine=" + this.lineCodes.get(x) + "&weekTag=3";

				if(this.stopRequested) {
					return false;
				}
				
				if (!this.parseSchedule(context, innerurl)) {
					return false;
				}
				
				parseOk = true;
			}
		}

		if(parseOk) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Retries only while the server answers with a non-200 status, up to 3 tries. An IOException
	 * ends the attempt at once with false. The body goes to down.txt first and is then renamed, so
	 * an existing file is replaced only after the whole body has been read.
	 */
	public boolean downloadFile(String filename) {
		InputStream stream = null;
		FileOutputStream fos = null;
		
		try {
			if(MySubwayWidgetProvider.debugMode) {			
				Log.d("jsptest", "start download data");
			}
			
			Log.d("jsptest3", filename);
			
			this.retryCount = 0;
			
			while(stream == null) {
				if(this.retryCount >= 3) {
					return false;
				}
				
				this.retryCount++;
				stream = this.openHttpStream("http://data-server.example/subwaydata4/" + filename);				
			}			 
			
			(new File("/sdcard/mysubwaydata2/")).mkdirs();
			
			String downFileName = "/sdcard/mysubwaydata2/down.txt";
			File file = new File(downFileName);
			
			file.delete();
			
			fos = new FileOutputStream(file);
			byte[] inputBuffer = new byte[4096 * 5];
			int count = stream.read(inputBuffer);
			
			int downCount = 0;
			
			while(count > 0) {
				fos.write(inputBuffer, 0, count);
				
				if(MySubwayWidgetProvider.debugMode) {
					downCount++;
					
					Log.d("jsptest", String.format("downloaded count = %d, size = %d", downCount, count));
				}
				
				count = stream.read(inputBuffer);
			}
			
			file = new File("/sdcard/mysubwaydata2/" + filename);
			file.delete();
			
			file = new File(downFileName);
			file.renameTo(new File("/sdcard/mysubwaydata2/" + filename));
			fos.close();
			stream.close();
			
			return true;
		} catch (IOException e) {
			Log.d("jsptest", e.getMessage());
			
			try {
				if(fos != null) {
					fos.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			
			try {
				if(stream != null) {
					stream.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * Downloads the weekday, Saturday and holiday files for every station-list entry matching the
	 * name. It returns true only if at least one entry matched and all of its downloads succeeded.
	 */
	public boolean hasScheduleFiles(Context context, String stationName) {
		boolean result = false;
		
		for(int x = 0; x < this.stationNames.size(); x++) {
			boolean isCorrectStation = this.stationNames.get(x).equals(stationName);
			
			if(this.stationNames.get(x).equals("강남역") || this.stationNames.get(x).equals("강남")) {
				if(stationName.equals("강남역")) {
					isCorrectStation = true;
				}
				
				if(stationName.equals("강남")) {
					isCorrectStation = true;
				}
			}
			
			if (isCorrectStation) {
				String fileLabel = this.lookupStationCode(context, this.stationNames.get(x));
				String fileName = fileLabel + "_" + this.toFileLabel(this.lineCodes.get(x)) + "_week.txt";

				if(!this.downloadFile(fileName)) {
					return false;
				}
				
				fileName = fileLabel + "_" + this.toFileLabel(this.lineCodes.get(x)) + "_sat.txt";
				
				if(!this.downloadFile(fileName)) {
					return false;
				}
				
				fileName = fileLabel + "_" + this.toFileLabel(this.lineCodes.get(x)) + "_holy.txt";
				
				if(!this.downloadFile(fileName)) {
					return false;
				}
				
				result = true;
			}
		}
		
		if(result) {
			return true;
		}
		
		return false;
	}

	/**
	 * Raw AsyncTask for one station: onPreExecute shows the dialog, runUpdate works off the UI
	 * thread, and the outcome is passed through the updated field, since the result is always
	 * null.
	 */
	class UpdateTask extends AsyncTask {
		boolean updated = false;
		String progressMessage = "";

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.updating), true);

			stopRequested = false;

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							stopRequested = true;
						}
					});
			
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result = true;
					
					if((event.getAction() == KeyEvent.ACTION_DOWN) &&
							keyCode == KeyEvent.KEYCODE_BACK) {
						stopRequested = true;
						
						// Sends -1 so onProgressUpdate shows the stopping message while the
						// background loop reaches its next stop check.
						publishProgress(new Integer[] {-1});
					} else {
						result = false;
					}
					
					return result;
				}
			});
			
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] args) {
			// The cast succeeds because startUpdate always executes with a String[].
			return runUpdate((String[]) args);
		}

		/**
		 * For each matching entry, it fetches the three day-type pages in order and posts a
		 * progress message before each one. Any failure or stop breaks out of the whole loop.
		 */
		protected Integer runUpdate(String... args) {
			this.updated = false;
			boolean parseOk = false;
			
			int x;
			
			for(x = 0; x < stationNames.size(); x++) {
				if(stopRequested) {
					this.updated = false;
					
					break;
				}
				
				boolean isCorrectStation = stationNames.get(x).equals(stationName);
				
				if(stationNames.get(x).equals("강남역") || stationNames.get(x).equals("강남")) {
					if(stationName.equals("강남역")) {
						isCorrectStation = true;
					}
					
					if(stationName.equals("강남")) {
						isCorrectStation = true;
					}
				}
				
				if (isCorrectStation) {
					String innerurl = "http://dmzap1.seoulmetro.co.kr/station/trainschedule.action?eng=&searchValue=&stationId=" +
							stationIds.get(x) + "&mainLine=" + lineCodes.get(x) + "&weekTag=1";
					
					if(stopRequested) {
						this.updated = false;

						break;
					}
					
					this.progressMessage = lineFormatter.lineCodeToName(lineCodes.get(x)) + " 평일 시간표 업데이트 중...";
					
					publishProgress(new Integer[] {0});
					
					if (!parseSchedule(context, innerurl)) {
						this.updated = false;
						
						break;
					}
					
					innerurl = "http://dmzap1.seoulmetro.co.kr/station/trainschedule.action?eng=&searchValue=&stationId=" +
							stationIds.get(x) + "&mainLine=" + lineCodes.get(x) + "&weekTag=2";
					
					if(stopRequested) {
						this.updated = false;

						break;
					}
					
					this.progressMessage = lineFormatter.lineCodeToName(lineCodes.get(x)) + " 토요일 시간표 업데이트 중...";

					publishProgress(new Integer[] {0});
					
					if (!parseSchedule(context, innerurl)) {
						this.updated = false;

						break;
					}

					innerurl = "http://dmzap1.seoulmetro.co.kr/station/trainschedule.action?eng=&searchValue=&stationId=" +
							stationIds.get(x) + "&mainLine=" + lineCodes.get(x) + "&weekTag=3";

					if(stopRequested) {
						this.updated = false;

						break;
					}
					
					this.progressMessage = lineFormatter.lineCodeToName(lineCodes.get(x)) + " 공휴일 시간표 업데이트 중...";
					
					publishProgress(new Integer[] {0});
					
					if (!parseSchedule(context, innerurl)) {
						this.updated = false;

						break;
					}
					
					parseOk = true;
				}
			}

			// x equals the list size only when no break happened, so updated is true only if every
			// matching entry was parsed and at least one matched.
			if(parseOk && x == stationNames.size()) {
				this.updated = true;
			} else {
				this.updated = false;
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Object[] progress) {
			// Bridges the raw-type callback to the typed overload; every publishProgress call
			// passes an Integer[].
			onProgressUpdate((Integer[]) progress);
		}

		protected void onProgressUpdate(Integer... progress) {
			// -1 means a stop was requested; 0 shows progressMessage, which runUpdate sets just
			// before publishing.
			if(progress[0] == -1) {
				progressDialog.setMessage(context.getString(R.string.update_stopping));
			} else if(progress[0] == 0) {
				progressDialog.setMessage(this.progressMessage);
			}
			
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Integer) result);
		}
		
		/**
		 * Dismisses the dialog and shows a toast on failure or stop; success shows none. The
		 * handler then gets message 0 in every case. Only on success is today's date, with hours,
		 * minutes and seconds cleared, stored in UpdateDateDb for the station, inserted when
		 * findByStation returns id -1.
		 */
		protected void onPostExecute(Integer result) {
			progressDialog.dismiss();
			
			if(!this.updated && !stopRequested) {
				Toast.makeText(context, context.getString(R.string.update_fail2), Toast.LENGTH_SHORT).show();
			} else if(stopRequested) {
				Toast.makeText(context, context.getString(R.string.update_stopped), Toast.LENGTH_SHORT).show();
			}
			
			if(handler != null) {
				handler.sendEmptyMessage(0);
			}
			
			if (this.updated) {
				Date date = new Date();
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);

				UpdateDateDb ddb = new UpdateDateDb(context);
				ddb.ensureOpen();
				
				UpdateDateDb.UpdateDateRecord dr = ddb.findByStation(stationName);

				if (dr.id == -1L) {
					ddb.insertRecord(stationName, date.getTime());
				} else {
					ddb.updateRecord(dr.id, stationName, date.getTime());
				}

				ddb.close();
			}
			
			super.onPostExecute(result);
		}
	}

	/**
	 * Updates each queued station in turn on the background thread, without any UI, and records
	 * the outcome in LastUpdateDb.
	 */
	class DownloadTask extends AsyncTask {
		boolean downloaded = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] args) {
			return runDownloads((String[]) args);
		}
		
		protected Integer runDownloads(String... args) {
			try {
				LastUpdateDb ldb = new LastUpdateDb(context);
				ldb.ensureOpen();
				
				for (int i = 0; i < stationsToUpdate.size(); i++) {
					// An exception for one station is logged, and the loop moves on to the next
					// station.
					try {
					LastUpdateDb.LastUpdateRecord r = ldb.findByStation(stationsToUpdate
							.get(i));

					// A station is due when it has no record or when its stored time has passed; a
					// stored time of 0 is always due.
					if (r.id == -1 || r.updateTime < System.currentTimeMillis()) {
						if(stopRequested) {
							ldb.close();
							
							return null;
						}
						
						this.downloaded = updateStation(context, stationsToUpdate.get(i));

						if (this.downloaded) {
							Log.d("jsptest40", stationsToUpdate.get(i)
									+ " down success");

							LastUpdateDb.LastUpdateRecord r2 = ldb.findByStation(stationsToUpdate
									.get(i));

							if (r2.id == -1) {
								r2.stationName = stationsToUpdate.get(i);
								// On success, the next refresh is set 7 days ahead:
								// 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
								r2.updateTime = System.currentTimeMillis() + 7
										* 24 * 60 * 60 * 1000;

								ldb.insertRecord(r2.stationName, r2.updateTime);
							} else {
								r2.stationName = stationsToUpdate.get(i);
								r2.updateTime = System.currentTimeMillis() + 7
										* 24 * 60 * 60 * 1000;
								ldb.updateRecord(r2.id, r2.stationName,
										r2.updateTime, 0);
							}
						} else {
							Log.d("jsptest40", stationsToUpdate.get(i)
									+ " down fail");

							LastUpdateDb.LastUpdateRecord r2 = ldb.findByStation(stationsToUpdate
									.get(i));

							if (r2.id == -1) {
								r2.stationName = stationsToUpdate.get(i);
								r2.updateTime = System.currentTimeMillis() + 7
										* 24 * 60 * 60 * 1000;

								// The first failure stores time 0, so the station is due again on
								// the next run.
								ldb.insertRecord(r2.stationName, 0);
							} else if(r2.retry >= 5) {
								r2.stationName = stationsToUpdate.get(i);
								r2.updateTime = System.currentTimeMillis() + 7
										* 24 * 60 * 60 * 1000;

								ldb.updateRecord(r2.id, r2.stationName,
										r2.updateTime, r2.retry);
							} else {
								r2.stationName = stationsToUpdate.get(i);
								r2.updateTime = System.currentTimeMillis() + 7
										* 24 * 60 * 60 * 1000;
								ldb.updateRecord(r2.id, r2.stationName, 0,
										r2.retry + 1);
							}
						}
					}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// An exception outside the per-station try, such as opening the database, is
				// swallowed, and the task ends with null.
				ldb.close();
			} catch (Exception ex) {
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Object[] progress) {
			onProgressUpdate((Integer[]) progress);
		}
		
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Integer) result);
		}
		
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}
}
