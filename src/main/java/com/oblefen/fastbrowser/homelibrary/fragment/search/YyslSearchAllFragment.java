package com.oblefen.fastbrowser.homelibrary.fragment.search;

import android.support.v4.app.Fragment;

/**
 * The "search all" page; SearchComprehensiveFragment only keeps a reference to it.
 */
public class YyslSearchAllFragment extends Fragment {
}
