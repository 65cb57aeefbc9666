/*
 * Sends JSON POST, file upload and file download requests through HttpClient and turns every
 * outcome into a BaseDataResponse handed to an OnHttpCallback. Each asynchronous request first
 * checks connectivity and, when offline, fabricates a code-44 response instead of sending. HTTP
 * statuses 400 to 599 become code 47, unparseable bodies code 48 and transport errors code 49,
 * while other bodies are parsed by Gson into the callback's generic type. afterRequest routes code
 * 0 to onSuccess and other codes to onError and onRequestFail. onRequestFail cancels pending
 * requests, shows dialogs or toasts, or starts a version check, depending on the code. The single
 * instance is created in a static block, registered with the application, and cancels all requests
 * on unload.
 */
package com.branotro.command.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.branotro.command.R;
import com.branotro.command.app.KpApplication;
import com.branotro.command.http.HttpClient;
import com.branotro.command.listener.OnLogoutListener;
import com.branotro.command.listener.UnloadListener;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.BaseParams;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.bean.VersionInfoBean;
import com.branotro.command.ui.model.VersionModel;
import com.branotro.command.ui.view.dialog.AppDialogControl;
import com.branotro.command.ui.view.dialog.LoadDialogControl;
import com.branotro.command.ui.view.dialog.listener.OnBtnClick;
import com.branotro.command.util.LogUtil;
import com.branotro.command.util.NetworkUtils;
import com.branotro.command.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.OkGoException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HttpManager implements UnloadListener {

    private static HttpClient httpClient;

    /**
     * Created once in the static block; every request method runs through this instance and the
     * shared httpClient.
     */
    private static final HttpManager instance;

    private final KpApplication application;

    /**
     * 使用Google的GSON作为JSON解析引擎
     */
    private static final Gson gson = new Gson();

    static {
        // Built once on first class load; the constructor also sets the static httpClient before
        // getInstance can return.
        instance = new HttpManager(KpApplication.getInstance());
        KpApplication.getInstance().addManager(instance);
    }

    private HttpManager(KpApplication application)
    {
        this.application = application;
        // OkGo
        OkGo.init(application);
        // OkGo is initialised with the application before HttpClient is created and configured.
        httpClient = new HttpClient(application);
        httpClient.configure();
    }

    /**
     * @return 实例对象
     */
    public static HttpManager getInstance()
    {
        return instance;
    }

    /**
     * Sub
     * ===========================================================================================================================
     */

    /**
     * 请求后操作
     *
     * @param requestHandler
     *            请求实现
     * @param dataResponse
     *            返回数据
     * @param isShowMsg
     *            是否提示错误信息
     */
    private <T> void afterRequest(OnHttpCallback<T> requestHandler, BaseDataResponse<T> dataResponse, boolean isShowMsg)
    {
        // Code 0 reaches only onSuccess; 106 never calls onError but dismisses the loading dialog
        // and goes to onRequestFail; 8 calls onError, ignores its result and always runs
        // onRequestFail; both forced paths pass isShowMsg as true.
        int code = dataResponse.code;
        if (code == 0)
        {
            requestHandler.onSuccess(dataResponse);
        }
        else if (106 == code)
        {
            LoadDialogControl.getInstance().dismissDialog();
            onRequestFail(requestHandler, dataResponse, true);
        }
        else if (8 == code)
        {
            requestHandler.onError(dataResponse);
            onRequestFail(requestHandler, dataResponse, true);
        }
        else if (!requestHandler.onError(dataResponse))
        {
            // For any other code, an onError returning true claims the error and skips the default
            // handling. isShowMsg only takes effect through this call.
            onRequestFail(requestHandler, dataResponse, isShowMsg);
        }
    }

    /**
     * 返回请求失败时进行的操作
     *
     * @param requestHandler
     *            网络请求
     * @param dataResponse
     *            网络返回数据
     * @param isShowMsg
     *            是否提示错误信息
     */
    public <T> void onRequestFail(OnHttpCallback<T> requestHandler, BaseDataResponse<T> dataResponse, boolean isShowMsg)
    {
        // Branches are checked in order, and only the last one, for codes without a branch of
        // their own, looks at isShowMsg and shows msg as a long toast. Example: a code-48 response
        // with isShowMsg false shows nothing.
        int code = dataResponse.code;
        if (8 == code)
        {
            // Cancels every pending request, with no message shown.
            httpClient.cancelAll();

        }
        else if (106 == code)// token outdated
        {
            // Cancels all requests, then shows the crush-offline dialog with the server message on
            // the top activity; the TOKEN_OUTDATE logout runs only when the user presses its
            // button.
            httpClient.cancelAll();
            Activity activity = ActivityManager.getInstance().getTopActivity();
            AppDialogControl.getInstance().showCrushOfflineDialog(activity, dataResponse.msg, new OnBtnClick()
            {
                public void onBtnClick()
                {
                    application.onLogout(OnLogoutListener.LogoutType.TOKEN_OUTDATE);
                }
            });
        }
        else if (116 == code)
        {
            // Cancels every pending request; nothing is shown to the user for this code.
            httpClient.cancelAll();
            ActivityManager.getInstance().getTopActivity();
        }
        else if (44 == code)// no network
        {
           // buildNetErrorResponse sets 44, so a failed network check lands here.
           // No dialog is shown when there is no top activity or it is finishing.
           final Activity activity = ActivityManager.getInstance().getTopActivity();
            if (activity != null && !activity.isFinishing()) {
                AppDialogControl.getInstance().showNetWarnDialog(activity, new OnBtnClick() {
                    @Override
                    public void onBtnClick() {
                        NetworkUtils.openNetworkSettings(activity);
                    }
                });
            }
        }
        else if (601 == code) {
            // Cancels all requests, toasts the server message and runs a version check with the
            // top activity. The update dialog appears only when the reply carries a non-empty
            // update URL.
            httpClient.cancelAll();
            Activity topActivity = ActivityManager.getInstance().getTopActivity();
            ToastUtils.showShort(dataResponse.msg);
            VersionModel versionModel = new VersionModel(topActivity);
            versionModel.checkVersion(new OnHttpCallback<VersionInfoBean>() {
                @Override
                public void onSuccess(BaseDataResponse<VersionInfoBean> validResponse) {
                    VersionInfoBean versionInfo = validResponse.data;
                    if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getUpdateUrl())) {
                        versionModel.showVersionInfoDialog(versionInfo);
                    }
                }

                @Override
                public boolean onError(BaseDataResponse<VersionInfoBean> errorResponse) {
                    // Returning true claims the check's own errors, so afterRequest skips
                    // onRequestFail for them, except codes 106 and 8, which reach it regardless.
                    return true;
                }
            });
        }
        else if (isShowMsg) {
            ToastUtils.showLong(dataResponse.msg);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onUnload()
    {
        // Cancels every pending request when the application unloads.
        httpClient.cancelAll();
    }

    /**
     * 每次请求之前检测网络
     *
     * @param requestHandler
     *            请求实现
     * @param <T>
     *            返回数据类型
     * @return 是否联网
     */
    private <T> boolean prepareCheckRequest(OnHttpCallback<T> requestHandler)
    {
        // Runs before each asynchronous request; when offline it delivers the code-44 response
        // through afterRequest on the caller's thread, with isShowMsg true, and returns false so
        // the caller sends nothing.
        boolean networkValid = NetworkUtils.isNetworkConnected(application);
        if (!networkValid)
        {
            BaseDataResponse<T> response = buildNetErrorResponse();
            LogUtil.debugObject(this, "http error: no network");
            afterRequest(requestHandler, response, true);
        }
        return networkValid;
    }

    /**
     * 生成网络出错的Response
     *
     * @param <T>
     *            返回数据类型
     * @return 网络出错的Response
     */
    private <T> BaseDataResponse<T> buildNetErrorResponse()
    {
        BaseDataResponse<T> errorResponse = new BaseDataResponse<>();
        // 44 is the code onRequestFail treats as no network; msg stays unset.
        errorResponse.code = 44;
        return errorResponse;
    }

    /**
     * 生成服务器返回的错误Response
     *
     * @param <T>
     *            返回数据类型
     * @return 服务器返回的错误Response
     */
    private <T> BaseDataResponse<T> buildServerErrorResponse()
    {
        BaseDataResponse<T> errorResponse = new BaseDataResponse<>();
        // 47 has no branch of its own in onRequestFail.
        errorResponse.code = 47;
        errorResponse.msg = application.getString(R.string.hint_http_error_server);
        return errorResponse;
    }

    /**
     * 生成JSON解析出错的Response
     *
     * @param <T>
     *            返回数据类型
     * @return JSON解析出错的Response
     */
    private <T> BaseDataResponse<T> buildJsonErrorResponse()
    {
        BaseDataResponse<T> errorResponse = new BaseDataResponse<>();
        // Marks a body that could not be read as BaseDataResponse; like 47 it falls to the default
        // toast in onRequestFail.
        errorResponse.code = 48;
        errorResponse.msg = application.getString(R.string.hint_http_error_json);
        return errorResponse;
    }

    /**
     * 生成其他错误类型的错误Response
     *
     * @param e
     *            具体错误类型
     * @param <T>
     *            返回数据类型
     * @return 其他错误类型的错误Response
     */
    private <T> BaseDataResponse<T> buildOtherErrorResponse(Exception e)
    {
        BaseDataResponse<T> errorResponse = new BaseDataResponse<>();
        // A null exception leaves only the base message, with no colon.
        errorResponse.code = 49;
        // SocketTimeoutException extends InterruptedIOException, not SocketException, so its
        // branch is reachable after the SocketException check. Other IOExceptions get the same
        // text as SocketException. An exception matching none of the four types leaves the message
        // ending at the colon.
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(application.getString(R.string.hint_http_error_other));
        if (e != null)
        {
            msgBuilder.append(":");
            if (e instanceof SocketException)
            {
                msgBuilder.append(application.getString(R.string.hint_http_error_permission));
            }
            else if (e instanceof SocketTimeoutException)
            {
                msgBuilder.append(application.getString(R.string.hint_http_error_time_out));
            }
            else if (e instanceof IOException)
            {
                msgBuilder.append(application.getString(R.string.hint_http_error_permission));
            }
            else if (e instanceof OkGoException)
            {
                msgBuilder.append(e.getMessage());
            }
        }
        errorResponse.msg = msgBuilder.toString();
        return errorResponse;
    }

    /**
     * Pub
     * ===========================================================================================================================
     */

    /**
     * @return JSON数据
     */
    private String getRequestJson(Object obj)
    {
        // A null object gives a null body instead of being passed to Gson.
        return obj != null ? gson.toJson(obj) : null;
    }

    /**
     * 根据参数生成ParameterizedType
     * 
     * @param raw
     *            the raw type
     * @param args
     *            The generic type arguments
     * @return ParameterizedType
     */
    private ParameterizedType toTypeOf(final Class<?> raw, final Type... args)
    {
        // Builds a minimal ParameterizedType such as BaseDataResponse<UserInfo> so Gson can fill
        // the generic wrapper; it reports no owner type.
        return new ParameterizedType()
        {

            @Override
            public Type getRawType()
            {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments()
            {
                return args;
            }

            @Override
            public Type getOwnerType()
            {
                return null;
            }
        };
    }

    /**
     * 取消网络请求
     *
     * @param tag
     *            tag
     */
    public void cancelRequest(Object tag)
    {
        // Cancels requests sent with this tag; ActivityManager.onDestroy calls it with the
        // destroyed activity.
        httpClient.cancelByTag(tag);
    }

    /**
     * 下载
     *
     * @param url
     *            url
     * @param destFileDir
     *            文件路径
     * @param destFileName
     *            文件名称
     * @param cb
     *            回调
     */
    public void requestDownload(String url, final Object tag, String destFileDir, String destFileName, final OnHttpCallback<File> cb)
    {
        // A failed network check has already reported code 44 to cb, so nothing is downloaded.
        if (!prepareCheckRequest(cb))
        {
            return;
        }

        FileCallback fileCallback = new FileCallback(destFileDir, destFileName)
        {

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed)
            {
                // Download progress goes to the callback unchanged.
                cb.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onSuccess(File data, Call call, Response response)
            {
                BaseDataResponse<File> httpResponse;
                // A status from 400 to 599 discards the downloaded file and reports code 47; any
                // other status wraps the file as a code-0 success.
                if (response.code() >= 400 && response.code() <= 599)
                {
                    httpResponse = buildServerErrorResponse();
                }
                else
                {
                    httpResponse = new BaseDataResponse<>();
                    httpResponse.code = 0;
                    httpResponse.data = data;
                }
                // Downloads always use isShowMsg true.
                afterRequest(cb, httpResponse, true);
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                // Transport failures become code 49, with a message built from the exception type.
                BaseDataResponse<File> errorResponse = buildOtherErrorResponse(e);
                afterRequest(cb, errorResponse, true);
            }
        };

        httpClient.downloadFile(url, tag, fileCallback);
    }

    public <T> void requestPost(String url, Object tag, OnHttpCallback<T> cb)
    {
        // Shorthand with no body and a timeout of 0.
        requestPost(url, tag, 0, cb);
    }

    public <T> void requestUpload(String url, Object tag, List<File> files, OnHttpCallback<T> cb)
    {
        // With null params, the files go through uploadFiles instead of a form with fields.
        requestUpload(url, tag, null, files, cb);
    }

    public <T> void requestPost(String url, Object tag, long timeoutMillis, OnHttpCallback<T> cb)
    {
        requestPost(url, null, tag, timeoutMillis, cb);
    }

    public <T> void requestUpload(String url, Object tag, Map<String, String> params, List<File> files, final OnHttpCallback<T> cb) {
        if (!prepareCheckRequest(cb)) {
            return;
        }

        StringCallback stringCallback = new StringCallback() {

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Upload progress goes to the callback unchanged.
                cb.upProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onSuccess(String data, Call call, Response response) {
                BaseDataResponse<T> httpResponse;
                // Uploads always use isShowMsg true, whatever the result.
                if (response.code() >= 400 && response.code() <= 599) {
                    httpResponse = buildServerErrorResponse();
                } else {
                    // Takes T from the first type argument of cb's generic superclass, so cb's
                    // class must directly extend a parameterized type with T fixed. Example: a
                    // callback class whose superclass names UserInfo as T makes Gson read
                    // BaseDataResponse<UserInfo>.
                    ParameterizedType type = (ParameterizedType) cb.getClass().getGenericSuperclass();
                    Type userType = type.getActualTypeArguments()[0];
                    type = toTypeOf(BaseDataResponse.class, userType);

                    try {
                        httpResponse = gson.fromJson(data, type);
                        if (httpResponse == null) {
                            // An empty body parses to null and is treated as unreadable.
                            httpResponse = buildJsonErrorResponse();
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        // A syntax error reports code 48 and returns at once, which has the same
                        // effect as the POST path assigning the error and falling through to
                        // afterRequest.
                        BaseDataResponse<T> errorResponse = buildJsonErrorResponse();
                        afterRequest(cb, errorResponse, true);
                        return;
                    }
                }
                afterRequest(cb, httpResponse, true);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                BaseDataResponse<T> errorResponse = buildOtherErrorResponse(e);
                afterRequest(cb, errorResponse, true);
            }
        };

        // A non-null params map sends its fields and the files together as a form; otherwise only
        // the files are sent.
        if (null != params) {
            httpClient.uploadFormWithFiles(url, tag, params, files, stringCallback);
        } else {
            httpClient.uploadFiles(url, tag, files, stringCallback);
        }
    }

    /**
     * 执行Post请求
     *
     * @param url
     *            url
     * @param params
     *            请求参数
     * @param tag
     *            tag
     * @param cb
     *            回调
     * @param <T>
     *            返回数据类型
     */
    public <T> void requestPost(String url, BaseParams params, Object tag, OnHttpCallback<T> cb)
    {
        // Uses a timeout of 0 and lets the next overload default isShowMsg to true.
        requestPost(url, params, tag, 0, cb);
    }

    /**
     * 执行Post请求
     *
     * @param url
     *            url
     * @param params
     *            请求参数
     * @param tag
     *            tag
     * @param cb
     *            回调
     * @param <T>
     *            返回数据类型
     */
    public <T> void requestPost(String url, BaseParams params, Object tag, boolean isShowMsg, OnHttpCallback<T> cb)
    {
        // Uses a timeout of 0 while letting the caller decide whether unhandled errors are
        // toasted.
        requestPost(url, params, tag, 0, isShowMsg, cb);
    }

    /**
     * 执行Post请求
     * 
     * @param url
     *            url
     * @param params
     *            请求参数
     * @param tag
     *            tag
     * @param timeoutMillis
     *            超时时间
     * @param cb
     *            回调
     * @param <T>
     *            返回数据类型
     */
    public <T> void requestPost(String url, BaseParams params, Object tag, long timeoutMillis, OnHttpCallback<T> cb)
    {
        // The shorter overloads default to timeoutMillis 0 and isShowMsg true.
        requestPost(url, getRequestJson(params), tag, timeoutMillis, true, cb);
    }

    /**
     * 执行Post请求
     * 
     * @param url
     *            url
     * @param params
     *            请求参数
     * @param tag
     *            tag
     * @param timeoutMillis
     *            超时时间
     * @param cb
     *            回调
     * @param <T>
     *            返回数据类型
     */
    public <T> void requestPost(String url, BaseParams params, Object tag, long timeoutMillis, boolean isShowMsg, OnHttpCallback<T> cb)
    {
        // Serialises params with Gson and forwards the caller's timeout and isShowMsg unchanged.
        requestPost(url, getRequestJson(params), tag, timeoutMillis, isShowMsg, cb);
    }

    /**
     * 执行Post请求
     * 
     * @param url
     *            url
     * @param params
     *            请求参数
     * @param tag
     *            tag
     * @param cb
     *            回调
     * @param <T>
     *            返回数据类型
     * @param <K>
     *            请求数组类型
     */
    public <T, K> void requestPost(String url, List<K> params, Object tag, OnHttpCallback<T> cb)
    {
        // The list is serialised as a JSON array and sent with a timeout of 0 and isShowMsg true.
        requestPost(url, getRequestJson(params), tag, 0, true, cb);
    }

    /**
     * @param url
     *            url
     * @param params
     *            请求参数
     * @return 返回
     * @throws IOException
     *             异常
     */
    public Response requestPost(String url, BaseParams params) throws IOException
    {
        // Synchronous variant: no network check and no callback; it returns the raw okhttp
        // Response, and an IOException goes to the caller.
        String data = getRequestJson(params);
        return httpClient.postJson(url, data);
    }

    /**
     * 执行Post请求
     *
     * @param url
     *            url
     * @param json
     *            json
     * @param tag
     *            tag
     * @param cb
     *            回调
     * @param <T>
     *            返回数据类型
     */
    private <T> void requestPost(String url, String json, Object tag, long timeoutMillis, final boolean isShowMsg, final OnHttpCallback<T> cb)
    {
        // Every asynchronous POST overload ends here: it checks the network, then maps the reply
        // or failure to a BaseDataResponse for afterRequest with the caller's isShowMsg.
        if (!prepareCheckRequest(cb))
        {
            return;
        }

        StringCallback stringCallback = new StringCallback()
        {

            @Override
            public void onSuccess(String data, Call call, Response response)
            {
                BaseDataResponse<T> httpResponse;
                // Example: a 500 status yields code 47 without reading the body, while a 200 whose
                // body carries code 106 goes through the 106 branch of afterRequest.
                if (response.code() >= 400 && response.code() <= 599)
                {
                    httpResponse = buildServerErrorResponse();
                }
                else
                {
                    ParameterizedType type = (ParameterizedType) cb.getClass().getGenericSuperclass();
                    Type userType = type.getActualTypeArguments()[0];
                    type = toTypeOf(BaseDataResponse.class, userType);

                    try
                    {
                        httpResponse = gson.fromJson(data, type);
                        if (httpResponse == null)
                        {
                            // An empty body parses to null and is treated as unreadable.
                            httpResponse = buildJsonErrorResponse();
                        }
                    }
                    catch (JsonSyntaxException jsonSyntaxException)
                    {
                        httpResponse = buildJsonErrorResponse();
                    }
                }
                afterRequest(cb, httpResponse, isShowMsg);
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                // Transport failures such as timeouts become code 49 and honour the caller's
                // isShowMsg.
                BaseDataResponse<T> errorResponse = buildOtherErrorResponse(e);
                afterRequest(cb, errorResponse, isShowMsg);
            }
        };

        // timeoutMillis is handed to HttpClient; the shorter overloads pass 0.
        httpClient.postJsonAsync(url, json, tag, timeoutMillis, stringCallback);
    }
}
