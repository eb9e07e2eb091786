package com.intellij.lang.javascript.types;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileStubImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IStubFileElementType;

import java.io.IOException;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of the root of a JavaScript file: one for each language (JavaScript, each dialect), whose parser definition
 * lexes and parses the file. The file's stub keeps what the file's tree says of it as a whole (JSFileCachedData).
 */
public class JSFileElementType extends IStubFileElementType<JSFileStubImpl> {
  /** The version of the trees (and of the indexes made of them) that this code builds. */
  private static final int VERSION = 1;
  private static final Map<Language, JSFileElementType> ourByLanguage = new ConcurrentHashMap<>();

  private JSFileElementType(@NotNull Language language) {
    super(language.getID().toUpperCase().replace(' ', '_') + "_FILE", language);
  }

  /** The root type of the language's files, made once. */
  @NotNull
  public static JSFileElementType create(@NotNull Language language) {
    return ourByLanguage.computeIfAbsent(language, JSFileElementType::new);
  }

  @Nullable
  public static JSFileElementType getByLanguage(@Nullable Language language) {
    return language == null ? null : ourByLanguage.get(language);
  }

  @NotNull
  public static Map<Language, JSFileElementType> getAll() {
    return Collections.unmodifiableMap(ourByLanguage);
  }

  public static int getVersion() {
    return VERSION;
  }

  @NotNull
  @Override
  public StubBuilder getBuilder() {
    return new DefaultStubBuilder() {
      @NotNull
      @Override
      protected StubElement createStubForFile(@NotNull PsiFile file) {
        return new JSFileStubImpl((JSFile)file);
      }
    };
  }

  @Override
  public void serialize(@NotNull JSFileStubImpl stub, @NotNull StubOutputStream dataStream) throws IOException {
    stub.getCachedData().serialize(dataStream);
  }

  @NotNull
  @Override
  public JSFileStubImpl deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new JSFileStubImpl(getLanguage(), JSFileCachedData.deserialize(dataStream));
  }
}
