/*
 * Collects eight separate lists of strings for one line segment, each grown by its add method and
 * read through its getter; RouteFormatter prints the times list for subway steps and the names
 * list for bus steps.
 */
package cynorel.mysubway.model;

import java.util.ArrayList;

public class LineDetail {

	/**
	 * Getters return these live lists, not copies, so changes a caller makes to a returned list
	 * show up here, and nothing keeps the lists the same length.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> codes = new ArrayList<String>();
	ArrayList<String> lines = new ArrayList<String>();
	ArrayList<String> times = new ArrayList<String>();
	ArrayList<String> distances = new ArrayList<String>();
	ArrayList<String> transfers = new ArrayList<String>();
	ArrayList<String> exits = new ArrayList<String>();
	ArrayList<String> notes = new ArrayList<String>();

	public ArrayList<String> getNames() {
		return names;
	}
	public void addName(String name) {
		names.add(name);
	}

	public ArrayList<String> getCodes() {
		return codes;
	}
	public void addCode(String id) {
		codes.add(id);
	}

	public ArrayList<String> getLines() {
		return lines;
	}
	public void addLine(String line) {
		lines.add(line);
	}

	public ArrayList<String> getTimes() {
		return times;
	}
	public void addTime(String time) {
		times.add(time);
	}

	public ArrayList<String> getDistances() {
		return distances;
	}
	public void addDistance(String distance) {
		distances.add(distance);
	}

	public ArrayList<String> getTransfers() {
		return transfers;
	}
	public void addTransfer(String transfer) {
		transfers.add(transfer);
	}

	public ArrayList<String> getExits() {
		return exits;
	}
	public void addExit(String exit) {
		exits.add(exit);
	}

	public ArrayList<String> getNotes() {
		return notes;
	}
	public void addNote(String note) {
		notes.add(note);
	}

}
