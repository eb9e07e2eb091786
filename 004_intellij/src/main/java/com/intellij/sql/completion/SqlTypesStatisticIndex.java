/*
 * Builds a file-based index that counts, for each SQL file, how often each type name occurs, with
 * the file's dialect id as part of each key. The indexer walks the file's whole PSI tree and
 * tallies type elements into a map. The remaining methods give the platform what it needs to store
 * and select this data: the index id, the indexer, a string key descriptor, an int value
 * externalizer, an SQL-file-type filter and the version.
 */
package com.intellij.sql.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.IntInlineKeyDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SqlTypesStatisticIndex extends FileBasedIndexExtension<String, Integer> {
  /**
   * Returned by getVersion; the platform rebuilds stored data when an index's version changes.
   */
  public static final int VERSION = 1;

  public static final EnumeratorStringDescriptor DESCRIPTOR = new EnumeratorStringDescriptor();

  private final DataExternalizer<Integer> myExternalizer = new IntInlineKeyDescriptor();

  public static final ID<String, Integer> NAME = ID.create("sql.types.count.index");
  public static final DataIndexer<String, Integer, FileContent> INDEXER = new DataIndexer<String, Integer, FileContent>() {
    @NotNull
    @Override
    public Map<String, Integer> map(@NotNull FileContent inputData) {
      PsiFile file = inputData.getPsiFile();
      // Files whose PSI is not an SqlFile contribute no keys.
      if (!(file instanceof SqlFile)) return Collections.emptyMap();

      SqlLanguageDialect dialect = ((SqlFile)file).getSqlLanguage();
      final String id = dialect.getID();

      final Map<String, Integer> result = new HashMap<String, Integer>();

      file.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(PsiElement element) {
          if (element instanceof SqlTypeElement) {
            // Only the first child's text names the type; a type element with no children is not
            // counted.
            PsiElement typeElement = element.getFirstChild();
            if (typeElement != null) {
              // For a dialect id "D" and first child text "INT", the key is "D::INT", so the same
              // type name is counted separately for each dialect.
              String type = id + "::" + typeElement.getText();
              Integer currentVal = result.get(type);
              // The first occurrence stores 1 and each later one adds 1, so a stored value is the
              // occurrence count; three occurrences of a type give 3.
              result.put(type, currentVal != null ? currentVal + 1 : 1);
            }
          }
          // Keeps the walk going into this element's children, so type elements nested inside
          // other elements are also counted.
          super.visitElement(element);
        }
      });

      return result;
    }
  };

  @NotNull
  @Override
  public ID<String, Integer> getName() {
    return NAME;
  }

  @NotNull
  @Override
  public DataIndexer<String, Integer, FileContent> getIndexer() {
    return INDEXER;
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return DESCRIPTOR;
  }

  @NotNull
  @Override
  public DataExternalizer<Integer> getValueExternalizer() {
    return myExternalizer;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(SqlFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    // True because the indexer reads the file's PSI, which comes from its content.
    return true;
  }

  @Override
  public int getVersion() {
    return VERSION;
  }
}
