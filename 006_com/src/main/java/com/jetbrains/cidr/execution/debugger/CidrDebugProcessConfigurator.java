package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

/**
 * Configures each C/C++ debug process (extension point cidr.debugger.debugProcessConfigurator): before its program is
 * loaded into the debugger, once it is, and once the session is made.
 */
public interface CidrDebugProcessConfigurator {
  ExtensionPointName<CidrDebugProcessConfigurator> EP_NAME = ExtensionPointName.create("cidr.debugger.debugProcessConfigurator");

  default void configureBeforeTargetLoaded(@NotNull CidrDebugProcess process) {
  }

  default void configure(@NotNull CidrDebugProcess process) {
  }

  default void configureAfterSessionCreated(@NotNull CidrDebugProcess process) {
  }
}
