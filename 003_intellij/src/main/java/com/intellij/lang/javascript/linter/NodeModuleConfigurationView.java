/*
 * Builds the two text fields used to configure a Node-based linter: one for the Node interpreter
 * path and one for the linter package directory. Both fields are prefilled. The interpreter field
 * gets the first detected interpreter, and the package field gets the lexicographically first
 * matching module directory. Package directories are found by searching from the project base
 * directory for modules with the given name. The search uses the interpreter typed in the first
 * field as context, or one found on PATH. The same search also supplies the package field's list
 * of suggestions.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.CompletionModuleInfo;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.NodePathSettings;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.NotNullProducer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.SwingHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NodeModuleConfigurationView {
  
  private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterField;
  private final TextFieldWithHistoryWithBrowseButton myPackageField;

  public NodeModuleConfigurationView(@NotNull final Project project,
                                     @NotNull final String packageName,
                                     @NotNull final String titlePackageName) {
    myNodeInterpreterField = NodeUIUtil.createNodeInterpreterTextField(project);
    final List<File> newFiles = NodeDetectionUtil.listAllPossibleNodeInterpreters();
    if (!newFiles.isEmpty()) {
      // When no interpreter is detected, the field starts empty.
      myNodeInterpreterField.getChildComponent().setText(newFiles.get(0).getAbsolutePath());
    }

    // The getter reads the interpreter field's trimmed text at each search, so a path typed later
    // affects later searches. This depends on the interpreter field being assigned above.
    myPackageField =
      createPackageField(project, packageName, titlePackageName, new Getter<String>() {
        @Override
        public String get() {
          return myNodeInterpreterField.getText().trim();
        }
      });
  }

  public static TextFieldWithHistoryWithBrowseButton createPackageField(
    final Project project,
    final String name,
    final String titlePackage,
    @NotNull final Getter<String> nodePathProvider) {
    final TextFieldWithHistoryWithBrowseButton field =
      SwingHelper.createTextFieldWithHistoryWithBrowseButton(
        project,
        JSBundle.message("linter.configurable.selectPackage.browseDialogTitle", titlePackage),
        FileChooserDescriptorFactory.createSingleFolderDescriptor(),
        new NotNullProducer<List<String>>() {
          @NotNull
          @Override
          public List<String> produce() {
            // Each call reruns the search with the current interpreter text and returns the
            // directories sorted.
            final List<String> dirs = detectPackageDirs(project, name, nodePathProvider);
            Collections.sort(dirs);
            return dirs;
          }
        }
      );
    // A separate search fills the initial text. For example, the results b/node_modules/x and
    // a/node_modules/x prefill a/node_modules/x.
    final List<String> dirs = detectPackageDirs(project, name, nodePathProvider);
    if (!dirs.isEmpty()) {
      Collections.sort(dirs);
      field.getChildComponent().setText(dirs.get(0));
    }
    return field;
  }

  public TextFieldWithHistoryWithBrowseButton getNodeInterpreterField() {
    return myNodeInterpreterField;
  }

  public TextFieldWithHistoryWithBrowseButton getPackageField() {
    return myPackageField;
  }

  @NotNull
  public static List<String> detectPackageDirs(Project project, String name, @NotNull final Getter<String> nodePathProvider) {
    final List<CompletionModuleInfo> modules = ContainerUtil.newArrayList();
    // The provider's text is treated as an interpreter path; createNodeSettings falls back to PATH
    // when it is not an executable file.
    final File nodeInterpreter = new File(nodePathProvider.get());
    final NodePathSettings nodeSettings = createNodeSettings(nodeInterpreter);
    // The search starts at the project base directory, and nodeSettings may be null here when no
    // interpreter qualified.
    NodeModuleSearchUtil.findModulesWithName(modules, name, project.getBaseDir(), nodeSettings, true);
    if (modules.isEmpty()) {
      return Collections.emptyList();
    }
    final List<String> dirs = ContainerUtil.newArrayList();
    for (CompletionModuleInfo module : modules) {
      final VirtualFile dir = module.getVirtualFile();
      // Only module entries whose file is an existing directory are kept, and their paths are
      // converted to the platform's separators.
      if (dir != null && dir.isDirectory()) {
        dirs.add(FileUtil.toSystemDependentName(dir.getPath()));
      }
    }
    return dirs;
  }

  private static NodePathSettings createNodeSettings(File typedPath) {
    // A typed path wins when it names an executable regular file. Otherwise the PATH lookup is
    // tried, and null is returned when neither qualifies.
    if (typedPath.exists() && typedPath.isFile() && typedPath.canExecute()) {
      return new NodePathSettings(typedPath.getAbsolutePath());
    }

    final File path = NodeDetectionUtil.findInterpreterInPath();
    if (path != null && path.exists() && path.isFile() && path.canExecute()) {
      return new NodePathSettings(path.getAbsolutePath());
    }

    return null;
  }

  /**
   * Sizes both fields to fit their current text, so it should be called after the prefilled values
   * are set.
   */
  public void setPreferredWidthToComponents() {
    SwingHelper.setPreferredWidthToFitText(myNodeInterpreterField);
    SwingHelper.setPreferredWidthToFitText(myPackageField);
  }
}
