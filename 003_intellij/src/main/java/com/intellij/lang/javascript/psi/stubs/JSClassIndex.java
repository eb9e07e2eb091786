package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index of classes and interfaces by name; an interface's key is marked, so that a class and an interface of one
 * name stay apart.
 */
public class JSClassIndex extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.class.index");
  private static final String INTERFACE_SUFFIX = "#interface";

  public enum ClassOrInterface {
    CLASS, INTERFACE, NONE
  }

  @NotNull
  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }

  @Override
  public int getVersion() {
    return super.getVersion() + JSFileElementType.getVersion();
  }

  @NotNull
  public static String getNameToIndex(@NotNull String name, boolean isInterface) {
    return isInterface ? name + INTERFACE_SUFFIX : name;
  }
}
