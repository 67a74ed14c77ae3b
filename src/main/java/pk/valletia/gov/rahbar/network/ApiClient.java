/*
 * Builds the Retrofit ApiService for the network layer. It is backed by an OkHttp client with
 * 300-second connect and read timeouts, retry on connection failure and a logging interceptor,
 * plus a Gson converter. The two constructors differ only in which AppState base URL they target.
 * Every exchange passes through LoggingInterceptor, which buffers the whole response body and
 * reports failed or unexpected exchanges to CrashReporter. It then hands Retrofit a rebuilt
 * response so the converter can still read the body.
 */
package pk.valletia.gov.rahbar.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.CrashReporter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private ApiService apiService;

    public ApiClient() {
        // If either checked exception is thrown, it is only printed and apiService stays null, so
        // getApiService then returns null.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new LoggingInterceptor())
                    .build();

            // Only @Expose fields are read or written, so response classes must annotate every
            // JSON field they want filled; dates are parsed with the given pattern.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppState.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            apiService = retrofit.create(ApiService.class);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same client setup as the no-argument constructor, but the base URL is
     * AppState.ALTERNATE_BASE_URL.
     */
    public ApiClient(String url) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new LoggingInterceptor())
                    .build();

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppState.ALTERNATE_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            apiService = retrofit.create(ApiService.class);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

    }

    /**
     * Application-level interceptor that runs once per call. The request description it builds
     * holds the URL, the connection and the header names, but not the header values.
     */
    public class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            String requestLog = String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers().names());
            // Only POST requests get a body summary, framed by newlines.
            if (request.method().compareToIgnoreCase("post") == 0) {
                requestLog = "\n" + requestLog + "\n" +
                        describeBody(request);
            }
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            String responseLog = String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers());

            // string() reads the whole body into memory and consumes it, which is why a new
            // response with a fresh body of the same content and type is returned below.
            String bodyString = response.body().string();
            // Report exchanges that failed or did not return the expected response shape
            if (response.code() != 200 || !(bodyString.contains("status") || bodyString.contains("message"))) {
                // It is a plain substring test: a 200 with body {"status":"ok"} is not reported,
                // while a 500, or a 200 returning an HTML page, is reported. Nothing is reported
                // when no application instance exists.
                if (CoronaBotApplication.getInstance() != null) {
                    CrashReporter.logRequestResponse(CoronaBotApplication.getInstance(), requestLog, bodyString);
                }
            }
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), bodyString))
                    .build();
        }

        /**
         * Summarizes the body by content type and length rather than by its content; OkHttp gives
         * -1 for an unknown length. An absent body yields an empty string, and an IOException from
         * the length lookup yields a fixed text.
         */
        private String describeBody(Request request) {
            RequestBody body = request.body();
            if (body == null) {
                return "";
            }
            try {
                return "Body: " + body.contentType() + ", " + body.contentLength() + " bytes";
            } catch (IOException e) {
                return "did not work";
            }
        }
    }

    /**
     * Writes the body of a rebuilt copy of the request into an okio Buffer and decodes it as
     * UTF-8; an IOException returns a fixed text instead.
     */
    public String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Returns the service built in the constructor, or null if the setup threw.
     */
    public ApiService getApiService() {
        return apiService;
    }
}
