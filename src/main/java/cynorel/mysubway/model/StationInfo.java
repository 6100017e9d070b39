/*
 * Plain holder for one station's name, line, code and exit, each set and read as a string with no
 * checks.
 */
package cynorel.mysubway.model;

public class StationInfo {

	private String name;
	private String line;
	private String code;
	private String exit;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getExit() {
		return exit;
	}
	public void setExit(String exit) {
		this.exit = exit;
	}

}
