/*
 * A base for named schema objects whose major name is qualified by their schema's name.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmComplex extends DbmSchemaObject implements DbmMajorObject {

	protected DbmComplex(@NotNull DbmSchema schema, @Nullable String name) {
		super(schema, name);
	}

	@Override
	@NotNull
	public String getMajorName() {
		String myName = getName();
		if (myName == null) {
			// Unnamed objects have no major name, so this throws instead of returning null.
			throw new IllegalStateException("The object has no name");
		}
		DbmSchema schema = schema();
		// For example, schema "public" and name "orders" give "public.orders".
		return schema.hasName() ? (schema.getName() + "." + myName) : myName;
	}

}
