package com.jetbrains.cidr.lang.toolchains;

/**
 * The environment the tools of a toolchain run in.
 */
public class CidrToolEnvironment {
}
