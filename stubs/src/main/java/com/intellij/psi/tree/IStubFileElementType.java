// Stand-in for the host platform's IStubFileElementType: the root type of a file whose elements the index keeps as
// stubs; it builds the file's stub tree and writes and reads back the file's own stub.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.stubs.StubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public class IStubFileElementType<T extends PsiFileStub> extends IFileElementType {
  public IStubFileElementType(@NonNls @NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  public @NotNull StubBuilder getBuilder() {
    return new DefaultStubBuilder();
  }

  public @NotNull String getExternalId() {
    return getLanguage().getID() + ".FILE";
  }

  public void serialize(@NotNull T stub, @NotNull StubOutputStream dataStream) throws IOException {
  }

  @SuppressWarnings("unchecked")
  public @NotNull T deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return (T)new PsiFileStubImpl<>(null);
  }
}
