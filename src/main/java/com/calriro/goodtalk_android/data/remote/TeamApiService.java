/*
 * Declares the team backend's HTTP endpoints as Retrofit methods and provides a factory that
 * builds them. Each method maps to one call, and its return type picks the RxJava shape through
 * the RxJava2 call adapter; authRefresh instead returns a plain Call that its caller runs
 * synchronously. Creator builds one OkHttp client that chains two pieces. TeamApiInterceptor
 * stamps version, content-type, client, bearer and socket headers on each request.
 * TokenAuthenticator reacts to a 401 by getting a refreshed token from the authentication
 * repository and retrying the request. Replies are decoded by the JSON:API converter first and by
 * plain Moshi for the types it declines.
 */
package com.calriro.goodtalk_android.data.remote;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.calriro.goodtalk_android.BuildConfigHelper;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.remote.moshi.Calendar;
import com.calriro.goodtalk_android.data.remote.moshi.CalendarEvent;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.ChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.Comment;
import com.calriro.goodtalk_android.data.remote.moshi.Device;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.JsonApiConverterFactory;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Meeting;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;
import com.calriro.goodtalk_android.data.remote.moshi.NextStep;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;
import com.calriro.goodtalk_android.data.remote.moshi.PromptingQuestions;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.data.remote.moshi.User;
import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreation;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.AuthEmailRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.AuthRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.AutoLoginJwtTokenRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BooleanUserChannelSettingRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkChannelCreationsRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkInvitesRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CalendarSubscriptionRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ChannelRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ChannelSettingsRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CommentRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CreateSoapBoxGoogleRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CreateSoapboxRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.DeviceRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.FindSoapboxRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ItemRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.MeetingRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.NextStepRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ParticipantRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.SoapboxRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.SummaryRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserAcceptedTermsRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserRequestBody;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.ObjectDocument;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths without a leading slash resolve under the configured base URL. Paths that start with "/"
 * (bulk channels, calendars, subscriptions, posting comments and next steps, the assignee patch)
 * resolve from the host root, so any path segment in the base URL is dropped for those calls.
 */
public interface TeamApiService {


    /**
     * Login calls such as this one usually run before a token is stored, so the interceptor sends
     * them with no Authorization or X-Socket-ID header.
     */
    @POST("auth/azure")
    Single<JwtToken> authAzure(@Body AuthRequestBody azureRequestBody);

    /**
     * Completable only reports success or failure; any response body is ignored.
     */
    @POST("auth/email-sign-in")
    Completable authEmail(@Body AuthEmailRequestBody emailRequestBody);

    @POST("auth/google")
    Single<JwtToken> authGoogle(@Body AuthRequestBody googleRequestBody);

    /**
     * This Accept header sits beside the interceptor's "vnd: v1" header, so the request carries
     * both. The reply is parsed as a JSON:API array document of soapboxes rather than a token.
     */
    @Headers("Accept: application/vnd.team.v2+json")
    @POST("auth/google/login")
    Single<ArrayDocument<Soapbox>> authGoogleForSignUp(@Body AuthRequestBody googleRequestBody);

    @POST("auth/microsoft")
    Single<JwtToken> authMicrosoft(@Body AuthRequestBody microsoftRequestBody);

    /**
     * Authentication refresh
     *
     * @return the refreshed token
     */
    @GET("auth/refresh")
    Call<JwtToken> authRefresh();

    @POST("auth/slack")
    Single<JwtToken> authSlack(@Body AuthRequestBody slackRequestBody);

    /**
     * Sends the same v2 Accept header as the Google sign-up call but expects a bare JwtToken back.
     */
    @Headers("Accept: application/vnd.team.v2+json")
    @POST("create/google")
    Single<JwtToken> createSoapboxWithGoogleV2(@Body CreateSoapBoxGoogleRequestBody googleRequestBody);

    @POST("create/slack")
    Single<JwtToken> createSoapboxWithSlack(@Body CreateSoapboxRequestBody slackRequestBody);

    @DELETE("comments/{commentId}")
    Completable deleteComment(@Path("commentId") int commentId);

