/*
 * Lets the user add a new bookmark or edit an existing one from a title and URL, and hands the
 * save to AddBookMarkPresenter. The title, URL, edit flag and position come from the saved bundle
 * when the activity is recreated, and otherwise from the launching intent's extras.
 * onSaveInstanceState writes them back under the same keys. The save menu item calls addBookMark
 * or updateBookMark, and the presenter answers through showResult. A folder picked through
 * onFolderSelected sets folderId and its label, and the folder chooser is hidden in edit mode.
 */
package com.melverel.browser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.a.a.g
import android.support.v4.view.MenuItemCompat
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.oblefen.fastbrowser.R
import com.melverel.browser.app.BrowserApp
import com.melverel.browser.base.BaseActivity
import com.melverel.browser.event.FolderChangedEvent
import com.melverel.browser.event.FolderEvent
import com.melverel.browser.mvp.presenter.AddBookMarkPresenter
import com.melverel.browser.mvp.view.AddBookMarkView
import com.melverel.browser.util.ViewUtils
import com.melverel.browser.view.ClearEditText
import org.jetbrains.anko.onClick

class AddBookMarkActivity : BaseActivity(), AddBookMarkView {

    /**
     * These keys are used both for intent extras and for the saved-state bundle, so both sources
     * are read the same way in onCreate.
     */
    companion object {
        var TITILE_EXTRA = "title"
        var URL_EXTRA = "url"
        var idExtra = "id"
        var editModeExtra = "editmode"
    }

    private lateinit var presenter: AddBookMarkPresenter
    private val titleEdit by lazy { findViewById(R.id.title_edit) as ClearEditText }
    private val urlEdit by lazy { findViewById(R.id.url_edit) as ClearEditText }
    private val btn_book_position by lazy { findViewById(R.id.book_position_choose) }
    private val tv_book_position by lazy { findViewById(R.id.book_position_text) as TextView }
    /**
     * This stays 0 until onFolderSelected runs. Other code can read it, but only this class can
     * change it.
     */
    var folderId = 0
        private set
    private lateinit var title: String
    private lateinit var url: String
    private var editMode = false
    /**
     * This is read from and saved under idExtra, and is passed to updateBookMark in edit mode.
     */
    private var position = 0

    override fun getContext(): Context = this

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Item id 1 is the id that onOptionsItemSelected checks for.
        MenuItemCompat.setShowAsAction(menu?.add(0, 1, 0, "保存"), MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == 1) {
            // Only add mode trims the URL and refuses an empty one. Edit mode sends both fields as
            // typed, with no check.
            if (editMode.not()) {
                val url = urlEdit.text.toString().trim()
                if (TextUtils.isEmpty(url)) {
                    g.a(this, R.string.url_cannot_empty)
                } else {
                    presenter.addBookMark(titleEdit.text.toString(), url, folderId)
                }
            } else {
                presenter.updateBookMark(titleEdit.text.toString(), urlEdit.text.toString(), folderId, position)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString(TITILE_EXTRA, title)
        outState?.putString(URL_EXTRA, url)
        outState?.putBoolean(editModeExtra, editMode)
        outState?.putInt(idExtra, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrowserApp.appComponent().inject(this)
        setContentView(R.layout.add_book_mark_activity_of_layout)
        presenter = AddBookMarkPresenter(this)
        savedInstanceState?.run {
            title = getString(TITILE_EXTRA)
            url = getString(URL_EXTRA)
            editMode = getBoolean(editModeExtra)
            position = getInt(idExtra)
        } ?: intent.extras.let {
            title = it.getString(TITILE_EXTRA)
            url = it.getString(URL_EXTRA)
            editMode = it.getBoolean(editModeExtra)
            position = it.getInt(idExtra)
        }
        // An edited bookmark keeps its folder, so the chooser is removed from the layout.
        if (editMode) {
            btn_book_position.visibility = View.GONE
        }
        titleEdit.setText(title)
        urlEdit.setText(url)

        // FolderSelectionActivity is started without asking for a result. folderId changes only
        // through onFolderSelected.
        btn_book_position.onClick {
            val intent = Intent(this, FolderSelectionActivity::class.java)
            intent.putExtra(FolderSelectionActivity.titleExtra, "选择位置")
            startActivity(intent)
        }
        // The keyboard opens on the title field after a 500 ms delay.
        ViewUtils.showSoftInputDelayed(titleEdit, 500L)

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toolbar title is set here, after onCreate has read editMode from the bundle or the
        // intent.
        toolbarTitle.text = if (editMode) "修改书签" else "添加书签"

    }

    override fun showResult(success: Boolean) {
        // tip is the verb prefix for the message, with "修改" for edit and "添加" for add.
        var tip = if (editMode) "修改" else "添加"
        if (success) {
            // On success the screen closes and a FolderChangedEvent(true) is posted on the app bus
            // so that subscribers can reload.
            finish()
            g.a(this, "${tip}成功")
            BrowserApp.instance().rxBus().post(FolderChangedEvent(true))
        } else {
            // Every failure is reported with the same-name message.
            g.a(this, "$tip" + "已有同名书签")
        }
    }

    override fun onFolderSelected(folderEvent: FolderEvent) {
        folderId = folderEvent.folderId
        tv_book_position.text = folderEvent.folderName
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached so that it no longer calls back into this destroyed view.
        titleEdit.release()
        urlEdit.release()
        presenter.detachView()
    }
}
