package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * The hash of a source file that the debug information records (the algorithm and the value).
 */
public record DebuggerSourceFileHash(@NotNull String algorithm, @NotNull String value) {
}
