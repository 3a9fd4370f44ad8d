/*
 * Shows bookmarks and history as pages of a ViewPager with a sliding tab indicator, using
 * BookMarkPagerAdapter. The pages are created fresh on first launch and restored from the saved
 * bundle after recreation. Page 0 is kept as the BookMarkFragment, which receives back presses and
 * a refresh on every restart. Events from the injected RxBus go to an EventHandler until onDestroy
 * drops the subscription.
 */
package com.melverel.browser.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.oblefen.fastbrowser.R
import com.melverel.browser.adapter.BookMarkPagerAdapter
import com.melverel.browser.app.BrowserApp
import com.melverel.browser.bus.RxBus
import com.melverel.browser.fragment.BookMarkFragment
import com.melverel.browser.view.PagerSlidingIndicator
import rx.subscriptions.CompositeSubscription

class BookMarkAndHistoryActivity : ToolbarActivity() {

    companion object {

    }

    private val historyPage by lazy { findViewById(R.id.history_page) as ViewPager }
    private var pagerAdapter: BookMarkPagerAdapter? = null
    private val pageSliding by lazy { findViewById(R.id.page_sliding) as PagerSlidingIndicator }
    private lateinit var bookMarkFragment: BookMarkFragment
    private var subscriptions = CompositeSubscription()
    /**
     * This is set by inject() in onCreate, which has to run before the subscribe call below uses
     * it.
     */
    lateinit var rxBus: RxBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrowserApp.appComponent().inject(this)
        setContentView(R.layout.bookmark_history_activity_of_layout)
        pagerAdapter = BookMarkPagerAdapter(this, supportFragmentManager)
        // A null bundle means a first launch, so new fragments are built. Otherwise the existing
        // ones are recovered from the bundle.
        savedInstanceState.let {
            if (it == null) {
                pagerAdapter?.initFragments()
            } else {
                pagerAdapter?.restoreFragments(it)
            }
        }
        historyPage.adapter = pagerAdapter
        pageSliding.setViewPager(historyPage)
        // The cast throws a ClassCastException if page 0 of the adapter is not a BookMarkFragment.
        bookMarkFragment = pagerAdapter!!.getItem(0) as BookMarkFragment
        subscriptions.add(rxBus.toObservable()
                .subscribe(EventHandler(this))
        )
    }

    /**
     * onRestart runs only when the activity comes back from being stopped, not on first start, so
     * the bookmark list reloads after the user returns.
     */
    override fun onRestart() {
        super.onRestart()
        bookMarkFragment.refresh()
    }

    override fun onBackPressed() {
        if (bookMarkFragment.handleBackPressed().not()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops EventHandler from receiving bus events after this activity is gone.
        subscriptions.unsubscribe()
    }
}
