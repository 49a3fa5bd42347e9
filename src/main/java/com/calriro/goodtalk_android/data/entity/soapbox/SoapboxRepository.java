package com.calriro.goodtalk_android.data.entity.soapbox;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.SoapboxErrorBody;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.SoapboxSettings;
import com.calriro.goodtalk_android.data.remote.moshi.StripeSubscription;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CreateSoapBoxGoogleRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CreateSoapboxRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.FindSoapboxRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.SoapboxRequestBody;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Singleton repository for soapbox data. Network calls go through the DataManager's team API
 * service, and fetched or updated soapboxes are copied into Realm through SoapboxLocalDataSource.
 */
public class SoapboxRepository implements SoapboxDataSource {

    private static final String TAG = "SoapboxRepository";

    private static SoapboxRepository INSTANCE = null;

    @NonNull
    private final DataManager mDataManager;

    @NonNull
    private final SoapboxLocalDataSource mSoapboxLocalDataSource;

    // Prevent direct instantiation.
    private SoapboxRepository(@NonNull SoapboxLocalDataSource soapboxLocalDataSource,
                              @NonNull DataManager dataManager) {
        mSoapboxLocalDataSource = soapboxLocalDataSource;
        mDataManager = dataManager;
    }

    // Prevent direct instantiation.
    private SoapboxRepository(@NonNull DataManager dataManager) {
        mDataManager = dataManager;
        mSoapboxLocalDataSource = SoapboxLocalDataSource.getInstance();
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     * @param soapboxLocalDataSource local soapbox data source
     * @param dataManager api datamanager
     * @return the {@link SoapboxRepository} instance
     */
    public static SoapboxRepository getInstance(@NonNull SoapboxLocalDataSource soapboxLocalDataSource,
                                                @NonNull  DataManager dataManager) {
        // The arguments only take effect on the first call. Once INSTANCE exists they are ignored
        // until destroyInstance clears it.
        if (INSTANCE == null) {
            INSTANCE = new SoapboxRepository(soapboxLocalDataSource, dataManager);
        }
        return INSTANCE;
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param dataManager api datamanager
     * @return the {@link SoapboxRepository} instance
     */
    public static SoapboxRepository getInstance(@NonNull DataManager dataManager) {
        // Same rule as the other overload: dataManager is ignored if an instance already exists,
        // even one built with a different local data source.
        if (INSTANCE == null) {
            INSTANCE = new SoapboxRepository(dataManager);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // After this, the next getInstance call builds a new repository from whatever arguments it
        // is given.
        INSTANCE = null;
    }

    /**
     * Gets soapbox from the api and saves to realm, then returns from realm.
     *
     * @param slug the soapbox slug
     * @return the soapbox
     */
    @Override
    public Single<SoapboxRealm> getSoapbox(String slug) {
        return getAndSaveRemoteSoapbox(slug);
    }

    /**
     * Get the soapbox from the server api, and transform it
     * @param slug the soapbox slug
     * @return the soapbox
     */
    private Single<SoapboxRealm> getAndSaveRemoteSoapbox(String slug) {
        Log.d(TAG, "<GET> Get soapbox for slug: " + slug);

        return mDataManager.getTeamApiService().getSoapbox(slug)
                .flatMap(new Function<Soapbox, Single<? extends SoapboxRealm>>() {
                    @Override
                    public Single<? extends SoapboxRealm> apply(@NonNull Soapbox soapbox) throws Exception {
                        Log.d(TAG, "<GET> Soapbox for slug: " + soapbox.getSlug() + " received.");

                        // A Realm instance is opened per response and closed in finally on every
                        // path, including when a save throws. Deleting every stored soapbox before
                        // saving leaves the fetched one as the only soapbox kept, and the result
                        // is read back from Realm by slug rather than taken from the response.
                        Realm defaultInstance = Realm.getDefaultInstance();
                        try {
                            // Delete all soapboxes from local data source
                            mSoapboxLocalDataSource.deleteAllSoapboxesFromRealm(defaultInstance);

                            // Save and return from the soapbox
                            mSoapboxLocalDataSource.saveSoapbox(soapbox, defaultInstance);

                            return mSoapboxLocalDataSource.getSoapbox(slug, defaultInstance);
                        } finally {
                            defaultInstance.close();
                        }


                    }
                });
    }

    /**
     * Finds the soapbox for the given email
     * @param email the email to search with
     */
    @Override
    public Completable findSoapbox(String email) {
        Log.d(TAG, "<POST> Finding soapbox for email: " + email);

        FindSoapboxRequestBody findSoapboxRequestBody =
                new FindSoapboxRequestBody(email);
        return mDataManager.getTeamApiService().findSoapbox(findSoapboxRequestBody);
    }

    @Override
    public SoapboxRealm getSoapboxByIdFromRealm(String soapboxId) {
        return mSoapboxLocalDataSource.getSoapboxByIdFromRealm(soapboxId);
    }

    /**
     * Create a new soapbox using the Slack JWT
     */
    @Override
    public Single<JwtToken> createSoapboxWithSlack(String shortUrl, String jwt) {
        Log.d(TAG, "<POST> Creating new SoapBox with Slack");

        CreateSoapboxRequestBody createSoapboxRequestBody =
                new CreateSoapboxRequestBody(shortUrl, jwt);
        return mDataManager.getTeamApiService().createSoapboxWithSlack(createSoapboxRequestBody);
    }

    /**
     * Create a new soapbox with Google
     */
    @Override
    public Single<JwtToken> createSoapboxWithGoogle(String shortUrl) {
        Log.d(TAG, "<POST> Creating a new SoapBox with Google");

        CreateSoapBoxGoogleRequestBody createSoapBoxGoogleRequestBody =
                new CreateSoapBoxGoogleRequestBody(shortUrl);

        // Every error from the V2 Google endpoint goes through handleSoapboxCreationError, so
        // subscribers may receive a parsed SoapboxErrorBody instead of the raw HttpException.
        return mDataManager.getTeamApiService().createSoapboxWithGoogleV2(createSoapBoxGoogleRequestBody)
                .onErrorResumeNext(new Function<Throwable, SingleSource<JwtToken>>() {
                    @Override
                    public SingleSource<JwtToken> apply(@NonNull Throwable throwable) throws Exception {
                        return SoapboxRepository.this.handleSoapboxCreationError(throwable);
                    }
                });
    }

    /**
     * Send new soapbox name and shorturl
     * @param soapboxId the id of the soapbox to update
     */
    @Override
    public Single<SoapboxRealm> updateSoapbox(int soapboxId, String name, String shortUrl) {
        Log.d(TAG, "<PUT> Updating SoapBox with id: " + soapboxId);

        SoapboxRequestBody soapboxRequestBody = new SoapboxRequestBody(name, shortUrl);
        // Errors from the PUT are mapped before flatMap, so a failed update never reaches the
        // Realm write below.
        return mDataManager.getTeamApiService().putSoapbox(soapboxId, soapboxRequestBody)
                .onErrorResumeNext(new Function<Throwable, SingleSource<Soapbox>>() {
                    @Override
                    public SingleSource<Soapbox> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSoapboxCreationError(throwable);
                    }
                })
                .flatMap(new Function<Soapbox, Single<? extends SoapboxRealm>>() {
                    @Override
                    public Single<? extends SoapboxRealm> apply(@NonNull Soapbox soapbox) throws Exception {
                        Log.d(TAG, "<PUT> Soapbox with id " + soapbox.getId() + " successfully updated");

                        Realm defaultInstance = Realm.getDefaultInstance();
                        try {
                            //Delete all the soapboxes
                            mSoapboxLocalDataSource.deleteAllSoapboxesFromRealm(defaultInstance);

                            //Save the new soapbox and return it
                            mSoapboxLocalDataSource.saveSoapbox(soapbox, defaultInstance);

                            // The updated soapbox is read back using the shortUrl argument as the
                            // slug, not soapboxId. As in getAndSaveRemoteSoapbox, all stored
                            // soapboxes are deleted before the save.
                            return mSoapboxLocalDataSource.getSoapbox(shortUrl, defaultInstance);
                        } finally {
                            defaultInstance.close();
                        }
                    }
                });
    }

    /**
     * Handles the error during the creation of a soapbox
     * @param throwable - throwable emitted from the creation
     * @param <T> - type of the single we are returning
     * @return error single
     */
    private <T> Single<T> handleSoapboxCreationError(Throwable throwable) {

        // By default the original throwable is re-emitted unchanged. That default stays for
        // non-HTTP errors and when the error body cannot be read.
        Single<T> returnedSingle = Single.error(throwable);

        // Check if throwable is actually an http exception
        if (throwable instanceof HttpException) {

            // Check if the response body is an soapbox error
            try {
                // The HTTP error body is parsed with the application's shared Moshi instance.
                // string() consumes the OkHttp body, which can be read only once. SoapboxErrorBody
                // is emitted through Single.error, so it has to be a Throwable.
                SoapboxErrorBody soapboxErrorBody = GoodTalkApplication.getMoshi()
                        .adapter(SoapboxErrorBody.class)
                        .fromJson(((HttpException) throwable).response().errorBody().string());

                returnedSingle = Single.error(soapboxErrorBody);
            } catch (IOException e) {
                // Read failures are only logged, and the caller then gets the original
                // HttpException.
                Log.e(TAG, "Error parsing the error body.", e);
            }
        }

        return returnedSingle;

    }

    @Override
    public Single<SoapboxRealm> getSoapbox(String slug, Realm realm) {
        return null;
    }

    @Override
    public StripeSubscriptionRealm saveNestedStripeSubscription(StripeSubscription stripeSubscription, Realm realm) {
        return null;
    }

    @Override
    public SoapboxSettingsRealm saveSoapboxSettings(SoapboxSettings settings, Realm realm) {
        return null;
    }

    @Override
    public SoapboxRealm saveNestedSoapbox(Soapbox soapbox, Realm realm) {
        return null;
    }

    @Override
    public SoapboxRealm saveSoapbox(Soapbox soapbox, Realm realm) {
        return null;
    }
}
