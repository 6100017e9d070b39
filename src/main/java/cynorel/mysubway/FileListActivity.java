/*
 * Lets the user pick a file from MyFileListView, or a folder when the launching intent carries
 * isFolder true. OK checks the selection against that mode and shows a caution dialog on a
 * mismatch. Otherwise it returns the path under the extra "Selected Path" with RESULT_OK. Cancel
 * finishes with no result set.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class FileListActivity extends Activity
{
	private MyFileListView folderList;
	private SubwayDataStore settings = new SubwayDataStore();
	private boolean isFolder = false;
	/**
	 * Static reference to the latest instance, used as the dialog context inside the click
	 * listener.
	 */
	private static Context activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    activity = this;
	    
        setContentView(R.layout.fileselect);
        setTitle("Folder Explorer");
        
        folderList = (MyFileListView) findViewById(R.id.folderlistview);
        
        Intent intent = this.getIntent();
        
        isFolder = intent.getBooleanExtra("isFolder", false);
        // Restricts the list to directories in folder mode.
        folderList.directoriesOnly = isFolder;
        
        Button btOK = (Button)findViewById(R.id.imagebtnok);
        btOK.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
	    		// Folder mode rejects a selected file. The dialog's OK only closes the dialog, and
	    		// the screen stays open for another choice.
	    		if(isFolder == true && folderList.isFileSelected() == true)
	    		{
	    			new AlertDialog.Builder(activity)
					      .setIcon(R.drawable.alert_dialog_icon)
					      .setTitle(R.string.caution_folder)
					      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					          public void onClick(DialogInterface dialog, int whichButton) {
					        	  return;
					          }
					      })
					      .create().show();
	    		}
	    		else if(isFolder == false && folderList.isFileSelected() == false)
	    		{
	    			new AlertDialog.Builder(activity)
					      .setIcon(R.drawable.alert_dialog_icon)
					      .setTitle(R.string.caution_file)
					      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					          public void onClick(DialogInterface dialog, int whichButton) {
					        	  return;
					          }
					      })
					      .create().show();
	    		}
	    		else
	    		{
					// The launching intent is reused as the result, so its extras, such as
					// isFolder, come back together with the path.
					Intent returnIntent = getIntent();
					
					returnIntent.putExtra("Selected Path", folderList.getSelectedFilePath());
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
	    		}
			}
    	});
        
        Button btCancel = (Button)findViewById(R.id.imagebtncancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				finish();
			}
    	});
	}
}
