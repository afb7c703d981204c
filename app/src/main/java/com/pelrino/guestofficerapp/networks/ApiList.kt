/*
 * Declares the Retrofit endpoints of the visitor backend. Each method is a POST to a relative
 * path, so it resolves against whatever base URL the Retrofit instance is built with; the
 * companion's JSONURL supplies one. Most methods send form-encoded fields through @FormUrlEncoded
 * and @Field. allVisitor and searchOrg send no body and return the raw body as String?. Every
 * method returns a Call, which the caller must execute or enqueue to send anything.
 */
package com.pelrino.guestofficerapp.networks

import com.pelrino.guestofficerapp.models.AcceptRejectResponseModel
import com.pelrino.guestofficerapp.models.LoginResponseModelTwo
import com.pelrino.guestofficerapp.models.ReleaseDataResponseModel
import com.pelrino.guestofficerapp.models.SearchVisitorResponseModel
import com.pelrino.guestofficerapp.models.VisitorDetailsResponseModel
import com.pelrino.guestofficerapp.models.VisitorListTwoResponseModel

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiList {

    /**
     * Posts a status for one visitor_template_id, together with the date and time strings the
     * caller passes. The server parses the body into AcceptRejectResponseModel.
     */
    @POST("visitor_status")
    @FormUrlEncoded
    fun acceptReject(
        @Field("status_action_date_ymd") status_action_date_ymd: String,
        @Field("status_action_time_ymd") status_action_time_ymd: String,
        @Field("visitor_template_id") visitor_template_id: String,
        @Field("status") status: String
    ): Call<AcceptRejectResponseModel>

    /**
     * The body comes back as text rather than a model, so the Retrofit instance needs a converter
     * that can produce a String, and the caller must parse the text itself.
     */
    @POST("visitor_list")
    fun allVisitor(): Call<String?>

    /**
     * Sends the Firebase token together with the credentials in a single form.
     */
    @POST("login_api")
    @FormUrlEncoded
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("firebase_token") firebase_token: String
    ):
            Call<LoginResponseModelTwo>

    @POST("visitor_organisation_details")
    fun searchOrg(): Call<String?>

    /**
     * Every field is always sent, and an empty string goes out as an empty form value
     * ("visitor_name=").
     */
    @POST("search_api")
    @FormUrlEncoded
    fun searchVisitor(
        @Field("from_date_yyyymmdd") from_date_yyyymmdd: String,
        @Field("to_date_yyyymmdd") to_date_yyyymmdd: String,
        @Field("visitor_name") visitor_name: String,
        @Field("org_id") org_id: String
    ): Call<SearchVisitorResponseModel>

    @POST("visitor_details")
    @FormUrlEncoded
    fun visitorDetails(
        @Field("visitor_id") visitor_id: String
    ):
            Call<VisitorDetailsResponseModel>

    /**
     * This method takes the same two fields as visitorListTwo, but posts to a different path. Both
     * parse into VisitorListTwoResponseModel.
     */
    @POST("visitor_template_by_date_yyyymmdd")
    @FormUrlEncoded
    fun visitorList(
        @Field("date_yyymmdd") date_yyymmdd: String,
        @Field("user_id") user_id: String
    ):
            Call<VisitorListTwoResponseModel>

    @POST("visitor_template_by_date_yyyymmdd_officer")
    @FormUrlEncoded
    fun visitorListTwo(
        @Field("date_yyymmdd") date_yyymmdd: String,
        @Field("user_id") user_id: String
    ): Call<VisitorListTwoResponseModel>

    /**
     * Marks a visitor_template_id with the date and time strings passed in, using the field names
     * as written.
     */
    @POST("visitor_released")
    @FormUrlEncoded
    fun visitorReleased(
        @Field("relish_date_yyyymmdd") relish_date_yyyymmdd: String,
        @Field("relish_time_hhmm") relish_time_hhmm: String,
        @Field("visitor_template_id") visitor_template_id: String,
    ):
            Call<ReleaseDataResponseModel>


    /**
     * JSONURL has a custom getter and no backing field, so System.getProperty runs on every read,
     * and a property set later is picked up by later reads.
     */
    companion object {
        // The base URL ends in a slash so the relative endpoint paths above resolve under mapi/.
        // The system property guestofficer.api.url points the app at another server.
        val JSONURL: String
            get() = System.getProperty("guestofficer.api.url", "https://visitor.example/mapi/")
    }


}
