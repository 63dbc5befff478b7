/*
 * Retries GET requests in an OkHttp interceptor chain; other methods pass straight through, and a
 * null request becomes a ServiceException. If the first attempt times out, the request is sent
 * again up to three more times, moving on only while each try also times out. Any other
 * IOException is rethrown. If a response arrives but is not successful, the request is repeated up
 * to maxRetry times.
 */
package com.selvizo.ys.net.http.interceptors;

import com.selvizo.ys.net.exception.ServiceErrorCode;
import com.selvizo.ys.net.exception.ServiceException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    /**
     * Bound on status-based repeats only. Zero or a negative value turns them off, because the
     * loop also requires retryNum < maxRetry.
     */
    private int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        if (request == null || !"GET".equalsIgnoreCase(request.method())) {
            if (request == null) {
                throw new ServiceException(ServiceErrorCode.REQUEST_NULL_ERROR);
            } else {
                return chain.proceed(request);
            }
        }

        int retryNum = 0;
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {

            // The timeout path returns its response as-is, so a non-2xx result reached this way
            // skips the status loop below.
            if (e instanceof SocketTimeoutException) {
                Response retryResponse = null;
                try {
                    retryResponse = proceedByRequest(chain, request);
                } catch (IOException retryException) {
                    if (retryException instanceof SocketTimeoutException) {
                        try {
                            retryResponse = proceedByRequest(chain, request);
                        } catch (IOException retryException2) {
                            if (retryException2 instanceof SocketTimeoutException) {
                                retryResponse = proceedByRequest(chain, request);
                            } else {
                                throw retryException2;
                            }
                        }
                    } else {
                        throw retryException;
                    }
                }

                return retryResponse;
            }

            throw e;
        }

        // Example: with maxRetry 2 and a server that keeps failing, the request goes out three
        // times and the third, still unsuccessful, response is returned.
        while (response == null
                || (!response.isSuccessful() && retryNum < maxRetry)) {
            // Each discarded response is closed before the next attempt so its body and connection
            // are released.
            if (response != null) {
                response.close();
            }
            response = proceedByRequest(chain, request);
            retryNum++;
        }

        return response;
    }

    private Response proceedByRequest(Chain chain, Request request) throws IOException {
        return chain.proceed(request);
    }
}
