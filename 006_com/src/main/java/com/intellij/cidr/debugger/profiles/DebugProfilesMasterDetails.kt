/*
 * Builds the settings page that lists a project's debug profiles on the left and edits the
 * selected one on the right, on top of the platform master-details component. reset loads a
 * CidrDebugProfilesState from debugProfileStorage. It puts a fixed "create new" node first, adds
 * one editor node per profile whose type resolves and is not hidden, and then selects the node
 * asked for through CidrDebugProfileSelectionRequest. Each editor binds name, scope and share to
 * its profile object and writes its type-specific state back on apply, after which the outer apply
 * saves the whole myProfilesState. Add, copy and tile actions create profiles in myProfilesState
 * and insert a node; deleting a node removes its profile through onItemDeleted.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.cidr.debugger.profiles.rpc.CIDR_DEBUG_PROFILE_SETTINGS_REMOTE_TOPIC
import com.intellij.cidr.debugger.profiles.rpc.OpenJsonRequest
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.MasterDetailsComponent
import com.intellij.openapi.ui.MasterDetailsStateService
import com.intellij.openapi.ui.NamedConfigurable
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.rpc.topics.sendToClient
import com.intellij.ui.CommonActionsPanel
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.InlineBanner
import com.intellij.ui.SideBorder
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.layout.not
import com.intellij.util.text.nullize
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree

/**
 * The UI logic, handling the changing of debug profiles settings.
 */