    @DELETE("devices/{deviceId}")
    Completable deleteDevice(@Path("deviceId") int deviceId);

    /**
     * An explicit Authorization value passed here only reaches the server when no token is stored.
     * Otherwise the interceptor's header() call replaces it with the stored bearer token, because
     * the interceptor runs after Retrofit has built the request.
     */
    @DELETE("devices/{deviceId}")
    Completable deleteDevice(@Path("deviceId") int deviceId, @Header("Authorization") String microsoftAuthHeader);

    @DELETE("items/{itemId}")
    Completable deleteItem(@Path("itemId") int itemId);

    @DELETE("next-steps/{nextStepId}")
    Completable deleteNextStep(@Path("nextStepId") int nextStepId);

    @POST("soapboxes/find")
    Completable findSoapbox(@Body FindSoapboxRequestBody findSoapboxRequestBody);

    /**
     * The include list is written into the path string, and Retrofit keeps it as the query. The
     * result is decoded as a plain array, not an ArrayDocument, so no pagination data comes back.
     */
    @GET("channels/archived?include=soapbox,user-channel-settings,channel-settings")
    Observable<Channel[]> getArchivedChannels();

    @GET("users/me?include=soapbox.stripe-subscription,socials")
    Single<User> getAuthenticatedUser();

    @GET("users/me/auto")
    Single<JwtToken> getAutoLoginAuthToken();

    /**
     * The leading slash makes this poll resolve from the host root, pairing with postBulkChannels,
     * which uses the same root-relative form.
     */
    @GET("/channels/bulk/{id}?include=channels.channel-settings")
    Observable<BulkChannelCreation> getBulkChannelsCreationStatus(@Path("id") int id);

    @GET("calendars/{calendarType}/{calendarId}")
    Observable<CalendarEvent[]> getCalendarEvents(@Path("calendarType") String calendarType,
                                                         @Path("calendarId") String calendarId);

    @GET("/calendars/{calendarType}")
    Observable<Calendar[]> getCalendars(@Path("calendarType") String calendarType);

    @GET("channels/{channelId}?include=soapbox,user-channel-settings,channel-settings")
    Observable<Channel> getChannel(@Path("channelId") int channelId);

    /**
     * Cursor pagination: limit is always sent. A null cursor or sort is left out of the query by
     * Retrofit, which fetches the first page in the server's default order.
     */
    @GET("channels/{channelId}/inbox?include=channel,author,summary")
    Flowable<ArrayDocument<Item>> getChannelInboxPaginated(@Path("channelId") int channelId,
                                                           @Query("page[limit]") int limit,
                                                           @Query("page[cursor]") String sinceCursor,
                                                           @Query("sort") String sort);

    @GET("channels/{channelId}/meetings?include=channel")
    Flowable<ArrayDocument<Meeting>> getChannelMeetings(@Path("channelId") int channelId,
                                                        @Query("page[limit]") int limit,
                                                        @Query("page[cursor]") String sinceCursor,
                                                        @Query("sort") String sort);


    /**
     * Same include set as the archived and single-channel calls, so all three decode channels with
     * the same related resources attached.
     */
    @GET("channels?include=soapbox,user-channel-settings,channel-settings")
    Observable<Channel[]> getChannels();

    @GET("comments/{commentId}?include=item,author,participants")
    Observable<Comment> getComment(@Path("commentId") int commentId);

    @GET("items/{itemId}?include=channel,author,summary")
    Observable<Item> getItem(@Path("itemId") int itemId);

    @GET("items/{itemId}/comments?include=item,author,participants")
    Flowable<ArrayDocument<Comment>> getItemComments(@Path("itemId") int itemId,
                                                     @Query("page[limit]") int limit,
                                                     @Query("page[cursor]") String sinceCursor,
                                                     @Query("sort") String sort);

    @GET("items/{itemId}/next-steps?include=item,assignee,author")
    Observable<NextStep[]> getItemNextSteps(@Path("itemId") int itemId);

    /**
     * Exchanges an auto-login request body for a token at auth/auto. This differs from
     * getAutoLoginAuthToken, which is a GET on users/me/auto.
     */
    @POST("auth/auto")
    Single<JwtToken> getJwtToken(@Body AutoLoginJwtTokenRequestBody jwtTokenRequestBody);

