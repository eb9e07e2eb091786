/*
 * Abstract dialog for adding a quality tool settings entry bound to a remote PHP interpreter.
 * Subclasses say how to read the interpreter id from an existing entry. doValidate resolves the
 * selected interpreter name to an id, requires that the id's data is remote, and rejects an id
 * that an entry in mySettings already uses. The tool name is put into the title and both error
 * messages.
 */
package com.jetbrains.php.remote.tools.quality;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.PhpRemoteInterpreterComboBox;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.run.deploymentAware.PhpRemoteToolCreateDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * mySettings is iterated as S values, and getInterpreterId reads the interpreter id from each one.
 */
public abstract class QualityToolByInterpreterDialog<P, S extends P> extends PhpRemoteToolCreateDialog<P, S, PhpInterpreterComboBox>
{
	private final String myToolName;

	protected QualityToolByInterpreterDialog(@Nullable Project project, @NotNull List<P> settings, @NotNull final String toolName)
	{
		super(project, settings);
		myToolName = toolName;
		setTitle(PhpBundle.message("quality.tool.configurable.by.interpreter.new.settings.dialog.title", myToolName));
		// init() runs last, after the tool name is stored, because the title is built from that
		// name.
		init();
	}

	@Override
	protected void initComboBox()
	{
		myComboBox = new PhpRemoteInterpreterComboBox(myProject, null);
		// The combo box is disposed together with the dialog.
		Disposer.register(getDisposable(), myComboBox);
	}

	protected String getLabelText()
	{
		return PhpBundle.message("quality.tool.configurable.by.interpreter.dialog.label");
	}

	@Nullable
	public String getSelectedInterpreterName()
	{
		return myComboBox.getSelectedItemName();
	}

	/**
	 * Returns the interpreter id stored in an existing entry, or null if it has none.
	 */
	@Nullable
	protected abstract String getInterpreterId(@NotNull S settings);

	@Nullable
	@Override
	protected ValidationInfo doValidate()
	{
		final PhpInterpretersManager interpretersManager = PhpInterpretersManager.getInstance();
		// The id is resolved once and used both to look up the data and to check for duplicates;
		// entries are compared by id, not by name.
		final String interpreterId = interpretersManager.findInterpreterId(myComboBox.getSelectedItemName());
		final PhpSdkAdditionalData data = interpretersManager.findInterpreterDataById(interpreterId);
		// An unresolved selection or a non-remote interpreter both lead to the select-server
		// error.
		if(data != null && data instanceof PhpRemoteSdkAdditionalData)
		{
			for(S settings : mySettings)
			{
				// StringUtil.equals is null-safe, so two null ids count as equal.
				if(StringUtil.equals(interpreterId, getInterpreterId(settings)))
				{
					String message = PhpBundle.message("quality.tool.configurable.by.interpreter.settings.already.exist", myToolName);
					return new ValidationInfo(message, myComboBox);
				}
			}
		}
		else
		{
			String message = PhpBundle.message("quality.tool.configurable.by.interpreter.settings.select.server", myToolName);
			return new ValidationInfo(message, myComboBox);
		}
		// With a remote interpreter that no entry uses yet, the base validation decides.
		return super.doValidate();
	}
}
