package cynorel.mysubway;
import java.util.ArrayList;

// Static station lists per line and the lookup that finds the neighbouring station on a line.
public class StationLocator {
	
	/**
	 * These lists are static and shared by every instance, while endStation belongs to each
	 * instance.
	 */
	public static ArrayList<util> routeList = new ArrayList<>();
	
	public static ArrayList<String> line1Main = new ArrayList<>();
	public static ArrayList<String> line1Branch = new ArrayList<>();
	public static ArrayList<String> line2Main = new ArrayList<>();
	public static ArrayList<String> line2Branch = new ArrayList<>();
	public static ArrayList<String> line2Branch2 = new ArrayList<>();
	public static ArrayList<String> line3 = new ArrayList<>();
	public static ArrayList<String> line4 = new ArrayList<>();
	public static ArrayList<String> line5Main = new ArrayList<>();
	public static ArrayList<String> line5Branch = new ArrayList<>();
	public static ArrayList<String> line6 = new ArrayList<>();
	public static ArrayList<String> line7 = new ArrayList<>();
	public static ArrayList<String> line8 = new ArrayList<>();
	public static ArrayList<String> line9 = new ArrayList<>();
	public static ArrayList<String> lineB = new ArrayList<>();
	public static ArrayList<String> lineG = new ArrayList<>();
	public static ArrayList<String> lineG2 = new ArrayList<>();
	public static ArrayList<String> lineI = new ArrayList<>();
	public static ArrayList<String> lineY = new ArrayList<>();
	public static ArrayList<String> lineJ = new ArrayList<>();
	public static ArrayList<String> lineA = new ArrayList<>();
	public static ArrayList<String> lineC = new ArrayList<>();
	public static ArrayList<String> lineS = new ArrayList<>();
	public static ArrayList<String> lineU = new ArrayList<>();
	public static ArrayList<String> lineL = new ArrayList<>();
	public static ArrayList<String> lineE = new ArrayList<>();
	public static ArrayList<String> lineO = new ArrayList<>();
	
	public String endStation = "";
	
	/**
	 * The nested classes are non-static, so creating one needs an enclosing StationLocator
	 * instance.
	 */
	public class LineCode
	{
		public int index=-1;
		public String name = "";
	}
	
	public class TrainInfo
	{
		public String stationName = "";
		public String lineName = "";
		public String lineName2 = "";
		public String code = "";
		public int hour = 0;
		public int minute = 0;
		public String note = "";
		public String destination ="";
		public boolean express = false;
		
	}
	
	public class DirectionGroup
	{
		public String lineName = "";
		public ArrayList<StationInfo> stations = new ArrayList<>();	
	}
	
	public class StationInfo
	{
		public String name="";
		public String code = "";
		public String altName = "";
		/**
		 * Both indexes start at -1 until they are assigned.
		 */
		public int fromIndex = -1;
		public int endIndex = -1; 
	}
	
