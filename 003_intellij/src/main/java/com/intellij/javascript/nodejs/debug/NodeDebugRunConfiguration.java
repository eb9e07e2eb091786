package com.intellij.javascript.nodejs.debug;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfiguration;

import java.net.InetSocketAddress;

import org.jetbrains.annotations.Nullable;

/**
 * A run configuration that node can debug. A null address means the debug port is chosen when the
 * run starts.
 */
public interface NodeDebugRunConfiguration extends RunConfiguration {
  @Nullable
  InetSocketAddress getDebugAddress() throws ExecutionException;
}
