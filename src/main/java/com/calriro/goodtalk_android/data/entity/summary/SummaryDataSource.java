/*
 * Declares the summary operations that both the Realm-backed local source and the API-backed
 * repository implement: lookup, creation and body update by id, and saving a server Summary, with
 * overloads that take a caller's Realm instance.
 */
package com.calriro.goodtalk_android.data.entity.summary;

import com.calriro.goodtalk_android.data.local.realm.SummaryRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

/**
 * Summary datasource
 */

public interface SummaryDataSource {

    Observable<SummaryRealm> getSummaryById(int id, Realm realm);

    Observable<SummaryRealm> getSummaryById(int id);

    Single<SummaryRealm> createSummary(int id, String body);

    Observable<SummaryRealm> updateSummary(int id, String body);

    SummaryRealm saveSummary(Summary summary, Realm realm);

    SummaryRealm saveSummary(Summary summary);
}
