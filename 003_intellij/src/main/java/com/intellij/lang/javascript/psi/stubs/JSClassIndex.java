package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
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

  /** The name of the class or interface a key of the index stands for. */
  @NotNull
  public static String getNameFromKey(@NotNull String key) {
    return key.endsWith(INTERFACE_SUFFIX) ? key.substring(0, key.length() - INTERFACE_SUFFIX.length()) : key;
  }

  /** Gives the processor the classes and interfaces of the name in the scope, while it answers true. */
  public static boolean processElements(@NotNull String name, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                        @NotNull Processor<JSPsiElementBase> processor) {
    for (String key : new String[]{getNameToIndex(name, false), getNameToIndex(name, true)}) {
      boolean go = StubIndex.getInstance().processElements(KEY, key, project, scope, JSElement.class, element ->
        !(element instanceof JSPsiElementBase) || processor.process((JSPsiElementBase)element));
      if (!go) return false;
    }
    return true;
  }
}
