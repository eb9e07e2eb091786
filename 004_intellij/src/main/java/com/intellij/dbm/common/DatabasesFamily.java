/*
 * Creates database objects for a model through reflection. The child class's (DbmModel, String)
 * constructor is looked up once when the family is built. Each create call then instantiates a
 * child with the model and the given name, adds it to this family, sets its parent family and
 * notifies the model. The first database created becomes the model's current database. Any
 * instantiation failure is rethrown as a WrappedException that carries the cause or a built
 * message.
 */
package com.intellij.dbm.common;

import com.intellij.util.WrappedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DatabasesFamily<C extends DbmDatabase> extends BaseFamily<C> {
	@NotNull final private DbmModel myModel;
	@NotNull final private Constructor<C> myChildConstructor;

	DatabasesFamily(@NotNull DbmModel model, @NotNull Class<C> childClass) {
		super(ObjectKind.DATABASE, childClass);
		myModel = model;
		// The lookup runs eagerly, so a child class without the required constructor fails when
		// the family is constructed rather than on the first create call.
		myChildConstructor = obtainChildConstructor(childClass);
	}

	@NotNull
	private static <CC> Constructor<CC> obtainChildConstructor(@NotNull Class<CC> databaseClass) {
		Constructor<CC> constructor = null;
		try {
			constructor = databaseClass.getDeclaredConstructor(DbmModel.class, String.class);
		} catch (NoSuchMethodException nsme) {
			throw new RuntimeException(("Class " + databaseClass.getName()) + " has no required constructor");
		}
		// This lets create invoke a constructor that is not public.
		constructor.setAccessible(true);
		return constructor;
	}

	@Override
	@NotNull
	public C create(@Nullable String name) {
		Class<C> childClass = getChildClass();
		C child;
		try {
			child = myChildConstructor.newInstance(myModel, name);
			// These calls sit inside the try, so an exception from doAddChild or setParentFamily
			// is also reported through the generic catch below.
			doAddChild(child);
			child.setParentFamily(this);
		} catch (InvocationTargetException ite) { // this exception wraps the exception from the constructor
			Throwable realCause = ite.getTargetException();
			// The fallbacks ensure WrappedException always receives a non-null cause, ending with
			// the InvocationTargetException itself.
			if (realCause == null) realCause = ite.getCause();
			if (realCause == null) realCause = ite;
			throw new WrappedException(realCause);
		} catch (InstantiationException ie) {
			Throwable cause = ie.getCause();
			String message;
			String exceptionClassName;
			if (cause != null) {
				message = cause.getMessage();
				exceptionClassName = cause.getClass().getSimpleName();
			} else {
				message = "<empty-message>";
				exceptionClassName = "<unknown-exception>";
			}
			String msg = String.format("Failed to instantiate a database object %s class %s: exception %s: %s",
					myChildKind.toString(), childClass.getSimpleName(), exceptionClassName, message);
			throw new WrappedException(msg, ie);
		} catch (Exception e) {
			String msg = String.format("Failed to instantiate a model object %s class %s: exception %s: %s",
					myChildKind.toString(), childClass.getSimpleName(), e.getClass().getSimpleName(), e.getMessage());
			throw new WrappedException(msg, e);
		}

		// Reached only after the child was built and added, so the model is never notified of a
		// failed creation.
		myModel.doingObjectCreate(child);

		// Only the first database created becomes current; later creations leave the current
		// database unchanged.
		if (myModel.getCurrentDatabase() == null) {
			myModel.setCurrentDatabase(child);
		}

		return child;
	}

	@Override
	public String getFamilyDescription() {
		return myModel.getRdbms() + " databases";
	}

}
