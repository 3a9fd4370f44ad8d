/*
 * Opens the folder picker when the add screen's folder label is tapped, passing the current parent
 * id as a string; request code 10 sends the choice back to that activity's onActivityResult.
 */
package org.chromium.chrome.browser.bookmarks;

import android.content.Intent;
import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final YywBookmarkAddActivity activity;
    FolderClickListener(YywBookmarkAddActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, YywBookmarkFolderSelectActivity.class);
        intent.putExtra("isNoFromAddFolder", true);
        intent.putExtra(
                "BookmarkFolderSelectActivity.curParentFolder", activity.mParentId.toString());
        activity.startActivityForResult(intent,
                10);
    }
}
