/*
 * Hosts a BookMarkFragment for one folder and uses the folder's title as the toolbar title. The
 * folder id and title come from the saved bundle or the intent extras and are saved again. The
 * fragment is added once with the folder id and mode 1, and is looked up by tag after recreation.
 * Back presses go to the fragment first.
 */
package com.melverel.browser.activity

import android.os.Bundle
import com.oblefen.fastbrowser.R
import com.melverel.browser.fragment.BookMarkFragment

class BookMarkActivity : ToolbarActivity() {

    companion object {
        var folderIdExtra = "fid_extra"
        var TITLE_EXTRA = "title_extra"
    }

    /**
     * This defaults to 0 when the extras do not carry a folder id.
     */
    private var folderId = 0
    private lateinit var title: String
    private lateinit var bookMarkFragment: BookMarkFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.book_mark_activity_of_layout)
        savedInstanceState?.run {
            title = getString(TITLE_EXTRA)
            folderId = getInt(folderIdExtra)
        } ?: intent.extras.let {
            title = it.getString(TITLE_EXTRA)
            folderId = it.getInt(folderIdExtra)
        }
        // After recreation the fragment manager has already restored the fragment, so reusing it
        // by tag avoids stacking a second copy.
        val restored = supportFragmentManager.findFragmentByTag("BookMarkActivity") as? BookMarkFragment
        if (restored != null) {
            bookMarkFragment = restored
            return
        }
        bookMarkFragment = BookMarkFragment()
        val args = Bundle()
        args.putInt(BookMarkFragment.folderIdKey, folderId)
        args.putInt(BookMarkFragment.modeKey, 1)
        bookMarkFragment.arguments = args
        // commitAllowingStateLoss does not throw if the state has already been saved, but the add
        // can be lost in that case.
        supportFragmentManager.beginTransaction().add(R.id.root_container, bookMarkFragment, "BookMarkActivity").commitAllowingStateLoss()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        toolbarTitle.text = title
    }

    override fun onBackPressed() {
        // Only when the fragment reports the press as not handled does the activity fall back to
        // the default behaviour.
        if (bookMarkFragment.handleBackPressed().not()) {
            super.onBackPressed()
        }

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt(folderIdExtra, folderId)
        outState?.putString(TITLE_EXTRA, title)
    }
}
