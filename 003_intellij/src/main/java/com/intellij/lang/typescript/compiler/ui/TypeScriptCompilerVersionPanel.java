/*
 * Keeps an edited copy of the compiler version type and services folder apart from the settings,
 * shows it in a label beside a button, and follows the settings page's cycle. resetValue copies
 * the settings in, the dialog changes only the copy, isModified compares copy and settings, and
 * apply writes the copy back.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.components.JBLabel;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The compiler's version on the settings page: which one (the bundled one, or the services file of a folder) and a
 * button that opens TypeScriptCompilerVersionDialog to choose. The choice reaches the settings on apply.
 */
public class TypeScriptCompilerVersionPanel extends JPanel {
  private final Project myProject;
  private final TypeScriptCompilerSettings mySettings;
  private final JBLabel myLabel = new JBLabel();
  /**
   * Not null once the constructor has run, since resetValue maps a missing setting to EMBEDDED;
   * updateLabel and getMyVersionType rely on that.
   */
  private TypeScriptCompilerSettings.TypeScriptCompilerVersionType myVersionType;
  /**
   * May hold a folder while the type is another one; apply then stores null instead.
   */
  @Nullable private String myServiceDirectory;

  public TypeScriptCompilerVersionPanel(@NotNull Project project, @NotNull TypeScriptCompilerSettings settings) {
    super(new BorderLayout(10, 0));
    myProject = project;
    mySettings = settings;
    JButton button = new JButton(JSBundle.message("typescript.compiler.configurable.options.service.directory.configure"));
    button.addActionListener(e -> {
      // Inside the lambda this is the panel. A cancelled dialog leaves the copy and the label
      // unchanged.
      TypeScriptCompilerVersionDialog dialog = new TypeScriptCompilerVersionDialog(myProject, this);
      if (dialog.showAndGet()) {
        myVersionType = dialog.getVersionType();
        myServiceDirectory = dialog.getServiceDirectory();
        updateLabel();
      }
    });
    add(myLabel, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
    // Loads the stored settings so the label has text as soon as the panel is shown.
    resetValue();
  }

  @NotNull
  public TypeScriptCompilerSettings.TypeScriptCompilerVersionType getMyVersionType() {
    return myVersionType;
  }

  @Nullable
  public String getServiceDirectory() {
    return myServiceDirectory;
  }

  public void resetValue() {
    myVersionType = mySettings.getVersionType();
    myServiceDirectory = mySettings.getTypeScriptServiceDirectory();
    // A missing setting counts as the embedded compiler.
    if (myVersionType == null) myVersionType = TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED;
    updateLabel();
  }

  public boolean isModified() {
    TypeScriptCompilerSettings.TypeScriptCompilerVersionType versionType = mySettings.getVersionType();
    // Same default as resetValue, so an unset setting is not reported as changed against the
    // EMBEDDED shown.
    if (versionType == null) versionType = TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED;
    return myVersionType != versionType || !Comparing.equal(myServiceDirectory, mySettings.getTypeScriptServiceDirectory());
  }

  public void apply() {
    mySettings.setVersionType(myVersionType);
    // The folder is stored only for the services-folder type; any other type clears it.
    mySettings.setTypeScriptServiceDirectory(
      myVersionType == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY ? myServiceDirectory : null);
  }

  private void updateLabel() {
    String title = myVersionType.getTitle(mySettings);
    // The folder is shown in brackets after the title only for the services-folder type and only
    // when one is set.
    if (myVersionType == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY && myServiceDirectory != null) {
      title += " (" + myServiceDirectory + ")";
    }
    myLabel.setText(title);
  }
}
