/*
 * Describes one leg of a route as strings plus a LineDetail; RouteFormatter picks the leg kind
 * from type and then prints stations, distance, duration, remarks and a details list.
 */
package cynorel.mysubway.model;

public class RouteStep {

	/**
	 * Parsed as an integer by RouteFormatter: 1 prints as subway, 2 as bus and 3 as walking, and
	 * an unparsable value becomes 0, so the step is skipped.
	 */
	String type;

	/**
	 * Needed for subway and bus steps, whose formatting reads its times or names list without a
	 * null check.
	 */
	LineDetail details;

	String lineName;
	String lineCode;
	/**
	 * Read as meters and must parse as a number, since every printed step converts it to
	 * kilometers.
	 */
	String distance;
	String duration;
	String exitNo;
	String platform;
	String direction;
	String trainType;
	String fromStation, fromCode, toCode;
	String fare, toStation;
	/**
	 * Must be non-null for every printed step.
	 */
	String remarks;
	public String label;

	public String getType() {
		return type;
	}

	public void setDetails(LineDetail d) {
		this.details = d;
	}

	public void setType(String type) {
		this.type = type;
	}
	public LineDetail getDetails() {
		return details;
	}

	public void setLineName(String s) {
		this.lineName = s;
	}
	public String getLineName() {
		return lineName;
	}

	public void setLineCode(String s) {
		this.lineCode = s;
	}
	public String getLineCode() {
		return lineCode;
	}

	public void setDistance(String s) {
		this.distance = s;
	}
	public String getDistance() {
		return distance;
	}

	public void setDuration(String s) {
		this.duration = s;
	}
	public String getDuration() {
		return duration;
	}

	public void setExitNo(String s) {
		this.exitNo = s;
	}
	public String getExitNo() {
		return exitNo;
	}

	public void setPlatform(String s) {
		this.platform = s;
	}
	public String getPlatform() {
		return platform;
	}

	public void setDirection(String s) {
		this.direction = s;
	}
	public String getDirection() {
		return direction;
	}

	public void setTrainType(String s) {
		this.trainType = s;
	}
	public String getTrainType() {
		return trainType;
	}

	public void setFromStation(String s) {
		this.fromStation = s;
	}
	public String getFromStation() {
		return fromStation;
	}

	public void setFromCode(String s) {
		this.fromCode = s;
	}
	public String getFromCode() {
		return fromCode;
	}

	public void setToCode(String s) {
		this.toCode = s;
	}
	public String getToCode() {
		return toCode;
	}

	public void setFare(String s) {
		this.fare = s;
	}
	public String getFare() {
		return fare;
	}

	public void setToStation(String s) {
		this.toStation = s;
	}
	public String getToStation() {
		return toStation;
	}

	public void setRemarks(String s) {
		this.remarks = s;
	}
	public String getRemarks() {
		return remarks;
	}

}
