/*
 * Handles a tap on a two-item dialog that offers actions on a result string. Item 0 copies the
 * string to the clipboard, and item 1 opens a system chooser to share it as plain text.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;

public class OnRsultClickListener implements DialogInterface.OnClickListener {
	private Context context;
	private String rez;
	public OnRsultClickListener(Activity activity,String r) {
		context=activity;
		rez=r;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped dialog item; any index other than 0 or 1 does nothing.
		switch (which) {
    	case 0:
    		ClipboardManager clipboard =(ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE); 
    		clipboard.setText(rez);
    		break;
    	case 1:
    		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    		sharingIntent.setType("text/plain");
    		sharingIntent.putExtra(Intent.EXTRA_TEXT,rez);
    		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,rez);
    		// The chooser title is the second entry of R.array.click, which is the same index as
    		// the share choice.
    		context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getStringArray(R.array.click)[1]));
    		break;
		}
	}
}
