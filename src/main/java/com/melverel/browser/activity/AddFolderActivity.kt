/*
 * Creates a bookmark folder or renames an existing one, and delegates the save to
 * AddFolderPresenter. The name, parent folderId, parent label, edit flag, item id and tag are read
 * from the saved bundle on recreation, and otherwise from intent extras. onSaveInstanceState
 * writes them back. The save item rejects an empty name, then calls addFolder or updateFolder with
 * the current folderId. On success, showResult posts a FolderChangedEvent that carries the parent
 * id, its label and the tag, then finishes. A parent chosen through onFolderSelected updates
 * folderId, positionTitle and the label together.
 */
package com.melverel.browser.activity

import android.content.Context
import android.os.Bundle
import android.support.a.a.g
import android.support.v4.view.MenuItemCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.oblefen.fastbrowser.R
import com.melverel.browser.app.BrowserApp
import com.melverel.browser.base.BaseActivity
import com.melverel.browser.event.FolderChangedEvent
import com.melverel.browser.event.FolderEvent
import com.melverel.browser.mvp.presenter.AddFolderPresenter
import com.melverel.browser.mvp.view.AddFolderView
import com.melverel.browser.util.ViewUtils
import com.melverel.browser.view.ClearEditText

class AddFolderActivity : BaseActivity(), AddFolderView {

    /**
     * Each key serves both the launching intent and the saved-state bundle.
     */
    companion object {
        var positionTitleExtra = "position_title"
        var titleExtra = "title"
        var folderIdExtra = "fid"
        var editModeExtra = "editMode"
        var idExtra = "id"
        var tagExtra = "tag"
        var parentTitleExtra = "parentTitle"
    }

    private lateinit var presenter: AddFolderPresenter
    private val folder_name by lazy { findViewById(R.id.folder_name_edit) as ClearEditText }
    private val btnChoosePosition by lazy { findViewById(R.id.book_folder_choose_layout) }
    private val folder_position by lazy { findViewById(R.id.folder_position_text) as TextView }
    /**
     * This is the parent folder id. It is 0 when the intent has no folderIdExtra and nothing has
     * been selected.
     */
    var folderId = 0
        private set
    private var title: String? = null
    private var positionTitle: String? = null
    private var editMode = false
    private var itemId = 0
    /**
     * The tag is only carried through: it is read at startup and returned unchanged in the
     * FolderChangedEvent.
     */
    private var tag = 0

    override val context: Context
        get() = this

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        MenuItemCompat.setShowAsAction(menu?.add(0, 1, 0, "保存"), MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == 1) {
            // Only an exactly empty name is rejected, so a name of only spaces still goes to the
            // presenter. Returning true here skips super.
            if (folder_name.text.toString().equals("")) {
                g.a(this, "文件夹名称不能为空")
                return true
            }
            if (editMode.not()) {
                presenter.addFolder(folder_name.text.toString(), folderId)
            } else {
                // In edit mode, itemId names the folder being renamed and folderId is passed as
                // its parent.
                presenter.updateFolder(folder_name.text.toString(), folderId, itemId)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrowserApp.appComponent().inject(this)
        setContentView(R.layout.add_folder_activity_of_layout)
        presenter = AddFolderPresenter(this)
        btnChoosePosition.setOnClickListener(ChoosePositionClickListener(this))

        savedInstanceState?.run {
            title = getString(titleExtra)
            positionTitle = getString(positionTitleExtra)
            folderId = getInt(folderIdExtra)
            getString(parentTitleExtra)
            editMode = getBoolean(editModeExtra, false)
            itemId = getInt(idExtra)
            tag = getInt(tagExtra)
        } ?: intent.run {
            // The name, edit flag and item id are read only when a title extra is present. Without
            // one the screen stays in create mode with an empty name field.
            if (hasExtra(titleExtra)) {
                title = getStringExtra(titleExtra)
                editMode = getBooleanExtra(editModeExtra, false)
                itemId = getIntExtra(idExtra, 0)
            }
            getStringExtra(parentTitleExtra)
            folderId = getIntExtra(folderIdExtra, 0)
            positionTitle = getStringExtra(positionTitleExtra)
            tag = getIntExtra(tagExtra, 0)
        }
        if (editMode) {
            btnChoosePosition.visibility = View.GONE
        }
        if (null != title) {
            folder_name.setText(title)
        }
        // The label falls back to "书签" when the parent title is null or empty. With a title of
        // "Work", the label shows "Work".
        if (null != positionTitle && !positionTitle.equals("")) {
            folder_position.text = positionTitle
        } else {
            folder_position.text = "书签"
        }

    }

    override fun onFolderSelected(folderEvent: FolderEvent) {
        folderId = folderEvent.folderId
        positionTitle = folderEvent.folderName
        folder_position.text = folderEvent.folderName
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        toolbarTitle.text = if (editMode) "修改文件夹" else "新建文件夹"
    }

    /**
     * folderId may have been changed by onFolderSelected, so the chosen parent survives
     * recreation. positionTitle is updated alongside it, so the label matches the chosen folder.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString(titleExtra, title)
        outState?.putInt(folderIdExtra, folderId)
        outState?.putBoolean(editModeExtra, editMode)
        outState?.putInt(idExtra, itemId)
        outState?.putString(positionTitleExtra, positionTitle)
        outState?.putInt(tagExtra, tag)
    }

    override fun showResult(success: Boolean) {
        // tip is the verb prefix for the message, with "修改" for edit and "新建" for create.
        var tip = if (editMode) "修改" else "新建"
        if (success) {
            g.a(this, "${tip}文件夹成功")
            // The event is posted before finish(), and it carries the label as currently shown, so
            // it matches the folderId that was selected.
            BrowserApp.instance().rxBus().post(FolderChangedEvent(false, folderId, folder_position.text as String, tag))
            finish()
        } else {
            // Every failure is reported as a duplicate folder name.
            g.a(this, "已有同名文件夹")
        }
    }

    /**
     * Focus and the delayed keyboard are requested on every resume, not only the first, so
     * returning from the folder chooser reopens the keyboard.
     */
    override fun onResume() {
        super.onResume()
        folder_name.isFocusable = true
        ViewUtils.showSoftInputDelayed(folder_name, 500L)
    }

    override fun onDestroy() {
        super.onDestroy()
        folder_name.release()
        presenter.detachView()
    }
}
