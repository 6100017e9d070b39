/*
 * Holds one found route: a set of string summary fields that are only stored and returned, plus an
 * ordered list of steps. RouteFormatter reads only the steps to build its text.
 */
package cynorel.mysubway.model;

import java.util.ArrayList;
import java.util.List;

public class Route {

	/**
	 * Every value, even the numeric-looking duration, distance and fare, is kept as an unparsed
	 * string, and no setter checks or converts it.
	 */
	String title;
	String startStation, endStation;
	String duration, distance;
	String fare, transfers;
	String departure, arrival;
	String startLine, endLine;
	String remarks;
	String notes;

	/**
	 * Steps keep the order of addStep calls, and RouteFormatter numbers them in that order;
	 * getSteps returns this list itself, so adding to it directly also works.
	 */
	List<RouteStep> steps = new ArrayList<RouteStep>();

	public String getTitle() {
		return title;
	}
	public void addStep(RouteStep step) {
		steps.add(step);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<RouteStep> getSteps() {
		return steps;
	}

	public void setStartStation(String s) {
		this.startStation = s;
	}
	public String getStartStation() {
		return startStation;
	}

	public void setEndStation(String s) {
		this.endStation = s;
	}
	public String getEndStation() {
		return endStation;
	}

	public void setDuration(String s) {
		this.duration = s;
	}
	public String getDuration() {
		return duration;
	}

	public void setDistance(String s) {
		this.distance = s;
	}
	public String getDistance() {
		return distance;
	}

	public void setFare(String s) {
		this.fare = s;
	}
	public String getFare() {
		return fare;
	}

	public void setTransfers(String s) {
		this.transfers = s;
	}
	public String getTransfers() {
		return transfers;
	}

	public void setDeparture(String s) {
		this.departure = s;
	}
	public String getDeparture() {
		return departure;
	}

	public void setArrival(String s) {
		this.arrival = s;
	}
	public String getArrival() {
		return arrival;
	}

	public void setStartLine(String s) {
		this.startLine = s;
	}
	public String getStartLine() {
		return startLine;
	}

	public void setEndLine(String s) {
		this.endLine = s;
	}
	public String getEndLine() {
		return endLine;
	}

	public void setRemarks(String s) {
		this.remarks = s;
	}
	public String getRemarks() {
		return remarks;
	}

	public void setNotes(String s) {
		this.notes = s;
	}
	public String getNotes() {
		return notes;
	}

}
