package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

/** A statement dereferences a value that may be null. */
val nullDereference: RmlRelation = RmlRelation("NullDereference", listOf(O::class))

/** A statement reads a field that may not have been written. */
val notInitializedFieldUsage: RmlRelation = RmlRelation("NotInitializedFieldUsage", listOf(O::class))

/** A statement reads a variable that may not have been assigned. */
val notInitializedVarUsage: RmlRelation = RmlRelation("NotInitializedVarUsage", listOf(O::class, V::class))