    @GET("meetings/{meetingId}/meeting-items?include=item,meeting,meeting.channel,item.author,item.summary")
    Flowable<ArrayDocument<MeetingItem>> getMeetingItems(@Path("meetingId") int meetingId,
                                                         @Query("page[limit]") int limit,
                                                         @Query("page[cursor]") String sinceCursor,
                                                         @Query("sort") String sort);

    @GET("next-steps/{nextStepId}?include=item,assignee,author")
    Observable<NextStep> getNextStep(@Path("nextStepId") int nextStepId);

    /**
     * Maybe lets the stream finish with no value instead of failing when the call produces nothing
     * to emit.
     */
    @GET("one-on-ones?include=soapbox,user-channel-settings,channel-settings")
    Maybe<Channel[]> getOneOnOnesWithFilter(@Query("filter[user]") int userId);

    /**
     * Participant and user ids are taken as Strings, while most other path ids here are ints.
     */
    @GET("participants/{participantId}")
    Observable<Participant> getParticipant(@Path("participantId") String participantId);

    @GET("channels/{channelId}/prompting-questions")
    Observable<List<PromptingQuestions>> getPromptingQuestions(@Path("channelId") int channelId);

    @GET("soapboxes/{slug}?include=settings")
    Single<Soapbox> getSoapbox(@Path("slug") String slug);

    @GET("summaries/{summaryId}?include=item")
    Observable<Summary> getSummary(@Path("summaryId") int summaryId);

    /**
     * Both limit and assignee are primitive ints, so they are always sent; there is no way to omit
     * either filter.
     */
    @GET("today/next-steps?include=item,author,assignee,item.author,item.summary,item.channel")
    Observable<NextStep[]> getTodayNextSteps(@Query("page[limit]") int limit,
                                             @Query("filter[assigned-to]") int userId);

    @GET("users/{userId}")
    Observable<User> getUserById(@Path("userId") String userId);

    /**
     * Primitive boolean means filter[active] is always sent, as true or false. The String filters,
     * sort and cursor are dropped from the query when null.
     */
    @GET("channels/{channelId}/users")
    Flowable<ArrayDocument<User>> getUsersInChannelWithFilters(@Path("channelId") int channelId,
                                                               @Query("filter[type]") String nextStepFilters,
                                                               @Query("filter[active]") boolean onlyActiveUsers,
                                                               @Query("filter[search]") String filterQuery,
                                                               @Query("sort") String sort,
                                                               @Query("page[limit]") int limit,
                                                               @Query("page[cursor]") String sinceCursor);

    /**
     * Boxed Boolean and Integer[] let callers omit those filters with null. Each element of the
     * array becomes its own repeated query parameter, e.g. {3, 7} gives
     * filter[exclude-channel-members]=3&filter[exclude-channel-members]=7.
     */
    @GET("users")
    Flowable<ArrayDocument<User>> getUsersWithFilters(@Query("filter[active]") Boolean onlyActiveUsers,
                                                      @Query("filter[search]") String filterQuery,
                                                      @Query("filter[exclude-channel-members]") Integer[] channelId,
                                                      @Query("sort") String sort,
                                                      @Query("page[limit]") int limit,
                                                      @Query("page[cursor]") String sinceCursor);

    /**
     * As with the device-delete overload, the passed header survives only when the interceptor
     * finds no stored token.
     */
    @POST("logout")
    Completable logout(@Header("Authorization") String header);

    @POST("channels/{channelId}/managers")
    Single<User> makeUserManagerInChannel(@Path("channelId") int channelId, @Body UserRequestBody makeUserManagerInChannelRequestBody);

    @PATCH("channels/{channelId}?include=channel-settings")
    Single<Channel> patchChannel(@Path("channelId") int channelId, @Body ChannelRequestBody patchChannelRequestBody);

    @POST("/channels/bulk")
    Single<BulkChannelCreation> postBulkChannels(@Body BulkChannelCreationsRequestBody bulkChannelCreationsRequestBody);

