package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.IntStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index of named JS elements keyed by the hash code of their qualified name; the elements found under a key are
 * checked for the name itself.
 */
public class JSQualifiedElementIndex extends IntStubIndexExtension<JSElement> {
  public static final StubIndexKey<Integer, JSElement> KEY = StubIndexKey.createIndexKey("js.qualified.shortName");

  @NotNull
  @Override
  public StubIndexKey<Integer, JSElement> getKey() {
    return KEY;
  }

  @Override
  public int getVersion() {
    return super.getVersion() + JSFileElementType.getVersion();
  }
}
