/*
 * Runs each HTTP request on its own new background thread and sends the result back through a
 * Handler, which reports to the HttpCallback given to the constructor. POST uses Apache HttpClient
 * with form-encoded parameters, and its JSON reply is parsed into a Bean; GET uses
 * HttpURLConnection and passes its body on as raw text. Every outcome, success or failure, is
 * posted as a Message whose what is one of the three constants below. Handling any of them hides
 * the loading indicator that the request methods show through LoadingManager. The request path is
 * always the given base URL followed by the NetWorkAction's functionName.
 */
package com.xy.common.xysdk.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络工具类
 */
public class XYHttpUtils<T> {
    public final static String HOST = "http://api.example";

    /**
     * These message codes are shared between the worker threads and the handler; obj always
     * carries a String.
     */
    public static final int SUCCESS_POST_MSG = 1;
    public static final int SUCCESS_GET_MSG = 2;
    public static final int FAILED_MSG = 3;
    private HttpCallback<T> callback = null;// 自定义回调接口对象
    /**
     * Supplies functionName for every request path and is passed back with every callback.
     */
    private NetWorkAction action = null;
    /**
     * Both timeouts are in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds, for connecting and
     * for waiting on data.
     */
    public static final int CONNECT_TIME_OUT = 20 * 1000;//超时时间
    public static final int READ_TIME_OUT = 20 * 1000;//超时时间