    /**
     * ResponseBody hands the raw reply to the caller undecoded. The caller must read or close it
     * to release the connection.
     */
    @POST("channels/{channelId}/bulk-invites")
    Observable<ResponseBody> postBulkInvites(@Path("channelId") int channelId, @Body BulkInvitesRequestBody bulkInvitesRequestBody);

    @POST("calendars/auth/{provider}")
    Completable postCalendarAuth(@Path("provider") String provider,
                                       @Body AuthRequestBody calendarAuthRequestBody);

    @POST("/subscriptions")
    Completable postCalendarSubscription(@Body CalendarSubscriptionRequestBody calendarSubscriptionRequestBody);

    @POST("channels?include=channel-settings")
    Single<Channel> postChannel(@Body ChannelRequestBody postChannelRequestBody);

    @POST("/items/{itemId}/comments?include=item,author")
    Single<Comment> postComment(@Path("itemId") int itemId, @Body CommentRequestBody commentRequestBody);

    @POST("devices")
    Single<Device> postDevice(@Body DeviceRequestBody deviceRequestBody);

    @POST("invite")
    Single<User> postInviteUser(@Body UserRequestBody postInviteUserRequestBody);

    /**
     * Retrofit leaves out Item-Added-Location when the passed value is null.
     */
    @POST("items?include=channel,author")
    Single<Item> postItem(@Body ItemRequestBody itemRequestBody, @Header("Item-Added-Location") String itemAddedLocation);

    /**
     * Wrapping the reply in ObjectDocument keeps the JSON:API document around the meeting, unlike
     * the other posts that return the bare resource.
     */
    @POST("meetings?include=channel")
    Single<ObjectDocument<Meeting>> postMeeting(@Body MeetingRequestBody meetingRequestBody);

    @POST("/items/{itemId}/next-steps?include=item,assignee,author")
    Single<NextStep> postNextStep(@Path("itemId") int itemId, @Body NextStepRequestBody nextStepRequestBody);

    /**
     * The trailing slash is kept, so the request path ends in "participants/".
     */
    @POST("participants/")
    Single<Participant> postParticipant(@Body ParticipantRequestBody participantRequestBody);

    @POST("summaries?include=item")
    Single<Summary> postSummary(@Body SummaryRequestBody summaryRequestBody);

    @PUT("channels/{channelId}/archive")
    Single<Channel> putArchiveChannel(@Path("channelId") int channelId);

    @PUT("channel-settings/{channelSettingId}")
    Observable<ChannelSettings> putChannelSettings(@Path("channelSettingId") String channelSettingsId, @Body ChannelSettingsRequestBody channelSettingsRequestBody);

    @PUT("comments/{commentId}")
    Observable<Comment> putComment(@Path("commentId") int commentId, @Body CommentRequestBody commentRequestBody);

    @PUT("items/{itemId}?include=channel")
    Single<Item> putItem(@Path("itemId") int itemId, @Body ItemRequestBody putItemRequestBody);

    @PUT("items/{itemId}/prioritize?include=channel")
    Single<Item> putItemPriority(@Path("itemId") int itemId, @Body ItemRequestBody itemRequestBody);

    @PUT("meetings/{meetingId}")
    Single<Meeting> putMeeting(@Path("meetingId") int meetingId, @Body MeetingRequestBody meetingRequestBody);

    @PUT("next-steps/{nextStepId}?include=item,assignee,author")
    Single<NextStep> putNextStep(@Path("nextStepId") int nextStepId, @Body NextStepRequestBody nextStepRequestBody);

    /**
     * Despite the put prefix, this issues a PATCH to the assignee relationship path from the host
     * root, and only reports completion.
     */
    @PATCH("/next-steps/{nextStepId}/relationship/assignee")
    Completable putNextStepAssignee(@Path("nextStepId") int nextStepId, @Body NextStepRequestBody nextStepRequestBody);

    @PUT("participants/{participantId}")
    Single<Participant> putParticipant(@Path("participantId") String participantId,
                                     @Body ParticipantRequestBody participantRequestBody);

    @PUT("soapboxes/{soapboxId}")
    Single<Soapbox> putSoapbox(@Path("soapboxId") int soapboxId, @Body SoapboxRequestBody soapboxRequestBody);

