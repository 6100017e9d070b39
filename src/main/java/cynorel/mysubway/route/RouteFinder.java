/*
 * Queries a web map service for places and public transit routes and turns the JSON replies into
 * StationInfo and Route objects. searchPlaces sends a text query and maps each listed site to a
 * StationInfo whose code, exit and line hold its x, y and address. findRoutes sends two such
 * places back as coordinates plus address and parses the reply into routes made of RouteSteps,
 * each carrying a LineDetail. Both public methods catch every exception and return an empty list,
 * so callers never see an error.
 */
package cynorel.mysubway.route;

import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;
import cynorel.mysubway.model.StationInfo;
import cynorel.mysubway.model.LineDetail;
import cynorel.mysubway.station.HttpRequest;
import cynorel.mysubway.station.JsonHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RouteFinder {
	
	private static final String API_URL = "http://map.naver.com/findroute2/";

	/**
	 * Place search endpoint, used by searchPlaces.
	 */
	private static String FIND_LOCATION = "http://map.naver.com/search2/local.nhn";
	/**
	 * Route search endpoint on the same base as API_URL, used by findRoutes.
	 */
	private static String FIND_ROUTE = API_URL + "findPubTransRoute.nhn";

	/**
	 * Compares one character at a time, so a key longer than one character never matches. Example:
	 * "{a}{b}" with "}" gives 2.
	 */
	private int countChar(String str, String key) {
		int k = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.subSequence(i, i + 1).equals(key))
				k++;
		}
		return k;
	}

	// Wraps bare object keys in double quotes so the response parses as JSON
	public static String quoteKeys(String json) {
		// Example: {result:{path:1}} becomes {"result":{"path":1}}. A key already in quotes is
		// left alone, because its closing quote sits between the letters and the colon.
		return json.replaceAll("([a-zA-Z]+):", "\"$1\":");
	}
	
	
	private List<Route> string2routes(final String input) {
		List<Route> toReturn = new ArrayList<Route>();

		try {			
			JSONParser parser = new JSONParser();
			// Parse errors and missing or mistyped fields all throw into the catch at the end,
			// which keeps the routes already completed.
			Object json = parser.parse(input);
			
			final JSONArray pathList = JsonHelper.getJsonArray(
								JsonHelper.getJsonObject((JSONObject) json, "result"), 
								"path");
		
			for (int i = 0; i < pathList.size(); ++i) {
				final JSONObject pathItemJSONObject = (JSONObject) pathList.get(i);

				final JSONObject pathInfoJSONObject = JsonHelper
						.getJsonObject(pathItemJSONObject, "info");

				Route route = new Route();
				// Each info and subPath value is cast to String, so any value that json-simple
				// parses as a number (a Long) instead of text makes the cast throw and ends
				// parsing at that point.
				route.setDistance((String) pathInfoJSONObject.get("busStationCount"));
				route.setEndStation((String) pathInfoJSONObject.get("busTransitCount"));
				route.setRemarks((String) pathInfoJSONObject.get("firstStartStation"));
				route.setNotes((String) pathInfoJSONObject.get("lastEndStation"));
				route.setTitle((String) pathInfoJSONObject.get("pathType"));
				route.setStartStation((String) pathInfoJSONObject.get("payment"));
				route.setFare((String) pathInfoJSONObject.get("subwayStationCount"));
				route.setDuration((String) pathInfoJSONObject.get("subwayTransitCount"));
				route.setEndLine((String) pathInfoJSONObject.get("totalDistance"));
				route.setTransfers((String) pathInfoJSONObject.get("totalStationCount"));
				route.setDeparture((String) pathInfoJSONObject.get("totalTime"));
				route.setArrival((String) pathInfoJSONObject.get("totalWalk"));
				route.setStartLine((String) pathInfoJSONObject.get("trafficDistance"));

				
				final JSONArray subPathList = JsonHelper.getJsonArray(pathItemJSONObject, "subPath");

				for (int j = 0; j < subPathList.size(); ++j) {
					final JSONObject subPathItemJSONObject = (JSONObject) subPathList.get(j);

					
					RouteStep routeStep = new RouteStep();
					routeStep.setDistance((String) subPathItemJSONObject.get("distance"));
					routeStep.setExitNo((String) subPathItemJSONObject.get("door"));
					routeStep.setToCode((String) subPathItemJSONObject.get("endID"));
					routeStep.setToStation((String) subPathItemJSONObject.get("endName"));
					routeStep.setFromCode((String) subPathItemJSONObject.get("endX"));
					routeStep.setFare((String) subPathItemJSONObject.get("endY"));
					routeStep.setRemarks((String) subPathItemJSONObject.get("guide"));
					routeStep.setDuration((String) subPathItemJSONObject.get("sectionTime"));
					routeStep.setTrainType((String) subPathItemJSONObject.get("startID"));
					routeStep.setFromStation((String) subPathItemJSONObject.get("startName"));
					routeStep.setPlatform((String) subPathItemJSONObject.get("startX"));
					routeStep.setDirection((String) subPathItemJSONObject.get("startY"));
					routeStep.setLineName((String) subPathItemJSONObject.get("stationCount"));
					routeStep.setType((String) subPathItemJSONObject.get("trafficType"));
					routeStep.setLineCode((String) subPathItemJSONObject.get("way"));

					LineDetail details = new LineDetail();
					String str;
					// trafficType picks the lane layout: "1" reads one lane object, "2" handles
					// one or more lanes, and "3" copies values from the step itself; any other
					// value leaves details empty.
					if (routeStep.getType().equals("1")) {
						 
						JSONObject	laneJSONObject = JsonHelper.getJsonObject(subPathItemJSONObject, "lane");

						details.addTime((String) laneJSONObject.get("name"));
						details.addDistance((String) laneJSONObject.get("subwayCode"));
					}
					
					else if (routeStep.getType().equals("2")) {
						// Removing every square bracket turns a lane array into bare objects, so a
						// single lane parses as an ordinary object in the else branch.
						str = subPathItemJSONObject.toString().replaceAll(
								"\\[", "");
						str = str.replaceAll("\\]", "");
						// The lanes follow "lane" in the serialized text, and each closing brace
						// of the lane value counts as one lane. The key order of the serialized
						// object is not fixed, so the count is taken from the lane value alone.
						int p1 = str.indexOf("lane");
						int p2;
						int k = countChar(subPathItemJSONObject.get("lane").toString(), "}");

						if (k > 1) {
							// Several lanes: parse each {...} object in turn
							for (int n = 0; n < k; n++) {
								// Trace with two lanes {A}{B}: the first pass cuts from "lane",
								// parses {A} and leaves str holding the text after A's closing
								// brace, so the next pass starts at {B}.
								String str1 = str.substring(p1);
								p1 = str1.indexOf("{");
								p2 = str1.indexOf("}");

								// The slice from p1 to p2+1 is one whole lane only when the lane
								// object holds no nested braces, since p2 is the first closing
								// brace.
								JSONObject	laneJSONObject = (JSONObject) parser.parse(str1.substring(p1, p2+1));
								
								details.addLine((String) laneJSONObject.get("busID"));
								details.addName((String) laneJSONObject.get("busNo"));
								details.addCode((String) laneJSONObject.get("type"));
								
								str = str1.substring(p2+1);
								p1 = str.indexOf("{");

							}

						}

						else {

							// With one lane the stripped text still parses as a whole, and "lane"
							// now holds a plain object.
							JSONObject	laneJSONObject = JsonHelper.getJsonObject((JSONObject) parser.parse(str), "lane");

							details.addLine((String) laneJSONObject.get("busID"));
							details.addName((String) laneJSONObject.get("busNo"));
							details.addCode((String) laneJSONObject.get("type"));
						}
					}

					else if (routeStep.getType().equals("3")) {
						// A step of type "3" has no lane, so its details reuse the step's own
						// distance, remarks, duration and type.
						details.addTransfer((String) routeStep.getDistance());
						details.addExit((String) routeStep.getRemarks());
						details.addNote((String) routeStep.getDuration());
						details.addCode((String) routeStep.getType());

					}

					routeStep.setDetails(details);

					route.addStep(routeStep);
				}

				toReturn.add(route);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return toReturn;
	}

	private static List<StationInfo> string2places(final String input) {
		List<StationInfo> toReturn = new ArrayList<StationInfo>();
				
		try {					
			// When the site object comes back null, the null check below leaves the list empty.
			final JSONObject jsonObject = JsonHelper.getJsonObject(	JsonHelper.getJsonObject((JSONObject) new JSONParser().parse(input), "result"), "site");

			if (jsonObject != null) {
				final JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "list");

				for (int i = 0; i < jsonArray.size(); ++i) {
					final JSONObject jsonArrayItemJSONObject = (JSONObject) jsonArray
							.get(i);

					StationInfo place = new StationInfo();
					place.setName((String) jsonArrayItemJSONObject.get("name"));
					place.setLine((String) jsonArrayItemJSONObject
							.get("address"));
					place.setCode((String) jsonArrayItemJSONObject.get("x"));
					place.setExit((String) jsonArrayItemJSONObject.get("y"));

					toReturn.add(place);
				}
			}
		} catch (ParseException e) {
			// Only ParseException is handled here; other exceptions reach searchPlaces, whose
			// catch returns an empty list.
			e.printStackTrace();
		}

		return toReturn;
	}

	
	public List<Route> findRoutes(final StationInfo startPlace,
			final StationInfo destinationPlace) {
		final String bodyResponseAsString;
		List<Route> toReturn = new ArrayList<Route>();
		try {
			// %2C is an encoded comma, so each side is sent as x,y,address; only the address is
			// URL-encoded as UTF-8, and the coordinates go in as given.
			String str1 = "start=" + startPlace.getCode() + "%2C" + startPlace.getExit() + "%2C"
					+ URLEncoder.encode(startPlace.getLine(), "utf-8");

			String str2 = "&destination=" + destinationPlace.getCode()+ "%2C" + destinationPlace.getExit()+ "%2C"
					+ URLEncoder.encode(destinationPlace.getLine(), "utf-8");
			
			// The route reply goes through quoteKeys before parsing, while the place reply in
			// searchPlaces is parsed as received; both requests pass 3000 as the last argument.
			bodyResponseAsString = quoteKeys(HttpRequest.getText(
					RouteFinder.FIND_ROUTE, str1 + str2, 3000));
			
			toReturn = string2routes(bodyResponseAsString);
			
		} catch (Exception e) {
			// Any failure, including in the request, leaves toReturn as the empty list made above.
			e.printStackTrace();
		}

		return toReturn;
	}

	public List<StationInfo> searchPlaces(final String bodyParameters) {
		final String bodyResponseAsString;
		List<StationInfo> toReturn = new ArrayList<StationInfo>();
		try {
			bodyResponseAsString = HttpRequest.getText(
					RouteFinder.FIND_LOCATION, "menu=route&query=" + URLEncoder.encode(bodyParameters, "utf-8"), 3000);
			
			toReturn = string2places(bodyResponseAsString);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;
	}
}