    //handler  处理msg
    private Handler handler = new Handler() {
        // The handler is created with no Looper argument, so it binds to the Looper of the thread
        // that constructs this object. Construction therefore needs a thread with a Looper, such
        // as the main thread, and callbacks and toasts run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what) {
                case SUCCESS_POST_MSG://post方式success返回结果操作
                    Logger.d("xy", "data:" + data);
                    Bean bean = new Bean();
                    try {
                        // The reply must be a JSON object with ret (an int), msg and data. If any
                        // of these is missing or the text is not JSON, a toast is shown and
                        // callback.onResponse is not called.
                        JSONObject jsonObject = new JSONObject(data);
                        bean.setRet(jsonObject.getInt("ret"));
                        bean.setMsg(jsonObject.get("msg").toString());
                        bean.setData(jsonObject.get("data"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AppContextHolder.context, "http connet failed JSONException:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    callback.onResponse( action,bean);
                    break;
                case SUCCESS_GET_MSG://get方式的success返回结果操作
                    callback.onSuccess( action,data);
                    break;
                case FAILED_MSG://failed返回结果操作
                    // Failures never reach the callback; they only show a toast, which falls back
                    // to a timeout text when the message is empty.
                    Toast.makeText(AppContextHolder.context, StringUtils.isEmpty(data.toString()) ? "网络连接超时..." : msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Reached after every message, including the JSON error break, so the loading
            // indicator is hidden whatever the outcome.
            LoadingManager.hideLoading();

        }
    };

    public XYHttpUtils(HttpCallback<T> callback, NetWorkAction action) {
        this.action = action;
        this.callback = callback;
    }

    public void doPostRequest(String url, Map<String, String> params) {

        LoadingManager.runNetworkAction(action);
        doPost(url, params);

    }

    /**
     * Works like the two-argument form but lets the caller skip the loading indicator; the handler
     * still calls LoadingManager.hideLoading when the reply arrives.
     */
    public void doPostRequest(String url, Map<String, String> params, boolean isShowLoading) {
        if (isShowLoading) {
            LoadingManager.runNetworkAction(action);
        }
        doPost(url, params);

    }

    /**
     * 还是用 HttpClient 方式
     */
    private void doPost(final String url, final Map<String, String> params) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A missing URL or a null parameter map is reported as a failure message
                    // rather than thrown, so the caller still sees the toast and the loading
                    // indicator is hidden.
                    if (StringUtils.isEmpty(url) || params == null) {
                        handler.sendMessage(handler.obtainMessage(FAILED_MSG, "http connet failed: no url or params"));
                        return;
                    }
                    // 拼装请求参数
                    Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        postParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));

                    }
                    // 构造HttpClient对象
                    HttpClient httpClient = new DefaultHttpClient();
                    //设置超时请求
                    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIME_OUT);
                    //设置资源请求超时
                    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, READ_TIME_OUT);

                    // Content-Type:application/x-www-form-urlencoded
                    HttpPost httpPost = new HttpPost(url + action.functionName);
                    // With an empty map, no entity is set and the POST goes out without a body.
                    if (!postParams.isEmpty()) {
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                                postParams);
                        httpPost.setEntity(entity);
                    }
                    HttpResponse response = httpClient.execute(httpPost);
                    // Only status 200 counts as success; any other code becomes a FAILED_MSG
                    // carrying that code, for example "http connet failed:500".
                    if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        HttpEntity httpEntity = response.getEntity();
                        if (httpEntity == null) {
                            handler.sendMessage(handler.obtainMessage(FAILED_MSG, "http connet failed: no response body"));
                            return;
                        }
                        InputStream inputStream = httpEntity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        // readLine drops line breaks, so a body of several lines arrives joined
                        // into one line before trimming.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        String data = sb.toString().trim();
                        // msg post
                        Message msg = new Message();
                        msg.what = SUCCESS_POST_MSG;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } else {
                        //失败
                        Logger.e("xy", "code:" + response.getStatusLine().getStatusCode() + "," + response);
                        Message msg = new Message();
                        msg.what = FAILED_MSG;
                        msg.obj = "http connet failed:" + response.getStatusLine().getStatusCode();
                        handler.sendMessage(msg);
                    }
                    httpClient.getConnectionManager().shutdown();


                } catch (UnsupportedEncodingException e) {
                    Message msg = new Message();
                    msg.what = FAILED_MSG;
                    msg.obj = "http connet failed UnsupportedEncodingException:" + e.getMessage();
                    handler.sendMessage(msg);
                } catch (IllegalStateException e) {
                    Message msg = new Message();
                    msg.what = FAILED_MSG;
                    msg.obj = "http connet failed IllegalStateException:" + e.getMessage();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    Message msg = new Message();
                    msg.what = FAILED_MSG;
                    msg.obj = "http connet failed IOException:" + e.getMessage();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * get 用 HttpUrlConnection 方式
     */
    public void doGetRequest(String url, HashMap<String, String> params) {
        // Unlike POST, a missing URL or an empty parameter map returns silently, with no loading
        // indicator, no message and no callback.
        if (StringUtils.isEmpty(url)
                || params == null
                || params.size() == 0) {
            return;
        }

        final StringBuffer buffer = new StringBuffer();
        // Parameters follow functionName, each with a leading &, its key as given and its value
        // escaped by Uri.encode. For url "u", functionName "f" and {a: "1 2"}, the result is
        // "uf&a=1%202". The map's iteration order decides the parameter order.
        buffer.append(url).append(action.functionName);
        // 拼装请求参数
        for (Map.Entry<String, String> entity : params.entrySet()) {
            buffer.append("&").append(entity.getKey()).append("=")
                    .append(Uri.encode(entity.getValue()));
        }
        // The & appended here is always the last character, and the check below removes it again,
        // so the URL ends up the same as before these two steps.
        buffer.append("&");
        // 如果参数尾部是&去掉
        if (buffer.lastIndexOf("&") == buffer.length() - 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        // The loading indicator is shown only after the URL is built, so the early return above
        // never shows it.
        LoadingManager.runNetworkAction(action);

        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(buffer.toString());
                    Logger.d("get url:" + buffer.toString());
                    // 打开连接
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // 设置请求方式
                    con.setRequestMethod("GET");
                    //设置超时请求
                    con.setConnectTimeout(CONNECT_TIME_OUT);
                    //设置资源请求超时
                    con.setReadTimeout(READ_TIME_OUT);
                    con.setDoInput(true);

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // 响应码
                    int resultCode = con.getResponseCode();
                    Logger.d("url:" + buffer.toString() + " ,responseCode=" + resultCode);
                    if (HttpURLConnection.HTTP_OK == resultCode) {
                        // 读数据
                        InputStream in = con.getInputStream();
                        int b = -1;
                        // The body is copied one byte at a time and decoded with the platform
                        // default charset. The text goes unparsed to callback.onSuccess.
                        while ((b = in.read()) != -1) {
                            out.write(b);
                        }
                        in.close();
                        // 刷新
                        out.flush();
                        // 数据
                        byte[] data = out.toByteArray();
                        String rev = new String(data, 0, data.length);
                        // msg
                        Message msg = new Message();
                        msg.what = SUCCESS_GET_MSG;
                        msg.obj = rev;
                        handler.sendMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = FAILED_MSG;
                        msg.obj = "http connet failed:" + resultCode;
                        handler.sendMessage(msg);
                    }
                    con.disconnect();
                } catch (UnsupportedEncodingException e) {
                    Message msg = new Message();
                    msg.what = FAILED_MSG;
                    msg.obj = "http connet failed UnsupportedEncodingException:" + e.getMessage();
                    handler.sendMessage(msg);
                } catch (IllegalStateException e) {
                    Message msg = new Message();
                    msg.what = FAILED_MSG;
                    msg.obj = "http connet failed IllegalStateException:" + e.getMessage();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    Message msg = new Message();
                    msg.what = FAILED_MSG;
                    msg.obj = "http connet failed IOException:" + e.getMessage();
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }
}
