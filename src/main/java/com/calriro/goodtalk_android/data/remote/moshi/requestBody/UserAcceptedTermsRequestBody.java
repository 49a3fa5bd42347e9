/*
 * Sends an accepted-terms flag that is true for every instance.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class UserAcceptedTermsRequestBody {

    @Json(name = "accepted-terms")
    protected boolean hasAcceptedTerms = true;
}
