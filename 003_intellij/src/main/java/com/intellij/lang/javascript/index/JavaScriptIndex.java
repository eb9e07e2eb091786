package com.intellij.lang.javascript.index;

import java.util.Set;

/**
 * The JavaScript index: here only the names of the TypeScript library files that come with the TypeScript compiler (in
 * its folder's "external", beside its services file) rather than with the plug-in.
 */
public class JavaScriptIndex {
  public static final Set<String> LIBS_D_TS = Set.of("lib.d.ts", "lib.es6.d.ts");

  private JavaScriptIndex() {
  }
}
