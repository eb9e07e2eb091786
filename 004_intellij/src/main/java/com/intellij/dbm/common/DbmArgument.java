/*
 * Models one routine parameter with a direction, an optional data type and an optional default
 * expression. It exposes these through DatabaseParameterInfo. The SQL type, JDBC type,
 * nullability, length, precision and scale all come from the data type, with fixed fallbacks when
 * no type is set.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmArgument extends DbmObject implements DatabaseParameterInfo {
	@StateProperty @NotNull private ArgumentDirection myDirection;
	@StateProperty @Nullable private DataType myDataType;
	@StateProperty @Nullable private String myDefaultExpression;
	@NotNull final DbmRoutine myRoutine;

	public DbmArgument(@NotNull DbmRoutine routine, @Nullable String name) {
		// The model is taken from the routine's schema, so the routine must already be attached to
		// a schema.
		super(routine.schema().model, name);
		myRoutine = routine;
		// New arguments start as IN until setDirection changes them.
		myDirection = ArgumentDirection.IN;
	}

	@Override
	@Nullable
	public DbmObject parent() {
		return (DbmObject) myRoutine;
	}

	@Override
	@NotNull
	public ObjectKind kind() {
		return ObjectKind.ARGUMENT;
	}

	@NotNull
	public ArgumentDirection getDirection() {
		return myDirection;
	}

	public void setDirection(@NotNull ArgumentDirection direction) {
		myDirection = direction;
	}

	@Nullable
	public DataType getDataType() {
		return myDataType;
	}

	public void setDataType(@Nullable DataType dataType) {
		myDataType = dataType;
	}

	@Nullable
	public String getDefaultExpression() {
		return myDefaultExpression;
	}

	public void setDefaultExpression(@Nullable String defaultExpression) {
		myDefaultExpression = defaultExpression;
	}

	public DatabaseProcedureInfo getProcedure() {
		return  myRoutine;
	}

	@Override
	public ProcedureParameterType getParameterType() {
		// The JDBC-facing parameter type is read straight from the direction constant's parType
		// field.
		return myDirection.parType;
	}

	@Override
	@NotNull
	public String getSqlType() {
		String type = myDataType != null ? myDataType.getSqlType() : null;
		// notNullize turns a missing type into an empty string, which keeps the NotNull contract.
		return StringUtil.notNullize(type);
	}

	@Override
	public int getJdbcType() {
		// With no data type the argument reports Types.OTHER.
		return (myDataType != null) ? myDataType.getJdbcType() : Types.OTHER;
	}

	@Override
	public boolean isNullable() {
		// An argument without a data type is reported as not nullable.
		if (myDataType == null) {
			return false;
		} else {
			return myDataType.isNullable();
		}
	}

	@Override
	public int getLength() {
		// Length, precision and scale all fall back to zero when no data type is set.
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
		// The default value is the same string as the default expression.
		return getDefaultExpression();
	}
}
