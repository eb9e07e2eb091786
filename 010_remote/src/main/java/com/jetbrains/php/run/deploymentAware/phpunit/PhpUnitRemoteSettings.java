package com.jetbrains.php.run.deploymentAware.phpunit;

import com.jetbrains.php.phpunit.PhpUnitSettings;

/**
 * PHPUnit settings of a remote target: their paths are paths on the remote host, kept as they are given.
 */
public abstract class PhpUnitRemoteSettings extends PhpUnitSettings {
  @Override
  public boolean isRemote() {
    return true;
  }
}
