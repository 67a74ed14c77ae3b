package pk.valletia.gov.rahbar.response.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pk.valletia.gov.rahbar.response.ServerResponse;

/**
 * The class holds the verification code returned in the server response
 */
public class VerificationCodeResponse extends ServerResponse {
    @SerializedName("verificationcode")
    @Expose
    private String verificationCode;
    /**
     * The pin code accessors read and write the "verificationcode" field; only the names differ.
     */
    public String getPinCode() {
        return verificationCode;
    }
    public void setPinCode(String pinCode) {
        this.verificationCode = pinCode;
    }
}
