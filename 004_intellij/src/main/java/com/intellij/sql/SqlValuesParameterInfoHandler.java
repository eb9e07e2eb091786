/*
 * Parameter info for row values in SQL: when the caret is inside a parenthesized row of a VALUES
 * expression, it shows the target columns with their types and highlights the column for the
 * current value. findExpressions locates that row and is shared by creation and update.
 * findElementForParameterInfo builds one or more column signatures from the enclosing DML
 * instruction's target type or, failing that, from an enclosing CREATE statement that carries
 * column info. updateParameterInfo turns the caret position into a column index, and updateUI
 * renders one signature as comma-separated name:type text with that column highlighted.
 */
package com.intellij.sql;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlValuesParameterInfoHandler
  implements ParameterInfoHandlerWithTabActionSupport<SqlExpressionList, List<Pair<String, String>>, SqlExpression> {
  /**
   * The argument-list search stops at a statement boundary, and only lists whose parent is a
   * parenthesized or VALUES expression are accepted.
   */
  private static final Set<? extends Class> ourStopSearch = ContainerUtil.<Class>newHashSet(SqlStatement.class);
  private static final Set<Class> ourAllowedParents = ContainerUtil.<Class>newHashSet(SqlParenthesizedExpression.class, SqlValuesExpression.class);

  @Override
  public boolean couldShowInLookup() {
    return true;
  }

  @Override
  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    return null;
  }

  @Nullable
  @Override
  public Object[] getParametersForDocumentation(List<Pair<String, String>> t, ParameterInfoContext context) {
    return new Object[] { t };
  }

  @Override
  public SqlExpressionList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    SqlExpressionList result = findExpressions(context);

    if (result != null) {
      // With strict set to true the list itself is not returned; the nearest enclosing DML
      // instruction supplies the target columns.
      SqlDmlInstruction parent = PsiTreeUtil.getParentOfType(result, SqlDmlInstruction.class, true);

      List<List<Pair<String, String>>> itemsToShow = ContainerUtil.newArrayList();

      if (parent != null) {
        SqlTableType target = parent.getTargetType();

        // The first signature will list every column.
        itemsToShow.add(new ArrayList<Pair<String, String>>());

        for (int i = 0; i < target.getColumnCount(); i++) {
          String type = null;
          boolean autoIncrement = false;

          // A column whose type has no display name gets a null type and is shown by name alone.
          // Otherwise the type comes from the resolved database column, else from the column
          // element itself, else from the display name.
          if (StringUtil.isNotEmpty(target.getColumnType(i).getDisplayName())) {
            PsiElement element = target.getColumnElement(i);

            PsiElement resolved = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : null;

            if (resolved instanceof DatabaseColumnInfo) {
              type = ((DatabaseColumnInfo)resolved).getSqlType();
            } else {
              if (element instanceof DatabaseColumnInfo) {
                type = ((DatabaseColumnInfo)element).getSqlType();
                // Auto-increment is read only when the element itself is column info, so a column
                // reached through resolve is never treated as auto-increment.
                autoIncrement = ((DatabaseColumnInfo)element).isAutoIncrement();
              } else {
                type = target.getColumnType(i).getDisplayName();
              }
            }
          }

          // an auto-increment column may be omitted: offer a variant of the signature without it
          if (autoIncrement) {
            // The copy is taken before this column is added, so it already holds every earlier
            // column.
            itemsToShow.add(ContainerUtil.newArrayList(itemsToShow.get(itemsToShow.size() - 1)));
          }

          Pair<String, String> pair = Pair.create(target.getColumnName(i), type);

          // Adds the column to every signature except the copy just made for an auto-increment
          // column. Example: columns id (auto-increment) then name give [id, name] and [name].
          for (int j = 0; j < itemsToShow.size(); j ++) {
            if (j != itemsToShow.size() - 1 || !autoIncrement) {
              itemsToShow.get(j).add(pair);
            }
          }
        }
      } else {
        SqlCreateStatement create = PsiTreeUtil.getParentOfType(result, SqlCreateStatement.class, true);
        // Without a DML parent, a CREATE statement that also exposes table info yields a single
        // signature. An empty SQL type becomes null, so updateUI prints the bare column name.
        if (create instanceof DatabaseTableLongInfo) {
          ArrayList<Pair<String, String>> pairs = ContainerUtil.newArrayList();
          for (DatabaseColumnInfo databaseColumnInfo : ((DatabaseTableLongInfo)create).getColumns()) {
            String type = databaseColumnInfo.getSqlType();
            pairs.add(Pair.create(databaseColumnInfo.getName(), StringUtil.isNotEmpty(type) ? type : null));
          }
          itemsToShow.add(pairs);
        }
      }


      // Each list becomes one candidate signature. If no columns were found, the hint gets an
      // empty array.
      context.setItemsToShow(itemsToShow.toArray(new List[itemsToShow.size()]));
    }

    return result;
  }

  @Override
  public void showParameterInfo(@NotNull SqlExpressionList expression, @NotNull CreateParameterInfoContext context) {
    // The hint is anchored at the start of the expression list.
    context.showHint(expression, expression.getTextRange().getStartOffset(), this);
  }

  @Override
  public SqlExpressionList findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    return findExpressions(context);
  }

  @Override
  public void updateParameterInfo(@NotNull SqlExpressionList arguments, @NotNull UpdateParameterInfoContext context) {
    // The index is the count of commas in the list before the caret, so in (1, 2|) the current
    // column is index 1, the second column.
    int i = ParameterInfoUtils.getCurrentParameterIndex(arguments.getNode(), context.getOffset(), getActualParameterDelimiterType());
    context.setCurrentParameter(i);
  }

  public String getParameterCloseChars() {
    return ",);";
  }

  @Override
  public boolean tracksParameterIndex() {
    return true;
  }

  public void updateUI(List<Pair<String, String>> o, @NotNull ParameterInfoUIContext context) {
    final PsiElement element = context.getParameterOwner();
    // A list that edits have invalidated disables the hint instead of rendering stale text.
    if (!element.isValid()) {
      context.setUIComponentEnabled(false);
      return;
    }
    final int currentParameter = context.getCurrentParameterIndex();

    StringBuilder buffer = new StringBuilder();
    int highlightStartOffset = -1;
    int highlightEndOffset = -1;
    boolean isDeprecated = false;

    for (int i = 0; i < o.size(); i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      // The highlight offsets bracket the current column's name:type text. Example: for "id:INT,
      // name" with index 1, the range runs from 8 to 12. If the index is past the last column,
      // both offsets stay -1 and nothing is highlighted.
      if (i == currentParameter) {
        highlightStartOffset = buffer.length();
      }

      Pair<String, String> object = o.get(i);
      buffer.append(object.first);
      if (StringUtil.isNotEmpty(object.second)) buffer.append(":").append(object.second);

      if (i == currentParameter) {
        highlightEndOffset = buffer.length();
      }
    }

    // An empty signature, such as the variant that leaves out a table's only column, shows the
    // no-parameters message.
    if (buffer.length() == 0) buffer.append(CodeInsightBundle.message("parameter.info.no.parameters"));

    context.setupUIComponentPresentation(
      buffer.toString(), highlightStartOffset, highlightEndOffset, false, isDeprecated, false, context.getDefaultParameterColor()
    );
  }

  @NotNull
  public SqlExpression[] getActualParameters(@NotNull SqlExpressionList o) {
    // The values already typed in the row, in order.
    List<SqlExpression> list = o.getExpressionList();
    return list.toArray(new SqlExpression[list.size()]);
  }

  @NotNull
  public IElementType getActualParameterDelimiterType() {
    return SqlTokens.SQL_COMMA;
  }

  @NotNull
  public IElementType getActualParametersRBraceType() {
    return SqlTokens.SQL_RIGHT_PAREN;
  }

  @NotNull
  public Set<Class> getArgumentListAllowedParentClasses() {
    return ourAllowedParents;
  }

  @NotNull
  public Set<? extends Class> getArgListStopSearchClasses() {
    return ourStopSearch;
  }

  @NotNull
  public Class<SqlExpressionList> getArgumentListClass() {
    return SqlExpressionList.class;
  }

  @Nullable
  private static SqlExpressionList findExpressions(final ParameterInfoContext context) {
    final PsiFile file = context.getFile();
    if (!(file instanceof SqlFile)) {
      return null;
    }
    final int offset = context.getOffset();
    // The caret's leaf must be inside a VALUES expression. Each row expression of that VALUES
    // expression is then visited until one contains the caret.
    PsiElement parent = PsiTreeUtil.getParentOfType(file.findElementAt(offset), SqlValuesExpression.class);
    if (parent == null) {
      return null;
    }
    final Ref<SqlParenthesizedExpression> resultRef = Ref.create(null);

    ((SqlValuesExpression)parent).processExpressions(new Processor<SqlExpression>() {
      @Override
      public boolean process(SqlExpression expression) {
        if (expression.getTextRange().contains(offset)) {
          // The first row that covers the offset ends the walk. If that row is not parenthesized
          // the result is null, so a bare value gets no hint.
          resultRef.set(expression instanceof SqlParenthesizedExpression ? ((SqlParenthesizedExpression) expression ): null);
          return false;
        }
        return true;
      }
    });
    
    return resultRef.get();
  }
}
