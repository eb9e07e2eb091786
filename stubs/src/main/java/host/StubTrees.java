// Part of the host stand-in: the stub trees of files as the index keeps them. A file's stub tree is built from its
// tree, written to bytes by each stub's element type and read back, so that the index always holds stubs that went
// through their serializers; the stubs read back are bound, in the order they were made, to the elements they stand for.
package host;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IStubFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StubTrees {
  private static final ThreadLocal<Iterator<PsiElement>> ourBinding = new ThreadLocal<>();

  private StubTrees() {
  }

  /** The element the stub being read back stands for, if stubs are being read back. */
  public static @Nullable Object boundElement() {
    Iterator<PsiElement> elements = ourBinding.get();
    return elements != null && elements.hasNext() ? elements.next() : null;
  }

  /** The root type of the file if its elements are kept as stubs, without parsing it. */
  public static @Nullable IStubFileElementType stubFileType(@NotNull PsiFile file) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
    return definition != null && definition.getFileNodeType() instanceof IStubFileElementType type ? type : null;
  }

  /** The stub tree of the file, built, written and read back; null if the file keeps no stubs. */
  public static @Nullable StubElement build(@NotNull PsiFile file) throws IOException {
    IStubFileElementType type = stubFileType(file);
    if (type == null) return null;
    StubElement built = type.getBuilder().buildStubTree(file);
    List<PsiElement> elements = new ArrayList<>();
    collect(built, elements);
    return read(write(built), elements);
  }

  private static void collect(StubElement<?> stub, List<PsiElement> elements) {
    elements.add(stub.getPsi());
    for (StubElement child : stub.getChildrenStubs()) collect(child, elements);
  }

  @SuppressWarnings("unchecked")
  public static byte @NotNull [] write(@NotNull StubElement root) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    StubOutputStream out = new StubOutputStream(bytes);
    IStubFileElementType type = ((com.intellij.psi.stubs.PsiFileStub<?>)root).getType();
    out.writeUTF(type.getExternalId());
    type.serialize((com.intellij.psi.stubs.PsiFileStub<?>)root, out);
    writeChildren(root, out);
    out.flush();
    return bytes.toByteArray();
  }

  @SuppressWarnings("unchecked")
  private static void writeChildren(StubElement<?> stub, StubOutputStream out) throws IOException {
    List<StubElement> children = stub.getChildrenStubs();
    com.intellij.util.io.DataInputOutputUtil.writeINT(out, children.size());
    for (StubElement child : children) {
      IStubElementType type = child.getStubType();
      out.writeUTF(type.getExternalId());
      type.serialize(child, out);
      writeChildren(child, out);
    }
  }

  /** Reads a stub tree back; its stubs are bound to the elements in the order they were written, when given. */
  public static @NotNull StubElement read(byte @NotNull [] bytes, @Nullable List<PsiElement> elements) throws IOException {
    Iterator<PsiElement> previous = ourBinding.get();
    ourBinding.set(elements == null ? null : elements.iterator());
    try {
      StubInputStream in = new StubInputStream(new ByteArrayInputStream(bytes));
      String id = in.readUTF();
      IStubFileElementType type = (IStubFileElementType)findType(id, true);
      StubElement root = type.deserialize(in, null);
      readChildren(root, in);
      return root;
    }
    finally {
      ourBinding.set(previous);
    }
  }

  private static void readChildren(StubElement parent, StubInputStream in) throws IOException {
    int count = com.intellij.util.io.DataInputOutputUtil.readINT(in);
    for (int i = 0; i < count; i++) {
      IStubElementType type = (IStubElementType)findType(in.readUTF(), false);
      StubElement child = type.deserialize(in, parent);
      readChildren(child, in);
    }
  }

  private static IElementType findType(String externalId, boolean file) {
    IElementType[] types = IElementType.enumerate(t -> file ? t instanceof IStubFileElementType f && f.getExternalId().equals(externalId)
                                                             : t instanceof IStubElementType s && s.getExternalId().equals(externalId));
    if (types.length != 1) throw new IllegalStateException(types.length + " stub element types have the id " + externalId);
    return types[0];
  }
}
