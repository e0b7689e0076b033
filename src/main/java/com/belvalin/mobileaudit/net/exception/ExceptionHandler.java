/*
 * Turns any throwable from a network request into a ResponeThrowable that carries a numeric code,
 * as a string, and a Chinese message for the user. fromThrowable tests the exception type in a
 * fixed order: unknown host, refused connection, timeouts, HTTP status errors, parse errors, SSL
 * handshake failure, and finally a catch-all. Only the HTTP branch looks deeper, choosing the
 * message from the status code while keeping one code for all of them. Both observer base classes
 * call it from onError, so subclasses receive one failure type whatever went wrong.
 */
package com.belvalin.mobileaudit.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/***
 *
 *   转换异常类型
 *
 */

public class ExceptionHandler {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int EXPECTATION_FAILED = 417;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int URL_NULL = 302;
    /**
     * The codes from here on are app-defined, and these are the values a ResponeThrowable from
     * this class carries.
     */
    private static final int PARSE_ERROR = 1001; //解析数据错误
    private static final int NETWORK_ERROR = 1002; //网络连接失败
    private static final int HTTP_ERROR = 1003; //请求失败
    private static final int SSL_ERROR = 10005; //证书验证失败
    private static final int CONNECT_TIMEOUT = 1006; //连接超时
    private static final int PERMISSION_ERROR = 1007; //网络不可用
    private static final int SSL_ERROR_OVERTIME = 10004; //其他网络连接失败


    /**
     * Every branch ends in a return and the last else takes any type not listed, so a result
     * always comes back; a null argument fails every instanceof test and also lands in the last
     * else.
     */
    public static ResponeThrowable fromThrowable(Throwable e) {
        ResponeThrowable ex;
        if (e instanceof UnknownHostException) {
            // An unresolvable host is reported as no network rather than as a server fault; for
            // example, a lookup made while offline yields code "1007".
            ex = new ResponeThrowable(e, "" + PERMISSION_ERROR);
            ex.setErrorMsg("未检测到网络连接或网络不可用");
            return ex;
            /**请求网络连接失败*/
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, "" + NETWORK_ERROR);
            ex.setErrorMsg("网络连接失败");
            return ex;
            /**请求网络连接超时*/
        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, "" + CONNECT_TIMEOUT);
            ex.setErrorMsg("请求网络超时");
            return ex;
        } else if (e instanceof HttpException) {
            // The code stays "1003" for every status and only the message varies; for example, a
            // 404 gives "1003" with the not-found message.
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, "" + HTTP_ERROR);
            switch (httpException.code()) {
                case URL_NULL:
                    ex.setErrorMsg("网络错误");
                    break;
                case REQUEST_TIMEOUT:
                    ex.setErrorMsg("请求超时");
                    break;
                case GATEWAY_TIMEOUT:
                    ex.setErrorMsg("网关响应超时");
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.setErrorMsg("服务器出错");
                    break;
                case BAD_GATEWAY:
                    ex.setErrorMsg("无效的请求");
                    break;
                case NOT_FOUND:
                    ex.setErrorMsg("服务器地址未找到");
                    break;
                case FORBIDDEN:
                    ex.setErrorMsg("禁止访问");
                    break;
                case UNAUTHORIZED:
                    ex.setErrorMsg("未授权的请求");
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.setErrorMsg("服务器不可用");
                    break;
                case EXPECTATION_FAILED:
                    ex.setErrorMsg("接口处理失败");
                    break;
                // Any status without a constant, such as 400 or 429, gets the unknown-error
                // message.
                default:
                    ex.setErrorMsg("未知错误");
                    break;
            }
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ResponeThrowable(e, "" + PARSE_ERROR);
            ex.setErrorMsg("数据解析错误");
            return ex;
            /*证书验证失败*/
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, "" + SSL_ERROR);
            ex.setErrorMsg("证书验证失败");
            return ex;
        } else {
            // Everything not matched above lands here with code 10004, including a
            // NullPointerException that BaseResultObserver.handleResponse passes on.
            ex = new ResponeThrowable(e, "" + SSL_ERROR_OVERTIME);
            ex.setErrorMsg("网络连接失败，请稍后再试");
            return ex;
        }
    }
}