	/**
	 * Returns "" when no neighbour is found or the code matches no branch. Codes are compared
	 * case-sensitively, and a null code throws. The code branches are mutually exclusive, so at
	 * most one block runs.
	 */
	public String findAdjacentStation(String stationName, String code, boolean ischecked) //이전/다음역 찾기
	{
		// The main list is tried before the branch list, so a station on both gets its neighbour
		// from the main list.
		if(code.equals("1"))
		{
			String val = findInList(stationName, line1Main, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line1Branch, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			// These checks are reached only when neither list gave a neighbour. For these station
			// and endStation pairs the station itself is returned, so endStation must be set
			// before the call.
			if(stationName.equals("금천구청") && endStation.equals("광명"))	
			{
				stationName = "금천구청";
				return stationName;
			}
			else if(stationName.equals("광명") && endStation.equals("금천구청"))
			{
				stationName = "광명";
				return stationName;
			}
			
			if(stationName.equals("병점") && endStation.equals("서동탄"))
			{
				stationName = "병점";
				return stationName;
			}
			else if(stationName.equals("서동탄") && endStation.equals("병점"))
			{
				stationName = "서동탄";
				return stationName;
			}
			
		}
		
		if(code.equals("2"))
		{
			// line2Main and line2Branch use the reversed direction mapping, while line2Branch2
			// does not.
			String val = findInList(stationName, line2Main, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line2Branch, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line2Branch2, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
		}
		if(code.equals("3"))
		{
			String val = findInList(stationName, line3, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("4"))
		{
			String val = findInList(stationName, line4, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("5"))
		{
			String val = findInList(stationName, line5Main, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			val = this.findInList(stationName, line5Branch, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("6"))
		{
			String val = findInList(stationName, line6, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			else
			{
				// These checks are reached only when line6 gave no neighbour. For these adjacent
				// pairs taken with endStation, the current station is returned unchanged rather
				// than "".
				if((stationName.equals("응암") && endStation.equals("역촌"))
				||(stationName.equals("역촌") && endStation.equals("응암"))
				||(stationName.equals("역촌") && endStation.equals("불광"))
				||(stationName.equals("불광") && endStation.equals("역촌"))
				||(stationName.equals("불광") && endStation.equals("연신내"))
				||(stationName.equals("연신내") && endStation.equals("불광"))
				||(stationName.equals("연신내") && endStation.equals("구산"))
				||(stationName.equals("구산") && endStation.equals("연신내"))
				||(stationName.equals("구산") && endStation.equals("응암"))
				||(stationName.equals("응암") && endStation.equals("구산")))
				{
					return stationName;
				}
			}
		}
		if(code.equals("7"))
		{	
			String val = findInList(stationName, line7, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("8"))
		{
			String val = findInList(stationName, line8, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("9"))
		{
			String val = findInList(stationName, line9, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("b"))
		{
			String val = findInList(stationName, lineB, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("g"))
		{
			String val = findInList(stationName, lineG, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
			
			else
			{
				val = this.findInList(stationName, lineG2, ischecked, false);
				if(val.length() > 0)
				{
					stationName = val;
					return stationName;
				}
			}
		}
		if(code.equals("i"))
		{
			String val = findInList(stationName, lineI, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("y"))
		{
			String val = findInList(stationName, lineY, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		if(code.equals("o"))
		{
			String val = findInList(stationName, lineO, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
	
		if(code.equals("j"))
		{
			String val = findInList(stationName, lineJ, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("a"))
		{
			String val = findInList(stationName, lineA, ischecked, false);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("c"))
		{
			String val = findInList(stationName, lineC, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("s"))
		{
			String val = findInList(stationName, lineS, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("u"))
		{
			String val = findInList(stationName, lineU, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		
		if(code.equals("l"))
		{
			String val = findInList(stationName, lineL, ischecked, true);
			if(val.length() > 0)
			{
				stationName = val;
				return stationName;
			}
		}
		

		if(code.equals("e"))
		{
			// stationName is overwritten directly, but an empty result still ends at the final
			// return "".
			stationName = findInList(stationName, lineE, ischecked, true);
			if(stationName.length() > 0)
			{
				return stationName;
			}
		}
		
		
		
		
		return "";
	}
	
	/**
	 * Returns the neighbour of the first entry equal to stationName that has one in the requested
	 * direction. With isLoop true, ischecked true gives the next entry and false the previous;
	 * isLoop false swaps them. Example: for [A, B, C] and station B, isLoop true with ischecked
	 * true gives C, and isLoop false with ischecked true gives A.
	 */
	public String findInList(String stationName, ArrayList<String> lineList, boolean ischecked, boolean isLoop)
	{
		for(int i=0;i<lineList.size();i++)
		{
			String val = lineList.get(i);
			if(val.equals(stationName))
			{
				// A match at the list end in the requested direction returns nothing here, so the
				// scan goes on and a later duplicate entry can still supply a neighbour.
				if(isLoop==true)
				{
					if(ischecked==false && i-1>=0)
					{
						return lineList.get(i-1);
					}
					else if(ischecked==true && i+1<lineList.size())
					{
						return lineList.get(i+1);
					}
					
				}
				else
				{
					if(ischecked==true && i-1>=0)
					{
						return lineList.get(i-1);
					}
					else if(ischecked==false && i+1<lineList.size())
					{
						return lineList.get(i+1);
					}
					
				}
			}
		}
		
		// An empty string means the station is absent or sits at the end of the list in that
		// direction.
		return "";
	}
	

	

}
