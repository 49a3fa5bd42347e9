package com.calriro.goodtalk_android.data.local;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;

import io.reactivex.observers.DisposableCompletableObserver;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;

/**
 * <p>
 * Stores the JWT token in SharedPreferences and checks whether it has expired.
 * This class does not fetch new tokens.
 */
public class JwtTokenManager {

    private static final String TAG = "JwtTokenManager";

    // allowed clock skew period.
    // this is needed for the expiration validation to work better
    private static final int ALLOWED_CLOCK_SKEW_SECONDS = 60; // 60 seconds = 1 minute

    // Shared preference wrapper.
    // It handles the storage of the tokens.
    private SharedPreferencesManager mSharedPreferencesManager;
    private JwtConsumer mJwtConsumer;

    private AuthenticationRepository repository;
    private SchedulerProvider schedulerProvider;

    public JwtTokenManager(SharedPreferencesManager sharedPreferencesManager) {
        mSharedPreferencesManager = sharedPreferencesManager;
        // With the default validators skipped, an expired token still yields claims. Expiry is
        // judged only by isNowBeforeExpirationDate.
        mJwtConsumer = new JwtConsumerBuilder()
                .setAllowedClockSkewInSeconds(ALLOWED_CLOCK_SKEW_SECONDS) // set the clock skew seconds
                .setSkipAllDefaultValidators() // skip all the default validators
                .setSkipSignatureVerification() // the token is only read, not verified
                .build(); // create the JwtConsumer instance
    }

    /**
     * Only this constructor sets repository and schedulerProvider, which logout requires.
     */
    public JwtTokenManager(DataManager dataManager, SchedulerProvider schedulerProvider, SharedPreferencesManager sharedPreferencesManager) {
        this(sharedPreferencesManager);
        this.repository = AuthenticationRepository.getInstance(dataManager);
        this.schedulerProvider = schedulerProvider;
    }

    // Stores the token in SharedPreferences
    public void setToken(String token) {
        mSharedPreferencesManager.set(SharedPreferencesManager.JWT_TOKEN_KEY, token);
    }

    /**
     * @return the persisted token.
     */
    public String getToken() {
        return mSharedPreferencesManager.get(SharedPreferencesManager.JWT_TOKEN_KEY);
    }

    public boolean tokenExists() {
        return mSharedPreferencesManager.hasKey(SharedPreferencesManager.JWT_TOKEN_KEY);
    }

    /**
     * Returns false when no token is stored, so a missing token does not read as expired. Check
     * tokenExists for that case.
     */
    public boolean isTokenExpired() {
        if (!tokenExists()) return false;

        return isNowBeforeExpirationDate();
    }

    public void onRefreshTokenSuccessful(String newToken) {
        Log.d(TAG, "Token refreshed");

        setToken(newToken);
    }

    /**
     * Logs the user out on the server with the given token.
     */
    public void logout(String jwt) {

        // Callers pass the raw token; the Bearer prefix is added here.
        final String tokenWithBearerPrefix = "Bearer " + jwt;

        // The result is only logged: the disposable is not kept, and the stored token is not
        // cleared.
        repository.logout(tokenWithBearerPrefix)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "User successfully logged out");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error logging out", e);
                    }
                });
    }

    /*
     * HELPER METHODS
     */

    /**
     * @return true if the datetime now is after the expiration date
     * of the token, or the expiration date cannot be read.
     */
    private boolean isNowBeforeExpirationDate() {

        final NumericDate expirationDate = getExpirationDate(getJwtClaims());
        final NumericDate now = NumericDate.now();

        if (expirationDate == null) {
            // unreadable token or expiration date, treat it as expired
            return true;
        }

        // Strict comparison in seconds. With exp 1000, now 1000 is not expired and now 1001 is.
        boolean isAfter =  now.isAfter(expirationDate);

        if (isAfter){
            Log.d(TAG, "Token needs to be refreshed. Token expires at: " + expirationDate.toString()
                    + ", Current time is: " + now.toString());
            // expired
            return true;
        }

        Log.d(TAG, "Token expires at: " + expirationDate.toString()
                + ", Current time is: " + now.toString());
        return false;

    }

    private JwtClaims getJwtClaims() {
        JwtClaims jwtClaims = null;
        try {
            // Returns null when the token cannot be parsed, which the caller treats as expired.
            jwtClaims= mJwtConsumer.processToClaims(getToken());
        } catch (InvalidJwtException e)
        {
            Log.d(TAG, "Token needs to be refreshed: " + e.getMessage());
        }

        return jwtClaims;
    }

    private NumericDate getExpirationDate(JwtClaims jwtClaims) {
        if (jwtClaims == null) {
            return null;
        }
        NumericDate expirationDate = null;
        try {
            // Null when the token has no exp claim, which also counts as expired.
            expirationDate = jwtClaims.getExpirationTime();
        } catch (MalformedClaimException e) {
            Log.d(TAG, "Token needs to be refreshed: " + e.getMessage());
        }

        return expirationDate;
    }

}
