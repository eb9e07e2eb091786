/*
 * Edits one Behat settings entry in a small grid: a Behat path with a file chooser, a checkbox
 * that enables a configuration file field, and a version line with a Reload button. reset copies
 * the entry into the fields and apply writes them back, while isModified compares the trimmed
 * field text with the stored values. The version comes from BehatVersionCache under the entry's
 * default name. It is detected again through an interpreter when forced, which happens on Reload
 * or after a new Behat path is picked. Subclasses reuse the project, the entry and getInterpreter.
 */
package com.jetbrains.php.behat;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.behat.version.BehatVersionCache;
import com.jetbrains.php.behat.version.BehatVersionDetector;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The form of one Behat settings entry: the path to Behat, the default configuration file and the Behat version found
 * at that path (read through the interpreter and kept in the project's version cache under the entry's name).
 */
public class BehatConfigurableForm<T extends BehatSettings> implements UnnamedConfigurable {
  protected final Project myProject;
  protected final T mySettings;
  private TextFieldWithBrowseButton myBehatPathField;
  private JCheckBox myUseConfigurationFileCheckBox;
  private TextFieldWithBrowseButton myConfigurationFileField;
  private JLabel myVersionLabel;
  private JPanel myPanel;

  public BehatConfigurableForm(@NotNull Project project, @NotNull T settings) {
    myProject = project;
    mySettings = settings;
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    // Repeated calls return the same panel; disposeUIResources clears it, so the next call builds
    // fresh fields.
    if (myPanel != null) {
      return myPanel;
    }
    myBehatPathField = new TextFieldWithBrowseButton();
    myUseConfigurationFileCheckBox = new JCheckBox(BehatBundle.message("php.behat.settings.config.label"));
    myConfigurationFileField = new TextFieldWithBrowseButton();
    myVersionLabel = new JLabel();
    JButton reloadButton = new JButton("Reload");
    reloadButton.addActionListener(e -> reloadBehatVersion(true));
    addBrowseFolderListener(myProject, myBehatPathField, true);
    addBrowseFolderListener(myProject, myConfigurationFileField, false);
    // Only toggles whether the field is enabled; its text remains and apply still stores it while
    // unchecked.
    myUseConfigurationFileCheckBox.addActionListener(e -> myConfigurationFileField.setEnabled(myUseConfigurationFileCheckBox.isSelected()));

    myPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    // Rows 0 to 2 hold path, configuration file and version; labels get weight 0 and fields weight
    // 1, so only the fields widen with the panel.
    c.gridy = 0;
    myPanel.add(new JLabel(BehatBundle.message("php.behat.settings.path.label")), c);
    c.weightx = 1;
    myPanel.add(myBehatPathField, c);
    c.gridy = 1;
    c.weightx = 0;
    myPanel.add(myUseConfigurationFileCheckBox, c);
    c.weightx = 1;
    myPanel.add(myConfigurationFileField, c);
    c.gridy = 2;
    c.weightx = 0;
    myPanel.add(new JLabel(BehatBundle.message("php.behat.settings.version.label")), c);
    JPanel versionPanel = new JPanel();
    versionPanel.add(myVersionLabel);
    versionPanel.add(reloadButton);
    myPanel.add(versionPanel, c);
    // Loads the entry's values and its cached version into the new fields.
    reset();
    return myPanel;
  }

