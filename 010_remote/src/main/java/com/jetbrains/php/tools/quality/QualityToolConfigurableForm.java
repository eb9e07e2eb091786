/*
 * Form for one quality tool configuration. The text field holds the path being edited: reset loads
 * it from the configuration, isModified compares the two, and apply writes it back, storing an
 * empty field as null. validate runs the tool on a clone that carries the typed path, so trying a
 * path leaves the configuration unchanged. Subclasses decide which files count as the tool and how
 * to read its --version output.
 */
package com.jetbrains.php.tools.quality;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The form of one quality tool configuration: the path to the tool, and a Validate button that runs the tool with
 * --version as the configuration runs it and tells whether it answered as the tool does.
 */
public abstract class QualityToolConfigurableForm<C extends QualityToolConfiguration> implements SearchableConfigurable {
  protected final Project myProject;
  protected final TextFieldWithBrowseButton myToolPathField = new TextFieldWithBrowseButton();
  private final C myConfiguration;
  private final String myToolName;
  private final String myToolLauncherName;
  private final JLabel myValidationLabel = new JLabel();
  private JPanel myPanel;

  protected QualityToolConfigurableForm(@NotNull Project project, @NotNull C configuration, @NotNull String toolName,
                                        @NotNull String toolLauncherName) {
    myProject = project;
    myConfiguration = configuration;
    myToolName = toolName;
    myToolLauncherName = toolLauncherName;
    // Registered in the constructor, so the browse button works before createComponent is called.
    addBrowseFolderListener(project, myToolPathField);
  }

  /** The browse button picks the tool on this machine. */
  protected void addBrowseFolderListener(@NotNull Project project, @NotNull final TextFieldWithBrowseButton textField) {
    textField.addActionListener(e -> {
      // The chooser opens at the currently typed path.
      JFileChooser chooser = new JFileChooser(textField.getText());
      if (chooser.showOpenDialog(textField) == JFileChooser.APPROVE_OPTION) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(chooser.getSelectedFile().getPath());
        // If the chosen file is not found or isValidToolFile rejects it, the field stays unchanged
        // and no message is shown.
        if (file != null && isValidToolFile(file)) {
          textField.setText(file.getPath());
        }
      }
    });
  }

  @NotNull
  public String getToolName() {
    return myToolName;
  }

  @NotNull
  public String getToolLauncherName() {
    return myToolLauncherName;
  }

  @NotNull
  public C getConfiguration() {
    return myConfiguration;
  }

  /** Whether the tool's --version output is the tool's (first), and what to show of it (second). */
  @NotNull
  public abstract Pair<Boolean, String> validateMessage(String message);

  public abstract boolean isValidToolFile(VirtualFile virtualFile);

  @Override
  public String getDisplayName() {
    return myToolName;
  }

  @Nullable
  public String getHelpTopic() {
    return null;
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    // The panel is built once; later calls return it and do not reset the field again.
    if (myPanel != null) {
      return myPanel;
    }
    myPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    JLabel label = new JLabel(myToolName + " path:");
    label.setLabelFor(myToolPathField);
    myPanel.add(label, c);
    c.weightx = 1;
    myPanel.add(myToolPathField, c);
    c.weightx = 0;
    JButton validate = new JButton("Validate");
    validate.addActionListener(e -> validate());
    myPanel.add(validate, c);
    // Row 1 spans the three columns of row 0: label, field and button.
    c.gridy = 1;
    c.gridwidth = 3;
    c.weighty = 1;
    myPanel.add(myValidationLabel, c);
    // Loads the configuration's path into the newly built field.
    reset();
    return myPanel;
  }

  /** Runs the tool at the typed path with --version and shows whether it is the tool. */
  public void validate() {
    // A clone lets the typed but unapplied path be tried without changing myConfiguration.
    QualityToolConfiguration configuration = myConfiguration.clone();
    configuration.setToolPath(myToolPathField.getText());
    String text;
    try {
      ProcessOutput output = QualityToolRunner.run(myProject, configuration, "--version");
      // Stdout and stderr are each trimmed and joined with no separator, so an stdout of "v1.0\n"
      // and an empty stderr give "v1.0".
      Pair<Boolean, String> result = validateMessage(StringUtil.notNullize(output.getStdout()).trim() + output.getStderr().trim());
      // The first value picks the prefix and the second is shown after it, so (true, "v1.0") shows
      // "OK, v1.0".
      text = (result.first ? "OK, " : "Error: ") + result.second;
    }
    catch (ExecutionException e) {
      // A tool that cannot be run shows the exception message with the same "Error: " prefix.
      text = "Error: " + e.getMessage();
    }
    myValidationLabel.setText(text);
  }

  @NotNull
  public String getValidationText() {
    // An empty string until validate has run.
    return StringUtil.notNullize(myValidationLabel.getText());
  }

  @Override
  public boolean isModified() {
    // A null stored path counts as equal to an empty field, so both being empty reports no change.
    return !myToolPathField.getText().equals(StringUtil.notNullize(myConfiguration.getToolPath()));
  }

  @Override
  public void apply() {
    // An empty field is stored as null, the reverse of the notNullize used in reset and
    // isModified.
    myConfiguration.setToolPath(StringUtil.nullize(myToolPathField.getText()));
  }

  @Override
  public void reset() {
    myToolPathField.setText(StringUtil.notNullize(myConfiguration.getToolPath()));
  }

  @Override
  public void disposeUIResources() {
  }
}
