/*
 * Finds subway routes over a station graph loaded from a tab-separated timetable asset, using a
 * Dijkstra search whose costs are stored negated in a 1-based max-heap. initTimetable must run
 * first: through readTimetable it fills the adjacency lists and the station names and lines, and
 * it keeps the raw text that lookupEdgeTime and lookupTransferTime later search for times.
 * findRoute drives everything. For each route it calls findRouteSegment, which runs dijkstraSearch
 * with a chosen relaxation rule, walks the predecessor chain with collectPath and then prices the
 * station list with totalRouteTime. Results land in shared instance fields and are copied into
 * numbered route slots, which selectSearchMode copies back; findRoute is synchronized on the
 * instance, but the shared fields are reused by every search.
 */
package cynorel.mysubway;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SubwayRouter {
	/**
	 * One directed link in a per-node singly linked adjacency list, holding the target node index,
	 * the cost and the next link leaving the same node.
	 */
	class Edge {
		int target;
		int cost;
		Edge next;
	}

	/**
	 * Record count from the timetable header; each record yields two directed edges.
	 */
	public int edgeCount;
	/**
	 * Length used to size every per-node array below, so node indices read from the timetable must
	 * stay below 864.
	 */
	public int stationCapacity = 864;
	/**
	 * Read from the header; dijkstraSearch resets only indices below this value.
	 */
	public int stationCount;
	/**
	 * Sentinel for an unreached node. Costs are stored negated, so an open cost is at most 0 and
	 * this is the lowest value; relaxNode compares against it to choose between inserting and
	 * updating.
	 */
	public int infinity = -Integer.MAX_VALUE;

	private final boolean debugMode = false;

	public int transferCost = 19;
	/**
	 * Set by findRoute: 2 after a mode '1' search into slot 0 and 1 after a mode '2' search into
	 * slot 1, whichever runs last; 3 and 4 when a second and a third distinct alternative are
	 * found.
	 */
	public int findWayCount = 1;
	public int searchMode = 0;
	/**
	 * Number of valid entries at the front of pathNames and pathTimes, that is, the line changes
	 * recorded by the last collectPath call or by findRoute when it joins two legs.
	 */
	public int resultCount = 0;
	/**
	 * Starts at 1 and is raised once for every station collectPath adds to the route list.
	 */
	public int resultSegments = 1;
	public int route1Count = 0;
	public int route1Segments = 1;
	public int route0Count = 0;
	public int route0Segments = 1;
	public int route2Count = 0;
	public int route2Segments = 1;
	public int route3Count = 0;
	public int route3Segments = 1;
	public int route4Count = 0;
	public int route4Segments = 1;
	public int totalTime = 0;
	public int route1Time = 0;
	public int route0Time = 0;
	public int route2Time = 0;
	public int route3Time = 0;
	public int route4Time = 0;
	/**
	 * Added back to the raw cost in collectPath when the route passes transferTarget; set by the
	 * via-station relaxations and reset at the start of each findRouteSegment.
	 */
	private int transferBonus = 0;
	private String transferStation = "";

	private int defaultTime = 300;

	/**
	 * Decoded timetable text; the time lookups search it for name-and-line keys and parse the
	 * number just before a match.
	 */
	private String timetableText = "";

	/**
	 * Station sequence whose consecutive pairs relaxEdges prices at preferredBonus instead of
	 * their edge cost; held by reference and null until first set.
	 */
	private ArrayList<String> preferredPath = null;
	private int preferredBonus = 0;
	private int preferredCount = 0;

	/**
	 * Name and line for each node index; a station served by several lines has one node per line,
	 * and those nodes share the name.
	 */
	public String[] stationNames = new String[this.stationCapacity];
	public String[] stationLines = new String[this.stationCapacity];
	/**
	 * Per-node cost, negative while the node is open and flipped to positive when dijkstraSearch
	 * settles it; the relaxations skip any target whose value is 0 or more.
	 */
	public int[] bestCosts = new int[this.stationCapacity];
	/**
	 * Predecessor on the best path: -1 marks a start node, and 0 is only the reset value for nodes
	 * never reached.
	 */
	public int[] previousIndex = new int[this.stationCapacity];
	public int heapSize = 0;
	/**
	 * Binary max-heap of node indices keyed by the negated costs, so the root is the open node
	 * with the lowest real cost; it is 1-based, the children of i sit at 2i and 2i+1, and heap[0]
	 * is never filled.
	 */
	public int[] heap = new int[this.stationCapacity];
	/**
	 * Head of each node's outgoing edge list; readTimetable prepends, so the head is the last edge
	 * read for that node.
	 */
	public Edge[] adjacency = new Edge[this.stationCapacity];
	/**
	 * '1' selects relaxEdges; '2' selects relaxEdgesSameLine and makes collectPath subtract the
	 * surcharges that mode adds for line changes.
	 */
	public char pathMode = '1';

	/**
	 * Stations where the current route changes line, each with a time; only the first resultCount
	 * entries are meaningful, and later slots keep stale values.
	 */
	public String[] pathNames = new String[this.stationCapacity];
	public int[] pathTimes = new int[this.stationCapacity];

	/**
	 * Per-slot snapshots of pathNames, pathTimes and the counters, filled by findRoute and copied
	 * back by selectSearchMode; slots 0 and 1 come from the two primary modes and slots 2 and 3
	 * from the alternative searches, while a via-station search keeps its two legs in slots 0 and
	 * 2.
	 */
	public String[] route1Names = new String[this.stationCapacity];
	public int[] route1Times = new int[this.stationCapacity];

	public String[] route0Names = new String[this.stationCapacity];
	public int[] route0Times = new int[this.stationCapacity];

	public String[] route2Names = new String[this.stationCapacity];
	public int[] route2Times = new int[this.stationCapacity];

	public String[] route3Names = new String[this.stationCapacity];
	public int[] route3Times = new int[this.stationCapacity];

	public String[] route4Names = new String[this.stationCapacity];
	public int[] route4Times = new int[this.stationCapacity];

	/**
	 * Station names of the displayed route, ordered from destination back to start, with the line
	 * for each position in pathLines; findRoute often points these at a slot's own lists rather
	 * than at copies.
	 */
	public ArrayList<String> pathStations = new ArrayList();
	public ArrayList<String> pathLines = new ArrayList();

	public ArrayList<String> route1Stations = new ArrayList();
	public ArrayList<String> route1Lines = new ArrayList();

	public ArrayList<String> route0Stations = new ArrayList();
	public ArrayList<String> route0Lines = new ArrayList();

	public ArrayList<String> route2Stations = new ArrayList();
	public ArrayList<String> route2Lines = new ArrayList();

	public ArrayList<String> route3Stations = new ArrayList();
	public ArrayList<String> route3Lines = new ArrayList();

	public ArrayList<String> route4Stations = new ArrayList();
	public ArrayList<String> route4Lines = new ArrayList();

	public boolean found = false;
	/**
	 * Node index returned by the last dijkstraSearch in findRouteSegment, or -1 when no route was
	 * found.
	 */
	private int destIndex = -1;
	private boolean transferOnly = false;

	/**
	 * Lists station names in heap array order for the search log; the order is not sorted by cost.
	 */
	private String describeHeap() {
		String str = "";
		for (int i = 1; i <= this.heapSize; i++) {
			str = str + this.stationNames[this.heap[i]] + ", ";
		}
		return str;
	}

	/**
	 * Removes and returns the root, the open node with the lowest real cost, by moving the last
	 * leaf to the root and sifting it down; callers must check that heapSize is not zero.
	 */
	int popMin() {
		int root = this.heap[1];
		this.heap[1] = this.heap[(this.heapSize--)];
		siftDown(1);
		return root;
	}

	/**
	 * Walks the predecessor chain from the node before currentEndIndex back to the first node
	 * named startName. Each new station and its line go onto route and lines, and each step
	 * between two nodes of one station name goes into pathNames and pathTimes as a line change.
	 * The caller must already have put the destination into route and its predecessor's line into
	 * lines. It then derives totalTime from the end node's cost and returns the start node it
	 * reached.
	 */
	int collectPath(String startName, int currentEndIndex,
			ArrayList<String> route, ArrayList<String> lines,
			String transferTarget) {
		int deltacount = 0;
		int VV = 0;
		boolean added = false;
		// Cursor for a pre-pass that decides whether the route touches both fixed name sets; that
		// result controls whether a line change at 구로 is recorded.
		int teststop = this.previousIndex[currentEndIndex];
		this.resultCount = 0;
		this.resultSegments = 1;

		// The first entries of route and lines describe the destination, so the pre-pass and the
		// 구로 test start from it.
		String prevst = route.size() > 0 ? route.get(0) : "";
		String prevln = lines.size() > 0 ? lines.get(0) : "";

		boolean flag1 = false;
		boolean flag2 = false;

		if ((this.stationNames[teststop].equals("구로"))
				&& (teststop > 0)
				&& (teststop < this.stationNames.length - 1)) {
			isSpecialStation(startName);
			flag1 = false;
		}

		// When the destination's predecessor is on line "1", the start and destination names are
		// checked against both sets first.
		if (this.stationLines[teststop].equals("1")) {
			flag1 = isSpecialStation(startName);
		}

		if (this.stationLines[teststop].equals("1")) {
			flag2 = isMarkedStation(startName);
		}

		if ((!flag1) && (prevln.equals("1"))) {
			flag1 = isSpecialStation(prevst);
		}

		if ((!flag2) && (prevln.equals("1"))) {
			flag2 = isMarkedStation(prevst);
		}
		// Stops at the start station, or earlier once both sets have been seen; inside the walk, a
		// station from either set counts whatever its line.
		while ((!this.stationNames[teststop].equals(startName))
				&& ((!flag1) || (!flag2))) {
			if (!flag1) {
				flag1 = isSpecialStation(this.stationNames[teststop]);
			}
			if (!flag2) {
				flag2 = isMarkedStation(this.stationNames[teststop]);
			}
			teststop = this.previousIndex[teststop];
		}
		// From here on, flag1 means the route touches both name sets.
		if ((flag1) && (flag2)) {
			flag1 = true;
		} else {
			flag1 = false;
		}
		int currentIndex;
		// Main walk; the destination and the start are excluded because the caller adds them.
		for (currentIndex = this.previousIndex[currentEndIndex]; !this.stationNames[currentIndex]
				.equals(startName);) {
			if (MySubwayWidgetProvider.debugMode) {
				Log.d("cynorel", this.stationNames[currentIndex] + " : "
						+ this.bestCosts[currentIndex]);
			}
			try {
				boolean II = false;
				if (route.size() > 0) {
					Log.d("jsptest", this.stationNames[currentIndex] + ", "
							+ this.stationNames[this.previousIndex[currentIndex]]
							+ ", " + route.get(route.size() - 1));
					// When the last station added is 길동 or 둔촌동 and the walk reaches the other one
					// through 강동, 강동 is recorded as a line change with a fixed 300. The catch
					// swallows the index error raised when a predecessor is -1.
					if ((("길동".equals(route.get(route.size() - 1)))
							&& ("강동".equals(this.stationNames[currentIndex])) && ("둔촌동"
								.equals(this.stationNames[this.previousIndex[currentIndex]])))) {
						II = true;
					}
					if ((("둔촌동".equals(route.get(route.size() - 1)))
							&& ("강동".equals(this.stationNames[currentIndex])) && ("길동"
								.equals(this.stationNames[this.previousIndex[currentIndex]])))) {
						II = true;
					}
				}
				if (II) {
					this.pathNames[this.resultCount] = this.stationNames[currentIndex];
					this.pathTimes[this.resultCount] = 300;
					this.resultCount += 1;
					VV = 1;
				}
			} catch (Exception ee) {
			}

			// Two consecutive nodes with the same station name are that station on two lines, so
			// this step is a line change rather than a ride.
			if (this.stationNames[currentIndex]
					.equals(this.stationNames[this.previousIndex[currentIndex]])) {
				boolean overlap = false;
				// At 구로 the change is only counted in deltacount and not recorded when the route
				// does not touch both name sets and either the station walked just before, nearer
				// the destination, is 신도림, or it is 가산디지털단지 while the node two steps nearer the
				// start is 신도림.
				if ((this.stationNames[currentIndex].equals("구로"))
						&& (currentIndex > 0)
						&& (currentIndex < this.stationNames.length - 1)) {
					if (prevst.equals("가산디지털단지")) {
						try {
							int tz = this.previousIndex[this.previousIndex[currentIndex]];
							if ((
									(tz >= 0) && (this.stationNames[tz].equals("신도림"))
									&& (!flag1)
									)
									) {
								overlap = true;
							}
						} catch (Exception e) {
						}
					} else if (
							(prevst.equals("신도림")) && (!flag1)
							) {
						overlap = true;
					}
				}
				if (!overlap) {
					this.pathNames[this.resultCount] = this.stationNames[currentIndex];

					if (this.previousIndex[currentIndex] != -1) {
						// The recorded time is the cost of the first edge in the predecessor's
						// list, which is the last edge read for that node.
						this.pathTimes[this.resultCount] = this.adjacency[this.previousIndex[currentIndex]].cost;
					} else {
						this.pathTimes[this.resultCount] = 300;
					}
					if (MySubwayWidgetProvider.debugMode) {
						Log.d("jsptest", "환승역 : "
								+ this.pathNames[this.resultCount]
								+ ", 환승 시간 : "
								+ this.pathTimes[this.resultCount]);
					}
					this.resultCount += 1;
					VV = 1;
				} else {
					// Skipped changes still count toward the surcharge that mode '2' removes
					// below.
					deltacount++;
				}
			} else {
				// Both branches add the station in the same way; VV only records whether the
				// previous step was a line change.
				if (VV == 1) {
					if (this.stationNames[currentIndex]
							.equals(transferTarget)) {
						added = true;
					}

					route.add(this.stationNames[currentIndex]);
					lines.add(this.stationLines[currentIndex]);
				} else {
					if (this.stationNames[currentIndex]
							.equals(transferTarget)) {
						added = true;
					}

					route.add(this.stationNames[currentIndex]);
					lines.add(this.stationLines[currentIndex]);
				}

				// With no line changes, the count ends at one plus the number of intermediate
				// stations.
				this.resultSegments += 1;
				VV = 0;
			}
			prevst = this.stationNames[currentIndex];
			currentIndex = this.previousIndex[currentIndex];
		}

		// The end node was settled, so its cost is positive; the via-station bonus is added back
		// when transferTarget lies on the route.
		int tmptime = this.bestCosts[currentEndIndex];
		if (added) {
			tmptime += this.transferBonus;
		}
		// Mode '2' searches add 3000 for each line change (30000 with a via-station), so that
		// amount is removed once per recorded or skipped change. Example: a cost of 4200 with one
		// change gives 4200 - 3000 = 1200, and totalTime = 1200 / 60 = 20.
		if (this.pathMode == '2') {
			if (transferTarget.length() > 0) {
				tmptime -= (this.resultCount + deltacount) * 30000;
			} else {
				tmptime -= (this.resultCount + deltacount) * 3000;
			}
		}
		this.totalTime = (tmptime / 60);

		// With a via-station, the search scaled ordinary edges by ten, so the result is divided by
		// ten, after adding 50 when the bonus applied.
		if (transferTarget.length() > 0) {
			if (added) {
				this.totalTime += 50;
			}
			this.totalTime /= 10;
		}
		this.found = true;

		// Returns the node that ended the walk, which is named startName; the caller appends that
		// node's line.
		return currentIndex;
	}

	public SubwayRouter() {

	}

	/**
	 * Prices the part of the current path between two stations by copying that slice of
	 * pathStations and pathLines and passing it to totalRouteTime. If a name occurs more than
	 * once, its last position wins, and a name that is not found counts as position 0.
	 */
	public int travelTime(String target, String beginStation) {
		int ji = 0;
		int ki = 0;
		for (int z = 0; z < this.pathStations.size(); z++) {
			if (((String) this.pathStations.get(z)).equals(target)) {
				ki = z;
			}
			if (((String) this.pathStations.get(z)).equals(beginStation)) {
				ji = z;
			}
		}
		ArrayList<String> usedStations = new ArrayList();
		ArrayList<String> usedLines = new ArrayList();
		SubwayDataStore dataStore = new SubwayDataStore();
		for (int i = dataStore.minInt(ki, ji); i <= dataStore.maxInt(ki, ji); i++) {
			usedStations.add(this.pathStations.get(i));
			usedLines.add(this.pathLines.get(i));
		}
		// When the slice ends on a different line than the entry before it, the last line is
		// replaced by the previous one, so the final step is priced as a ride rather than a
		// change. Example: lines [2, 2, 4] become [2, 2, 2].
		if ((usedLines.size() >= 2)
				&& (!((String) usedLines.get(usedLines.size() - 1))
						.equals(usedLines.get(usedLines.size() - 2)))) {
			usedLines.remove(usedLines.size() - 1);
			usedLines.add(usedLines.get(usedLines.size() - 1));
		}
		return totalRouteTime(usedStations,usedLines);
	}

	/**
	 * The key repeats the station, so only records for a change of line at one station match.
	 * Falls back to 300.
	 */
	public int lookupTransferTime(String station, String firstLine,
			String secondLine) {
		int currentTime = 0;

		String searchFormat = station + "\t" + station + "\t" + firstLine + "\t"
				+ secondLine;
		int pos = this.timetableText.indexOf(searchFormat);

		// A match must start after position 0, because the number always sits in front of the key;
		// -1 means the key is absent.
		if (pos > 0) {
			int beginIndex;
			for (beginIndex = pos - 2; (beginIndex >= 0)
					&& (!this.timetableText.substring(beginIndex,
							beginIndex + 1).equals("\t")); beginIndex--) {
			}
			// The digits lie between the tab found by the backward scan and the tab just before
			// the match.
			currentTime = Integer.parseInt(this.timetableText.substring(
					beginIndex + 1, pos - 1));
		} else {
			String altFormat = station + "\t" + station + "\t" + secondLine + "\t"
					+ firstLine;
			pos = this.timetableText.indexOf(altFormat);

			if (pos > 0) {
				int beginIndex;
				for (beginIndex = pos - 2; (beginIndex >= 0)
						&& (!this.timetableText.substring(beginIndex,
								beginIndex + 1).equals("\t")); beginIndex--) {
				}
				currentTime = Integer.parseInt(this.timetableText.substring(
						beginIndex + 1, pos - 1));
			} else {
				currentTime = 300;
			}
		}
		 
		return currentTime;
	}

	/**
	 * Finds a record whose tab-separated fields read firstStation, secondStation, firstLine,
	 * secondLine and returns the number just before it. Tries the reverse order next and falls
	 * back to 120.
	 */
	public int lookupEdgeTime(String firstStation, String firstLine,
			String secondStation, String secondLine) {
		int currentTime = 0;

		String baseFormat = firstStation + "\t" + secondStation + "\t" + firstLine
				+ "\t" + secondLine;
		// The key is the name and line part of a timetable record, and the number parsed is the
		// record's cost field.
		int pos = this.timetableText.indexOf(baseFormat);

		if (pos > 0) {
			int beginIndex;
			// The backward scan starts two characters before the match and finds the tab in front
			// of the number. Example: in "1 tab 2 tab 90 tab A tab B tab 2 tab 2", the key for A,
			// B, 2, 2 matches at A, the scan stops at the tab before 90, and 90 is parsed.
			for (beginIndex = pos - 2; (beginIndex >= 0)
					&& (!this.timetableText.substring(beginIndex,
							beginIndex + 1).equals("\t")); beginIndex--) {
			}
			currentTime = Integer.parseInt(this.timetableText.substring(
					beginIndex + 1, pos - 1));
		} else {
			// The reverse key swaps both the stations and the lines, so it matches a record
			// written in the other direction.
			String altFormat = secondStation + "\t" + firstStation + "\t"
					+ secondLine + "\t" + firstLine;
			pos = this.timetableText.indexOf(altFormat);

			if (pos > 0) {
				int beginIndex;
				for (beginIndex = pos - 2; (beginIndex >= 0)
						&& (!this.timetableText.substring(beginIndex,
								beginIndex + 1).equals("\t")); beginIndex--) {
				}
				currentTime = Integer.parseInt(this.timetableText.substring(
						beginIndex + 1, pos - 1));
			} else {
				currentTime = 120;
			}
		}
		return currentTime;
	}

	/**
	 * Runs Dijkstra from every node named beginStation and returns the first settled node named
	 * endStation, or -1 if the heap empties first. method '1' uses plain costs and '2' adds a
	 * surcharge on line changes; a non-empty prefStation switches to the variants that scale costs
	 * around that station. Any other method relaxes nothing, so only the start nodes get settled.
	 */
	int dijkstraSearch(Edge[] graph, String beginStation, String endStation,
			int count, char method, String prefStation) {

		this.heapSize = 0;
		// Only the first count entries are reset; a predecessor of 0 here means unknown, not node
		// 0.
		for (int i = 0; i < count; i++) {
			this.bestCosts[i] = this.infinity;
			this.previousIndex[i] = 0;
		}
		// Each node of the start station gets cost 0, so the search may leave on any of its lines;
		// since 0 already counts as settled, edges between two of these nodes are never relaxed.
		for (int i = 0; i < count; i++) {
			if (beginStation.equals(this.stationNames[i])) {
				this.previousIndex[i] = -1;
				relaxNode(i, 0);
			}
		}
		int currentNode;
		while (this.heapSize != 0) {
			currentNode = popMin();
			// costs are kept negated in the max-heap; flipping the sign marks the node as settled
			this.bestCosts[currentNode] = (-this.bestCosts[currentNode]);

			// Nodes are settled in cost order, so the first settled node with this name is the
			// cheapest line into the destination.
			if (this.stationNames[currentNode].equals(endStation)) {
				return currentNode;
			}
			if (prefStation.length() > 0) {
				this.transferOnly = true;
				if (method == '1') {
					relaxEdgesWithPref(graph, currentNode, prefStation);
				} else if (method == '2') {
					relaxEdgesPrefer(graph, currentNode, prefStation);
				}
			} else {
				this.transferOnly = false;
				if (method == '1') {
					relaxEdges(graph, currentNode);
				} else if (method == '2') {
					relaxEdgesSameLine(graph, currentNode);
				}
			}
		}
		return -1;
	}

	/**
	 * Copies route slot mode, from 0 to 4, into the displayed fields: the station and line lists,
	 * totalTime, the counters and the line-change arrays. Any other mode only sets searchMode and
	 * detaches the lists.
	 */
	void selectSearchMode(int mode) {
		this.searchMode = mode;
		// findRoute leaves the path fields as the very lists of a stored route, so they are
		// detached first; otherwise the copies below would clear or overwrite that stored route.
		this.pathStations = new ArrayList<String>(this.pathStations);
		this.pathLines = new ArrayList<String>(this.pathLines);

		if (mode == 0) {
			copyList(route0Stations,pathStations);
			copyList(route0Lines,pathLines);

			this.totalTime = this.route0Time;
			this.resultCount = route0Count;
			this.resultSegments = route0Segments;
			copyStringArray(this.route0Names,this.pathNames);
			copyIntArray(this.route0Times, this.pathTimes);
		} else if (mode == 1) {
			copyList(route1Stations,pathStations);
			copyList(route1Lines,pathLines);
			this.totalTime = this.route1Time;
			this.resultCount = route1Count;
			this.resultSegments = route1Segments;
			copyStringArray(route1Names, this.pathNames);
			copyIntArray(route1Times, this.pathTimes);
		} else if (mode == 2) {
			copyList(route2Stations,pathStations);
			copyList(route2Lines,pathLines);
			this.totalTime = route2Time;
			this.resultCount = route2Count;
			this.resultSegments = route2Segments;
			copyStringArray(route2Names, this.pathNames);
			copyIntArray(route2Times, this.pathTimes);
		} else if (mode == 3) {
			copyList(route3Stations,pathStations);
			copyList(route3Lines,pathLines);
			this.totalTime = route3Time;
			this.resultCount = route3Count;
			this.resultSegments = route3Segments;
			copyStringArray(route3Names, this.pathNames);
			copyIntArray(route3Times, this.pathTimes);
		} else if (mode == 4) {
			copyList(route4Stations, this.pathStations);
			copyList(route4Lines, this.pathLines);
			this.totalTime = this.route4Time;
			this.resultCount = route4Count;
			this.resultSegments = route4Segments;
			copyStringArray(route4Names, this.pathNames);
			copyIntArray(route4Times, this.pathTimes);
		}
	}
	
	/**
	 * Must run before any search; when showTrainCount is off, stationCapacity is lowered by 2
	 * before the graph is loaded.
	 */
	void initTimetable(Context ctx) {
		if (!MySubwayWidgetProvider.showTrainCount) {
			this.stationCapacity -= 2;
		}
		readTimetable(ctx, this.adjacency);
	}

	/**
	 * Reads one timetable asset as EUC-KR text and builds the graph. The header holds
	 * stationCount, a tab, edgeCount and CR LF. Each following record holds the source index,
	 * destination index, cost, both station names and both lines, separated by tabs and ending in
	 * CR LF. A malformed number or a missing separator throws an exception that is not caught
	 * here.
	 */
	void readTimetable(Context context, Edge[] adjacencyGraph) {
		try {
			InputStream is;
			if (MySubwayWidgetProvider.showTrainCount) {
				is = context.getAssets().open("seoul_for_seoul.txt");
			} else {
				is = context.getAssets().open("seoul.txt");
			}
			InputStreamReader isr = new InputStreamReader(is, "euc-kr");
			if (isr != null) {
				// The text comes from one read into a 20480-char buffer; positions the read does
				// not fill stay as null characters and become part of timetableText.
				char[] inputBuffer = new char[20480];
				isr.read(inputBuffer);
				String data = new String(inputBuffer);
				this.timetableText = data;
				int tabPos = data.indexOf("\t");
				this.stationCount = Integer.parseInt(data.substring(0,
						tabPos));
				data = data.substring(tabPos + 1);
				tabPos = data.indexOf("\r");
				this.edgeCount = Integer.parseInt(data.substring(0, tabPos));
				// Skipping two characters assumes that every line ends in CR LF; a bare LF would
				// shift every later field.
				data = data.substring(tabPos + 2);
				for (int i = 0; i < this.edgeCount; i++) {
					tabPos = data.indexOf("\t");
					int source = Integer.parseInt(data.substring(0, tabPos));
					data = data.substring(tabPos + 1);
					tabPos = data.indexOf("\t");
					int destination = Integer.parseInt(data.substring(0,
							tabPos));
					data = data.substring(tabPos + 1);
					tabPos = data.indexOf("\t");
					int cost = Integer.parseInt(data.substring(0, tabPos));
					data = data.substring(tabPos + 1);
					// Every record yields two directed edges with the same cost, one each way, and
					// each is prepended to its node's list.
					SubwayRouter.Edge edge = new SubwayRouter.Edge();
					edge.target = destination;
					edge.cost = cost;
					edge.next = adjacencyGraph[source];
					adjacencyGraph[source] = edge;
					SubwayRouter.Edge reverseEdge = new SubwayRouter.Edge();
					reverseEdge.target = source;
					reverseEdge.cost = cost;
					reverseEdge.next = adjacencyGraph[destination];
					adjacencyGraph[destination] = reverseEdge;

					// Names and lines are written for each record, so a node listed in several
					// records keeps the values from the last one.
					tabPos = data.indexOf("\t");
					this.stationNames[source] = data.substring(0, tabPos);
					data = data.substring(tabPos + 1);
					tabPos = data.indexOf("\t");
					this.stationNames[destination] = data.substring(0,
							tabPos);
					data = data.substring(tabPos + 1);
					tabPos = data.indexOf("\t");
					this.stationLines[source] = data.substring(0, tabPos);
					data = data.substring(tabPos + 1);
					tabPos = data.indexOf("\r");
					this.stationLines[destination] = data.substring(0,
							tabPos);
					data = data.substring(tabPos + 2);
				}
				isr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the route whose consecutive station pairs relaxEdges prices at bonus instead of their
	 * edge cost, until the next call. The list is kept by reference, and passing an empty list
	 * turns the effect off.
	 */
	public void setPreferredRoute(Context context, Edge[] graph,
			ArrayList<String> route, int bonus) {
		this.preferredPath = route;
		this.preferredBonus = bonus;
		this.preferredCount = 0;
	}

	/**
	 * Finds one route between two station names and writes it into pathList and lineList in
	 * destination-to-start order, with the line for each position. method '1' runs a plain search
	 * and '2' a search that penalises line changes; any other value runs both and keeps the second
	 * result. Line changes reach pathNames and pathTimes through collectPath, and totalTime is
	 * then recomputed from the timetable.
	 */
	void findRouteSegment(String startLoc, String endLoc, Context context,
			ArrayList<String> pathList, ArrayList<String> lineList, char method) {

		this.transferBonus = 0;
		SharedPreferences preferences = context.getSharedPreferences("savedata",
				0);
		this.transferStation = preferences.getString("setastranstation", "");
		this.transferStation = "";

		if (method != '2') {
			// Equal names give empty lists and return before totalTime is set, so totalTime keeps
			// the value from the previous search.
			if (startLoc.equals(endLoc)) {
				pathList.clear();
				lineList.clear();
				return;
			}

			// The destination goes in first, collectPath appends the stations before it, and the
			// start is added last.
			pathList.clear();
			pathList.add(endLoc);
			lineList.clear();
			this.destIndex = dijkstraSearch(this.adjacency, startLoc, endLoc,
					this.stationCount, '1', "");
			// When there is no route, both lists stay empty, and totalRouteTime of an empty list
			// then sets totalTime to 0.
			if (this.destIndex == -1) {
				pathList.clear();
				lineList.clear();
			} else {
				// A predecessor of -1 means the destination node is itself a start node.
				if (this.previousIndex[this.destIndex] == -1) {
					pathList.clear();
					lineList.clear();
					return;
				}
				// The destination is paired with its predecessor's line, the line the route
				// arrives on.
				lineList.add(this.stationLines[this.previousIndex[this.destIndex]]);
				int nextStop = collectPath(startLoc, this.destIndex, pathList, lineList, "");

				pathList.add(startLoc);

				// collectPath returns the start node it stopped at, and that node's line pairs
				// with the start station.
				lineList.add(this.stationLines[nextStop]);
			}
		}

		if (method != '1') {
			if (startLoc.equals(endLoc)) {
				pathList.clear();
				lineList.clear();
				return;
			}

			pathList.clear();
			pathList.add(endLoc);
			lineList.clear();
			this.destIndex = dijkstraSearch(this.adjacency, startLoc, endLoc,
					this.stationCount, '2', "");
			if (this.destIndex == -1) {
				pathList.clear();
				lineList.clear();
			} else {
				if (this.previousIndex[this.destIndex] == -1) {
					pathList.clear();
					lineList.clear();
					return;
				}
				lineList.add(this.stationLines[this.previousIndex[this.destIndex]]);
				int nextStop = collectPath(startLoc, this.destIndex, pathList, lineList, "");

				pathList.add(startLoc);

				lineList.add(this.stationLines[nextStop]);
			}
		}
		// Replaces the totalTime that collectPath derived from search costs with the sum of
		// timetable times for the list, divided by 60.
		this.totalTime = (totalRouteTime(pathList, lineList) / 60);
	}

	/**
	 * Computes the routes shown for a start and destination and stores them in the route slots.
	 * Without a via-station, it runs the preferred mode, optionally the other mode, and then up to
	 * two penalised alternative searches. With a via-station, it searches the two legs and joins
	 * them, falling back to a direct search when a leg fails or the joined route repeats a
	 * station. Empty names return without changing anything.
	 */
	synchronized void findRoute(String startLoc, String destination,
			Context context, boolean transferEnabled) {
		if (startLoc.length() == 0) {
			return;
		}
		if (destination.length() == 0) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"savedata", 0);
		// The via-station comes from saved preferences and is ignored unless transferEnabled is
		// true.
		String transferStop = preferences.getString("setastranstation", "");

		if (!transferEnabled) {
			transferStop = "";
		}

		if (transferEnabled) {
			Log.d("jsptest11", "start = " + startLoc + ", dest = "
					+ destination + ", trans = " + transferStop);
		}
		if (transferStop.length() == 0) {
			// bshort, true by default, makes mode '1' into slot 0 the first search; otherwise mode
			// '2' into slot 1 runs first. routeChanged adds a search in the other mode.
			if (preferences.getBoolean("bshort", true)) {
				this.pathMode = '1';
				findRouteSegment(startLoc, destination, context,
						this.route0Stations, this.route0Lines, this.pathMode);
				// pathStations now shares route0Stations itself, which is why selectSearchMode
				// detaches the lists before copying.
				this.pathStations = this.route0Stations;
				this.pathLines = this.route0Lines;

				this.route0Time = this.totalTime;
				this.route0Count = this.resultCount;
				this.route0Segments = this.resultSegments;
				copyStringArray(this.pathNames, this.route0Names);
				copyIntArray(this.pathTimes, this.route0Times);
				this.findWayCount = 2;

				if (MySubwayWidgetProvider.routeChanged) {
					this.pathMode = '2';
					findRouteSegment(startLoc, destination, context,
							this.route1Stations, this.route1Lines, this.pathMode);
					this.pathStations = this.route1Stations;
					this.pathLines = this.route1Lines;

					this.route1Time = this.totalTime;
					this.route1Count = this.resultCount;
					this.route1Segments = this.resultSegments;
					copyStringArray(this.pathNames, this.route1Names);
					copyIntArray(this.pathTimes, this.route1Times);
					this.findWayCount = 1;
				}
			} else {
				this.pathMode = '2';
				findRouteSegment(startLoc, destination, context,
						this.route1Stations, this.route1Lines, this.pathMode);
				this.pathStations = this.route1Stations;
				this.pathLines = this.route1Lines;

				this.route1Time = this.totalTime;
				this.route1Count = this.resultCount;
				this.route1Segments = this.resultSegments;
				copyStringArray(this.pathNames, this.route1Names);
				copyIntArray(this.pathTimes, this.route1Times);
				this.findWayCount = 1;
				if (MySubwayWidgetProvider.routeChanged) {
					this.pathMode = '1';
					findRouteSegment(startLoc, destination, context,
							this.route0Stations, this.route0Lines, this.pathMode);
					this.pathStations = this.route0Stations;
					this.pathLines = this.route0Lines;
					this.route0Time = this.totalTime;
					this.route0Count = this.resultCount;
					this.route0Segments = this.resultSegments;
					copyStringArray(this.pathNames, this.route0Names);
					copyIntArray(this.pathTimes, this.route0Times);
					this.findWayCount = 2;
				}
			}

			if (MySubwayWidgetProvider.routeChanged && transferEnabled) {
				String ar1 = "";
				for (int i = 0; i < this.route0Stations.size(); i++) {
					ar1 = ar1 + (String) this.route0Stations.get(i) + ", ";
				}
				Log.d("jsptest11", "ar1 = " + ar1);
				Log.d("jsptest11", "spendtime1 = " + this.totalTime);
				boolean isdiffrent = false;

				// Each round prices route0's own station pairs at penalty, 240 and then 480 and so
				// on up to 2400, until a search returns a list that differs from route0 in length
				// or at any position.
				int penalty = 240;

				// penalise the first route more each round until a different route comes out
				for (int i = 0; i < 10; i++) {
					setPreferredRoute(context, this.adjacency,
							this.route0Stations, penalty);
					this.pathMode = '1';
					findRouteSegment(startLoc, destination, context,
							this.route2Stations, this.route2Lines, this.pathMode);
					if (this.route2Stations.size() == this.route0Stations.size()) {
						for (int j = 0; j < this.route0Stations.size(); j++) {
							if (!((String) this.route0Stations.get(j))
									.equals(this.route2Stations.get(j))) {
								isdiffrent = true;
								break;
							}
						}
						if (!isdiffrent) {
							penalty += 240;
						}
					} else {
						isdiffrent = true;
					}
					if (isdiffrent) {
						break;
					}
				}
				// If no round produced a different route, findWayCount and the slot 2 counters
				// keep their earlier values, while route2Stations holds the last attempt.
				if (isdiffrent) {
					String ar2 = "";
					for (int i = 0; i < this.route2Stations.size(); i++) {
						ar2 = ar2 + (String) this.route2Stations.get(i)
								+ ", ";
					}
					Log.d("jsptest11", "ar2 = " + ar2);
					this.route2Time = this.totalTime;
					this.findWayCount = 3;
					this.route2Count = this.resultCount;
					this.route2Segments = this.resultSegments;
					copyStringArray(this.pathNames, this.route2Names);
					copyIntArray(this.pathTimes, this.route2Times);
					Log.d("jsptest11", "spendtime2 = " + this.route2Time);
					isdiffrent = false;
					penalty = 120;
					// The third search penalises both earlier routes, joined into one list,
					// starting at 120 and rising by 120 each round.
					ArrayList<String> tmp = new ArrayList();
					for (int i = 0; i < this.route0Stations.size(); i++) {
						tmp.add(this.route0Stations.get(i));
					}
					for (int i = 0; i < this.route2Stations.size(); i++) {
						tmp.add(this.route2Stations.get(i));
					}
					// a third route must differ from both earlier routes
					for (int i = 0; i < 10; i++) {
						setPreferredRoute(context, this.adjacency, tmp, penalty);
						this.pathMode = '1';
						findRouteSegment(startLoc, destination, context,
								this.route3Stations, this.route3Lines,
								this.pathMode);

						isdiffrent = false;
						// A candidate must differ from route2 and then from route0; if it equals
						// either one, the penalty rises for another round.
						if (this.route3Stations.size() != this.route2Stations
								.size()) {
							isdiffrent = true;
						}
						if (!isdiffrent) {
							for (int j = 0; j < this.route2Stations.size(); j++) {
								if (!((String) this.route2Stations.get(j))
										.equals(this.route3Stations.get(j))) {
									isdiffrent = true;
									break;
								}
							}
						}
						if (isdiffrent) {
							isdiffrent = false;
							if (this.route3Stations.size() != this.route0Stations
									.size()) {
								isdiffrent = true;
							}
							if (!isdiffrent) {
								for (int j = 0; j < this.route0Stations.size(); j++) {
									if (!((String) this.route0Stations.get(j))
											.equals(this.route3Stations.get(j))) {
										isdiffrent = true;
										break;
									}
								}
							}
						}
						if (!isdiffrent) {
							penalty += 120;
						} else {
							break;
						}
					}
					if (isdiffrent) {
						String ar3 = "";
						for (int i = 0; i < this.route3Stations.size(); i++) {
							ar3 = ar3
									+ (String) this.route3Stations.get(i)
									+ ", ";
						}
						Log.d("jsptest11", "ar3 = " + ar3);
						this.route3Time = this.totalTime;
						this.findWayCount = 4;
						this.route3Count = this.resultCount;
						this.route3Segments = this.resultSegments;
						copyStringArray(this.pathNames, this.route3Names);
						copyIntArray(this.pathTimes, this.route3Times);
						Log.d("jsptest11", "spendtime3 = " + this.route3Time);
					}
				}
				Log.d("jsptest11", "nFindWayCount = " + this.findWayCount);
				// Turning the penalty off and selecting slot 0 leaves the first route displayed.
				setPreferredRoute(context, this.adjacency,
						new ArrayList<String>(), 0);
				selectSearchMode(0);
			}
		} else {
			if (preferences.getBoolean("bshort", true)) {
				this.pathMode = '1';
			} else {
				this.pathMode = '2';
			}
			// The first leg, from the start to the via-station, goes into slot 0 and is
			// snapshotted before the second search overwrites the shared result fields.
			findRouteSegment(startLoc, transferStop, context,
					this.route0Stations, this.route0Lines, this.pathMode);
			for (int i = 0; i < this.pathNames.length; i++) {
				this.route0Names[i] = this.pathNames[i];
				this.route0Times[i] = this.pathTimes[i];
			}
			this.route0Count = this.resultCount;
			this.route0Segments = this.resultSegments;
			this.route0Time = this.totalTime;
			String ar = "";
			for (int i = 0; i < this.route0Stations.size(); i++) {
				ar = ar + (String) this.route0Stations.get(i) + ", ";
			}
			Log.d("jsptest11", "ar1 = " + ar);
			// The second leg prices each pair of consecutive first-leg stations at 10 instead of
			// its edge cost.
			setPreferredRoute(context, this.adjacency, this.route0Stations, 10);
			if (preferences.getBoolean("bshort", true)) {
				this.pathMode = '1';
			} else {
				this.pathMode = '2';
			}
			findRouteSegment(transferStop, destination, context,
					this.route2Stations, this.route2Lines, this.pathMode);

			for (int i = 0; i < this.route2Stations.size(); i++) {
				ar = ar + (String) this.route2Stations.get(i) + ", ";
			}
			Log.d("jsptest11", "ar2 = " + ar);

			setPreferredRoute(context, this.adjacency, new ArrayList<String>(),
					0);
			// The joined route is built in route2Stations itself, destination first, so the second
			// leg's stations come before the first leg's.
			this.pathStations = this.route2Stations;
			this.pathLines = this.route2Lines;
			// If either leg is missing, a direct search takes over, and totalTime and the line
			// changes then come from that search.
			if ((this.route0Stations.size() == 0)
					|| (this.route2Stations.size() == 0)) {
				if (preferences.getBoolean("bshort", true)) {
					this.pathMode = '1';
				} else {
					this.pathMode = '2';
				}
				findRouteSegment(startLoc, destination, context,
						this.route0Stations, this.route0Lines, this.pathMode);

				this.pathStations = this.route0Stations;
				this.pathLines = this.route0Lines;
				return;
			}
			// The second leg's list ends at the via-station and the first leg's list starts there;
			// if their lines differ, the via-station is added as a line change with its timetable
			// time, ahead of the first leg's changes.
			if (!((String) this.route2Lines.get(this.route2Stations.size() - 1))
					.equals(this.route0Lines.get(0))) {
				this.pathNames[this.resultCount] = transferStop;
				this.pathTimes[this.resultCount] = lookupTransferTime(
						transferStop,
						(String) this.route2Lines.get(this.route2Stations
								.size() - 1), (String) this.route0Lines.get(0));
				// Only the change time is divided by 60; both legs' totalTime values are already
				// scaled. Example: 12 + 8 + 180 / 60 = 23.
				this.totalTime = (this.totalTime + this.route0Time + this.pathTimes[this.resultCount] / 60);
				for (int i = 0; i < this.route0Count; i++) {
					this.pathNames[(this.resultCount + i + 1)] = this.route0Names[i];
					this.pathTimes[(this.resultCount + i + 1)] = this.route0Times[i];
				}
				this.resultCount += this.route0Count + 1;
				this.resultSegments += this.route0Segments + 1;
			} else {
				for (int i = 0; i < this.route0Count; i++) {
					this.pathNames[(this.resultCount + i)] = this.route0Names[i];
					this.pathTimes[(this.resultCount + i)] = this.route0Times[i];
				}
				this.resultCount += this.route0Count;
				this.resultSegments += this.route0Segments;

				this.totalTime += this.route0Time;
			}

			// Index 0 of the first leg repeats the via-station already at the end of the second
			// leg, so it is skipped.
			for (int i = 1; i < this.route0Stations.size(); i++) {
				this.pathStations.add(this.route0Stations.get(i));
				this.pathLines.add(this.route0Lines.get(i));
			}
			for (int i = 0; i < this.pathStations.size(); i++) {
				ar = ar + (String) this.pathStations.get(i) + ", ";
			}
			Log.d("jsptest11", "ar = " + ar);
			// a station that appears twice means the joined route loops back on itself
			boolean check = false;
			for (int i = 0; i < this.pathStations.size(); i++) {
				int foundcount = 0;
				for (int j = 0; j < this.pathStations.size(); j++) {
					if (this.pathStations.get(i).equals(
							this.pathStations.get(j))) {
						foundcount++;
					}
				}
				if (foundcount > 1) {
					check = true;
					break;
				}
			}
			// A repeated station discards the joined route in favour of a direct search into slot
			// 0.
			if (check) {
				Log.d("jsptest11", "redraw");
				if (preferences.getBoolean("bshort", true)) {
					this.pathMode = '1';
				} else {
					this.pathMode = '2';
				}
				findRouteSegment(startLoc, destination, context,
						this.route0Stations, this.route0Lines, this.pathMode);

				this.pathStations = this.route0Stations;
				this.pathLines = this.route0Lines;
			}
		}
	}

	/**
	 * Clears dest and copies every element of src; if both are the same list, the result is empty
	 * because the clearing happens first.
	 */
	void copyList(ArrayList<String> src, ArrayList<String> dest) {
		dest.clear();
		for (int i = 0; i < src.size(); i++)
			dest.add(src.get(i));
	}
	
	/**
	 * Copies src.length entries, so dest must be at least as long; the per-node arrays all share
	 * one length.
	 */
	void copyIntArray(int[] src, int[] dest) {
		for (int i = 0; i < src.length; i++)
			dest[i] = src[i];
	}

	/**
	 * Mode '1' relaxation: each unsettled neighbour gets the current node's settled cost plus the
	 * edge cost, stored negated, and takes the current node as predecessor when that beats its old
	 * cost. Example: a settled cost of 300 and an edge cost of 120 give newCost -420.
	 */
	void relaxEdges(Edge[] graph, int current) {
		Edge edge;
		for (edge = graph[current]; edge != null; edge = edge.next) {
			if (this.bestCosts[edge.target] >= 0) {
				continue;
			}
			int newCost = -(edge.cost + this.bestCosts[current]);
			// While a preferred route is set, an edge between two stations that stand next to each
			// other in that list costs preferredBonus, whatever its own cost. Matching is by name,
			// so the rule applies on every line that serves both stations.
			if (this.preferredPath != null) {
				for (int i = 0; i < this.preferredPath.size(); i++) {
					if (((String) this.preferredPath.get(i))
							.equals(this.stationNames[current])) {
						if ((i > 0)
								&& (((String) this.preferredPath.get(i - 1))
										.equals(this.stationNames[edge.target]))) {
							newCost = -(this.preferredBonus + this.bestCosts[current]);
							this.preferredCount += this.preferredBonus;
						}
						if ((i < this.preferredPath.size() - 1)
								&& (((String) this.preferredPath.get(i + 1))
										.equals(this.stationNames[edge.target]))) {
							newCost = -(this.preferredBonus + this.bestCosts[current]);
							this.preferredCount += this.preferredBonus;
						}
					}
				}
			}
			// fixed costs for these particular station links
			if ((current == 285) && (edge.target == 290)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if ((current == 287) && (edge.target == 286)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if ((current == 289) && (edge.target == 288)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if ((current == 290) && (edge.target == 289)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			// relaxNode reports whether the neighbour's cost was set or improved, and only then
			// does the predecessor change.
			if (relaxNode(edge.target, newCost)) {
				this.previousIndex[edge.target] = current;

				Log.d("subway_log",
						this.stationNames[current] + "를 이전 역으로 입력");
			}
		}
	} 

	/**
	 * Via-station variant of mode '1'. Every edge costs ten times as much, except edges leaving
	 * prefStation, which keep their cost and set transferBonus to nine times that cost, the amount
	 * saved, so collectPath can add it back. The fixed links cost 12000 here.
	 */
	void relaxEdgesWithPref(Edge[] graph, int current, String prefStation) {
		Edge edge;
		for (edge = graph[current]; edge != null; edge = edge.next) {
			if (this.bestCosts[edge.target] >= 0) {
				continue;
			}
			int newCost = -(edge.cost + this.bestCosts[current]);

			// Edges leaving prefStation keep their cost; all other edges are scaled by ten.
			if (!this.stationNames[current].equals(prefStation)) {
				newCost = -(edge.cost * 10 + this.bestCosts[current]);
			} else {
				this.transferBonus = (edge.cost * 9);
			}
			if ((current == 285) && (edge.target == 290)) {
				newCost = -(this.bestCosts[current] + 12000);
			}
			if ((current == 287) && (edge.target == 286)) {
				newCost = -(this.bestCosts[current] + 12000);
			}
			if ((current == 289) && (edge.target == 288)) {
				newCost = -(this.bestCosts[current] + 12000);
			}
			if ((current == 290) && (edge.target == 289)) {
				newCost = -(this.bestCosts[current] + 12000);
			}
			if (relaxNode(edge.target, newCost)) {
				this.previousIndex[edge.target] = current;
			}
		}
	}

	/**
	 * Copies src.length entries into dest, which must be at least as long.
	 */
	void copyStringArray(String[] src, String[] dest) {
		for (int i = 0; i < src.length; i++)
			dest[i] = src[i];
	}

	/**
	 * Inserts or improves a node's negated cost and returns true when it changed. A first visit
	 * appends the node to the heap and sifts it up. An improvement, meaning a value closer to
	 * zero, rebuilds the whole heap because the node's heap position is not tracked. Example: with
	 * -500 stored, newCost -420 updates it, while -600 returns false.
	 */
	boolean relaxNode(int node, int newCost) {
		String slog;

		boolean bOk = true;
		slog = "updateHeap : " + this.stationNames[node] + " ";
		if (this.bestCosts[node] == this.infinity) {
			this.heap[(++this.heapSize)] = node;
			this.bestCosts[node] = newCost;
			siftUp(this.heapSize);

			Log.d("subway_log", slog + "힙에 넣음, " + describeHeap());
		} else if (this.bestCosts[node] < newCost) {
			this.bestCosts[node] = newCost;
			buildHeap(this.heapSize);

			Log.d("subway_log", slog + "힙 갱신, " + describeHeap());
		} else {
			Log.d("subway_log", slog + "아무것도 안함");
			bOk = false;
		}
		return bOk;
	}
	/**
	 * Exact-match test against a fixed set of station names, used only by collectPath's rule for
	 * line changes at 구로; a null name throws.
	 */
	boolean isSpecialStation(String stationName) {
		if ((stationName.equals("소요산")) || (stationName.equals("동두천"))
				|| (stationName.equals("보산")) || (stationName.equals("동두천중앙"))
				|| (stationName.equals("지행")) || (stationName.equals("덕정"))
				|| (stationName.equals("덕계")) || (stationName.equals("양주"))
				|| (stationName.equals("녹양")) || (stationName.equals("가능"))
				|| (stationName.equals("의정부")) || (stationName.equals("회룡"))
				|| (stationName.equals("망월사")) || (stationName.equals("도봉산"))
				|| (stationName.equals("도봉")) || (stationName.equals("방학"))
				|| (stationName.equals("창동")) || (stationName.equals("녹천"))
				|| (stationName.equals("월계"))) {
			return true;
		}
		return false;
	}

	public int totalRouteTime(ArrayList<String> rStations,
			ArrayList<String> rLines) {
		int route_time = 0;
		for (int i = 0; i < rStations.size() - 1; i++) {
			if (!((String) rLines.get(i)).equals(rLines.get(i + 1))) {
				route_time += 
						lookupEdgeTime((String)rStations.get(i+1),(String)rLines.get(i),(String)rStations.get(i+1),(String)rLines.get(i+1));
				route_time += 
						lookupEdgeTime((String)rStations.get(i),(String)rLines.get(i+1),(String)rStations.get(i),(String)rLines.get(i));
			} else {
				route_time += 
						lookupEdgeTime((String)rStations.get(i),(String)rLines.get(i),(String)rStations.get(i+1),(String)rLines.get(i+1));
			}
		}
		return route_time;
	}

	/**
	 * Moves the entry at insertPos up while its parent's key is less than or equal to its own,
	 * then stores it there, so on a tie the new entry ends up above its parent.
	 */
	void siftUp(int insertPos) {
		int current = this.heap[insertPos];

		while ((this.bestCosts[this.heap[(insertPos / 2)]] <= this.bestCosts[current])
				&& (insertPos / 2 > 0)) {
			this.heap[insertPos] = this.heap[(insertPos / 2)];
			insertPos /= 2;
		}
		this.heap[insertPos] = current;
	}

	/**
	 * Mode '2' relaxation: like relaxEdges but without the preferred route, and an edge between
	 * two nodes of the same station name, a line change, costs 3000 more, so routes with fewer
	 * changes win. collectPath later subtracts 3000 for each change.
	 */
	void relaxEdgesSameLine(Edge[] graph, int current) {
		Edge edge;
		for (edge = graph[current]; edge != null; edge = edge.next) {
			if (this.bestCosts[edge.target] >= 0) {
				continue;
			}
			int newCost = 0;
			if (!this.stationNames[edge.target]
					.equals(this.stationNames[current])) {
				newCost = -(edge.cost + this.bestCosts[current]);
			} else {
				newCost = -(edge.cost + this.bestCosts[current] + 3000);
			}
			if ((current == 285) && (edge.target == 290)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if ((current == 287) && (edge.target == 286)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if ((current == 289) && (edge.target == 288)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if ((current == 290) && (edge.target == 289)) {
				newCost = -(this.bestCosts[current] + 1200);
			}
			if (relaxNode(edge.target, newCost)) {
				this.previousIndex[edge.target] = current;
			}
		}
	}

	/**
	 * Via-station variant of mode '2'. Edges leaving prefStation keep their cost and set
	 * transferBonus to 30000 plus nine times that cost. Other rides cost ten times as much, line
	 * changes cost ten times plus 30000, and the fixed links cost 120000, the tenfold scale that
	 * collectPath divides back out.
	 */
	void relaxEdgesPrefer(Edge[] graph, int current, String prefStation) {
		Edge edge;
		for (edge = graph[current]; edge != null; edge = edge.next) {
			if (this.bestCosts[edge.target] >= 0) {
				continue;
			}
			int newCost = 0;
			if (this.stationNames[current].equals(prefStation)) {
				newCost = -(edge.cost + this.bestCosts[current]);
				this.transferBonus = (30000 + edge.cost * 9);
			} else if (!this.stationNames[edge.target]
					.equals(this.stationNames[current])) {
				newCost = -(edge.cost * 10 + this.bestCosts[current]);
			} else {
				newCost = -(edge.cost * 10 + this.bestCosts[current] + 30000);
			}
			if ((current == 285) && (edge.target == 290)) {
				newCost = -(this.bestCosts[current] + 120000);
			}
			if ((current == 287) && (edge.target == 286)) {
				newCost = -(this.bestCosts[current] + 120000);
			}
			if ((current == 289) && (edge.target == 288)) {
				newCost = -(this.bestCosts[current] + 120000);
			}
			if ((current == 290) && (edge.target == 289)) {
				newCost = -(this.bestCosts[current] + 120000);
			}
			if (relaxNode(edge.target, newCost)) {
				this.previousIndex[edge.target] = current;
			}
		}
	}

	/**
	 * Exact-match test against a second fixed set of station names; collectPath needs the route to
	 * touch both this set and the isSpecialStation set before it records certain line changes at
	 * 구로.
	 */
	boolean isMarkedStation(String stationName) {
		if ((stationName.equals("신창")) || (stationName.equals("온양온천"))
				|| (stationName.equals("배방")) || (stationName.equals("아산"))
				|| (stationName.equals("쌍용(나사렛대)"))
				|| (stationName.equals("봉명")) || (stationName.equals("천안"))
				|| (stationName.equals("두정")) || (stationName.equals("직산"))
				|| (stationName.equals("성환")) || (stationName.equals("평택"))
				|| (stationName.equals("지제")) || (stationName.equals("서정리"))
				|| (stationName.equals("송탄")) || (stationName.equals("진위"))
				|| (stationName.equals("오산")) || (stationName.equals("오산대"))
				|| (stationName.equals("세마")) || (stationName.equals("병점"))
				|| (stationName.equals("세류")) || (stationName.equals("수원"))
				|| (stationName.equals("화서"))
				|| (stationName.equals("성균관대"))
				|| (stationName.equals("의왕")) || (stationName.equals("당정"))
				|| (stationName.equals("군포")) || (stationName.equals("금정"))
				|| (stationName.equals("명학")) || (stationName.equals("안양"))
				|| (stationName.equals("관악")) || (stationName.equals("석수"))
				|| (stationName.equals("금천구청"))
				|| (stationName.equals("독산"))
				|| (stationName.equals("가산디지털단지"))) {
			return true;
		}
		return false;
	}

	/**
	 * Moves the entry at insertPos down, each time into the place of its child with the larger
	 * key, until no child is larger; positions above heapSize / 2 have no children.
	 */
	void siftDown(int insertPos) {
		int current = this.heap[insertPos];
		while (insertPos <= this.heapSize / 2) {
			int child = insertPos << 1;
			// child < heapSize means a right child exists.
			if ((child < this.heapSize)
					&& (this.bestCosts[this.heap[child]] < this.bestCosts[this.heap[(child + 1)]])) {
				child++;
			}
			if (this.bestCosts[current] >= this.bestCosts[this.heap[child]]) {
				break;
			}
			this.heap[insertPos] = this.heap[child];
			insertPos = child;
		}
		this.heap[insertPos] = current;
	}
	
	/**
	 * Tells whether name is among the current route's recorded line-change stations, searching
	 * only the first resultCount entries.
	 */
	public boolean containsPathStation(String name) {
	
		boolean found = false;
		for (int i = 0; i < this.resultCount; i++) {
			if ((this.pathNames[i] != null) && (this.pathNames[i].equals(name))) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Returns the change time recorded for name, divided by 60 with integer division (300 gives 5,
	 * 150 gives 2); returns 5 when name is empty, null or not a recorded change.
	 */
	public int pathTimeMinutes(String name) {
		if ((name == null) || (name.length() == 0)) {
			return 5;
		}
		for (int i = 0; i < this.resultCount; i++) {
			if (name.equals(this.pathNames[i])) {
				return this.pathTimes[i] / 60;
			}
		}
		return 5;
	}

	/**
	 * Restores heap order for the first cost entries by sifting down every internal position from
	 * cost / 2 to 1; the parameter is a heap size.
	 */
	void buildHeap(int cost) {
		for (int j = cost / 2; j >= 1; j--)
			siftDown(j);
	}
}
