/*
 * Adds Find Usages results for a database table or column by scanning its data source's schema for
 * keys and indices that mention it, and tags results as schema or console usage types.
 * processElementUsages finds the table, then walks the data source's children under a read action
 * with a recursive processor that turns each match into a MyUsage. MyUsage renders the key's DDL
 * into text chunks with the searched element in bold, and picks where navigation goes. These
 * usages are read-only, non-code and have no editor location.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DatabaseViewOptions;
import com.intellij.find.findUsages.CustomUsageSearcher;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.usages.TextChunk;
import com.intellij.usages.Usage;
import com.intellij.usages.UsagePresentation;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;
import com.intellij.usages.rules.PsiElementUsage;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbCustomUsageSearcher extends CustomUsageSearcher implements UsageTypeProvider {
  private static final UsageType SCHEMA_USAGE_TYPE = new UsageType(DatabaseMessages.message("usage.type.schema"));
  private static final UsageType CONSOLE_USAGE_TYPE = new UsageType(DatabaseMessages.message("usage.type.console"));

  @Override
  public void processElementUsages(@NotNull final PsiElement element,
                                   @NotNull final Processor<Usage> processor,
                                   @NotNull FindUsagesOptions options) {
    final DbTableElement table;
    // A null column means the whole table is being searched.
    final DbColumnElement column;
    if (element instanceof DbTableElement) {
      table = (DbTableElement)element;
      column = null;
    }
    else if (element instanceof DbColumnElement) {
      column = (DbColumnElement)element;
      table = column.getDbParent();
    }
    else {
      return;
    }
    // A column whose getDbParent is null yields no results.
    if (table == null) return;

    // The walk reads the database model, so it runs inside a read action.
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      @Override
      public void run() {
        processKeysAndIndices(table.getDataSource(), table, column, processor);
      }
    });
  }

  @Override
  public UsageType getUsageType(PsiElement element) {
    if (element instanceof DbElement) {
      return SCHEMA_USAGE_TYPE;
    }
    if (DbConsoleRootType.isConsoleFile(PsiUtilCore.getVirtualFile(element))) {
      return CONSOLE_USAGE_TYPE;
    }
    // Anything else gets null, so this provider assigns it no type.
    return null;
  }

  private static void processKeysAndIndices(@NotNull DbDataSourceElement dataSource,
                                            @NotNull final DbTableElement table,
                                            @Nullable final DbColumnElement column,
                                            final Processor<Usage> consumer) {
    // Null for table searches; it is only compared when column is non-null.
    final String colName = column == null ? null : column.getName();
    // Tables expand into their keys, keys are matched, and any other element recurses into its
    // children. A false return stops the whole walk, but results from consumer.process are
    // ignored, so matching never stops it.
    final Processor<DbElement> processor = new Processor<DbElement>() {
      @Override
      public boolean process(DbElement dbElement) {
        if (dbElement instanceof DbTableElement) {
          DbTableElement t = (DbTableElement)dbElement;
          // The searched table's own primary key and indices matter only for column searches.
          // Foreign keys of every table are checked, because any of them may reference the
          // searched table.
          if (column != null && table.equals(t)) {
            DbTableKey primaryKey = t.getPrimaryKey();
            if (primaryKey != null && !process(primaryKey)) {
              return false;
            }
            if (!ContainerUtil.process(t.getIndices(), this)) {
              return false;
            }
          }
          if (!ContainerUtil.process(t.getForeignKeys(), this)) {
            return false;
          }
        }
        else if (dbElement instanceof DbTableKey) {
          DbTableKey k = (DbTableKey)dbElement;
          // A key on the searched table that lists the column by name produces a usage resolving
          // to that column.
          if (column != null && table.equals(k.getTable())) {
            for (String c : k.getColumnNames()) {
              if (Comparing.equal(colName, c)) {
                consumer.process(createUsage(k, column));
              }
            }
          }
          // A foreign key that references the searched table gives one usage per key in a table
          // search. In a column search it gives one usage per referenced column name equal to the
          // column.
          if (k instanceof DbForeignKey) {
            DbForeignKey fk = (DbForeignKey)k;
            DbTableElement refTable = fk.getRefTable();
            if (table.equals(refTable)) {
              if (column == null) {
                consumer.process(createUsage(fk, table));
              }
              else {
                for (String c : fk.getRefColumnNames()) {
                  if (Comparing.equal(colName, c)) {
                    consumer.process(createUsage(fk, column));
                  }
                }
              }
            }
          }
        }
        else if (!dbElement.processDbChildren(this)) {
          return false;
        }
        return true;
      }
    };
    dataSource.processDbChildren(processor);
  }

  private static Usage createUsage(@NotNull DbTableKey o, @NotNull DbElement resolveTo) {
    return new MyUsage(o, resolveTo);
  }

  private static class MyUsage implements PsiElementUsage, UsagePresentation {
    private final TextChunk[] myChunks;
    private final String myText;
    private final DbTableKey myO;
    private final DbElement myNavigateTo;

    public MyUsage(@NotNull DbTableKey o, @NotNull final DbElement resolveTo) {
      final TextAttributes bold = new TextAttributes();
      bold.setFontType(Font.BOLD);
      final TextAttributes emptyAttrs = new TextAttributes();

      final ArrayList<TextChunk> chunks = new ArrayList<TextChunk>();
      // The anonymous Colored records each appended piece as a chunk with the current style, and
      // bolds references to the searched element. setAttributes is left empty, so styling reaches
      // the chunks only through myStack.
      String text = new DdlBuilder.Colored() {
        @NotNull
        @Override
        public DdlBuilder.Colored ref(@Nullable Object element, String ref) {
          // Bold when the reference is the searched element itself, or, when no element is given,
          // when resolveTo is a column info whose name equals the reference text.
          if (resolveTo.equals(element) ||
              element == null && resolveTo instanceof DatabaseColumnInfo && Comparing.equal(resolveTo.getName(), ref)) {
            pushStyle(bold);
            super.ref(element, ref);
            return popStyle();
          }
          else {
            return super.ref(element, ref);
          }
        }

        @Override
        protected void setAttributes(TextAttributes attributes, boolean force) {
        }

        @NotNull
        @Override
        protected DdlBuilder.Colored append(@NotNull String text) {
          // The top of the style stack gives the current style; the empty attributes are used when
          // the stack is empty.
          TextAttributes attributes = myStack.peekLast();
          chunks.add(new TextChunk(attributes == null ? emptyAttrs : attributes, text));
          return super.append(text);
        }
      }.element(o).getStatement();

      DbElement navigateTo;
      DbTableElement keyTable = o.getTable();
      // A non-foreign key that is one of its table's indices navigates to itself. Any other key
      // navigates to its first non-null column.
      if (!(o instanceof DbForeignKey) && keyTable.getIndices().contains(o)) {
        navigateTo = o;
      }
      else {
        DatabaseColumnInfo keyColumn = null;
        // pick the first non-null column of the key
        for (int i = 0, len = o.getColumnCount(); i < len && keyColumn == null; keyColumn = o.getColumn(i), i++) {
        }
        // If getColumn returns null and then c1, the loop stops holding c1. If every column is
        // null, or the chosen column info is not a DbElement, navigation falls back to the key's
        // table.
        navigateTo = keyColumn instanceof DbElement ? (DbElement)keyColumn : keyTable;
      }

      // The grayed table-name suffix goes only into the chunks, not into myText, so plain text and
      // tooltip lack it.
      chunks.add(
        new TextChunk((SimpleTextAttributes.GRAYED_ATTRIBUTES.toTextAttributes()), " (" + DbUtil.getQualifiedName(keyTable) + ")"));

      myChunks = chunks.toArray(new TextChunk[chunks.size()]);
      myText = text;
      myO = o;
      myNavigateTo = navigateTo;
    }

    @NotNull
    @Override
    public UsagePresentation getPresentation() {
      return this;
    }

    @Override
    public boolean isValid() {
      // Valid only while both the key and the navigation target are valid.
      return myO.isValid() && myNavigateTo.isValid();
    }

    @Override
    public boolean isReadOnly() {
      return true;
    }

    @Override
    public FileEditorLocation getLocation() {
      return null;
    }

    @Override
    public void selectInEditor() {
    }

    @Override
    public void highlightInEditor() {
    }

    @Override
    public void navigate(boolean requestFocus) {
      // When the database view shows table constraints, navigation goes to the key itself;
      // otherwise it goes to the target chosen in the constructor.
      DatabaseViewOptions viewOptions = DatabaseView.getDatabaseView(myNavigateTo.getProject()).getViewOptions();
      if (viewOptions.SHOW_TABLE_CONSTRAINTS) {
        myO.navigate(requestFocus);
      }
      else {
        myNavigateTo.navigate(requestFocus);
      }
    }

    @Override
    public boolean canNavigate() {
      return true;
    }

    @Override
    public boolean canNavigateToSource() {
      return false;
    }

    @Override
    public PsiElement getElement() {
      return myO;
    }

    @Override
    public boolean isNonCodeUsage() {
      return true;
    }

    @NotNull
    @Override
    public TextChunk[] getText() {
      return myChunks;
    }

    @NotNull
    @Override
    public String getPlainText() {
      return myText;
    }

    public Icon getIcon() {
      return myO.getIcon();
    }

    @Override
    public String getTooltipText() {
      return myText;
    }
  }
}
