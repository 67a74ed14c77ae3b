/*
 * Retrofit declaration of the backend endpoints. Each method maps to a path relative to the base
 * URL chosen in ApiClient and returns an unexecuted Call. Most POSTs send a JSON RequestBody built
 * by the caller, along with per-call headers taken from the map.
 */
package pk.valletia.gov.rahbar.network;

import java.util.Map;

import okhttp3.RequestBody;

import pk.valletia.gov.rahbar.response.CalculatorResponseData;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.covidstat.StatResponse;
import pk.valletia.gov.rahbar.response.facilities.FacilitiesResponse;
import pk.valletia.gov.rahbar.response.signin.SignInResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.response.signin.VerificationCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The static Content-Type header is sent together with the headers from the map; a RequestBody
     * parameter is sent as given, without Gson conversion.
     */
    @Headers("Content-Type: application/json")
    @POST("Login")
    Call<SignInUserResponse> login(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Registration")
    Call<SignInUserResponse> registration(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Corona")
    Call<ServerResponse> postCoronaData(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST
    Call<ServerResponse> postData(@Url String url, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Complaint")
    Call<ServerResponse> sendComplaint(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Rating")
    Call<ServerResponse> submitRating(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Feedback")
    Call<ServerResponse> postFeedbackData(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * A GET with no body, so no Content-Type header is declared.
     */
    @GET("CovidStats")
    Call<StatResponse> getCovidStats(@HeaderMap Map<String, String> header);

    @Headers("Content-Type: application/json")
    @POST("InsaafImdaad")
    Call<ServerResponse> postInsafImdadData(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("ResetPassword")
    Call<SignInUserResponse> resetPassword(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Calculator")
    Call<CalculatorResponseData> calculatorData(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Overloads the JSON login: this one posts the map as form-encoded fields to login/user and
     * parses the reply as a SignInResponse.
     */
    @FormUrlEncoded
    @POST("login/user")
    Call<SignInResponse> login(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> hashMap);

    @Headers("Content-Type: application/json")
    @POST("ResentVarificationCode")
    Call<SignInUserResponse> resendVerificationCode(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Unlike the other sign-in calls, this one parses its reply as a VerificationCodeResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("sendPinCode")
    Call<VerificationCodeResponse> sendVerificationCode(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("CheckUser")
    Call<SignInUserResponse> checkUser(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * The query string is fixed in the path, so every call sends type=3.
     */
    @GET("nearbylocations/?type=3")
    Call<FacilitiesResponse> getFacilities(@HeaderMap Map<String, String> header);
}
