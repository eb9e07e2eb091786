/*
 * Builds the TypeScript compiler settings page and moves values between its Swing controls and the
 * project's TypeScriptCompilerSettings. The outer configurable creates a UIHolder lazily in
 * createComponent and forwards apply, reset and isModified to it; before that, apply and reset do
 * nothing and isModified reports false. UIHolder fills its controls from the settings in reset,
 * writes them back in apply and compares the two in isModified. Applying writes the settings under
 * the compiler service's start lock and, for a non-default project, restarts the compiler and then
 * schedules an editor notification refresh.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.scopeChooser.ScopeChooserCombo;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorNotifications;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompilerConfigurable implements SearchableConfigurable {
  public static final String TYPESCRIPT_COMPILER_CONFIG_ID = "settings.typescriptcompiler";
  private final Project myProject;
  private final TypeScriptCompilerSettings mySettings;
  /**
   * Null until the first createComponent call and never cleared afterwards, so every forwarding
   * method checks it for null first.
   */
  private volatile UIHolder myUIHolder;

  /**
   * Owns every control of the page; a new instance exists only once createComponent has run, and
   * it reads and writes the outer configurable's settings object directly.
   */
  private final class UIHolder {
    private final JCheckBox myEnableTypeScriptCompilerCheckBox;
    private final JBTextField myCompilerParamsTextField;
    private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterTextField;
    private final ScopeChooserCombo myScopeChooserCombo;
    private final JPanel myRestComponentPanel;
    private final JPanel myPanel;
    private final JCheckBox myGenerateSourceMapCheckBox;
    private final JCheckBox myTrackFileSystemChanges;
    private final JCheckBox myHasOutDirectoryCheckbox;
    private final TextFieldWithBrowseButton myOutDirectory;
    private final TypeScriptCompilerVersionPanel myVersionTextPanel;
    private final JComponent myNoteMacroLabel;
    private final JCheckBox myUseMainFileCheckbox;
    private final TextFieldWithBrowseButton myMainFilePath;
    private final JBLabel myMainFileErrorLabel;

    /**
     * Two builders are used so that every control except the master checkbox lands in one panel,
     * which setComponentsEnable can then enable or disable as a group.
     */
    private UIHolder() {
      FormBuilder mainFormBuilder = FormBuilder.createFormBuilder();
      FormBuilder builder = FormBuilder.createFormBuilder();

      myEnableTypeScriptCompilerCheckBox = new JCheckBox(JSBundle.message("typescript.compiler.configurable.options.enable"));
      mainFormBuilder.addComponent(myEnableTypeScriptCompilerCheckBox);
      myEnableTypeScriptCompilerCheckBox.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          // Each time the master checkbox changes, the whole group below it is enabled or disabled
          // to match.
          setComponentsEnable(myEnableTypeScriptCompilerCheckBox.isSelected());
        }
      });

      myNodeInterpreterTextField = NodeUIUtil.createNodeInterpreterTextField(myProject);
      builder.addLabeledComponent("&Node interpreter:", myNodeInterpreterTextField);

      myVersionTextPanel = new TypeScriptCompilerVersionPanel(myProject, mySettings);
      builder.addLabeledComponent(JSBundle.message("typescript.compiler.configurable.options.version"), myVersionTextPanel);

      myGenerateSourceMapCheckBox = new JCheckBox(JSBundle.message("typescript.compiler.configurable.options.generate.source.map"));
      builder.addComponent(myGenerateSourceMapCheckBox);

      myTrackFileSystemChanges = new JCheckBox(JSBundle.message("typescript.compiler.configurable.options.track.file.system"));
      builder.addComponent(myTrackFileSystemChanges);

      // The default project gets no scope chooser, so the field stays null and apply, reset and
      // isModified all check it before use.
      if(!myProject.isDefault()) {
        myScopeChooserCombo = new ScopeChooserCombo();
        builder.addLabeledComponent(JSBundle.message("typescript.compiler.configurable.options.scope"), myScopeChooserCombo);
      }
      else {
        myScopeChooserCombo = null;
      }

      myCompilerParamsTextField = new JBTextField();
      builder.addLabeledComponent(JSBundle.message("typescript.compiler.configurable.options.command.line"), myCompilerParamsTextField);

      myUseMainFileCheckbox = new JCheckBox(JSBundle.message("typescript.compiler.configurable.options.compile.main"));
      myMainFilePath = new TextFieldWithBrowseButton();
      myMainFilePath.addBrowseFolderListener("Main file", "Choose main file", myProject, FileChooserDescriptorFactory.createSingleFileDescriptor(TypeScriptCompilerSettings.fileTypeForCompiler()));
      myUseMainFileCheckbox.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          // Checking isEnabled as well as isSelected keeps the path field off whenever the
          // checkbox itself is greyed out with the rest of the group.
          boolean state = myUseMainFileCheckbox.isEnabled() && myUseMainFileCheckbox.isSelected();
          myMainFilePath.setEnabled(state);
          updateError();
        }
      });

      // The error label's text and visibility are set only in updateError, which hides it again at
      // the end of this constructor.
      myMainFileErrorLabel = new JBLabel(AllIcons.Actions.Lightning);
      builder.addLabeledComponent(myUseMainFileCheckbox, myMainFilePath);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(myMainFileErrorLabel, BorderLayout.WEST);

      myMainFileErrorLabel.setBorder(JBUI.Borders.emptyLeft(8));
      UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, myMainFileErrorLabel);
      builder.addComponentToRightColumn(panel);


      myHasOutDirectoryCheckbox = new JCheckBox(JSBundle.message("typescript.compiler.configurable.options.output.path"));
      myOutDirectory = new TextFieldWithBrowseButton();
      myOutDirectory.addBrowseFolderListener("Output directory", "Choose output directory", myProject, FileChooserDescriptorFactory.createSingleFolderDescriptor());
      builder.addLabeledComponent(myHasOutDirectoryCheckbox, myOutDirectory);

      myNoteMacroLabel = new JBLabel(JSBundle.message("typescript.compiler.configurable.options.macro.text") + " " + JSBundle.message("typescript.compiler.configurable.options.macro.list"));
      UIUtil.applyStyle(UIUtil.ComponentStyle.MINI, myNoteMacroLabel);
      myNoteMacroLabel.setBorder(JBUI.Borders.emptyLeft(7));
      builder.addComponent(myNoteMacroLabel);

      myHasOutDirectoryCheckbox.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          boolean enable = myHasOutDirectoryCheckbox.isEnabled() && myHasOutDirectoryCheckbox.isSelected();
          myOutDirectory.setEnabled(enable);
          myNoteMacroLabel.setEnabled(enable);
        }
      });

      myRestComponentPanel = builder.getPanel();
      // Placing the form in NORTH of a BorderLayout keeps it at its preferred height instead of
      // stretching it.
      JPanel restComponentsWrapper = new JPanel(new BorderLayout());
      restComponentsWrapper.add(myRestComponentPanel, BorderLayout.NORTH);
      mainFormBuilder.addComponent(restComponentsWrapper);

      // A fresh JCheckBox is unselected, so the group starts out disabled until reset selects the
      // master checkbox.
      setComponentsEnable(myEnableTypeScriptCompilerCheckBox.isSelected());

      myPanel = new JPanel(new BorderLayout());
      myPanel.add(mainFormBuilder.getPanel(), BorderLayout.NORTH);
      updateError();
    }

    /**
     * The recursive call runs first and enables everything; the lines after it then narrow the two
     * path fields to also require their own checkbox. Example: enable true with the output
     * checkbox unselected leaves the output field and its note disabled.
     */
    private void setComponentsEnable(boolean enable) {
      UIUtil.setEnabled(myRestComponentPanel, enable, true);
      boolean enableForOut = enable && myHasOutDirectoryCheckbox.isSelected();
      myOutDirectory.setEnabled(enableForOut);
      myNoteMacroLabel.setEnabled(enableForOut);
      boolean enableForMainFile = enable && myUseMainFileCheckbox.isSelected();
      myMainFilePath.setEnabled(enableForMainFile);
    }

    /**
     * Both path texts are written even when their checkboxes are unselected, and the Node
     * interpreter is stored as null when it matches the detected default. Without a scope
     * selection, the name "Project Files" is stored.
     */
    private void apply() {
      mySettings.setImmediateCompileEnabled(myEnableTypeScriptCompilerCheckBox.isSelected());
      mySettings.setTypeScriptCompilerParams(myCompilerParamsTextField.getText());
      mySettings.setNodeInterpreter(getNodeInterpreterValueForStore());
      mySettings.setGenerateSourceMap(myGenerateSourceMapCheckBox.isSelected());
      mySettings.setHasOutDirectory(myHasOutDirectoryCheckbox.isSelected());
      mySettings.setOutDirectory(myOutDirectory.getText());
      mySettings.setMainFilePath(myMainFilePath.getText());
      mySettings.setUseMainFile(myUseMainFileCheckbox.isSelected());

      if(myScopeChooserCombo != null) {
        final String text = myScopeChooserCombo.getSelectedScopeName();
        mySettings.setScopeName(text == null ? "Project Files" : text);
      }

      mySettings.setTrackFileSystemChanges(myTrackFileSystemChanges.isSelected());
      myVersionTextPanel.apply();
    }

    /**
     * Restores every control from the stored settings and finishes by refreshing the main file
     * error label.
     */
    private void reset() {
      // When this changes the selection, the change listener updates the group's enabled state,
      // and the isEnabled checks further down read that state.
      myEnableTypeScriptCompilerCheckBox.setSelected(mySettings.isCompilerEnabled());
      myCompilerParamsTextField.setText(mySettings.getTypeScriptCompilerParams());
      final TextFieldWithHistory childComponent = myNodeInterpreterTextField.getChildComponent();
      // The field shows the stored interpreter, or the interpreter detected on the PATH when none
      // is stored.
      childComponent.setText(getNodeInterpreterValueForField());
      myGenerateSourceMapCheckBox.setSelected(mySettings.isGenerateSourceMap());

      myMainFilePath.setText(mySettings.getMainFilePath());
      myUseMainFileCheckbox.setSelected(mySettings.isUseMainFile());
      boolean enableForMainFile = myUseMainFileCheckbox.isEnabled() && myUseMainFileCheckbox.isSelected();
      myMainFilePath.setEnabled(enableForMainFile);

      myHasOutDirectoryCheckbox.setSelected(mySettings.isHasOutDirectory());
      myOutDirectory.setText(mySettings.getOutDirectory());
      boolean enableForOut = myHasOutDirectoryCheckbox.isEnabled() && myHasOutDirectoryCheckbox.isSelected();
      myOutDirectory.setEnabled(enableForOut);
      myNoteMacroLabel.setEnabled(enableForOut);
      if(myScopeChooserCombo != null) {
        myScopeChooserCombo.init(myProject, false, false, mySettings.getScopeName());
      }

      myTrackFileSystemChanges.setSelected(mySettings.isTrackFileSystemChanges());
      myVersionTextPanel.resetValue();

      updateError();
    }

    /**
     * While the main file error is visible, this reports no change, which keeps invalid input from
     * being applied. Field texts go through nullize so that an empty field equals a null stored
     * value: an empty parameters field against null params gives equals(null, null), so no change.
     * Both paths count only while their checkbox is selected.
     */
    private boolean isModified() {
      updateError();
      if(myMainFileErrorLabel.isVisible()) {
        return false;
      }
      return (
        myEnableTypeScriptCompilerCheckBox.isSelected() != mySettings.isCompilerEnabled() ||
        myTrackFileSystemChanges.isSelected() != mySettings.isTrackFileSystemChanges() ||
        myGenerateSourceMapCheckBox.isSelected() != mySettings.isGenerateSourceMap() ||
        (myHasOutDirectoryCheckbox.isSelected() != mySettings.isHasOutDirectory()) ||
        (myHasOutDirectoryCheckbox.isSelected() && !StringUtil.equals(StringUtil.nullize(myOutDirectory.getText()), mySettings.getOutDirectory())) ||
        (myUseMainFileCheckbox.isSelected() != mySettings.isUseMainFile()) ||
        (myUseMainFileCheckbox.isSelected() && !StringUtil.equals(StringUtil.nullize(myMainFilePath.getText()), mySettings.getMainFilePath())) ||
        myVersionTextPanel.isModified() ||
        !StringUtil.equals(StringUtil.nullize(myCompilerParamsTextField.getText()), mySettings.getTypeScriptCompilerParams()) ||
        (null != myScopeChooserCombo && !StringUtil.equals(myScopeChooserCombo.getSelectedScopeName(), mySettings.getScopeName()))
          || !StringUtil.equals(StringUtil.nullize(getNodeInterpreterValueForStore()), mySettings.getNodeInterpreter())
      );
    }

    /**
     * May return null when nothing is stored and no interpreter is found on the PATH.
     */
    private String getNodeInterpreterValueForField() {
      return mySettings.getNodeInterpreter() != null ? mySettings.getNodeInterpreter() : getDefaultNodeInterpreter();
    }

    /**
     * Returns null when the field holds exactly the detected interpreter path, so only a
     * non-default choice is kept in the settings. When none is detected, the default is null and
     * any non-null text is returned unchanged.
     */
    private String getNodeInterpreterValueForStore() {
      if (StringUtil.equals(myNodeInterpreterTextField.getText(), getDefaultNodeInterpreter())) return null;
      return myNodeInterpreterTextField.getText();
    }

    /**
     * Always hides and clears the label first; it is shown again only when the main file option is
     * both selected and enabled and the path is empty or names nothing that exists on disk.
     */
    private void updateError() {
      myMainFileErrorLabel.setText("");
      myMainFileErrorLabel.setVisible(false);
      if(myUseMainFileCheckbox.isSelected() && myUseMainFileCheckbox.isEnabled()) {
        String text = myMainFilePath.getText();
        if(StringUtil.isEmpty(text) || !new File(text).exists()) {
          myMainFileErrorLabel.setVisible(true);
          myMainFileErrorLabel.setText(JSBundle.message("typescript.compiler.configurable.options.compile.main.error"));
        }
        return;
      }
    }
  }

  public TypeScriptCompilerConfigurable(Project project) {
    myProject = project;
    // The settings object is fetched once here, and the UIHolder and its version panel share this
    // single instance.
    mySettings = TypeScriptCompilerSettings.getSettings(project);
  }

  @NotNull
  @Override
  public String getId() {
    return TYPESCRIPT_COMPILER_CONFIG_ID;
  }

  @Nullable
  @Override
  public Runnable enableSearch(String option) {
    return null;
  }

  @Nls
  @Override
  public String getDisplayName() {
    return JSBundle.message("typescript.compiler.configurable.name");
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.settings.typescript";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    // Later calls return the same panel, so the holder's controls keep any unapplied edits.
    if (myUIHolder == null) {
      myUIHolder = new UIHolder();
    }
    return myUIHolder.myPanel;
  }

  @Override
  public void apply() throws ConfigurationException {
    if (myUIHolder == null) {
      return;
    }

    TypeScriptCompilerService compilerService = TypeScriptCompilerService.getService(myProject);

    // The settings writes and the compiler restart happen inside the lock the service exposes for
    // compiler start.
    synchronized (compilerService.getCompilerStartLock()) {
      myUIHolder.apply();
      // Returning here also skips the notification refresh below, so the default project gets
      // neither a restart nor a refresh.
      if (myProject.isDefault()) {
        return;
      }

      compilerService.restartCompiler();
    }

    // Runs later on the event thread, after the lock is released, so every editor re-reads its
    // notifications against the new settings.
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        EditorNotifications.getInstance(myProject).updateAllNotifications();
      }
    });
  }

  @Override
  public void reset() {
    if (myUIHolder == null) {
      return;
    }
    myUIHolder.reset();
  }

  /**
   * The holder is not dropped here, so a later createComponent reuses the same controls.
   */
  @Override
  public void disposeUIResources() {
  }

  /**
   * Detects afresh on each call, returning the absolute path of the Node interpreter found on the
   * PATH, or null if there is none.
   */
  @Nullable
  private static String getDefaultNodeInterpreter() {
    File file = NodeDetectionUtil.findInterpreterInPath();
    return file != null ? file.getAbsolutePath() : null;
  }

  @Override
  public boolean isModified() {
    if (myUIHolder == null) {
      return false;
    }
    return myUIHolder.isModified();
  }
}
