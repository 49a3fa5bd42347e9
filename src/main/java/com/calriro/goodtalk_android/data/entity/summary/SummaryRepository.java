/*
 * Serves summaries by combining the Realm cache in SummaryLocalDataSource with the team API from
 * DataManager. Reads and updates return a merged Observable: the cached result first, then the
 * server's version once it arrives, saved into Realm and reread. Creation posts to the API and
 * returns the saved result as a Single. Each API callback opens the default Realm, writes through
 * the local source and closes it in a finally block, emitting detached copies that stay usable
 * afterwards.
 */
package com.calriro.goodtalk_android.data.entity.summary;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.SummaryRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.SummaryRequestBody;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.realm.Realm;

/**
 * Summary Repository
 */

public class SummaryRepository implements SummaryDataSource {

    private static final String TAG = "SummaryRepository";

    /**
     * Shared by both getInstance overloads: whichever runs first fixes the dependencies, and
     * arguments passed on later calls are ignored.
     */
    private static SummaryRepository INSTANCE = null;

    @NonNull
    private SummaryLocalDataSource mSummaryLocalDataSource;

    @NonNull
    private DataManager mDataManager;

    // Prevent direct instantiation
    private SummaryRepository(@NonNull DataManager dataManager) {
        mDataManager = dataManager;
        // Uses the SummaryLocalDataSource singleton, so this repository shares one local store
        // with every other caller of that getInstance.
        mSummaryLocalDataSource = SummaryLocalDataSource.getInstance();
    }

    // Prevent direct instantiation
    private SummaryRepository (@NonNull SummaryLocalDataSource summaryLocalDataSource,
                               @NonNull DataManager dataManager) {
        mSummaryLocalDataSource = summaryLocalDataSource;
        mDataManager = dataManager;
    }

    public static SummaryRepository getInstance(@NonNull DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new SummaryRepository(dataManager);
        }

        return INSTANCE;
    }

    /**
     * The data manager comes first here but second in the private constructor, so the arguments
     * are swapped when forwarded.
     */
    public static SummaryRepository getInstance(@NonNull DataManager dataManager,
                                                @NonNull SummaryLocalDataSource summaryLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SummaryRepository(summaryLocalDataSource, dataManager);
        }
        return INSTANCE;
    }

    /**
     * Gets a summary from realm if it exists, and updates it from the api
     * @param id - the id of the summary
     * @return observable observing that the summary has changed
     */
    @Override
    public Observable<SummaryRealm> getSummaryById(int id) {
        // Get summary from API
        Observable<SummaryRealm> remoteSummaryObs = getAndSaveSummary(id);

        // Return local summary
        Observable<SummaryRealm> localObs = mSummaryLocalDataSource.getSummaryById(id);

        // Return merged observable
        return Observable.merge(localObs, remoteSummaryObs);
    }

    /**
     * Fetches the summary from the API, upserts it into Realm, then rereads it by id, so the
     * emitted value is a detached copy of what was stored. If the reread finds nothing, the inner
     * Observable is empty and the server result emits nothing.
     */
    private Observable<SummaryRealm> getAndSaveSummary(int id) {
        return mDataManager.getTeamApiService().getSummary(id)
                .flatMap(new Function<Summary, ObservableSource<? extends SummaryRealm>>() {
                    @Override
                    public ObservableSource<? extends SummaryRealm> apply(@NonNull Summary summary) throws Exception {
                        Log.d(TAG, "<GET> Summary with id " + id + " retrieved from API");
                        // A fresh default instance is opened inside the callback, on whichever
                        // thread the API emits on, and closed in finally. The returned value
                        // survives the close because getSummaryById copies the object out of Realm
                        // first.
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            // Save summary
                            mSummaryLocalDataSource.saveSummary(summary, realm);

                            // Return summary
                            return mSummaryLocalDataSource.getSummaryById(id, realm);
                        } finally {
                            realm.close();
                        }
                    }
                });
    }

    @Override
    public Single<SummaryRealm> createSummary(int id, String text) {
        Log.d(TAG, "<POST> Create a new summary with text " + text);

        final SummaryRequestBody summaryRequestBody = new SummaryRequestBody(id, text);
        return mDataManager.getTeamApiService().postSummary(summaryRequestBody)
                .flatMap(new Function<Summary, SingleSource<? extends SummaryRealm>>() {
                    @Override
                    public SingleSource<? extends SummaryRealm> apply(@NonNull Summary summary) throws Exception {
                        Log.d(TAG, "<POST> Summary with id " + summary.getId() + " created in the API");
                        Realm realm = Realm.getDefaultInstance();
                        // singleOrError turns the reread into the Single this method returns; if
                        // no summary with that id is found, it fails with NoSuchElementException.
                        try {
                            // Save the new summary
                            mSummaryLocalDataSource.saveSummary(summary, realm);

                            // Return summary single
                            return mSummaryLocalDataSource.getSummaryById(Integer.valueOf(summary.getId()), realm).singleOrError();
                        } finally {
                            realm.close();
                        }
                    }
                });
    }

    @Override
    public Observable<SummaryRealm> updateSummary(int id, String body) {
        // The local update runs at call time, not on subscription: the body is written to Realm
        // before anything subscribes, and updateLocalObs only wraps the result, or is empty when
        // no summary with this id is cached.
        Log.d(TAG, "<PUT> Update summary with id " + id);
        // Update the summary body locally, then send to the API
        Observable<SummaryRealm> updateLocalObs = mSummaryLocalDataSource.updateSummary(id, body);

        // Create request body
        final SummaryRequestBody summaryRequestBody = new SummaryRequestBody(body);

        // The server's response is saved over the same record and reread, so any fields the server
        // changed appear in the second emission.
        Observable<SummaryRealm> updateApiObs = mDataManager.getTeamApiService().putSummary(id, summaryRequestBody)
                .flatMap(new Function<Summary, ObservableSource<? extends SummaryRealm>>() {
                    @Override
                    public ObservableSource<? extends SummaryRealm> apply(@NonNull Summary summary) throws Exception {
                        Log.d(TAG, "<PUT> Summary with id " + id + " updated in the API");

                        Realm realm = Realm.getDefaultInstance();
                        try {
                            // Save summary with API
                            mSummaryLocalDataSource.saveSummary(summary, realm);

                            // Return summary based on id
                            return mSummaryLocalDataSource.getSummaryById(id, realm);
                        } finally {
                            realm.close();
                        }


                    }
                });

        // merge subscribes to the local Observable first, so the locally edited copy is emitted
        // before the API result. An API error ends the merged stream after that local emission.
        return Observable.merge(updateLocalObs, updateApiObs);
    }

    @Override
    public Observable<SummaryRealm> getSummaryById(int id, Realm realm) {
        return null;
    }

    @Override
    public SummaryRealm saveSummary(Summary summary) {
        return null;
    }

    @Override
    public SummaryRealm saveSummary(Summary summary, Realm realm) {
        return null;
    }
}
