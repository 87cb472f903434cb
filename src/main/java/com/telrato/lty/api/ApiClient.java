/*
 * Performs HTTP GETs with OkHttp and turns JSON replies into typed ApiResponse objects with Gson.
 * The three list methods build a URL and a Gson Type and pass them to get. get wraps a blocking
 * download in an Observable that runs on the io scheduler and delivers on the Android main thread.
 * download is the shared blocking step and may also be called directly from a background thread.
 */
package com.telrato.lty.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.constant.BookRankUrls;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：列表接口在 io 线程请求，结果回到主线程；download 同步返回响应体
 */
public class ApiClient {
    private static ApiClient    instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson         gson   = new Gson();

    /**
     * Lazily creates the one shared client; synchronized so two threads cannot both create one.
     */
    public static synchronized ApiClient getInstance() {

        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Observable<ApiResponse<List<BookInfo>>> getBookList(String url, String sortField, int page) {

        // The query is built by concatenation, e.g. sortField "hot" and page 2 give
        // url?sort_field=hot&page=2.
        return get(url + "?sort_field=" + sortField + "&page=" + page, new TypeToken<ApiResponse<List<BookInfo>>>() {}.getType());
    }

    public Observable<ApiResponse<List<BookInfo>>> searchBooks(String keyword) {

        // The anonymous TypeToken subclass keeps the generic arguments at runtime so Gson can
        // build the List nested inside ApiResponse.
        return get(BookRankUrls.getSearchUrl(keyword), new TypeToken<ApiResponse<List<BookInfo>>>() {}.getType());
    }

    public Observable<ApiResponse<List<NovelChapterList>>> getChapterList(String bookId) {

        return get(BookRankUrls.getChapterListUrl(bookId), new TypeToken<ApiResponse<List<NovelChapterList>>>() {}.getType());
    }

    private <T> Observable<T> get(final String url, final Type type) {

        // fromCallable defers the request until subscription, and an exception from download or
        // Gson reaches the observer's error path.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {

                // string() reads the whole body into memory and closes it.
                return gson.fromJson(download(url).string(), type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步下载，不能在主线程调用
     */
    public ResponseBody download(String url) throws IOException {

        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        // Non-2xx responses are closed here before throwing, since the caller never receives them.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        // The caller owns the returned body and must close it, for example by reading it with
        // string().
        return response.body();
    }
}
