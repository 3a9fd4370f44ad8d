/*
 * Sets up process-wide services once, at start. attachBaseContext installs MultiDex. onCreate then
 * builds and injects the component graph, prepares the default Realm database and initialises the
 * network manager. The static getters stay null until onCreate has run. The user session is
 * created lazily from the latest stored user and can be replaced with setSession.
 */
package com.melverel.browser.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.melverel.browser.account.manager.AccountManager;
import com.melverel.browser.account.model.LatestUser;
import com.melverel.browser.account.model.UserSession;
import com.melverel.browser.event.EventBus;
import com.melverel.browser.manager.BookmarkManager;
import com.melverel.browser.manager.DownloadManager;
import com.melverel.browser.net.NetConfigBuilder;
import com.melverel.browser.net.NetManager;
import com.melverel.browser.net.NetworkInterceptor;
import com.melverel.browser.preferences.BrowserPreferences;

import session.UserSessionFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

public class BrowserApp extends Application {

    private static Context appContext;

    private UserSession session;
    private static BrowserApp instance;
    private static AppComponent appComponent;

    EventBus database;
    BookmarkManager bookmarks;
    DownloadManager downloads;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load for any later app code.
        MultiDex.install(this); // 解决dex分包问题
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        String channel = com.c.a.a.a_2.a(this);
        com.f.a.b_2.a(new com.zbar.lib.c.b_2(appContext, "YOUR_ANALYTICS_APP_KEY", channel, com.f.a.c_2.E_UM_NORMAL, true));
        instance = this;
        appComponent = AppComponentBuilder.builder().appModule(new AppModule(this)).build();
        // Injection fills database, bookmarks and downloads; until then their getters return null.
        appComponent.inject(this);

        // Initialize Realm
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(appContext).build();
        try {
            // Opening and closing once checks the schema. If a migration is needed, the whole
            // database file is deleted, so stored data is lost rather than migrated. A failed
            // delete is rethrown and stops startup.
            Realm.getInstance(realmConfig).close();
        } catch (RealmMigrationNeededException ex) {
            try {
                Realm.deleteRealm(realmConfig);
            } catch (Exception exx) {
                throw exx;
            }
        }

        // Becomes the default only after the schema check, so later default-instance callers open
        // a file that matches the schema.
        Realm.setDefaultConfiguration(realmConfig);


        NetConfigBuilder builder = new NetConfigBuilder();
        builder.setNetworkSetting(BrowserPreferences.getInstance().getNetworkSetting());
        builder.setRetryCount(3);
        builder.setInterceptor(new NetworkInterceptor());
        NetManager.getInstance().init(builder.build());
    }


    public static Context getAppContext() {
        return appContext;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public final EventBus getDatabase() {
        return database;
    }

    public final BookmarkManager getBookmarks() {
        return bookmarks;
    }

    public final DownloadManager getDownloads() {
        return downloads;
    }

    public final UserSession getSession() {
        // Built on the first call and then cached. It reads the latest user's id, so getLatestUser
        // must not return null here.
        if (session == null) {
            LatestUser user = AccountManager.getInstance(this).getLatestUser();
            UserSessionFactory mUserSessionFactory = new UserSessionFactory(this);
            session = mUserSessionFactory.createSession(user.userId);
        }
        return session;
    }

    public final void setSession(UserSession session) {
        this.session = session;
    }

    public static BrowserApp getInstance() {
        return instance;
    }
}
