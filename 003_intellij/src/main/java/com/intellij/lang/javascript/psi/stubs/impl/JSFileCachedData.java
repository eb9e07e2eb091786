/*
 * Holds per-file facts for a JavaScript file (a CommonJS-module flag, a test-file flag, a set of
 * referenced paths, a map of import references and an optional exports alias type) and writes them
 * to and reads them back from a stub stream. Setters and add methods fill the object, and the
 * getters substitute empty collections when nothing was set. serialize writes a flag byte, a
 * counted path list, counted key/value import pairs and the alias type text. The static
 * deserialize reads these in the same order into a fresh instance, so the two methods must change
 * together.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.DataInputOutputUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stub-passed version of JSFile cached data.
 */
@SuppressWarnings("WeakerAccess")
public class JSFileCachedData {
  /**
   * Bit flags packed into the single byte that serialize writes; a file that is both CommonJS and
   * a test file is stored as 0x1 | 0x2 = 3. New flags need unused bits, and at most eight fit in
   * the byte.
   */
  private static final int COMMON_JS_MASK = 0x1;
  private static final int TEST_FILE_MASK = 0x2;

  private boolean myIsCommonJSModule;
  private boolean myIsTestFile;
  private Set<String> myReferencedPaths;
  private Map<String, String> myImportReferences;
  private JSType myExportsInnerAlias;

  public JSFileCachedData() {
  }

  public void setIsCommonJSModule() {
    myIsCommonJSModule = true;
  }

  public void setIsTestFile() {
    myIsTestFile = true;
  }

  public void setReferencedPaths(Set<String> referencedPaths) {
    myReferencedPaths = referencedPaths;
  }

  public void setImportReferences(Map<String, String> importReferences) {
    myImportReferences = importReferences;
  }

  public boolean isCommonJSModule() {
    return myIsCommonJSModule;
  }

  public boolean isTestFile() {
    return myIsTestFile;
  }

  @NotNull
  public Set<String> getReferencedPaths() {
    // Falls back to an immutable empty set when no set was assigned, so callers never see null but
    // must not add through the returned set; use addReferencedPath instead.
    return myReferencedPaths != null ? myReferencedPaths : Collections.emptySet();
  }

  /**
   * Creates the backing set lazily on first add; a set assigned earlier with setReferencedPaths is
   * added to directly, so it must be mutable.
   */
  public void addReferencedPath(String filePath) {
    if (myReferencedPaths == null) {
      myReferencedPaths = new THashSet<>();
    }
    myReferencedPaths.add(filePath);
  }

  @NotNull
  public Map<String, String> getImportReferences() {
    return myImportReferences != null ? myImportReferences : Collections.emptyMap();
  }

  public void addImportReference(@NotNull String importName, @NotNull String value) {
    if (myImportReferences == null) {
      myImportReferences = new THashMap<>();
    }
    myImportReferences.put(importName, value);
  }

  @Nullable
  public JSType getExportsInnerAlias() {
    return myExportsInnerAlias;
  }

  public void setExportsInnerAlias(JSType exportsInnerAlias) {
    myExportsInnerAlias = exportsInnerAlias;
  }

  public void serialize(@NotNull StubOutputStream dataStream) throws IOException {
    int flags = 0;
    if (isCommonJSModule()) {
      flags |= COMMON_JS_MASK;
    }
    if (isTestFile()) {
      flags |= TEST_FILE_MASK;
    }
    dataStream.writeByte(flags);

    Set<String> referencedPaths = getReferencedPaths();
    DataInputOutputUtil.writeINT(dataStream, referencedPaths.size());
    for (String referencedFile : referencedPaths) {
      dataStream.writeUTFFast(referencedFile);
    }

    Map<String, String> importReferences = getImportReferences();
    DataInputOutputUtil.writeINT(dataStream, importReferences.size());
    for (Map.Entry<String, String> importReference : importReferences.entrySet()) {
      dataStream.writeUTFFast(importReference.getKey());
      dataStream.writeUTFFast(importReference.getValue());
    }
    // A missing alias is written as an empty string, so the field is always present and the read
    // side stays in step.
    dataStream.writeUTFFast(myExportsInnerAlias != null ? myExportsInnerAlias.getTypeText(JSType.TypeTextFormat.SERIALIZED) : "");

  }

  public static JSFileCachedData deserialize(StubInputStream dataStream) throws IOException {
    // Masks to an unsigned value so the flag bits are tested on 0..255 rather than on a
    // sign-extended byte.
    int flags = dataStream.readByte() & 0xFF;

    JSFileCachedData cachedData = new JSFileCachedData();

    if ((flags & COMMON_JS_MASK) != 0) {
      cachedData.setIsCommonJSModule();
    }
    if ((flags & TEST_FILE_MASK) != 0) {
      cachedData.setIsTestFile();
    }

    int referencedFilesCount = DataInputOutputUtil.readINT(dataStream);
    Set<String> referencedPaths = new THashSet<>(referencedFilesCount);
    for (int i = 0; i < referencedFilesCount; i++) {
      String referencedFile = dataStream.readUTFFast();
      referencedPaths.add(referencedFile);
    }
    cachedData.setReferencedPaths(referencedPaths);

    int importsCount = DataInputOutputUtil.readINT(dataStream);
    Map<String, String> importReferences = new THashMap<>(importsCount);
    for (int i = 0; i < importsCount; i++) {
      String importQName = dataStream.readUTFFast();
      String importReference = dataStream.readUTFFast();
      importReferences.put(importQName, importReference);
    }
    cachedData.setImportReferences(importReferences);
    String exportsInnerAliasString = dataStream.readUTFFast();
    cachedData.setExportsInnerAlias(JSTypeUtils.createType(exportsInnerAliasString, JSTypeSource.EMPTY));

    return cachedData;
  }
}
