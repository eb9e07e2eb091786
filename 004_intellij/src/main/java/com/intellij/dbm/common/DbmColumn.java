/*
 * Models a column of a table-like object, holding a mandatory flag, an optional data type, a
 * default expression and a comment. It scans its owning table's keys, indices and checks to find
 * those that cover only this column. It adds its properties to the state map after the parent's
 * entries. It answers DatabaseColumnInfo queries with values derived from the data type, or with
 * empty, zero or false fallbacks.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.DatabaseColumnInfo;

import java.sql.Types;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmColumn extends DbmTableElement implements DbmLikeColumn, DatabaseColumnInfo {
	@StateProperty private boolean myMandatory;
	@StateProperty @Nullable private DataType myDataType;
	@StateProperty @Nullable private String myDefaultExpression;
	@StateProperty @Nullable private String myComment;

	public DbmColumn(@NotNull DbmLikeTable table, @Nullable String name) {
		super(table, name);
	}

	@Override
	@NotNull
	public final ObjectKind kind() {
		return ObjectKind.COLUMN;
	}

	@Override
	@Nullable
	public String getComment() {
		return myComment;
	}

	public void setComment(@Nullable String comment) {
		myComment = comment;
	}

	@Override
	@Nullable
	public DataType getDataType() {
		return myDataType;
	}

	@Override
	@Nullable
	public DbmUserDefinedType getCustomType() {
		if (myDataType == null) {
			return null;
		} else if (myDataType.schemaName == null) {
			return null; // built-in type
		} else {
			// A type that carries a schema name is resolved as a user-defined type through the
			// owning table's schema.
			return table.schema().resolveCustomType(myDataType);
		}
	}

	public void setDataType(@Nullable DataType dataType) {
		myDataType = dataType;
	}

	@Override
	public boolean isMandatory() {
		return myMandatory;
	}

	public void setMandatory(boolean mandatory) {
		myMandatory = mandatory;
	}

	@Override
	@Nullable
	public String getDefaultExpression() {
		return myDefaultExpression;
	}

	public void setDefaultExpression(@Nullable String defaultExpression) {
		myDefaultExpression = defaultExpression;
	}

	@Nullable
	public DbmKey getSimpleKey() {
		// Returns the first key, in table.keys() order, that isOneColumn reports as covering
		// exactly this column.
		for (DbmKey key: table.keys()) {
			if (key.isOneColumn(this)) {
				return key;
			}
		}
		return null;
	}

	@Nullable
	public DbmIndex getSimpleIndex() {
		for (DbmIndex index: table.indices()) {
			// An index matches by name only: it must have exactly one column, and that column's
			// name must satisfy isName for this column.
			if ((index.myColumns.size() == 1) && isName(index.myColumns.firstName())) return index;
		}
		return null;
	}

	@NotNull
	public DbmCheck[] getSimpleChecks() {
		// All matching checks are collected, and the result is an empty array when none match.
		ArrayList<DbmCheck> checks = new ArrayList<>(1);
		for (DbmCheck check: table.checks()) {
			if (check.isOneColumn(this)) checks.add(check);
		}
		return checks.toArray(new DbmCheck[checks.size()]);
	}

	@Override
	protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
		// The parent's entries go first; the type entry is omitted entirely when no data type is
		// set.
		super.collectState(stateBuilder, surrogates);
		putState(stateBuilder, "mandatory", myMandatory);
		if (myDataType != null) putState(stateBuilder, "type", myDataType.toString());
		putState(stateBuilder, "default_expression", myDefaultExpression);
		putState(stateBuilder, "comment", myComment);
	}

	@Override
	@NotNull
	public DbmLikeTable getTable() {
		return table;
	}

	@Override
	public boolean isPrimary() {
		return false; //DBM model doesn't contain such properties
	}

	@Override
	public boolean isForeign() {
		return false; //DBM model doesn't contain such properties
	}

	@Override
	public boolean isAutoIncrement() {
		return false; //DBM model doesn't contain such properties
	}

	@Override
	public boolean isInsertable() {
		return false; //DBM model doesn't contain such properties
	}

	@Override
	public boolean isUpdatable() {
		return false; //DBM model doesn't contain such properties
	}

	@Override
	public String getRemarks() {
		return myComment;
	}

	@Override
	@NotNull
	public String getSqlType() {
		return (myDataType != null) ? myDataType.getSqlType() : "";
	}

	@Override
	public int getJdbcType() {
		// With no data type the column reports Types.NULL.
		return (myDataType != null) ? (myDataType.getJdbcType()) : Types.NULL;
	}

	@Override
	public boolean isNullable() {
		// Nullability comes only from the mandatory flag, independent of the data type.
		return !myMandatory;
	}

	@Override
	public int getLength() {
		return (myDataType != null) ? (myDataType.getLength()) : 0;
	}

	@Override
	public int getPrecision() {
		return (myDataType != null) ? (myDataType.getPrecision()) : 0;
	}

	@Override
	public int getScale() {
		return (myDataType != null) ? (myDataType.getScale()) : 0;
	}

	@Override
	@Nullable
	public String getDefault() {
		return myDefaultExpression;
	}

	@Override
	public String toString() {
		// For example, with no type, mandatory set, default "0" and comment "key", the text after
		// the parent's string is ":  not null default 0  -- key".
		return  super.toString() + ": " +
				(((myDataType != null) ? (" " + myDataType.toString()) : "") +
						(myMandatory ? " not null" : "") +
						((myDefaultExpression != null) ? (" default " + myDefaultExpression) : "") +
						((myComment != null) ? ("  -- " + myComment) : ""));
	}
}
