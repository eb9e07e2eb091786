package com.jetbrains.php.run.deploymentAware.phpunit;

import com.jetbrains.php.phpunit.PhpUnitSettings;
import com.jetbrains.php.run.deploymentAware.PhpRemoteToolCreateDialog;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.openapi.project.Project;

/**
 * The dialog that adds the PHPUnit settings of one remote target (S: the kind of settings it adds).
 */
public abstract class PhpUnitRemoteCreateDialog<S extends PhpUnitRemoteSettings, C extends JComponent>
  extends PhpRemoteToolCreateDialog<PhpUnitSettings, S, C> {
  protected PhpUnitRemoteCreateDialog(@Nullable Project project, @NotNull List<PhpUnitSettings> settings) {
    super(project, settings);
  }
}
