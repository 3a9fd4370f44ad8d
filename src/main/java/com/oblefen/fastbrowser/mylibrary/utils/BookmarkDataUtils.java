/*
 * Keeps one bookmark tree (a JsonValueBean) in a static field and offers static operations that
 * read, add to, edit and delete from the children of its bookmark bar. getNewBookmarkData or
 * addNewAccountBookMark install the tree, and the other methods then work on it in place. The add
 * path serializes the whole tree with Gson and writes it to the account preferences under
 * Constants.bookMark. Entries are matched by url or name when adding, and by their date_added
 * string when editing or deleting. clearData drops the tree and sets maxId to -1.
 */
package com.oblefen.fastbrowser.mylibrary.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.yc.yclibrary.YcStringUtils;
import com.yc.yclibrary.YcTimeUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.BookmarkBarBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.ChildrenBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.JsonValueBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BookmarkDataUtils {

    /**
     * Shared tree read by every other method; null until one is installed, and again after
     * clearData.
     */
    private static JsonValueBean sJsonValueBean;
    /**
     * Read by getMaxId; in this class only clearData writes it, setting it to -1, so before that
     * it reads 0.
     */
    private static int maxId;

    public static JsonValueBean getJsonValueBean() {
        return sJsonValueBean;
    }

    public static void setJsonValueBean(JsonValueBean jsonValueBean) {
        sJsonValueBean = jsonValueBean;
    }


    /**
     * 书签栏的书签数据
     */
    public static List<ChildrenBean> getNewBookmarkData(JsonValueBean jsonValueBean) {
        // A tree with roots but no bookmark bar throws on getChildren; the catch turns that into a
        // null result.
        try {
            if (jsonValueBean != null) {
                // The bean becomes the shared tree before its roots are checked, so even a bean
                // without roots replaces the previous tree.
                setJsonValueBean(jsonValueBean);
                if (jsonValueBean.getRoots() != null) {
                    return jsonValueBean.getRoots().getBookmark_bar().getChildren();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 子文件夹数据
     */
    public static List<MyBookMarkListBean> getChildNoSelectBookmarkData(String parentId, String parentFolderName,
                                                                        List<ChildrenBean> datas) {
        // Builds one unselected list entry per child, tagged with the given parent id and folder
        // name; only folder entries keep the child list. An empty input gives an empty list.
        List<MyBookMarkListBean> childrenList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ChildrenBean dataBean = datas.get(i);
            MyBookMarkListBean bookMarkBarBean = new MyBookMarkListBean();
            bookMarkBarBean.setDate_added(dataBean.getDate_added());
            bookMarkBarBean.setName(dataBean.getName());
            bookMarkBarBean.setType(dataBean.getType());
            bookMarkBarBean.setUrl(dataBean.getUrl());
            bookMarkBarBean.setSelected(false);
            bookMarkBarBean.setParentId(parentId);
            bookMarkBarBean.setParentFolderName(parentFolderName);
            if ("folder".equals(dataBean.getType())) {
                bookMarkBarBean.setChildren(dataBean.getChildren());
            }
            childrenList.add(bookMarkBarBean);
        }
        return childrenList;
    }

    /**
     * 判断本地书签中 文件夹和网站集合中是否存在
     *
     * @param parentId 文件夹id
     * @param name     要添加的书签名或者文件夹
     * @param url      要添加书签的url地址
     */
    public static boolean bookmarkExists(String parentId, String name, String url) {
        JsonValueBean jsonValueBean = getJsonValueBean();
        // Only the direct children of the bookmark bar are searched, not the contents of folders.
        if (jsonValueBean != null && jsonValueBean.getRoots() != null && jsonValueBean.getRoots().getBookmark_bar() != null) {
            List<ChildrenBean> childrenBeanList = jsonValueBean.getRoots().getBookmark_bar().getChildren();
            for (int i = 0; i < childrenBeanList.size(); i++) {
                ChildrenBean bookMarkBarBean = childrenBeanList.get(i);
                // A non-empty url means a site and is matched by exact url; otherwise a folder is
                // matched by name, so a null name with an empty url throws.
                if (!YcStringUtils.isEmpty(url)) {
                    //添加网站
                    if (url.equals(bookMarkBarBean.getUrl())) {
                        return true;
                    }
                } else {
                    //添加网站文件夹
                    if (name.equals(bookMarkBarBean.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 本地添加书签json结构
     *
     * @param parentId 一个是书签栏下文件的id
     * @param name     要添加的书签名
     * @param url      要添加书签的url
     */
    public static String getAddBookMarkJson(String parentId, String name, String url, JsonValueBean bean) {
        // Mutates the passed bean's child list in place before serializing it.
        BookmarkBarBean bookmarkBarBean = bean.getRoots().getBookmark_bar();
        List<ChildrenBean> cle = bookmarkBarBean.getChildren();
        //清除已有重复数据以便能重复添加
        for (int i = 0; i < cle.size(); i++) {
            ChildrenBean dateBean = cle.get(i);
            // Both urls go through StringUtils.removeToken_authKey before comparing; existing
            // entries with an empty url are skipped when adding a site.
            if (!YcStringUtils.isEmpty(url) && !YcStringUtils.isEmpty(dateBean.getUrl())) {
                //添加网址
                if (StringUtils.removeToken_authKey(url).equals(StringUtils.removeToken_authKey(dateBean.getUrl()))) {
                    cle.remove(i);
                    i--;
                }
            } else if (YcStringUtils.isEmpty(url)) {
                //添加文件夹
                if (name.equals(dateBean.getName())) {
                    cle.remove(i);
                    i--;
                }
            }
        }

        //封装添加的书签类
        ChildrenBean dataBean = new ChildrenBean();
        // The current time in milliseconds, as a string, becomes the key that editBookMark and
        // removeBookMark match on.
        dataBean.setDate_added(YcTimeUtils.getNowMills() + "");
        dataBean.setName(name);
        if (!YcStringUtils.isEmpty(url)) {
            //添加网址
            dataBean.setUrl(url);
            dataBean.setType("url");
        } else {
            //添加文件夹
            dataBean.setType("folder");
            dataBean.setChildren(new ArrayList<>());
        }
        //将添加的书签添加到集合中
        cle.add(dataBean);
        //保存更新好的数据到书签集合字段中
        bookmarkBarBean.setChildren(cle);
        bean.getRoots().setBookmark_bar(bookmarkBarBean);
        // The whole tree is serialized, not just the new entry.
        String json = new Gson().toJson(bean);
        return json;
    }


    public static void addLocalBookMark(String parentId, String name, String url, OnCallBackListener mListener) {
        // Without a tree that has a bookmark bar, the template is installed instead and the given
        // name and url are not applied; onSuccess is reported either way.
        JsonValueBean bean = getJsonValueBean();
        if (bean != null && bean.getRoots() != null && bean.getRoots().getBookmark_bar() != null) {
            String json = getAddBookMarkJson(parentId, name, url, bean);
            AccountHelper.getSP().put(Constants.bookMark, json);
        } else {
            addNewAccountBookMark();
        }
        mListener.onSuccess("添加成功");
    }

    /**
     * 添加默认的书签格式
     */
    public static void addNewAccountBookMark() {
        try {
            // If the asset cannot be read, this is an empty or partial string, and a parse failure
            // is caught below.
            String jsonStr = getBookMarkTemplateJson();
            Gson gson = new Gson();
            JsonValueBean bean = gson.fromJson(jsonStr, JsonValueBean.class);
            //内存中的书签数据总是更新，未登录时再保存到本地
            if (AccountHelper.get().isYlmfLogin()) {
                setJsonValueBean(bean);
            } else {
                setJsonValueBean(bean);
                AccountHelper.getSP().put(Constants.bookMark, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取本地书签格式json
     */
    public static String getBookMarkTemplateJson() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = BaseApplication.getAppContext().getAssets();
            // Lines are joined without their line breaks.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("book_mark_template.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 书签编辑
     */
    public static JsonValueBean editBookMark(MyBookMarkListBean childrenBean) {
        // Every direct child of the bookmark bar whose date_added equals the edited entry's is
        // replaced by a fresh ChildrenBean; only folders keep children. The shared bean is
        // modified in place and returned, and nothing is written to preferences here.
        JsonValueBean bean = getJsonValueBean();
        if (bean != null && bean.getRoots() != null && bean.getRoots().getBookmark_bar() != null) {
            List<ChildrenBean> children = bean.getRoots().getBookmark_bar().getChildren();
            if (children != null && children.size() > 0) {
                for (int i = 0; i < children.size(); i++) {
                    if (childrenBean.getDate_added().equals(children.get(i).getDate_added())) {
                        ChildrenBean newBean = new ChildrenBean();
                        newBean.setUrl(childrenBean.getUrl());
                        newBean.setName(childrenBean.getName());
                        newBean.setType(childrenBean.getType());
                        newBean.setDate_added(childrenBean.getDate_added());
                        if ("folder".equals(childrenBean.getType())) {
                            newBean.setChildren(childrenBean.getChildren());
                        }
                        children.set(i, newBean);
                        bean.getRoots().getBookmark_bar().setChildren(children);
                    }
                }
            }
        }
        return bean;
    }

    /**
     * 书签删除
     */
    public static JsonValueBean removeBookMark(List<MyBookMarkListBean> list) {
        // Only entries marked selected are removed; each one is searched for through the whole
        // tree, folders included.
        JsonValueBean bean = getJsonValueBean();
        if (bean != null && bean.getRoots() != null && bean.getRoots().getBookmark_bar() != null) {
            List<ChildrenBean> children = bean.getRoots().getBookmark_bar().getChildren();
            if (children != null && children.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MyBookMarkListBean data = list.get(i);
                    if (data.isSelected()) {
                        removeBookMark(children, data.getDate_added());
                    }
                }
                bean.getRoots().getBookmark_bar().setChildren(children);
            }
        }
        return bean;
    }

    /** Removes the entry added at dateAdded, also from inside folders. */
    private static void removeBookMark(List<ChildrenBean> children, String dateAdded) {
        // Walks backward so that removing index j does not shift the entries still to be visited;
        // every match is removed, and any entry with a non-null child list is searched
        // recursively.
        for (int j = children.size() - 1; j >= 0; j--) {
            if (dateAdded.equals(children.get(j).getDate_added())) {
                children.remove(j);
            } else if (children.get(j).getChildren() != null) {
                removeBookMark(children.get(j).getChildren(), dateAdded);
            }
        }
    }

    public static int getMaxId() {
        return maxId;
    }

    public static void clearData() {
        sJsonValueBean = null;
        maxId = -1;
    }

}
