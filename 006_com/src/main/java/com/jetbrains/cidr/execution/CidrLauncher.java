package com.jetbrains.cidr.execution;

/**
 * Starts the program of a run configuration, with or without a debugger.
 */
public abstract class CidrLauncher {
}
