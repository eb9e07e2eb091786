/*
 * Stub for a JavaScript file that carries its language and a JSFileCachedData object. It is built
 * either from a parsed file, taking the file's cached facts, or from a language and
 * already-deserialized data with no backing PSI. getType picks the element type from the stored
 * language.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.impl.JSFileBaseImpl;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

public class JSFileStubImpl extends PsiFileStubImpl<JSFile> implements PsiFileStub<JSFile> {

  private final Language myLanguage;
  @NotNull
  private final JSFileCachedData myData;

  public JSFileStubImpl(@NotNull JSFile file) {
    super(file);
    myLanguage = file.getLanguage();

    // Implementations based on JSFileBaseImpl supply their data object directly, while other
    // JSFile implementations have it rebuilt here from their individual getters.
    if (file instanceof JSFileBaseImpl) {
      myData = ((JSFileBaseImpl)file).getCachedData();
    } else {
      myData = new JSFileCachedData();
      if (file.isCommonJSModule()) {
        myData.setIsCommonJSModule();
      }
      if (file.isTestFile()) {
        myData.setIsTestFile();
      }
      myData.setReferencedPaths(file.getReferencedPaths());
      myData.setImportReferences(file.getImportReferences());
      myData.setExportsInnerAlias(file.getExportsInnerAlias());
    }
  }

  public JSFileStubImpl(Language language, @NotNull JSFileCachedData cachedData) {
    super(null);
    myLanguage = language;
    myData = cachedData;
  }

  @Override
  public IStubFileElementType getType() {
    return JSFileElementType.getByLanguage(myLanguage);
  }

  @NotNull
  public JSFileCachedData getCachedData() {
    return myData;
  }

  public Language getLanguage() {
    return myLanguage;
  }
}
