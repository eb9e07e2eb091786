/*
 * Builds the settings panel for Behat bound to one PHP interpreter: a disabled interpreter combo
 * box, preselected with the interpreter named by the settings' id, sits above the base form's
 * component. The constructor looks up that interpreter's additional data once. If the data is
 * remote, each path field gets a remote browse action that reloads the Behat version after
 * browsing. The combo box is created inside createComponent through initComboBox and is disposed
 * in disposeUIResources.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.AsyncProducer;
import com.intellij.util.Consumer;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.PhpRemoteInterpreterComboBox;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.plugins.remotesdk.ui.RemoteBrowseActionListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class BehatByInterpreterConfigurableForm extends BehatConfigurableForm<BehatByInterpreterSettings> {
	protected PhpInterpreterComboBox myComboBox;
	/**
	 * Resolved once from the settings' interpreter id and not refreshed. When it is not remote
	 * data, which includes null, addBrowseFolderListener attaches nothing.
	 */
	private PhpSdkAdditionalData myRemoteSdkAdditionalData;

	public BehatByInterpreterConfigurableForm(@NotNull Project project, @NotNull final BehatByInterpreterSettings settings) {
		super(project, settings);
		myRemoteSdkAdditionalData = PhpInterpretersManager.getInstance().findInterpreterDataById(settings.getInterpreterId());
	}

	@Override
	@NotNull
	public JComponent createComponent() {
		final JPanel panel = new JPanel(new BorderLayout());
		final JLabel serverLabel = new JLabel(getLabelText());
		final JPanel serverPanel = new JPanel(new BorderLayout());
		serverPanel.setBorder(IdeBorderFactory.createEmptyBorder(10, 10, 0, 0)); //top, left, bottom, right
		serverPanel.add(serverLabel, BorderLayout.WEST);
		// Must run before the following lines, because it is what assigns myComboBox.
		initComboBox();
		// Disabled, so the interpreter of an existing entry is shown here but cannot be changed.
		myComboBox.getComboBox().setEnabled(false);
		// Width is fixed at 200 pixels while the combo box keeps its own preferred height.
		myComboBox.setPreferredSize(new Dimension(200, myComboBox.getPreferredSize().height));
		serverLabel.setLabelFor(myComboBox);
		serverPanel.add(myComboBox, BorderLayout.CENTER);
		panel.add(serverPanel, BorderLayout.NORTH);
		// The base form goes in the centre, below the interpreter row. A null result leaves only
		// the interpreter row.
		final JComponent mainComponent = super.createComponent();
		if (mainComponent != null) {
			panel.add(mainComponent, BorderLayout.CENTER);
		}

		return panel;
	}

	protected String getLabelText() {
		return BehatBundle.message("behat.by.interpreter.form.label");
	}

	@Override
	protected void addBrowseFolderListener(@NotNull final Project project, @NotNull final TextFieldWithBrowseButton textField,
										   final boolean folderAllowed) {
		// Only remote interpreter data gets a listener. This override does not call super, so
		// other interpreters get no listener from here.
		if (myRemoteSdkAdditionalData instanceof PhpRemoteSdkAdditionalData) {
			final String title = BehatBundle.message("behat.by.interpreter.settings.remote.path.title");

			// The Computable is computed at once, so fresh credentials are fetched and handed to
			// the consumer every time produce runs.
			final AsyncProducer<RemoteCredentials> producer = new AsyncProducer<RemoteCredentials>() {
				@Override
				public void produce(Consumer<RemoteCredentials> consumer) {
					//noinspection unchecked
					consumer.consume(new Computable<RemoteSdkCredentials>() {
						@Override
						public RemoteSdkCredentials compute() {
							try {
								return ((PhpRemoteSdkAdditionalData) myRemoteSdkAdditionalData).getRemoteSdkCredentials(false);
							}
							catch (Exception e) {
								// Any failure while fetching credentials reaches the consumer as
								// null instead of propagating.
								return null;
							}
						}
					}.compute());
				}
			};

			textField.addActionListener(new RemoteBrowseActionListener(textField.getTextField(), title, producer) {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					// The base browse action updates the field first; the version reload then sees
					// the newly chosen path.
					super.actionPerformed(actionEvent);
					reloadBehatVersion(true);
				}
			});
		}
	}

	/**
	 * Overridable. It resolves the settings' interpreter id to a name, which becomes the combo's
	 * initial selection.
	 */
	protected void initComboBox() {
		final String name = PhpInterpretersManager.getInstance().findInterpreterName(mySettings.getInterpreterId());
		myComboBox = new PhpRemoteInterpreterComboBox(myProject, name);
	}

	@Override
	public void disposeUIResources() {
		// Guards against disposal when createComponent never ran.
		if (myComboBox != null) {
			Disposer.dispose(myComboBox);
		}
	}
}
