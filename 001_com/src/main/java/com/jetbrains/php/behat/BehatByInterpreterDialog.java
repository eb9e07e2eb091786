/*
 * Dialog for choosing a PHP interpreter for a new Behat settings entry. The constructor keeps only
 * the interpreter-bound entries from the given list. Validation uses those entries to reject an
 * interpreter that already has settings, and it also rejects a selection without remote
 * interpreter data. createCenterPanel builds a single row holding a label and the combo box.
 * Callers read the choice through getSelectedInterpreterName.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.PhpRemoteInterpreterComboBox;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BehatByInterpreterDialog extends DialogWrapper {
	protected Project myProject;
	protected List<BehatByInterpreterSettings> mySettings;
	protected PhpInterpreterComboBox myComboBox;

	protected BehatByInterpreterDialog(@Nullable Project project, @NotNull List<BehatSettings> settings) {
		super(project, false);
		myProject = project;
		// Must be filled before init(), because validation reads it.
		mySettings = ContainerUtil.newArrayList();
		for (BehatSettings setting : settings) {
			filterSettings(setting);
		}
		setTitle(BehatBundle.message("behat.by.interpreter.new.settings.dialog.title"));
		// DialogWrapper.init() builds the UI through createCenterPanel, so the title and settings
		// are set before it.
		init();
	}

	@Override
	@Nullable
	protected JComponent createCenterPanel() {
		initComboBox();
		Disposer.register(getDisposable(), myComboBox);
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		// The label column gets no extra width. Vertical weight 1 lets the row fill the height,
		// anchored at the top left.
		gc.weightx = 0;
		gc.weighty = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 0;

		final JLabel label = new JLabel(getLabelText());
		panel.add(label, gc);
		// From here on, the combo box column takes all extra horizontal space.
		gc.weightx = 1;
		gc.gridx++;

		myComboBox.setPreferredSize(new Dimension(200, myComboBox.getPreferredSize().height));
		label.setLabelFor(myComboBox);
		panel.add(myComboBox, gc);

		final Font font = myComboBox.getFont();
		// With no font, the panel keeps its layout-computed size.
		if (font != null) {
			FontMetrics fontMetrics = myComboBox.getFontMetrics(font);
			// The width is 60 times the width of 'a' in the combo's font. For example, a 7-pixel
			// 'a' gives a 420 by 50 pixel panel.
			int width = fontMetrics.charWidth('a') * 60;
			panel.setPreferredSize(new Dimension(width, 50));
		}
		return panel;
	}

	protected void initComboBox() {
		// No initial name is passed, so the combo starts without a chosen interpreter.
		myComboBox = new PhpRemoteInterpreterComboBox(myProject, null);
		Disposer.register(getDisposable(), myComboBox);
	}

	/**
	 * Entries of other settings types are dropped, so the duplicate check covers only
	 * interpreter-bound entries.
	 */
	protected void filterSettings(@NotNull BehatSettings settings) {
		if (settings instanceof BehatByInterpreterSettings) {
			mySettings.add((BehatByInterpreterSettings) settings);
		}
	}

	protected String getLabelText() {
		return BehatBundle.message("behat.by.interpreter.dialog.label");
	}

	@Nullable
	public String getSelectedInterpreterName() {
		return myComboBox.getSelectedItemName();
	}

	@Override
	@Nullable
	protected ValidationInfo doValidate() {
		final PhpInterpretersManager manager = PhpInterpretersManager.getInstance();
		// Maps the selected name to an id, then maps that id to the interpreter's additional data.
		final PhpSdkAdditionalData data = manager.findInterpreterDataById(manager.findInterpreterId(myComboBox.getSelectedItemName()));
		// Only remote data passes. Missing or non-remote data yields the "select server" error.
		if (data != null && data instanceof PhpRemoteSdkAdditionalData) {
			// Entries are compared by current interpreter name, not by id. For example, an
			// existing entry whose id resolves to "srv1" blocks selecting "srv1".
			for (BehatByInterpreterSettings setting : mySettings) {
				final String name = PhpInterpretersManager.getInstance().findInterpreterName(setting.getInterpreterId());
				if (StringUtil.equals(myComboBox.getSelectedItemName(), name)) {
					return new ValidationInfo(BehatBundle.message("behat.by.interpreter.settings.already.exist"), myComboBox);
				}
			}
			return super.doValidate();
		}
		return new ValidationInfo(BehatBundle.message("behat.by.interpreter.settings.select.server"), myComboBox);
	}
}
