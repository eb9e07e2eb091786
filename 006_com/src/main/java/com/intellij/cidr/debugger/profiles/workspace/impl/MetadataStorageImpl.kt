/*
 * Describes two types to the workspace storage: a debug-profile config root entity and the object
 * type used as its entity source. It also records a hash for each related type name.
 * initializeMetadata builds each type description in one reused variable and passes it to
 * addMetadata. initializeMetadataHash pairs each fully qualified name with a fixed integer. Both
 * override MetadataStorageBase hooks.
 */
package com.intellij.cidr.debugger.profiles.workspace.impl

import com.intellij.platform.workspace.storage.metadata.impl.MetadataStorageBase
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.OwnPropertyMetadata
import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata

/**
 * As a Kotlin object, one instance holds this metadata for the whole process.
 */
object MetadataStorageImpl : MetadataStorageBase() {
  override fun initializeMetadata() {
    // Each value is overwritten by the next description, so it must be handed to addMetadata
    // first.
    var typeMetadata: StorageTypeMetadata

    // com.intellij.cidr.debugger.profiles.workspace.CidrDebugProfileConfigRootEntitySource
    typeMetadata = FinalClassMetadata.ObjectMetadata(
      "com.intellij.cidr.debugger.profiles.workspace.CidrDebugProfileConfigRootEntitySource",
      listOf(
        OwnPropertyMetadata(
          "virtualFileUrl",
          ValueTypeMetadata.SimpleType.CustomType(
            FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true),
          false, false, false, false)
      ),
      listOf("com.intellij.platform.workspace.storage.EntitySource"))

    addMetadata(typeMetadata)

    // com.intellij.cidr.debugger.profiles.workspace.CidrDebugProfileConfigRootEntity
    typeMetadata = EntityMetadata(
      "com.intellij.cidr.debugger.profiles.workspace.CidrDebugProfileConfigRootEntity",
      listOf(
        OwnPropertyMetadata(
          "entitySource",
          ValueTypeMetadata.SimpleType.CustomType(
            FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false),
          false, false, false, false),
        OwnPropertyMetadata(
          "root",
          ValueTypeMetadata.SimpleType.CustomType(
            FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), false),
          false, false, false, false)
      ),
      listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"),
      emptyList(),
      "com.intellij.cidr.debugger.profiles.workspace.impl.CidrDebugProfileConfigRootEntityData",
      false)

    // The entity's data class is named only by string, so renaming that class means updating this
    // literal.
    addMetadata(typeMetadata)
  }

  override fun initializeMetadataHash() {
    // Three names get hashes, including EntitySource, which gets no metadata of its own in
    // initializeMetadata.
    addMetadataHash("com.intellij.cidr.debugger.profiles.workspace.CidrDebugProfileConfigRootEntity", 1321260670)
    addMetadataHash("com.intellij.platform.workspace.storage.EntitySource", 23879588)
    addMetadataHash("com.intellij.cidr.debugger.profiles.workspace.CidrDebugProfileConfigRootEntitySource", 1858288710)
  }
}
