/*
 * Dialog for adding a PHPUnit settings entry bound to a remote PHP interpreter. It collects only
 * the existing by-interpreter entries into mySettings. doValidate then rejects a selection that
 * does not resolve to remote interpreter data, or whose name already has an entry. The combo box
 * lists remote interpreters and is disposed together with the dialog.
 */
package com.jetbrains.php.remote.phpunit;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.phpunit.PhpUnitSettings;
import com.jetbrains.php.remote.PhpRemoteInterpreterComboBox;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.run.deploymentAware.phpunit.PhpUnitRemoteCreateDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PhpUnitByInterpreterDialog extends PhpUnitRemoteCreateDialog<PhpUnitByInterpreterSettings, PhpInterpreterComboBox>
{
	protected PhpUnitByInterpreterDialog(@Nullable Project project, @NotNull List<PhpUnitSettings> settings)
	{
		super(project, settings);
		setTitle(PhpBundle.message("phpunit.by.interpreter.new.settings.dialog.title"));
		// init() runs last, after the base constructor and the title are set.
		init();
	}

	@Override
	protected void initComboBox()
	{
		myComboBox = new PhpRemoteInterpreterComboBox(myProject, null);
		// Registering with the dialog's disposable means the combo box is disposed when the dialog
		// is.
		Disposer.register(getDisposable(), myComboBox);
	}

	@Override
	protected void filterSettings(@NotNull PhpUnitSettings settings)
	{
		// Entries of other settings types are dropped, so the duplicate check compares only
		// against by-interpreter entries.
		if(settings instanceof PhpUnitByInterpreterSettings)
		{
			mySettings.add((PhpUnitByInterpreterSettings) settings);
		}
	}

	protected String getLabelText()
	{
		return PhpBundle.message("phpunit.by.interpreter.dialog.label");
	}

	@Nullable
	public String getSelectedInterpreterName()
	{
		return myComboBox.getSelectedItemName();
	}

	@Nullable
	@Override
	protected ValidationInfo doValidate()
	{
		final PhpInterpretersManager interpretersManager = PhpInterpretersManager.getInstance();
		// The selected name is resolved to an interpreter id and then to that interpreter's data.
		final PhpSdkAdditionalData data = interpretersManager.findInterpreterDataById(interpretersManager.findInterpreterId(myComboBox.getSelectedItemName()));

		// Both an unresolved selection and a non-remote interpreter fall to the select-server
		// error in the else branch.
		if(data != null && data instanceof PhpRemoteSdkAdditionalData)
		{
			for(PhpUnitByInterpreterSettings settings : mySettings)
			{
				// Duplicates are matched by interpreter name; StringUtil.equals is null-safe.
				if(StringUtil.equals(myComboBox.getSelectedItemName(), settings.getInterpreterName()))
				{
					return new ValidationInfo(PhpBundle.message("phpunit.by.interpreter.settings.already.exist"), myComboBox);
				}
			}
		}
		else
		{
			return new ValidationInfo(PhpBundle.message("phpunit.by.interpreter.settings.select.server"), myComboBox);
		}
		// With a remote interpreter and no existing entry for it, the base validation decides.
		return super.doValidate();
	}
}
