/*
 * Opens an editor dialog for the tapped row of a settings list and keeps each editor view in a
 * ContentHost field so it can be reused. Positions 0, 3 to 7, 9 and 10 get an EditText seeded with
 * the current value, 1 and 2 get a RadioGroup, and 8 gets a CheckBox. The OK button of every
 * dialog goes to one shared SettingsSaveListener. A reused view is first removed from its old
 * parent, because Android will not add a view that already has a parent as the content of a new
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContentHost owner;
	/**
	 * One listener serves all dialogs, and it saves every editor field that is not null, not only
	 * the one just shown.
	 */
	private SettingsSaveListener saveListener;
	
	SettingsItemClickListener(ContentHost gc) {
		owner = gc;
		saveListener = new SettingsSaveListener(owner);
	}
	
	/**
	 * Returns either the view passed in or a new one, and callers must store the result back in
	 * the owner field so the next click reuses it.
	 */
	private EditText prepareEditText(EditText param, String text, String title) {
		if (param == null) {
			param = new EditText(owner.getContext());
		} else {
			ViewGroup parent = (ViewGroup) param.getParent();
			if (parent != null) {
				parent.removeView(param);
			}
		}
		param.setText(String.valueOf(text));
		showEditorDialog(param, title);
		return param;
	}
	
	private void showEditorDialog(View param, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		builder.setTitle(title);
		builder.setView(param);
		builder.setPositiveButton("OK", saveListener);
		builder.create();
		builder.show();
	}

	@Override
	public void onItemClick(AdapterView parentView, View itemView, int position, long id) {
		// Positions index UiSettings.itemTitles, which holds eleven titles, so 0 to 10 are handled
		// and any other position does nothing.
		switch (position) {
		case 0:
			// Seeds this row from owner.firstValue rather than from owner.settings, unlike the
			// other text rows.
			owner.firstValueInput = prepareEditText(
					owner.firstValueInput, String.valueOf(owner.firstValue), UiSettings.itemTitles[position]);
			break;
		case 1:
			if (owner.buttonSelectGroup == null) {
				String[] infos = new String[] { Messages.getText(46), Messages.getText(47) };
				RadioButton[] buttons = new RadioButton[infos.length];
				owner.buttonSelectGroup = new RadioGroup(owner.getContext());
				for (int i = 0; i < buttons.length; i++) {
					buttons[i] = new RadioButton(owner.getContext());
					// Each button id equals its index, so getCheckedRadioButtonId returns 0 for
					// the first option, and the save listener reads 0 as enabled.
					buttons[i].setId(i);
					buttons[i].setText(infos[i]);
					owner.buttonSelectGroup.addView(buttons[i]);
				}
			} else {
				ViewGroup parent = (ViewGroup) owner.buttonSelectGroup.getParent();
				if (parent != null) {
					parent.removeView(owner.buttonSelectGroup);
				}
			}
			// The group is checked again on every open, so it shows the stored value rather than
			// the last choice left unsaved.
			owner.buttonSelectGroup.check(owner.settings.buttonSelectEnabled ? 0 : 1);
			showEditorDialog(owner.buttonSelectGroup, UiSettings.itemTitles[position]);
			break;
		case 2:
			if (owner.tapNumberGroup == null) {
				String[] infos = new String[] { Messages.getText(48), Messages.getText(49), Messages.getText(50) };
				RadioButton[] buttons = new RadioButton[infos.length];
				owner.tapNumberGroup = new RadioGroup(owner.getContext());
				for (int i = 0; i < buttons.length; i++) {
					buttons[i] = new RadioButton(owner.getContext());
					buttons[i].setId(i);
					buttons[i].setText(infos[i]);
					owner.tapNumberGroup.addView(buttons[i]);
				}
			} else {
				ViewGroup parent = (ViewGroup) owner.tapNumberGroup.getParent();
				if (parent != null) {
					parent.removeView(owner.tapNumberGroup);
				}
			}
			// tapNumber is used directly as the button id, so it has to be 0, 1 or 2 to match one
			// of the three buttons.
			owner.tapNumberGroup.check(owner.settings.tapNumber);
			showEditorDialog(owner.tapNumberGroup, UiSettings.itemTitles[position]);
			break;
		case 3:
			owner.longValueInput = prepareEditText(
					owner.longValueInput, String.valueOf(owner.settings.longValue), UiSettings.itemTitles[position]);
			break;
		case 4:
			owner.valueAInput = prepareEditText(
					owner.valueAInput, String.valueOf(owner.settings.valueA), UiSettings.itemTitles[position]);
			break;
		case 5:
			owner.valueKInput = prepareEditText(
					owner.valueKInput, String.valueOf(owner.settings.valueK), UiSettings.itemTitles[position]);
			break;
		case 6:
			owner.valueMInput = prepareEditText(
					owner.valueMInput, String.valueOf(owner.settings.valueM), UiSettings.itemTitles[position]);
			break;
		case 7:
			owner.valueNInput = prepareEditText(
					owner.valueNInput, String.valueOf(owner.settings.valueN), UiSettings.itemTitles[position]);
			break;
		case 8:
			if (owner.optionCheckBox == null) {
				owner.optionCheckBox = new CheckBox(owner.getContext());
				owner.optionCheckBox.setText(Messages.getText(51));
			} else {
				ViewGroup parent = (ViewGroup) owner.optionCheckBox.getParent();
				if (parent != null) {
					parent.removeView(owner.optionCheckBox);
				}
			}
			// The box shows owner.checkBoxChecked, which lives on the host rather than in
			// owner.settings.
			owner.optionCheckBox.setChecked(owner.checkBoxChecked);
			showEditorDialog(owner.optionCheckBox, UiSettings.itemTitles[position]);
			break;
		case 9:
			owner.intValueEInput = prepareEditText(
					owner.intValueEInput, String.valueOf(owner.settings.intValueE), UiSettings.itemTitles[position]);
			break;
		case 10:
			owner.intValueFInput = prepareEditText(
					owner.intValueFInput, String.valueOf(owner.settings.intValueF), UiSettings.itemTitles[position]);
			break;
		}
	}
}
