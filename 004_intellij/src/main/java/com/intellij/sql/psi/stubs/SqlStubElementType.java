/*
 * Base element type for SQL stubs: it sets the external id namespace, builds PSI from stubs
 * through the file's dialect parser definition, and skips stubs under type elements. Indexing does
 * nothing by default, and subclasses index names through indexNamedStub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.parser.SqlParserDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlStubElementType<S extends StubElement<T>, T extends SqlElement> extends IStubElementType<S, T> {
  public SqlStubElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }

  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
  }

  @NotNull
  public String getExternalId() {
    // The id is the debug name with a "sql." prefix, for example "sql.COLUMN".
    return "sql." + super.toString();
  }

  @Override
  public T createPsi(@NotNull S stub) {
    // Requires a SqlFileImpl ancestor stub. The PSI is created by the parser definition registered
    // for that file's dialect.
    final SqlFileImpl file = (SqlFileImpl)stub.getParentStubOfType(SqlFileImpl.class);
    assert file != null;

    final SqlLanguageDialect dialect = file.getSqlLanguage();

    // The generic dialect is only logged, with the file name and its mapped dialect; PSI creation
    // still goes on.
    if (dialect == SqlDialects.GENERIC) {
      final VirtualFile vFile = file.getVirtualFile();
      SqlDialectImplUtil.LOG.error("Generic Dialect encountered in " + getExternalId() + ".createPsi(" + stub.getClass().getSimpleName() + ")" +
                                   (vFile == null? "" : "Dialect[" + vFile.getName()  + "]: " + vFile.getUserData(SqlDialectMappings.SQL_DIALECT_KEY)));
    }

    final SqlParserDefinition definition = (SqlParserDefinition)LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    return (T)definition.createElement(stub);
  }

  @Nullable
  protected static StringRef fromNameElement(SqlNameElement nameElement) {
    String text = nameElement == null ? null : nameElement.getText();
    return text == null? null : StringRef.fromString(nameElement.getText());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // No stubs are made for elements directly inside a data type element.
    return super.shouldCreateStub(node) && node.getTreeParent().getElementType() != SqlCompositeElementTypes.SQL_TYPE_ELEMENT;
  }

  protected static <T extends SqlNamedElementStub<? extends SqlDefinition>> void indexNamedStub(final T stub, StubIndexKey<String, SqlDefinition> key, final IndexSink sink) {
    String name = stub.getName();
    // Only the part after the last '.' is indexed, for example "schema.orders" becomes "orders". A
    // null or empty result is not indexed at all.
    String shortName = name == null? null:StringUtil.getShortName(name);
    if (shortName == null || shortName.length() == 0) return;
    char c = shortName.charAt(0);
    final String nameToIndex;

    // A leading quote, backquote or '[' drops the first and last characters, for example
    // "[orders]" becomes "orders". A length of at least 3 is needed, so a two-character name such
    // as "[]" is indexed as written.
    if (shortName.length() > 2 && (c == '\'' || c == '"' || c == '`' || c == '[')) {
      nameToIndex = shortName.substring(1, shortName.length()-1);
    }
    else nameToIndex = shortName;

    sink.occurrence(key, nameToIndex);
  }

}
