/*
 * Adapts the generic quality tool form to phpmd: the names it shows, how the tool's version output
 * is recognised, and which files may be picked as the tool.
 */
package com.jetbrains.php.tools.quality.phpmd;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.tools.quality.QualityToolConfigurableForm;

import org.jetbrains.annotations.NotNull;

/**
 * The form of a phpmd configuration.
 */
public class PhpMDConfigurableForm<C extends PhpMDConfiguration> extends QualityToolConfigurableForm<C> {
  public PhpMDConfigurableForm(@NotNull Project project, @NotNull C configuration) {
    super(project, configuration, "PHP Mess Detector", "phpmd");
  }

  @Override
  @NotNull
  public Pair<Boolean, String> validateMessage(String message) {
    // Text starting with "PHPMD " is accepted and trimmed, so trailing line ends are removed; any
    // other text comes back unaccepted and unchanged.
    return message.startsWith("PHPMD ") ? Pair.create(true, message.trim()) : Pair.create(false, message);
  }

  @Override
  public boolean isValidToolFile(VirtualFile virtualFile) {
    // Only the name prefix is checked, so phpmd, phpmd.bat and phpmd.phar all pass.
    return virtualFile.getName().startsWith("phpmd");
  }

  @Override
  @NotNull
  public String getId() {
    return PhpMDConfigurable.ID;
  }
}
