/*
 * Builds and shows a modal text-entry dialog when run, then lets the caller read the entered text
 * back. The constructor only stores the context, listener and starting text. Every view is created
 * inside run, so run must execute on the activity's UI thread, and the getters work only after it.
 * Both buttons report to the same listener, which can tell them apart by its button argument.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputDialog implements Runnable {

	private Context context;
	private EditText valueField;
	private EditText fileNameField;
	private String initialValue;
	private String initialFileName;
	private android.content.DialogInterface.OnClickListener listener;

	public TextInputDialog(
		Activity context, 
		android.content.DialogInterface.OnClickListener listener, 
		String value, 
		String fileName) {
		// Store data.
		this.context = context;
		this.initialValue = value;
		this.initialFileName = fileName;
		this.listener = listener;
	}

	/**
	 * fileNameField is created in run, so calling this earlier throws NullPointerException.
	 */
	public String getFileName() {
		return fileNameField.getText().toString();
	}
	
	/**
	 * Likewise needs run to have created valueField first.
	 */
	public String getValue() {
		return valueField.getText().toString();
	}
	
	@Override
	public void run() {
		// Show dialog.
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
	
		valueField = new EditText(context);
		valueField.setText(initialValue);
		
		final TextView valueViewer = new TextView(context);
		valueViewer.setText(LocalizedMessages.getText(21));
		layout.addView(valueViewer, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
	
		fileNameField = new EditText(context);
		fileNameField.setText(initialFileName);
		layout.addView(fileNameField, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT));
	
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(LocalizedMessages.getText(22));
		builder.setView(layout);
		builder.setPositiveButton(LocalizedMessages.getText(23), listener);
		builder.setNegativeButton(LocalizedMessages.getText(24), listener);
		// The back key cannot dismiss it, so the two buttons are the only way out.
		builder.setCancelable(false);
		builder.create();
	
		builder.show();
		// Focus moves to the file name field after show, so typing lands there.
		fileNameField.requestFocus();
	}

}
