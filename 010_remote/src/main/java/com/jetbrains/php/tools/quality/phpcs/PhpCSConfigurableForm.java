/*
 * Adapts the generic quality tool form to phpcs: the names it shows, how the tool's version output
 * is recognised, and which files may be picked as the tool.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.tools.quality.QualityToolConfigurableForm;

import org.jetbrains.annotations.NotNull;

/**
 * The form of a phpcs configuration.
 */
public class PhpCSConfigurableForm<C extends PhpCSConfiguration> extends QualityToolConfigurableForm<C> {
  public PhpCSConfigurableForm(@NotNull Project project, @NotNull C configuration) {
    super(project, configuration, "PHP_CodeSniffer", "phpcs");
  }

  @Override
  @NotNull
  public Pair<Boolean, String> validateMessage(String message) {
    // Text starting with the version banner is accepted and cut at the first " (", so
    // "PHP_CodeSniffer version X (stable) by ..." gives "PHP_CodeSniffer version X"; any other
    // text comes back unaccepted and unchanged.
    return message.startsWith("PHP_CodeSniffer version") ? Pair.create(true, message.split(" \\(")[0]) : Pair.create(false, message);
  }

  @Override
  public boolean isValidToolFile(VirtualFile virtualFile) {
    // Only the name prefix is checked, so phpcs, phpcs.bat and phpcs.phar all pass.
    return virtualFile.getName().startsWith("phpcs");
  }

  @Override
  @NotNull
  public String getId() {
    return PhpCSConfigurable.ID;
  }
}
