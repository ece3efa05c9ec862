/*
 * Handles OK in every settings dialog. It copies each editor view that exists on the ContentHost
 * back into owner.firstValue, owner.checkBoxChecked or owner.settings, then sets owner.flags[1]
 * and invalidates. Finally it writes owner.settings.properties to ui_setting.properties in the
 * app's files directory. Text that fails to parse as a number leaves the old value in place.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SettingsSaveListener implements DialogInterface.OnClickListener {

	final ContentHost owner;

	SettingsSaveListener(ContentHost outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every editor that is not null is read, including ones from earlier dialogs, so saving
		// one item also saves the others as their views now stand.
		if (owner.firstValueInput != null) {
			try {
				float f = Float.parseFloat(owner.firstValueInput.getText().toString());
				owner.firstValue = f;
			} catch (NumberFormatException ignored) {
			}
		}
		if (owner.buttonSelectGroup != null) {
			owner.settings.buttonSelectEnabled = owner.buttonSelectGroup.getCheckedRadioButtonId() == 0;
			// Only the two radio settings are put into properties; the numeric values change in
			// memory only.
			owner.settings.properties.setProperty("selbt.enable", Boolean.toString(owner.settings.buttonSelectEnabled));
		}
		if (owner.tapNumberGroup != null) {
			// The id is 0 to 2 as assigned by the item click listener, or -1 if no button is
			// checked.
			owner.settings.tapNumber = owner.tapNumberGroup.getCheckedRadioButtonId();
			owner.settings.properties.setProperty("seltap.num", Integer.toString(owner.settings.tapNumber));
		}
		if (owner.longValueInput != null) {
			try {
				long l = Long.parseLong(owner.longValueInput.getText().toString());
				owner.settings.longValue = l;
			} catch (NumberFormatException ignored) {
			}
		}
		if (owner.valueAInput != null) {
			try {
				float f = Float.parseFloat(owner.valueAInput.getText().toString());
				owner.settings.valueA = f;
			} catch (NumberFormatException ignored) {
			}
		}
		if (owner.valueKInput != null) {
			try {
				float f = Float.parseFloat(owner.valueKInput.getText().toString());
				owner.settings.valueK = f;
			} catch (NumberFormatException ignored) {
			}
		}
		if (owner.valueMInput != null) {
			try {
				float f = Float.parseFloat(owner.valueMInput.getText().toString());
				owner.settings.valueM = f;
			} catch (NumberFormatException ignored) {
			}
		}
		if (owner.valueNInput != null) {
			try {
				float f = Float.parseFloat(owner.valueNInput.getText().toString());
				owner.settings.valueN = f;
			} catch (NumberFormatException ignored) {
			}
		}
		if (owner.optionCheckBox != null) {
			owner.checkBoxChecked = owner.optionCheckBox.isChecked();
		}
		if (owner.intValueEInput != null) {
			try{
			int i = Integer.parseInt(owner.intValueEInput.getText().toString());
			owner.settings.intValueE = i;
			}catch(Exception e){}
		}
		if (owner.intValueFInput != null) {
			try{
			int i = Integer.parseInt(owner.intValueFInput.getText().toString());
			owner.settings.intValueF = i;
			}catch(Exception e){}
		}
		// Copies the button-select setting into the host flags before the redraw.
		owner.flags[1] = owner.settings.buttonSelectEnabled;
		owner.invalidate();
		
		FileOutputStream stream = null;
		try {
			// The output stream truncates the file, and store writes every key held in properties,
			// not only the two set above.
			File file = new File(AppHost.activity.getFilesDir().getPath() + "/ui_setting.properties");
			stream = new FileOutputStream(file);
			owner.settings.properties.store(stream, null);
			stream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			// Failures are only logged, and the in-memory values stay updated.
			return;
		}catch (IOException e) {
			e.printStackTrace();
			return;
		}finally {
			if (stream != null) {
				try {
					stream.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
