package com.jetbrains.cidr.lang;

/**
 * The C-family languages a source file is compiled as.
 */
public enum CLanguageKind {
  C,
  CPP
}
