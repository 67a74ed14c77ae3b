/*
 * Computes short hashes that identify the app's signing certificates. getAppSignatureHashes reads
 * every signature of the running package and passes each one, with the package name, to
 * hashAppSignature. That method SHA-256 hashes the joined text, keeps 9 bytes and Base64-encodes
 * them to 11 characters. Each hash is also saved to AppPreferences under key_hash, so with several
 * signatures the last one written is the one stored.
 */
package pk.valletia.gov.rahbar.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends ContextWrapper so getPackageName and getPackageManager act on the Context given to the
 * constructor.
 */
public class AppSignatureHelper extends ContextWrapper {


    private static final String TAG = "AppSignatureHelper";
    private static final String HASH_TYPE = "SHA-256";
    private static final int NUM_HASHED_BYTES = 9;
    /**
     * 9 bytes are 72 bits, which Base64 spells as exactly 12 characters with no padding; the
     * substring below then keeps the first 11.
     */
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Returns the hashes of all signatures of the current package.
     */
    public ArrayList<String> getAppSignatureHashes() {
        //get package Name
        String packageName = getPackageName();

        ArrayList<String> appSignatures = new ArrayList<String>();
        try {
            // A NameNotFoundException is logged and leaves the list empty rather than reaching the
            // caller.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                String hash = hashAppSignature(packageName, signature.toCharsString(), this);
                // hashAppSignature returns null when the digest or encoding is unavailable, and
                // such signatures are skipped.
                if (hash != null) {
                    appSignatures.add(String.format("%s", hash));
                }
            }

        } catch (PackageManager.NameNotFoundException packageNameNotFoundException) {
            Log.e(TAG, "Unable to find package to obtain hash.", packageNameNotFoundException);
        }

        return appSignatures;
    }


    private static String hashAppSignature(String packageName, String appSignature, Context context) {

        // The space between the package name and the signature's character string is part of the
        // hashed input, so changing it changes every hash.
        String appInfo = packageName + " " + appSignature;
        try {
            // Compute the hash
            final MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            // Both branches encode the same UTF-8 bytes; only the charset-name form can throw the
            // checked UnsupportedEncodingException caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            } else {
                messageDigest.update(appInfo.getBytes("UTF-8"));
            }
            byte[] hashSignature = messageDigest.digest();

            // truncated into NUM_HASHED_BYTES
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            // encode into Base64
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);

            Log.d(TAG, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            // The context passed from getAppSignatureHashes is never null, so this write happens
            // for every hash and each overwrites the one before.
            if (context != null)
                AppPreferences.putString(context, base64Hash, "key_hash");
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
