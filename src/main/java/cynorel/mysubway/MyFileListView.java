/*
 * Lets the user browse the device file system as a list, starting at the root directory. showFiles
 * rebuilds the shared entries list for currentDir and installs a fresh RouteAdapter over it. The
 * list holds a current-directory row, an up-one-level row when a parent exists, then
 * subdirectories and image files, all sorted. A long press re-lists the current directory, moves
 * up, or opens the pressed directory. A tap only records selectedPath, marks it in the adapter and
 * shows it as the title of the hosting activity, which must be a FileListActivity because the
 * context is cast to it. Callers read the result through isFileSelected and getSelectedFilePath.
 */
package cynorel.mysubway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFileListView extends ListView {
	
	private enum PathMode { 
		
		ABSOLUTE, RELATIVE 
		
	};
	/**
	 * Fixed at RELATIVE, so each entry name is the part of a file's absolute path after
	 * currentDir's absolute path. A full path is rebuilt by appending the name to currentDir's
	 * absolute path.
	 */
	private final PathMode pathMode = PathMode.RELATIVE;
	private List<RouteItem> entries = new ArrayList<RouteItem>();
	private File currentDir = new File("/");
	/**
	 * Starts true, so isFileSelected reports false until an entry that is not a directory is
	 * tapped or long-pressed.
	 */
	private boolean selectedIsDirectory = true;
	/**
	 * Full path of the last tapped or long-pressed entry; empty until then.
	 */
	private String selectedPath = "";
	private SubwayDataStore fileTypes = new SubwayDataStore();
	/**
	 * When true, showFiles skips every entry that is not a directory.
	 */
	public boolean directoriesOnly = false;
	private Context context;
	/**
	 * Replaced by each showFiles call; stays null only if the initial root listing fails.
	 */
	private RouteAdapter adapter = null;   
	
	public MyFileListView(Context context, AttributeSet attrs) {   
	
	    super(context, attrs);   
	    this.context = context;   
	    // Lists "/" before the listeners are attached; if the root cannot be listed, entries stay
	    // empty and no adapter is set.
	    showRoot();   
	    setSelection(0);   
	    setOnItemLongClickListener(longClickListener);   
	    setOnItemClickListener(clickListener);   
	      
	    setOnItemSelectedListener(new OnItemSelectedListener()   
	        {   
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)   
	          
	        {     
	        }   
	   
	      public void onNothingSelected(AdapterView<?> arg0)   
	        {   
	                                   
	        }   
	    });   
	}   
	
	protected OnItemLongClickListener longClickListener = new OnItemLongClickListener()   
	{   
	    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)   
	    {   
	        // The row id is used as the index into entries, so the adapter's ids must equal
	        // positions in entries.
	        int index = (int)id;   
	     
	        String fName = entries.get(index).getName();
	        
	        // Navigation rows are recognised by their display text, compared with the same string
	        // resources showFiles used to create them.
	        if (fName.equals(context.getString(R.string.current_dir))) {
	        	browseDirectory(currentDir);   
	        }
	        else if (fName.equals(context.getString(R.string.up_one_level))) {
	        	goUp();   
	        }
	        else {
	            File selectedItem = null;   
		         
		        switch (pathMode)   
		        {   
		            case ABSOLUTE:   
		                selectedItem = new File(entries.get(index).getName());   
		                break;   
		            case RELATIVE:   
		                // This concatenation reverses the substring taken in showFiles, giving
		                // back the entry's absolute path.
		                selectedItem = new File(currentDir.getAbsolutePath() + entries.get(index).getName());   
		                selectedPath = currentDir.getAbsolutePath() + entries.get(index).getName(); 
		                if(adapter != null) {
		                	adapter.setSelectedPath(selectedPath);
		                }
		            	adapter.notifyDataSetChanged();
		                break;   
		        }  
		        if (selectedItem != null)   
		        {   
		        	// browseDirectory ignores paths that are not listable directories, so a
		        	// long-pressed file becomes the selection while the listing stays as it was.
		        	browseDirectory(selectedItem);   
		        }
		        
		        if(selectedItem.isDirectory()) {
		        	selectedIsDirectory = true;
		        }
		        else {
		        	selectedIsDirectory = false;
		        }
		        
		        ((FileListActivity)context).setTitle(selectedPath);
		        if(selectedIsDirectory == false) {
		        	
		        	String ext = fileTypes.afterLastDot(selectedPath);
		        	
		        	ext = ext.toLowerCase();
		        	
		        	if(ext.equals("jpg")) {
		        		
		        	}
		        	else if(ext.equals("png")) {
		        		
		        	}
	        	
		        }
	        }
	        // Reports the long press as consumed.
	        return true;   
	    }   
	};   
	  
	protected OnItemClickListener clickListener = new OnItemClickListener()   
	{   
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)   
	    {   
	    	
	        // Same path rebuild as the long press, but a tap never changes currentDir, even when
	        // the entry is a directory.
	        selectedPath = currentDir.getAbsolutePath()+entries.get((int)id).getName();
	        if(adapter != null) {
	            adapter.setSelectedPath(selectedPath);
	        }
	        
	        File selectedFile = new File(selectedPath);
	        
	        if(selectedFile.isDirectory() == true) {
	        	selectedIsDirectory = true;
	        }
	        else {
	        	selectedIsDirectory = false;
	        }
	        
	        ((FileListActivity)context).setTitle(selectedPath);
	        
	        adapter.notifyDataSetChanged();
	        
	    }   
	};   
	
	private void browseDirectory(File dir)   
	{   
	    // Both checks leave currentDir and the visible list unchanged when dir is a plain file or
	    // cannot be read, since listFiles returns null in those cases.
	    if (dir.isDirectory() && dir.listFiles() != null)   
	    {   
	        currentDir = dir;   
	        showFiles(dir.listFiles());   
	    }   
	}   
	  
	private void showFiles(File[] files)   
	{   
	    if (files == null)   
	        return;   
	 
	    entries.clear();   
	      
	    Drawable folderIcon = getResources().getDrawable(R.drawable.folder); 
	    
	    entries.add(new RouteItem(context.getString(R.string.current_dir),folderIcon));   
	      
	    // The root has no parent, so its listing has no up-one-level row.
	    if (currentDir.getParent() != null)   
	    {   
	    	entries.add(new RouteItem(context.getString(R.string.up_one_level),getResources().getDrawable(R.drawable.uponelevel)));   
	    }   
	      
	    Drawable currentIcon = null;   
	    
	    for (File currentFile : files)   
	    {   
	        // only directories and image files are listed
	        boolean imageFile = false;   
	        boolean directory = false;   
	        
	        if (currentFile.isDirectory())   
	        {   
	            currentIcon = getResources().getDrawable(R.drawable.folder);   
	            directory = true;   
	        }   
	        else   
	        {   
	            if (directoriesOnly)   
	                continue;   
	              
	            String fileName = currentFile.getName();   
	              
	            if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingImage)))   
	            {   
	                currentIcon = getResources().getDrawable(R.drawable.image);   
	                imageFile = true;   
	            }   
	            else if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingWebText)))   
	            {   
	                currentIcon = getResources().getDrawable(R.drawable.webtext);   
	            }   
	            else if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingPackage)))   
	            {   
	                currentIcon = getResources().getDrawable(R.drawable.packed);   
	            }   
	            else if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingAudio)))   
	            {   
	                currentIcon = getResources().getDrawable(R.drawable.audio);   
	            }   
	            else   
	            {   
	                currentIcon = getResources().getDrawable(R.drawable.text);   
	            }   
	        }   
	         
	        // Other file types still got an icon above, but both branches below add only
	        // directories and images.
	        switch (pathMode)   
	        {   
	            case ABSOLUTE:   
	                if (imageFile || directory)   
	                {   
	                	entries.add(new RouteItem(currentFile.getPath(), currentIcon));   
	                }   
	                break;   
	            case RELATIVE:   
	                // Example: for currentDir "/sdcard" (length 7), "/sdcard/DCIM" becomes
	                // "/DCIM"; for "/" (length 1), "/mnt" becomes "mnt".
	                int currentPathStringLenght = currentDir.getAbsolutePath().length();   
	            
	                if (imageFile || directory)   
	                {   
	                	entries.add(new RouteItem(currentFile.getAbsolutePath().substring(currentPathStringLenght), currentIcon));   
	                }   
	                break;   
	        }   
	    }   
	    // Uses RouteItem's natural ordering, which covers the two navigation rows as well as the
	    // files.
	    Collections.sort(entries);   
	  
	    // A new adapter is built for every listing, so the selection marked on the previous
	    // adapter is not carried over, though selectedPath keeps its value.
	    adapter = new RouteAdapter(context);   
	    adapter.setItems(entries);   
	    setAdapter(adapter);   
	}   
	
	private boolean endsWithAny(String fileName, String[] checkItems)   
	{   
	    for (String current : checkItems)   
	    {   
	        // Plain case-sensitive suffix match: with an ending of ".jpg", "a.JPG" does not match.
	        if (fileName.endsWith(current))   
	            return true;   
	    }   
	  
	    return false;   
	}   
	
	private void showRoot()   
	{   
	    browseDirectory(new File("/"));   
	}   
		
	private void goUp()   
	{   
	    // At the root, getParent is null and the call does nothing.
	    if (currentDir.getParent() != null)   
	        browseDirectory(currentDir.getParentFile());   
	}   
	
	public boolean isFileSelected() {

		if(selectedIsDirectory == true) {
			return false;
		}
		else {
			return true;
		}
		
	}
	
	public String getSelectedFilePath() {
		
		return selectedPath;
		
	}
}
