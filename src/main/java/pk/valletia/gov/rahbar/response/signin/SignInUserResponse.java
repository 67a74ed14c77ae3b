/*
 * Adds one field to the common server response: the verification code string under
 * "verificationcode". It is read through getPinCode and is null when the answer lacks that key.
 */
package pk.valletia.gov.rahbar.response.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pk.valletia.gov.rahbar.response.ServerResponse;

/**
 * Answer of Login, Registration, CheckUser, ResetPassword and ResentVarificationCode; the reset
 * request returns the PIN in "verificationcode".
 */
public class SignInUserResponse extends ServerResponse {
    @SerializedName("verificationcode")
    @Expose
    private String pinCode;

    public String getPinCode() {
        return pinCode;
    }
}
