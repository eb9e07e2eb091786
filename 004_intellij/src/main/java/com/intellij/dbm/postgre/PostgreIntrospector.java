package com.intellij.dbm.postgre;

import com.intellij.dbm.common.BaseIntrospector;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.IntrospectionOptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.DBFacade;

/**
 * PostgreIntrospector.
 */
public class PostgreIntrospector extends BaseIntrospector {

  /**
   * Holds queries for introspection routines.
   */
  private final PostgreIntroQueries myQueries;
  /**
   * Holds the introspected model.
   */
  private PostgreModel myModel;

  //~--- Initialization -----------------------------------------------------------------------

  /**
   * Constructs the instance and binds it with database facade.
   *
   * @param facade database facade
   */
  public PostgreIntrospector(@NotNull DBFacade facade) {
    super(requireFacade(facade));
    myQueries = PostgreIntroQueries.instance();
  }

  /**
   * Runs before the super constructor so that a null facade fails with a named message instead of
   * inside the base class.
   */
  private static DBFacade requireFacade(DBFacade facade) {
    if (facade == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "facade", "com/intellij/dbm/postgre/PostgreIntrospector", "<init>"));
    }
    return facade;
  }

  //~--- Methods ------------------------------------------------------------------------------

  /**
   * Initializes the introspector.
   * Must be invoked before any introspection operation.
   *
   * @param model model to fill up, if null, the introspector will create the new model
   */
  @Override
  public void init(@Nullable DbmModel model) {
    // A second init would replace the model and options, so it is refused.
    if (myInitialized) {
      throw new IllegalStateException("The PostgreIntrospector is already initialized");
    }

    // The given model must be a PostgreModel; any other DbmModel fails the cast with
    // ClassCastException.
    if (model != null) {
      myModel = (PostgreModel) model;
      myOptions = prepareDefaultOptions(model);
    }
    else {
      myModel = new PostgreModel();
      myOptions = IntrospectionOptions.CURRENT_FULL_OPTIONS;
    }

    myInitialized = true;
  }

  /**
   * The model is not consulted; every model gets the full current options.
   */
  private static IntrospectionOptions prepareDefaultOptions(DbmModel model) {
    return IntrospectionOptions.CURRENT_FULL_OPTIONS;
  }

  @Override
  public void introspect() {
  }

  /**
   * Returns the introspected model.
   *
   * @return the introspected model
   */
  @Override
  @NotNull
  public DbmModel getModel() {
    // Null until init has run, so calling this earlier throws.
    if (myModel == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/postgre/PostgreIntrospector", "getModel"));
    }
    return myModel;
  }

}