  /**
   * A browse button that picks a local file or folder.
   */
  protected void addBrowseFolderListener(@NotNull Project project, @NotNull final TextFieldWithBrowseButton textField, final boolean folderAllowed) {
    textField.addActionListener(e -> {
      // The chooser opens at the field's current text, or at the project base path when the field
      // is empty.
      JFileChooser chooser = new JFileChooser(StringUtil.isEmpty(textField.getText()) ? project.getBasePath() : textField.getText());
      chooser.setFileSelectionMode(folderAllowed ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
      if (chooser.showOpenDialog(textField) == JFileChooser.APPROVE_OPTION) {
        File file = chooser.getSelectedFile();
        textField.setText(file.getPath());
        // Only a new Behat path triggers detection; a new configuration file leaves the version as
        // it is.
        if (textField == myBehatPathField) {
          reloadBehatVersion(true);
        }
      }
    });
  }

  /**
   * Shows the Behat version of the path in the form: the cached one unless forced, else the one Behat reports, which is
   * then cached. A failed detection shows its error and leaves no version in the cache.
   */
  public void reloadBehatVersion(boolean force) {
    BehatVersionCache cache = BehatVersionCache.getInstance(myProject);
    // The cache key is the entry's default name, which is Local for a plain BehatSettings.
    String name = mySettings.getDefaultName();
    String cached = cache.getVersion(name);
    if (!force && cached != null) {
      myVersionLabel.setText(cached);
      return;
    }
    // Detection runs on the unsaved field values, so a path typed but not applied is what gets
    // checked, and mySettings stays untouched.
    T current = createSettingsFromForm();
    PhpInterpreter interpreter = getInterpreter();
    if (interpreter == null) {
      // Removing the old value makes a later unforced reload detect again instead of showing a
      // stale version.
      cache.setVersion(name, null);
      myVersionLabel.setText(BehatBundle.message("php.behat.settings.version.error", BehatBundle.message("php.behat.intrepreter.is.not.provided")));
      return;
    }
    try {
      String version = BehatVersionDetector.getBehatVersion(myProject, interpreter, current.getBehatExecutablePath());
      cache.setVersion(name, version);
      // A detection that returns null is cached as null and shown as the unknown-version text.
      myVersionLabel.setText(version == null ? BehatBundle.message("php.behat.settings.version.unknown") : version);
    }
    catch (ExecutionException e) {
      cache.setVersion(name, null);
      // A null exception message becomes an empty string, so the error text can always be
      // formatted.
      myVersionLabel.setText(BehatBundle.message("php.behat.settings.version.error", StringUtil.notNullize(e.getMessage()).trim()));
    }
  }

  /**
   * The interpreter these settings run Behat with: the one of settings by interpreter; for the local settings the project's
   * interpreter when it is local, else the first local one.
   */
  @Nullable
  protected PhpInterpreter getInterpreter() {
    if (mySettings instanceof BehatByInterpreterSettings) {
      // Settings by interpreter use only their stored interpreter id, with no fallback to the
      // project interpreter.
      return PhpInterpretersManager.getInstance().findInterpreterById(((BehatByInterpreterSettings)mySettings).getInterpreterId());
    }
    PhpInterpreter interpreter = PhpProjectConfigurationFacade.getInstance(myProject).getInterpreter();
    // A remote project interpreter is passed over for the local entry.
    if (interpreter != null && !interpreter.isRemote()) {
      return interpreter;
    }
    // Takes the first local interpreter in the manager's order, for example when the project's
    // interpreter is remote or unset.
    for (PhpInterpreter candidate : PhpInterpretersManager.getInstance().getInterpreters()) {
      if (!candidate.isRemote()) {
        return candidate;
      }
    }
    return null;
  }

  @NotNull
  public String getVersionText() {
    // Empty until the component has been built.
    return myVersionLabel == null ? "" : myVersionLabel.getText();
  }

  @SuppressWarnings("unchecked")
  @NotNull
  private T createSettingsFromForm() {
    // The cast relies on the subclass overriding clone to return its own type, because the base
    // clone always builds a plain BehatSettings.
    T settings = (T)mySettings.clone();
    applyTo(settings);
    return settings;
  }

  private void applyTo(@NotNull BehatSettings settings) {
    // Blank text is stored as null; for example, a field holding only spaces stores no path.
    settings.setBehatPath(StringUtil.nullize(myBehatPathField.getText().trim()));
    settings.setConfigurationFilePath(StringUtil.nullize(myConfigurationFileField.getText().trim()));
    settings.setUseConfigurationFile(myUseConfigurationFileCheckBox.isSelected());
  }

  @Override
  public boolean isModified() {
    // Null stored paths compare as empty text, so a null path with an empty field counts as
    // unchanged; before the panel exists nothing is reported as modified.
    return myPanel != null &&
           (!StringUtil.equals(StringUtil.notNullize(mySettings.getBehatPath()), myBehatPathField.getText().trim()) ||
            !StringUtil.equals(StringUtil.notNullize(mySettings.getConfigurationFilePath()), myConfigurationFileField.getText().trim()) ||
            mySettings.isUseConfigurationFile() != myUseConfigurationFileCheckBox.isSelected());
  }

  @Override
  public void apply() {
    if (myPanel != null) {
      applyTo(mySettings);
    }
  }

  @Override
  public void reset() {
    if (myPanel == null) {
      return;
    }
    myBehatPathField.setText(StringUtil.notNullize(mySettings.getBehatPath()));
    myConfigurationFileField.setText(StringUtil.notNullize(mySettings.getConfigurationFilePath()));
    myUseConfigurationFileCheckBox.setSelected(mySettings.isUseConfigurationFile());
    myConfigurationFileField.setEnabled(mySettings.isUseConfigurationFile());
    // Unforced, so a cached version is shown as is and detection runs only on a cache miss.
    reloadBehatVersion(false);
  }

  @Override
  public void disposeUIResources() {
    // Only the panel reference is cleared, which makes createComponent rebuild the fields next
    // time.
    myPanel = null;
  }
}
