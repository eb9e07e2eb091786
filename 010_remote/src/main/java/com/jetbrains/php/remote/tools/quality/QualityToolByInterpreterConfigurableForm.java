/*
 * Settings form for a quality tool bound to an interpreter. It wraps a delegate form, taking the
 * tool and launcher names from it, and forwards message validation, tool-file checks, id, display
 * name and help topic to it. createComponent puts a read-only interpreter combo box above the base
 * form's fields. When the configured interpreter is remote, the tool path field gets a browse
 * action that opens a file browser on the remote host with that interpreter's SDK credentials. The
 * interpreter data is looked up once, in the constructor.
 */
package com.jetbrains.php.remote.tools.quality;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.AsyncProducer;
import com.intellij.util.Consumer;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.PhpRemoteInterpreterComboBox;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.tools.quality.QualityToolConfigurableForm;
import com.jetbrains.php.tools.quality.QualityToolConfiguration;
import com.jetbrains.plugins.remotesdk.ui.RemoteBrowseActionListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QualityToolByInterpreterConfigurableForm<C extends QualityToolConfiguration> extends QualityToolConfigurableForm<C>
{
	protected PhpRemoteInterpreterComboBox myComboBox;
	/**
	 * Delegate form whose behaviour this form reuses for the forwarded methods.
	 */
	private QualityToolConfigurableForm<C> myDelegate;
	/**
	 * Looked up by the configuration's interpreter id at construction; null when the id resolves
	 * to nothing.
	 */
	private PhpSdkAdditionalData myRemoteSdkAdditionalData;

	public QualityToolByInterpreterConfigurableForm(@NotNull Project project, @NotNull C settings, @NotNull QualityToolConfigurableForm<C> delegate)
	{
		super(project, settings, delegate.getToolName(), delegate.getToolLauncherName());
		myDelegate = delegate;
		myRemoteSdkAdditionalData = PhpInterpretersManager.getInstance().findInterpreterDataById(settings.getInterpreterId());
		// This must follow the assignment above, because addBrowseFolderListener checks
		// myRemoteSdkAdditionalData to decide whether to add anything.
		addBrowseFolderListener(myProject, myToolPathField);
	}

	protected void addBrowseFolderListener(@NotNull final Project project, @NotNull final TextFieldWithBrowseButton textField)
	{
		// For null or non-remote interpreter data, no browse action is added and the field keeps
		// whatever the base form gave it.
		if(myRemoteSdkAdditionalData instanceof PhpRemoteSdkAdditionalData)
		{
			String title = PhpBundle.message("quality.tool.configurable.by.interpreter.settings.remote.path.title");

			final AsyncProducer<RemoteCredentials> producer = new AsyncProducer<RemoteCredentials>()
			{
				public void produce(Consumer<RemoteCredentials> consumer)
				{
					// Credentials are computed at once inside produce; any exception while getting
					// them becomes a null passed to the consumer.
					consumer.consume(new Computable<RemoteSdkCredentials>()
					{
						@Override
						public RemoteSdkCredentials compute()
						{
							try
							{
								return ((PhpRemoteSdkAdditionalData) myRemoteSdkAdditionalData).getRemoteSdkCredentials(false);
							}
							catch(Exception e)
							{
								return null;
							}
						}
					}.compute());
				}
			};

			RemoteBrowseActionListener.addShowBrowseRemoteDialogAction(textField, title, producer);
		}
	}

	@NotNull
	@Override
	public JComponent createComponent()
	{
		// Layout: the interpreter row sits in the north and the base form's fields fill the
		// center, each with its own empty border.
		final JPanel panel = new JPanel(new BorderLayout());
		final JLabel serverLabel = new JLabel(PhpBundle.message("quality.tool.configurable.by.interpreter.form.label"));

		final JPanel serverPanel = new JPanel(new BorderLayout());
		serverPanel.setBorder(IdeBorderFactory.createEmptyBorder(10, 10, 0, 0));
		serverPanel.add(serverLabel, BorderLayout.WEST);

		// The configured interpreter id is resolved to its current name so the combo box shows it
		// preselected.
		String interpreterName = PhpInterpretersManager.getInstance().findInterpreterName(getConfiguration().getInterpreterId());
		myComboBox = new PhpRemoteInterpreterComboBox(myProject, interpreterName);
		// The combo box is disabled: the interpreter is shown here but cannot be changed in this
		// form.
		myComboBox.getComboBox().setEnabled(false);
		// Width is fixed at 200 pixels while the height keeps the combo box's own preferred value.
		myComboBox.setPreferredSize(new Dimension(200, myComboBox.getPreferredSize().height));
		serverLabel.setLabelFor(myComboBox);
		serverPanel.add(myComboBox, BorderLayout.CENTER);
		panel.add(serverPanel, BorderLayout.NORTH);

		final JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(IdeBorderFactory.createEmptyBorder(15, 10, 0, 0));
		// This builds the base form's component for this form's settings, not the delegate's
		// component.
		final JComponent component = super.createComponent();
		assert component != null;
		mainPanel.add(component, BorderLayout.CENTER);
		panel.add(mainPanel, BorderLayout.CENTER);

		return panel;
	}

	@Override
	public void disposeUIResources()
	{
		// myComboBox is null until createComponent has run, hence the guard.
		if(myComboBox != null)
		{
			Disposer.dispose(myComboBox);
		}
	}

	@NotNull
	@Override
	public Pair<Boolean, String> validateMessage(String message)
	{
		Pair<Boolean, String> messagePair = myDelegate.validateMessage(message);
		// The assertion only runs when assertions are enabled; otherwise a null pair would be
		// returned as is.
		assert messagePair != null : "Message pair should not be null";
		return messagePair;
	}

	@Override
	public boolean isValidToolFile(VirtualFile virtualFile)
	{
		return myDelegate.isValidToolFile(virtualFile);
	}

	@NotNull
	@Override
	public String getId()
	{
		String id = myDelegate.getId();
		assert id != null;
		return id;
	}

	@Nls
	@Override
	public String getDisplayName()
	{
		return myDelegate.getDisplayName();
	}

	@Nullable
	@Override
	public String getHelpTopic()
	{
		return myDelegate.getHelpTopic();
	}
}
