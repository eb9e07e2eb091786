package com.jetbrains.cidr.lang;

/**
 * A standard of C or C++ that sources are compiled to.
 */
public enum OCLanguageStandard {
  C89, C99, C11, C17,
  CPP98, CPP11, CPP14, CPP17, CPP20
}