class DebugProfilesMasterDetails(private val project: Project) :
    MasterDetailsComponent() {
  /**
   * Parent disposable for every editor's validators and for each type's settings UI; it is
   * disposed only in disposeUIResources, so it outlives reset calls.
   */
  private val myDisposable = Disposer.newDisposable()
  /**
   * Working copy of all profiles. It is replaced on each reset, mutated by create, copy and
   * delete, read by the name-clash check, and saved whole in apply.
   */
  private var myProfilesState = CidrDebugProfilesState()

  init {
    initTree()
    myTree.cellRenderer = CidrDebugProfileCellRenderer()
    // All nodes are direct children of myRoot, so the tree is a flat list and needs no root
    // handles.
    tree.showsRootHandles = false
    tree.border = JBUI.Borders.empty()
    tree.emptyText.text = CidrDebugProfileBundle.message("configurable.no.debug.profiles.configured")
  }

  override fun getComponentStateKey(): String {
    return "CidrDebugProfileConfigurable.State"
  }

  override fun getStateService(): MasterDetailsStateService =
    MasterDetailsStateService.getInstance(project)

  override fun getDisplayName(): String {
    return ""
  }

  override fun getPanelPreferredSize(): Dimension {
    return JBUI.size(0)
  }

  override fun reInitWholePanelIfNeeded() {
    super.reInitWholePanelIfNeeded()
    // Border on the left, top and bottom only, plus inner padding of 5 top, 11 left and 5 bottom.
    master.border = JBUI.Borders.compound(
      IdeBorderFactory.createBorder(SideBorder.LEFT or SideBorder.TOP or SideBorder.BOTTOM),
      JBUI.Borders.empty(5, 11, 5, 0)
    )
    // singleOrNull yields null when there is no actions panel or more than one, and then no border
    // is changed.
    master.components.singleOrNull { it is CommonActionsPanel }?.let {
      (it as CommonActionsPanel).border = JBUI.Borders.emptyBottom(6)
    }
  }

  override fun reset() {
    // Removes the old nodes first so that repeated resets do not duplicate entries.
    clearChildren()
    myProfilesState = debugProfileStorage.getDebugProfiles(project)

    // The create-new node is added first; the comparator keeps it first, and
    // selectRequestedConfigurable depends on it being myRoot.firstChild.
    addNode(MyNode(NewProfilesConfigurable()), myRoot)
    myProfilesState.debugProfiles.forEach {
      // Profiles whose type cannot be resolved get no node, but they stay in myProfilesState and
      // are saved back on apply.
      val type = getDebugProfileType(it) ?: return@forEach
      if (!type.isHidden) {
        addNode(MyNode(createDebugProfileConfigurable(type, it)), myRoot)
      }
    }
    super.reset()
    selectRequestedConfigurable()
  }

  private fun selectRequestedConfigurable() {
    // The cast assumes the create-new node is the first child, which the comparator guarantees.
    val newProfileNode = myRoot.firstChild as MyNode
    val selection = CidrDebugProfileSelectionRequest.getInstance(project).selection
    // A profile id that is missing, hidden or unknown, and a null current profile, all give null
    // here, and selection falls back to the create-new node.
    val node = when (selection) {
      CidrDebugProfileSelection.NewProfile -> newProfileNode
      is CidrDebugProfileSelection.Profile -> findProfileNode(selection.profileId)
      CidrDebugProfileSelection.CurrentProfile -> {
        val currentProfile = CidrDebugProfileManager.getInstance().getCurrentDebugProfile(project)
        findProfileNode(currentProfile?.id)
      }
    }
    selectNodeInTree(node ?: newProfileNode, true)
  }

  private fun findProfileNode(profileId: String?): MyNode? {
    if (profileId == null) return null
    // Only profile editors can match; the create-new node yields a null id, which never equals the
    // non-null profileId.
    return findNodeByCondition(myRoot) {
      (it as? CidrDebugProfileConfigurable<*>)?.debugProfile?.id == profileId
    }
  }

  /**
   * Storage is reread on every call, so profiles created or copied since the last save count as
   * not stored; non-profile objects always give false.
   */
  override fun wasObjectStored(editableObject: Any?): Boolean {
    if (editableObject is CidrDebugProfileSettings) {
      val storedProfiles = debugProfileStorage.getDebugProfiles(project)
      return storedProfiles.debugProfiles.any { it.id == editableObject.id }
    }
    return false
  }


  override fun apply() {
    // Editors apply first so that their fields are written into the profile objects before saving;
    // a ConfigurationException thrown from an editor skips the save.
    super.apply()
    debugProfileStorage.saveDebugProfiles(project, myProfilesState)
  }

  override fun disposeUIResources() {
    super.disposeUIResources()
    Disposer.dispose(myDisposable)
  }

  /**
   * The generic parameter ties the editor's state type to its profile type; profiles loaded from
   * storage use the default isNewProfile = false.
   */
  private fun <S : BaseState> createDebugProfileConfigurable(
    debugProfileType: CidrDebugProfileType<S>,
    debugProfile: CidrDebugProfileSettings,
    isNewProfile: Boolean = false,
  ): CidrDebugProfileConfigurable<*> =
    CidrDebugProfileConfigurable(debugProfileType, debugProfile, isNewProfile)

  override fun createActions(fromPopup: Boolean): List<AnAction> {
    return listOf(
      AddDebugProfileGroup(),
      DeleteDebugProfileAction(),
      CopyDebugProfileAction(),
    )
  }

  /**
   * The create-new node always sorts first; other nodes use natural order, so "Profile 2" comes
   * before "Profile 10".
   */
  override fun getNodeComparator(): Comparator<MyNode> {
    return Comparator { o1, o2 ->
      when {
        o1.configurable is NewProfilesConfigurable -> -1
        o2.configurable is NewProfilesConfigurable -> 1
        else -> StringUtil.naturalCompare(o1.displayName, o2.displayName)
      }
    }
  }

  /**
   * Editor for one profile. It keeps a snapshot of the profile to detect changes, and a typed
   * state object that the type's UI edits and apply serializes back into the profile.
   */
  internal inner class CidrDebugProfileConfigurable<S : BaseState>(
    val debugProfileType: CidrDebugProfileType<S>,
    val debugProfile: CidrDebugProfileSettings,
    private var isNewProfile: Boolean,
  ) : NamedConfigurable<CidrDebugProfileSettings>() {
    /**
     * Snapshot compared in isModified and refreshed on each successful apply; its customSettings
     * also decide whether the settings UI or the JSON banner is built.
     */
    private var myOriginalProfile = debugProfile.copy()

    /**
     * Read once when the editor is built; later edits live only in this object until apply
     * serializes it.
     */
    private val myState = debugProfile.readState(debugProfileType)
    private val myPanel: DialogPanel
    /**
     * Read by the cell renderer to paint invalid profiles in error colors; it changes only in
     * apply.
     */
    val isValid: Boolean
      get() = myValid
    private var myValid = true

    init {
      // Sub-panels that buildSettingsUi creates, registered below so that they take part in
      // validation, modification and apply.
      val integratedPanels = mutableListOf<DialogPanel>()
      myPanel = panel {
        row(CidrDebugProfileBundle.message("configurable.debugProfile.name")) {
          textField()
            .align(AlignY.TOP)
            .align(AlignX.FILL)
            .bindText({ debugProfile.getNameOrEmpty().trim() }, { debugProfile.name = it.trim() })
            .onChanged {
              // The name is written on every keystroke so that the tree label updates before Apply
              // is pressed.
              debugProfile.name = it.text.trim()
              TREE_UPDATER.run()
            }
            .validationInfo { textComponent ->
              val nameClash = myProfilesState.debugProfiles.any {
                it.name == textComponent.text.trim() && it.id != debugProfile.id
              }
              when {
                nameClash ->
                  ValidationInfo(CidrDebugProfileBundle.message("error.name.already.exists"), component)
                textComponent.text.isBlank() ->
                  ValidationInfo(CidrDebugProfileBundle.message("error.name.should.not.be.empty"), component)
                else -> null
              }
            }
        }

        row {
          cell()
          // lateinit because the first checkbox's listener refers to the second checkbox, which is
          // created afterwards; the listener fires only on user changes, after the assignment.
          lateinit var share: Cell<JBCheckBox>
          val availableForAllProjects = checkBox(CidrDebugProfileBundle.message("configurable.debugProfile.availableForAllProjects"))
            .contextHelp(CidrDebugProfileBundle.message("configurable.debugProfile.availableForAllProjects.help"))
            .bindSelected({ debugProfile.scope == CidrDebugProfileScope.IDE },
                          { debugProfile.scope = if (it) CidrDebugProfileScope.IDE else CidrDebugProfileScope.PROJECT })
            .onChanged {
              // IDE scope clears share, and share is disabled while IDE scope is selected, so a
              // profile is never both IDE-scoped and newly shared from this UI.
              debugProfile.scope = if (it.isSelected) CidrDebugProfileScope.IDE else CidrDebugProfileScope.PROJECT
              if (it.isSelected) {
                share.selected(false)
              }
            }
          share = checkBox(CidrDebugProfileBundle.message("configurable.debugProfile.share"))
            .contextHelp(when {
              debugProfile.jsonPath != null -> CidrDebugProfileBundle.message("configurable.debugProfile.share.help.json")
              else -> CidrDebugProfileBundle.message("configurable.debugProfile.share.help")
            })
            .enabledIf(availableForAllProjects.selected.not())
            .bindSelected({ debugProfile.share }, { debugProfile.share = it })
            .onChanged { debugProfile.share = it.isSelected }
        }.layout(RowLayout.PARENT_GRID)

        // Without customSettings the type builds its full editable UI; with customSettings the
        // panel is disabled and only a banner for editing in JSON is offered.
        if (myOriginalProfile.customSettings == null) {
          debugProfileType.buildSettingsUi(project, myState, this@panel, myDisposable, integratedPanels, ::openInJsonRow)
        }
        else {
          // Building the editor throws if a profile has customSettings but no JSON path.
          val jsonPath = myOriginalProfile.jsonPath ?: throw IllegalArgumentException("Profile with custom settings should have a JSON path")
          enabled(false)
          val jsonFileName = jsonPath.fileName.toString()
          val banner = InlineBanner(CidrDebugProfileBundle.message("configurable.debugProfile.editedInJson.banner", jsonFileName))
          banner.addAction(CidrDebugProfileBundle.message("configurable.debugProfile.editedInJson.action", jsonFileName)) {
            debugProfile.editProfileInJson()
          }
          banner.showCloseButton(false)
          banner.status = EditorNotificationPanel.Status.Info
          row {
            cell(banner)
              .align(AlignY.TOP)
              .align(AlignX.FILL)
          }
        }
      }
      myPanel.border = JBUI.Borders.empty(UIUtil.PANEL_REGULAR_INSETS)
      // Validators live until myDisposable is disposed; validateAll below shows any errors as soon
      // as the editor is built.
      myPanel.registerValidators(myDisposable)
      integratedPanels.forEach { myPanel.registerIntegratedPanel(it) }
      myPanel.validateAll()
    }

    private fun openInJsonRow(panel: Panel) {
      // Decided once while the panel is built, from the scope and share the profile has at that
      // time; the row does not appear or vanish when those checkboxes change later.
      val isJsonSupported = when {
        CidrDebugProfileStorageJson.isEnabled ->
          CidrDebugProfileStorageJson.getJsonPath(project, debugProfile.scope, debugProfile.share) != null
        else -> false
      }
      if (isJsonSupported) {
        panel.row {
          button(CidrDebugProfileBundle.message("configurable.debugProfile.openInJson.text")) {
            debugProfile.editProfileInJson()
          }.commentRight(CidrDebugProfileBundle.message("configurable.debugProfile.openInJson.comment"))
        }
      }
    }

    override fun getEditableObject(): CidrDebugProfileSettings {
      return debugProfile
    }

    override fun getDisplayName(): String {
      // An empty or null name shows a placeholder label in the tree.
      return debugProfile.name.nullize() ?: CidrDebugProfileBundle.message("configurable.name.is.missing")
    }

    override fun getBannerSlogan(): String {
      return debugProfile.getNameOrEmpty()
    }

    override fun setDisplayName(name: String?) {
      debugProfile.name = name
    }

    override fun createOptionsPanel(): JComponent {
      // Scrolls vertically only; the width comes from the minimum size set below.
      val scrollPane = JBScrollPane(myPanel, JBScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER).apply {
        border = JBUI.Borders.empty()
        // Ensure that the panel won't be compressed horizontally
        minimumSize = JBUI.size(myPanel.minimumSize.width, 0)
      }
      return scrollPane
    }

    /**
     * A new profile counts as modified until it is applied, and an invalid one stays modified so
     * Apply remains enabled.
     */
    override fun isModified(): Boolean =
      isNewProfile || myPanel.isModified() || !debugProfile.hasSameProperties(myOriginalProfile) || !myValid

    override fun apply() {
      // TODO Make it a one-time thing?
      isNewProfile = false

      val validationInfos = myPanel.validateAll()
      // A ValidationInfo with okEnabled false is a blocking error; the first one is focused and
      // thrown, and nothing below runs, so the state is not serialized.
      val firstInvalid = validationInfos.find { !it.okEnabled }
      if (firstInvalid != null) {
        myValid = false
        firstInvalid.component?.requestFocus()
        throw ConfigurationException(firstInvalid.message)
      }

      // Order matters: bound fields are written first, the tree is refreshed, then the typed state
      // is serialized and the snapshot retaken so that isModified turns false.
      myPanel.apply()
      myValid = true
      TREE_UPDATER.run()

      debugProfile.settings = serializeState(myState)
      myOriginalProfile = debugProfile.copy()
    }

    override fun getIcon(expanded: Boolean): Icon {
      // Types without a list icon get an empty icon.
      return debugProfileType.listIcon ?: AllIcons.Empty
    }
  }

  override fun removeNodes(nodes: MutableList<out MyNode>) {
    // The create-new node is filtered out, so it can never be removed.
    super.removeNodes(nodes.filter { it.configurable is CidrDebugProfileConfigurable<*> })
  }

  override fun onItemDeleted(item: Any?) {
    // Non-profile items and profiles without an id are ignored.
    val profile = item as? CidrDebugProfileSettings ?: return
    val id = profile.id ?: return
    myProfilesState.deleteProfile(id)
  }

  private fun CidrDebugProfileSettings.editProfileInJson() {
    // The path is computed from the profile's current scope and share; a null path is sent as a
    // null string.
    val jsonPath = CidrDebugProfileStorageJson.getJsonPath(project, scope, share)
    CIDR_DEBUG_PROFILE_SETTINGS_REMOTE_TOPIC.sendToClient(project, OpenJsonRequest(jsonPath?.toString()))
  }

  private inner class DeleteDebugProfileAction : MyDeleteAction(this@DebugProfilesMasterDetails, {
    /**
     * Enabled when at least one selected node is a profile editor.
     */
    it.any { node -> isDeletable(node) }
  }) {
    override fun update(e: AnActionEvent) {
      super.update(e)
      e.presentation.text = CidrDebugProfileBundle.message("configurable.deleteProfile.text")
      e.presentation.description = CidrDebugProfileBundle.message("configurable.deleteProfile.description")
    }
  }

  private inner class CopyDebugProfileAction : DumbAwareAction(
    CidrDebugProfileBundle.message("configurable.copyProfile.text"),
    CidrDebugProfileBundle.message("configurable.copyProfile.description"), AllIcons.Actions.Copy) {
    init {
      // Duplicate shortcut, active while the tree has focus.
      registerCustomShortcutSet(CommonShortcuts.getDuplicate(), tree)
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }

    override fun update(e: AnActionEvent) {
      // Only profile editors can be copied; the create-new node disables the action.
      e.presentation.isEnabled = selectedConfigurable is CidrDebugProfileConfigurable<*>
    }

    override fun actionPerformed(e: AnActionEvent) {
      (selectedConfigurable as? CidrDebugProfileConfigurable<*>)?.let {
        // The copy is added to myProfilesState and marked as new, so the page counts as modified
        // until it is applied.
        val copy = myProfilesState.copyProfile(it.debugProfile)
        val node = MyNode(createDebugProfileConfigurable(it.debugProfileType, copy, true))
        addNode(node, myRoot)
        selectNodeInTree(node)
      }
    }
  }

  private fun isDeletable(node: Any?): Boolean {
    return (node as? MyNode)?.configurable is CidrDebugProfileConfigurable<*>
  }

  private inner class AddProfileOfTypeAction(private val type: CidrDebugProfileType<*>) :
    DumbAwareAction(type.name, null, type.listIcon ?: AllIcons.Empty) {
    override fun actionPerformed(e: AnActionEvent) {
      // Same creation path as the tile buttons: add to state, insert the node, select it.
      val debugProfile = myProfilesState.createProfile(type)
      val node = MyNode(createDebugProfileConfigurable(type, debugProfile, true))
      addNode(node, myRoot)
      selectNodeInTree(node)
    }
  }

  private inner class AddDebugProfileGroup : ActionGroup(
    CidrDebugProfileBundle.message("configurable.addProfile.text"),
    CidrDebugProfileBundle.message("configurable.addProfile.description"),
    AllIcons.General.Add), ActionGroupWithPreselection {

    init {
      // New shortcut, active while the tree has focus.
      registerCustomShortcutSet(CommonShortcuts.getNewForDialogs(), tree)
    }

    override fun getChildren(e: AnActionEvent?): Array<AnAction> {
      // Rebuilt on every call, with one add action per type that is not hidden.
      return getDebugProfileTypes().filter { !it.isHidden }.map { AddProfileOfTypeAction(it) }.toTypedArray()
    }

    override fun getActionGroup(): ActionGroup {
      return this
    }
  }

  private class CidrDebugProfileCellRenderer : MyColoredTreeCellRenderer() {
    init {
      ipad = JBUI.insets(2, 4)
    }

    override fun getAdditionalAttributes(node: MyNode): SimpleTextAttributes {
      // Non-profile nodes keep the default attributes; an invalid profile merges error attributes
      // into them.
      return when ((node.configurable as? CidrDebugProfileConfigurable<*>)?.isValid ?: return super.getAdditionalAttributes(node)) {
        true -> super.getAdditionalAttributes(node)
        false -> SimpleTextAttributes.merge(super.getAdditionalAttributes(node), SimpleTextAttributes.ERROR_ATTRIBUTES)
      }
    }

    override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
      super.customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus)
      val node = value as? MyNode
      // The create-new node gets a separator line beneath it, set off from the right edge by the
      // popup separator inset.
      if (node?.configurable is NewProfilesConfigurable) {
        border = JBUI.Borders.compound(
          JBUI.Borders.emptyRight(JBUI.CurrentTheme.Popup.separatorInsets().right),
          JBUI.Borders.customLineBottom(JBUI.CurrentTheme.Separator.color()))
      }
      else {
        border = JBUI.Borders.empty()
      }
      // The create-new node ends here; profile nodes show their type name, grayed, after two
      // spaces.
      val debugProfileType = (node?.configurable as? CidrDebugProfileConfigurable<*>)?.debugProfileType?.name ?: return
      append("  ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
      append(debugProfileType, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

  }

  /**
   * Page shown for the create-new node. It has no editable object and is never modified; it offers
   * one tile per profile type instead.
   */
  private inner class NewProfilesConfigurable : NamedConfigurable<Unit>() {
    override fun getDisplayName(): String {
      return CidrDebugProfileBundle.message("configurable.debugProfile.create.new")
    }

    override fun isModified() = false
    override fun apply() = Unit
    /**
     * Renaming this node is not supported and throws.
     */
    override fun setDisplayName(name: String?) = error("Not supported")
    override fun getEditableObject() = Unit
    override fun getBannerSlogan(): String? = null
    override fun createOptionsPanel(): JComponent {
      // Types are split by isEmbedded; the embedded section appears only if non-empty, while the
      // general section is always shown.
      val (embedded, other) = getDebugProfileTypes().partition { it.isEmbedded }
      return panel {
        row {
          text(CidrDebugProfileBundle.message("configurable.debugProfile.tile.comment"))
        }
        if (embedded.isNotEmpty()) {
          row {
            topGap(TopGap.MEDIUM)
            label(CidrDebugProfileBundle.message("configurable.debugProfile.embedded.label")).bold()
            bottomGap(BottomGap.SMALL)
          }
          buttonsRow(embedded)
        }
        row {
          topGap(TopGap.MEDIUM)
          label(CidrDebugProfileBundle.message("configurable.debugProfile.general.label")).bold()
          bottomGap(BottomGap.SMALL)
        }
        buttonsRow(other)
      }.apply { border = JBUI.Borders.empty(UIUtil.PANEL_REGULAR_INSETS) }
    }

    private fun Panel.buttonsRow(types: List<CidrDebugProfileType<*>>) = row {
      val tilesPanel = JBPanel<JBPanel<*>>(FixedSlotLayout(75, 12))
      for (type in types) {
        // Types without a tile icon get no button.
        val icon = type.tileIcon ?: continue

        // Clicking a tile creates a profile of that type, adds its node and selects it, like
        // AddProfileOfTypeAction.
        val button = LargeIconWithTextPanel(type.name, icon) {
          val debugProfile = myProfilesState.createProfile(type)
          val node = MyNode(createDebugProfileConfigurable(type, debugProfile, true))
          addNode(node, myRoot)
          selectNodeInTree(node)
        }

        tilesPanel.add(button)
      }
      tilesPanel.border = JBUI.Borders.emptyTop(4)
      cell(tilesPanel).align(Align.FILL)
    }
  }
}