    @PUT("summaries/{summaryId}?include=item")
    Observable<Summary> putSummary(@Path("summaryId") int summaryId, @Body SummaryRequestBody summaryRequestBody);

    @PUT("channels/{channelId}/unarchive")
    Single<Channel> putUnArchiveChannel(@Path("channelId") int channelId);

    @PUT("user-channel-settings/{userChannelSettingsId}")
    Single<UserChannelSettings> putUserChannelSetting(@Path("userChannelSettingsId") String userChannelSettingsId, @Body BooleanUserChannelSettingRequestBody requestBody);

    @HTTP(method = "DELETE", path = "channels/{channelId}/managers", hasBody = true)
    Completable removeUserAsManagerInChannel(@Path("channelId") int channelId, @Body UserRequestBody removeUserAsManagerInChannelRequestBody);

    @HTTP(method = "DELETE", path = "channels/{channelId}/users", hasBody = true)
    Completable removeUserFromChannel(@Path("channelId") int channelId, @Body UserRequestBody removeUserFromChannelRequestBody);

    @GET
    Observable<ResponseBody> signOutOfMicrosoftTeams(@Url String microsoftLogoutUrl);

    @PATCH("users/me")
    Single<User> updateCurrentUserAcceptedTerms(@Body UserAcceptedTermsRequestBody updateCurrentUserAcceptedTermsBody);

    /**
     * Each call to createTeamService builds a new Retrofit instance and OkHttp client. Callers
     * that keep one service avoid separate connection pools and interceptor instances.
     */
    class Creator {
        /**
         * The application context must be a GoodTalkApplication, otherwise the cast here and in
         * both collaborators throws ClassCastException.
         */
        public static TeamApiService createTeamService(Context context) {

            // Retrofit's baseUrl throws IllegalArgumentException if the configured URL's path does
            // not end in "/", so the configuration value must keep its trailing slash.
            final String teamApiUrl = ((GoodTalkApplication) context.getApplicationContext()).getConfigurations().getTeamApiUrl();

            // Retrofit asks converter factories in the order added, so JSON:API gets first pick of
            // each request and response type. Moshi takes whatever it returns no converter for,
            // such as plain JwtToken.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(teamApiUrl)
                    .addConverterFactory(JsonApiConverterFactory.create(GoodTalkApplication.getMoshi()))
                    .addConverterFactory(MoshiConverterFactory.create(GoodTalkApplication.getMoshi()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(createHttpClient(context))
                    .build();
            // The returned object is a dynamic proxy. Annotation errors in a method surface on
            // that method's first call, not here.
            return retrofit.create(TeamApiService.class);
        }

        /**
         * Call order matters for the header handling. TeamApiInterceptor is an application
         * interceptor, so it runs once per call before OkHttp's retry layer. A retry built by
         * TokenAuthenticator therefore does not pass through it again, which is why the
         * authenticator rewrites Authorization itself.
         */
        private static OkHttpClient createHttpClient(Context context) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // OkHttp consults this authenticator when a server responds 401. A null return stops
            // retrying, and a returned request is sent again with the refreshed bearer token.
            httpClient.authenticator(new TokenAuthenticator(context));
            // Its header() calls replace same-named headers already set by method annotations or
            // @Header parameters, e.g. Authorization and Content-Type.
            httpClient.addInterceptor(new TeamApiInterceptor(context));

            // Only debug builds attach Stetho. As a network interceptor it sees each request as
            // actually sent, including the added headers and any authenticator retry.
            if (BuildConfigHelper.isDebug()) {
                httpClient.addNetworkInterceptor(new StethoInterceptor());
            }

            // Connect and write each allow 10 seconds.
            httpClient.connectTimeout(10, TimeUnit.SECONDS);
            httpClient.writeTimeout(10, TimeUnit.SECONDS);
            // The read timeout is 3 * 10 = 30 seconds, three times the connect and write limits.
            httpClient.readTimeout(3*10, TimeUnit.SECONDS);
            // The built client is shared by every method of the service created from it.
            return httpClient.build();
        }
    }
}
