package com.jetbrains.php.remote.interpreter;

import com.jetbrains.php.config.interpreters.PhpInterpreterIconProvider;

import javax.swing.Icon;

/**
 * The icon of remote interpreters (no art in this build).
 */
public final class PhpRemoteInterpreterIconProvider implements PhpInterpreterIconProvider {
  public static final PhpRemoteInterpreterIconProvider INSTANCE = new PhpRemoteInterpreterIconProvider();

  private PhpRemoteInterpreterIconProvider() {
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
