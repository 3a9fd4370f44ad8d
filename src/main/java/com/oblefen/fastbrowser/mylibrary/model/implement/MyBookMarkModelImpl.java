/*
 * Loads, adds, edits and removes browser bookmarks, choosing on each call between the server and a
 * locally stored JSON copy by whether AccountHelper reports a login. Logged-in reads and rewrites
 * go through requestBookMark, which posts a json_value parameter and turns the reply into a
 * ChildrenBean list. Logged-out calls read or write the Constants.bookMark entry in shared
 * preferences. Edits and removals first build the updated tree with BookmarkDataUtils and then
 * serialize it with Gson for either destination, and when no usable data is found default
 * bookmarks are seeded and the listener gets onFailed.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement;

import com.google.gson.Gson;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.ChildrenBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.JsonValueBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkBaseBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.MyBookMarkModel;
import com.oblefen.fastbrowser.mylibrary.utils.BookmarkDataUtils;

import java.util.List;
import java.util.Map;

public class MyBookMarkModelImpl implements MyBookMarkModel {
    @Override
    public void loadDate(OnCallBackListener callBackListener) {

        // Logged in, the tree is fetched with an empty json_value, and on success the listener
        // receives a List<ChildrenBean>.
        if (AccountHelper.get().isYlmfLogin()) {
            requestBookMark("", callBackListener);
        } else {
            // Logged out, the stored JSON is parsed into a JsonValueBean and flattened into
            // children; an empty string and a null result from getNewBookmarkData both seed
            // defaults and fail with the same message.
            String json = AccountHelper.getSP().getString(Constants.bookMark);
            if (!YcStringUtils.isEmpty(json)) {
                List<ChildrenBean> bookmarkData = BookmarkDataUtils.getNewBookmarkData(new Gson().fromJson(json, JsonValueBean.class));
                if (bookmarkData != null) {
                    callBackListener.onSuccess(bookmarkData);
                } else {
                    //都不满足添加默认书签
                    BookmarkDataUtils.addNewAccountBookMark();
                    callBackListener.onFailed("暂无数据");
                }
            } else {
                //都不满足添加默认书签
                BookmarkDataUtils.addNewAccountBookMark();
                callBackListener.onFailed("暂无数据");
            }

        }
    }

    @Override
    public void addBookMark(String title, String url, String id, OnCallBackListener callBackListener) {
        // Logged in, the current tree from BookmarkDataUtils is needed so the new entry can be
        // merged into it before anything is sent.
        if (AccountHelper.get().isYlmfLogin()) {
            JsonValueBean jsonValueBean = BookmarkDataUtils.getJsonValueBean();//必须要获取到这个值，否则没办法判断，不敢冒险，列入已登录的异常情况
            // roots and bookmark_bar must both exist before merging; if either is missing,
            // defaults are seeded and the caller gets onFailed.
            if (jsonValueBean != null && jsonValueBean.getRoots() != null && jsonValueBean.getRoots().getBookmark_bar() != null) {
                // getAddBookMarkJson gets the title, URL, parent id and current tree, and its
                // result goes out as json_value, the same parameter requestBookMark fills with a
                // whole serialized tree.
                String addBookMarkJson = BookmarkDataUtils.getAddBookMarkJson(title, url, id, jsonValueBean);
                //如果从服务器数据有数据，直接拼接进去
                Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
                ylmfReuqestParamMap.put("json_value", addBookMarkJson);
                YcLogUtils.eTag("tag", "json_value :"+addBookMarkJson);
                MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().bookMark(ylmfReuqestParamMap), "",
                        new RequestCallBackListener() {
                            @Override
                            public void onSuccess(Object data, String message) {
                                String s = data.toString();

                                // The raw listener type means data arrives as Object, so it is
                                // turned back into a string and parsed here, unlike
                                // requestBookMark whose listener is typed String.
                                MyBookMarkBaseBean myBookMarkBaseBean = new Gson().fromJson(s, MyBookMarkBaseBean.class);
                                // The listener gets onSuccess only when the body is complete, data is
                                // present, state is 1 and code is 0; any other response ends
                                // with onFailed.
                                if (BaseApplication.getInstance().responseBodyComplete(myBookMarkBaseBean.getCode())) {
                                    if (myBookMarkBaseBean.getData() != null) {
                                        if (myBookMarkBaseBean.getState() == 1) {
                                            if (myBookMarkBaseBean.getCode() == 0) {
                                                JsonValueBean json_value = myBookMarkBaseBean.getData().getJson_value();

                                                List<ChildrenBean> childrenBeans = BookmarkDataUtils.getNewBookmarkData(json_value);
                                                if (childrenBeans != null) {
                                                    // Unlike loadDate, a successful add reports only the
                                                    // text "添加成功" and not the refreshed list, so a
                                                    // caller wanting the new list has to load again.
                                                    callBackListener.onSuccess("添加成功");
                                                } else {
                                                    callBackListener.onFailed("添加失败");
                                                }
                                            } else {
                                                callBackListener.onFailed("添加失败");
                                            }
                                        } else {
                                            callBackListener.onFailed("添加失败");
                                        }
                                    } else {
                                        callBackListener.onFailed("添加失败");
                                    }
                                } else {
                                    callBackListener.onFailed("添加失败");
                                }
                            }

                            @Override
                            public void onFailed(String message, String tag) {
                                // Transport failures are logged and forwarded with their own
                                // message, not the fixed add-failure text.
                                YcLogUtils.eTag("tag", message);
                                callBackListener.onFailed(message);
                            }
                        });
            } else {//服务器书签数据不完整时添加默认书签
                BookmarkDataUtils.addNewAccountBookMark();
                callBackListener.onFailed("添加失败");
            }

        } else {
            // Logged out, the add and its callback are handed entirely to
            // BookmarkDataUtils.addLocalBookMark.
            BookmarkDataUtils.addLocalBookMark(title,url,id,callBackListener);
        }


    }


    @Override
    public void editeBookMark(MyBookMarkListBean myBookMarkListBean, OnCallBackListener listener) {
        // The edited tree is built before the login check, so both destinations receive the same
        // serialized JSON.
        JsonValueBean jsonValueBean = BookmarkDataUtils.editBookMark(myBookMarkListBean);
        String json = new Gson().toJson(jsonValueBean);
        if (AccountHelper.get().isYlmfLogin()) {
            // Logged in, the listener hears back only after the server round trip, with the list
            // parsed from the server's reply rather than from the local edit.
            requestBookMark(json, listener);
        } else {
            // Logged out, the edit is stored first and the listener is then called synchronously
            // with the list derived from the same tree.
            AccountHelper.getSP().put(Constants.bookMark, json);
            listener.onSuccess(BookmarkDataUtils.getNewBookmarkData(jsonValueBean));//立即刷道当前页面
        }


    }

    @Override
    public void removeBookMark(List<MyBookMarkListBean> list, OnCallBackListener listener) {
        // Same pattern as editeBookMark: BookmarkDataUtils.removeBookMark builds the tree without
        // the listed entries, which is then either posted or stored and returned directly.
        JsonValueBean jsonValueBean = BookmarkDataUtils.removeBookMark(list);
        String json = new Gson().toJson(jsonValueBean);
        if (AccountHelper.get().isYlmfLogin()) {
            requestBookMark(json, listener);
        } else {
            AccountHelper.getSP().put(Constants.bookMark, json);
            listener.onSuccess(BookmarkDataUtils.getNewBookmarkData(jsonValueBean));//刷新数据
        }
    }

    //网络请求
    public void requestBookMark(String json, OnCallBackListener callBackListener) {
        // Puts the caller's json_value into the account's request parameters; loadDate passes an
        // empty string, while edits and removals pass a full serialized tree.
        Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        ylmfReuqestParamMap.put("json_value", json);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().bookMark(ylmfReuqestParamMap), "", new RequestCallBackListener<String>() {
            @Override
            public void onSuccess(String data, String message) {
                // A reply counts as valid only with non-null data, state 1 and code 0; each
                // rejected case seeds defaults and reports "暂无数据".
                MyBookMarkBaseBean myBookMarkBaseBean = new Gson().fromJson(data, MyBookMarkBaseBean.class);
                if (myBookMarkBaseBean.getData() != null) {
                    if (myBookMarkBaseBean.getState() == 1 && myBookMarkBaseBean.getCode() == 0) {
                        JsonValueBean json_value = myBookMarkBaseBean.getData().getJson_value();

                        List<ChildrenBean> childrenBeans = BookmarkDataUtils.getNewBookmarkData(json_value);
                        if (childrenBeans != null) {
                            callBackListener.onSuccess(childrenBeans);
                        } else {
                            //都不满足添加默认书签
                            BookmarkDataUtils.addNewAccountBookMark();
                            callBackListener.onFailed("暂无数据");
                        }
                    } else {
                        // Here the listener is notified before defaults are seeded, the reverse of
                        // the null-list branch above, so a synchronous handler runs before
                        // addNewAccountBookMark does.
                        callBackListener.onFailed("暂无数据");
                        //都不满足添加默认书签
                        BookmarkDataUtils.addNewAccountBookMark();
                    }
                } else {
                    callBackListener.onFailed("暂无数据");
                    //都不满足添加默认书签
                    BookmarkDataUtils.addNewAccountBookMark();
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                // A network or transport failure reports "暂无数据" without seeding defaults, so this
                // path leaves stored bookmarks untouched.
                callBackListener.onFailed("暂无数据");
            }
        });


    }
}
