/*
 * Defines the Retrofit interface the app uses to reach its backend. Each suspend method binds one
 * HTTP endpoint, given as a path relative to the Retrofit instance's base URL, to what it sends: a
 * serialized body, an x-user-id header, a URL path segment or multipart parts. It also binds the
 * model that the reply is parsed into. Callers get an implementation from Retrofit.create and call
 * it from a coroutine. They then check the returned Response for its status, parsed body or error
 * body. The interface holds no state, and its methods can be called in any order. Several paths
 * are declared more than once with different request or response types, so one endpoint can be
 * decoded into whichever model a caller needs.
 */
package network

import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordRequest
import com.cyrelin.app.ui.authentication.signin.SignInRequest
import com.cyrelin.app.ui.authentication.signup.SignUpRequest
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.CallUpModel
import com.cyrelin.app.ui.common.model.CareerModel
import com.cyrelin.app.ui.common.model.ChallengeDetailsModel
import com.cyrelin.app.ui.common.model.ChallengeExerciseModel
import com.cyrelin.app.ui.common.model.ChallengeModel
import com.cyrelin.app.ui.common.model.ChallengeUserModel
import com.cyrelin.app.ui.common.model.ClubModel
import com.cyrelin.app.ui.common.model.ClubProgramModel
import com.cyrelin.app.ui.common.model.CoachGraphModel
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.common.model.EvteBexModel
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import com.cyrelin.app.ui.common.model.CustomFieldModel
import com.cyrelin.app.ui.common.model.EffortsModel
import com.cyrelin.app.ui.common.model.EvaluationNoteModel
import com.cyrelin.app.ui.common.model.EvaluationReviewRequest
import com.cyrelin.app.ui.common.model.EvaluationUpdateNoteModel
import com.cyrelin.app.ui.common.model.ExerciseChallengeModel
import com.cyrelin.app.ui.common.model.FeaturedSessionModel
import com.cyrelin.app.ui.common.model.FeedModel
import com.cyrelin.app.ui.common.model.FunctionalModel
import com.cyrelin.app.ui.common.model.ZalneBexModal
import com.cyrelin.app.ui.common.model.GalleryModel
import com.cyrelin.app.ui.common.model.HashTagModel
import com.cyrelin.app.ui.common.model.IDPModel
import com.cyrelin.app.ui.common.model.IDPPlanModel
import com.cyrelin.app.ui.common.model.IDPPlanReviewRequest
import com.cyrelin.app.ui.common.model.IDPReviewModel
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.common.model.IndividualModel
import com.cyrelin.app.ui.common.model.LearnModel
import com.cyrelin.app.ui.common.model.LearnTrainingModal
import com.cyrelin.app.ui.common.model.MyAllChallengesModel
import com.cyrelin.app.ui.common.model.NotesModel
import com.cyrelin.app.ui.common.model.NotificationCountModel
import com.cyrelin.app.ui.common.model.NotificationModel
import com.cyrelin.app.ui.common.model.PlayerEvaluationReviewModel
import com.cyrelin.app.ui.common.model.PlayerInputRequest
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.common.model.PlayerNotesRequest
import com.cyrelin.app.ui.common.model.PlayerProgramModel
import com.cyrelin.app.ui.common.model.PrivateMatchResultModel
import com.cyrelin.app.ui.common.model.ProCategorySectionModel
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.common.model.ProModel
import com.cyrelin.app.ui.common.model.BelroVexModel
import com.cyrelin.app.ui.common.model.ProSessionModel
import com.cyrelin.app.ui.common.model.ProTestingModel
import com.cyrelin.app.ui.common.model.ProfileModal
import com.cyrelin.app.ui.common.model.ProgramEventModel
import com.cyrelin.app.ui.common.model.ProgramModel
import com.cyrelin.app.ui.common.model.RandomOpponent
import com.cyrelin.app.ui.common.model.RankModel
import com.cyrelin.app.ui.common.model.RatingModel
import com.cyrelin.app.ui.common.model.SaveCheckListRequest
import com.cyrelin.app.ui.common.model.SaveSchoolRequest
import com.cyrelin.app.ui.common.model.ScheduleModel
import com.cyrelin.app.ui.common.model.SchoolCheckListModel
import com.cyrelin.app.ui.common.model.SchoolFilterModel
import com.cyrelin.app.ui.common.model.SchoolModel
import com.cyrelin.app.ui.common.model.SignUpModel
import com.cyrelin.app.ui.common.model.SubscriptionModel
import com.cyrelin.app.ui.common.model.SubscriptionRequest
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.SupporterUserModel
import com.cyrelin.app.ui.common.model.PelveRaReviewModel
import com.cyrelin.app.ui.common.model.TeamModel
import com.cyrelin.app.ui.common.model.TeamResourceModel
import com.cyrelin.app.ui.common.model.ZaldaNixFilterModel
import com.cyrelin.app.ui.common.model.TermsPrivacyModel
import com.cyrelin.app.ui.common.model.TopicModel
import com.cyrelin.app.ui.common.model.TournamentModel
import com.cyrelin.app.ui.common.model.TournamentUserScoreModel
import com.cyrelin.app.ui.common.model.TrainModesModel
import com.cyrelin.app.ui.common.model.TrainerSession
import com.cyrelin.app.ui.common.model.MelsaNixModel
import com.cyrelin.app.ui.common.model.TrainingHoursModel
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.common.model.TrainingNotificationModel
import com.cyrelin.app.ui.common.model.TrainingNotificationRequest
import com.cyrelin.app.ui.common.model.UpdateClub
import com.cyrelin.app.ui.common.model.UserModel
import com.cyrelin.app.ui.common.model.VerifySkillsModel
import com.cyrelin.app.ui.common.model.VideoAnalysisFilterModel
import com.cyrelin.app.ui.common.model.VideoAnalysisModel
import com.cyrelin.app.ui.home.ranking.rank.RankRequest
import com.cyrelin.app.ui.home.train.career.CareerRequest
import com.cyrelin.app.ui.home.train.career.tournament.TournamentRequest
import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreRequest
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingRequest
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewRequest
import com.cyrelin.app.ui.home.train.functional.FunctionalRequest
import com.cyrelin.app.ui.home.train.functional.training.ZalneBexRequest
import com.cyrelin.app.ui.home.train.individual.IndividualRequest
import com.cyrelin.app.ui.home.train.individual.rating.IndividualTrainingPreviewRequest
import com.cyrelin.app.ui.home.train.learn.LearnRequest
import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingRequest
import com.cyrelin.app.ui.home.train.skill.DorvaVelRequest
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixRequest
import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Retrofit turns this interface into a proxy, so every member needs an HTTP annotation and
 * Retrofit-supported parameter annotations. Because the return type is Response, a non-2xx status
 * does not throw. Instead it returns a Response whose body() is null and whose errorBody() holds
 * the raw reply. Connection failures and conversion errors are thrown as exceptions at the suspend
 * call site. The paths have no leading slash, so they are appended to the base URL's path rather
 * than replacing it.
 */
interface ApiService {

    //==============================================================================================
    // --------------------------------- START AUTHENTICATION ---------------------------------
    //==============================================================================================

    @POST("login")
    suspend fun login(
        @Body request: SignInRequest
    ): Response<UserModel>

    /**
     * Posts a SignUpRequest as the body and parses the reply into SignUpModel rather than
     * UserModel, unlike login, so registration results come back in a different shape.
     */
    @POST("registration")
    suspend fun register(
        @Body body: SignUpRequest
    ): Response<SignUpModel>

    /**
     * Only a SuccessMessage comes back, so callers judge the outcome from Response.isSuccessful
     * and that message, not from any user data.
     */
    @POST("forgot")
    suspend fun forgotPassword(
        @Body body: ForgotPasswordRequest
    ): Response<SuccessMessage>

    @Multipart
    @POST("registration-next-step")
    suspend fun submitRegistrationStep(
        @Part photo: MultipartBody.Part?,
        @PartMap data: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Response<SuccessMessage>

    //==============================================================================================
    // --------------------------------- END AUTHENTICATION ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START PROFILE ---------------------------------
    //==============================================================================================

    @GET("profile")
    suspend fun getProfile(
        @Header("x-user-id") userId: Int?
    ): Response<ProfileModal>

    /**
     * Has the same path and parts as submitRegistrationStep, and only the response model differs.
     * Use this declaration when the caller needs the returned UserModel rather than a
     * SuccessMessage.
     */
    @Multipart
    @POST("registration-next-step")
    suspend fun completeRegistrationStep(
        @Part photo: MultipartBody.Part?,
        @PartMap data: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Response<UserModel>

    /**
     * The ChangePasswordRequest fields are serialized as the body, and the reply is only a
     * SuccessMessage.
     */
    @POST("change-password")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest
    ): Response<SuccessMessage>

    /**
     * Declared as GET, so no request body is sent, and any context the server needs must travel
     * outside this method's parameters.
     */
    @GET("logout")
    suspend fun logout(): Response<SuccessMessage>

    @POST("delete-user-account")
    suspend fun deleteUserAccount(): Response<SuccessMessage>

    /**
     * The path string is sent exactly as written. Renaming the Kotlin method changes nothing on
     * the wire, but editing the string changes which endpoint is called.
     */
    @GET("get-dashboard-challanges")
    suspend fun getDashboardChallenges(): Response<ChallengeModel>

    /**
     * This is a GET with no parameters, and the reply is decoded into EffortsModel.
     */
    @GET("get-efforts")
    suspend fun getEfforts(): Response<EffortsModel>

    /**
     * This is a GET with no parameters, and the reply is decoded into CustomFieldModel.
     */
    @GET("get-data-analytics-categories")
    suspend fun getDataAnalyticsCategories(): Response<CustomFieldModel>

    /**
     * ApiRequest is the shared body type for most endpoints in this interface. Each call site
     * decides which of its fields are set for a given endpoint, and all of them are serialized by
     * the same converter.
     */
    @POST("player-performance-graph")
    suspend fun getPlayerPerformanceGraph(@Body request: ApiRequest): Response<CoachGraphModel>

    /**
     * Combines a per-call x-user-id header with a body. When userId is null, Retrofit leaves the
     * header out instead of sending an empty value. An Int such as 42 is sent as the text "42".
     */
    @POST("get-review-data")
    suspend fun getReviewData(
        @Header("x-user-id") userId: Int?,
        @Body request: ApiRequest
    ): Response<IDPReviewModel>

    /**
     * This GET has no header or body, so the same request is sent every time.
     */
    @GET("terms-privacy")
    suspend fun getTermsPrivacy(): Response<TermsPrivacyModel>

    //==============================================================================================
    // --------------------------------- END PROFILE ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START HOME ---------------------------------
    //==============================================================================================

    // Verify Skills
    @GET("challenge-exercise")
    suspend fun getChallengeExercise(): Response<ChallengeExerciseModel>

    /**
     * Posts a DorvaVelRequest and parses the reply into VerifySkillsModel.
     */
    @POST("add-starting-point")
    suspend fun addStartingPoint(@Body request: DorvaVelRequest): Response<VerifySkillsModel>

    // New Challenges
    @POST("create-challange")
    @Multipart
    suspend fun createChallenge(
        @Part video: MultipartBody.Part?,
        @Part thumbnail: MultipartBody.Part?,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<SuccessMessage>

    //==============================================================================================
    // --------------------------------- END HOME ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START STORIES ---------------------------------
    //==============================================================================================

    @Multipart
    @POST("story-create")
    suspend fun createStory(
        @Part video: MultipartBody.Part,
        @Part thumbnail: MultipartBody.Part?,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<SuccessMessage>

    //==============================================================================================
    // --------------------------------- END STORIES ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START CALENDAR ---------------------------------
    //==============================================================================================

    @POST("get-program-data")
    suspend fun getProgramData(@Body request: ApiRequest): Response<AlvoZoModel>

    /**
     * This write takes the generic ApiRequest and reports only a SuccessMessage, so the caller
     * must reload data to see the effect.
     */
    @POST("save-event")
    suspend fun saveEvent(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Like saveEvent, it takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("delete-event")
    suspend fun deleteEvent(@Body request: ApiRequest): Response<SuccessMessage>

    //==============================================================================================
    // --------------------------------- END CALENDAR ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START TRAINING ---------------------------------
    //==============================================================================================

    //------------------------------------------- functional----------------------------------------
    @POST("functional-data")
    suspend fun getFunctionalData(@Body request: FunctionalRequest): Response<FunctionalModel>

    /**
     * This is the second declaration of functional-data. Retrofit treats each method on its own,
     * so the request type decides what body is sent and the response type decides how the reply is
     * parsed. Here that means a ZalneBexRequest in and a ZalneBexModal out.
     */
    @POST("functional-data")
    suspend fun getZalneBexData(@Body request: ZalneBexRequest): Response<ZalneBexModal>

    /**
     * This is the third declaration of functional-data, parsing into TrainingModel.
     * getCareerTrainingPreview posts the same TrainingPreviewRequest type to get-career-data.
     */
    @POST("functional-data")
    suspend fun getZalneBexPreview(@Body request: TrainingPreviewRequest): Response<TrainingModel>

    //-----------------------------------------individual-------------------------------------------
    @POST("individual-data")
    suspend fun getIndividualData(@Body request: IndividualRequest): Response<IndividualModel>

    /**
     * This is the second mapping of individual-data: an IndividualTrainingPreviewRequest goes in
     * and a TrainingModel comes out, instead of IndividualModel.
     */
    @POST("individual-data")
    suspend fun getIndividualTrainingData(@Body request: IndividualTrainingPreviewRequest): Response<TrainingModel>


    //-----------------------------------------careers----------------------------------------------
    @POST("get-career-data")
    suspend fun getCareerData(@Body request: CareerRequest): Response<CareerModel>

    /**
     * get-career-data is declared four times: getCareerData, this one, getCareerTrainingData and
     * getCareerTrainingPreview. Each has its own request class and response model.
     */
    @POST("get-career-data")
    suspend fun getCareerTournamentData(@Body request: TournamentRequest): Response<TournamentModel>

    /**
     * This is the only career endpoint here that writes. It posts a TournamentUserScoreRequest and
     * parses a TournamentUserScoreModel.
     */
    @POST("save-career-tournament-score")
    suspend fun saveCareerRaldaVo(@Body request: TournamentUserScoreRequest): Response<TournamentUserScoreModel>

    /**
     * Sends a CareerTrainingRequest to the shared career path and decodes the reply into
     * TrainingModel.
     */
    @POST("get-career-data")
    suspend fun getCareerTrainingData(@Body request: CareerTrainingRequest): Response<TrainingModel>

    /**
     * Reuses the TrainingPreviewRequest type also posted to functional-data, this time against the
     * career path.
     */
    @POST("get-career-data")
    suspend fun getCareerTrainingPreview(@Body request: TrainingPreviewRequest): Response<TrainingModel>

    //-----------------------------------------Learn New--------------------------------------------
    @POST("get-learn-data")
    suspend fun getLearnData(@Body request: LearnRequest): Response<LearnModel>

    /**
     * get-learn-data is declared three times. This method and getLearnTrainingDetails post the
     * same LearnTrainingRequest type and differ only in whether the reply is parsed as
     * LearnTrainingModal or as TrainingModel.
     */
    @POST("get-learn-data")
    suspend fun getLearnTrainingData(@Body request: LearnTrainingRequest): Response<LearnTrainingModal>

    /**
     * The request is identical to getLearnTrainingData, so choose between the two by the model the
     * caller needs.
     */
    @POST("get-learn-data")
    suspend fun getLearnTrainingDetails(@Body request: LearnTrainingRequest): Response<TrainingModel>

    //-----------------------------------------Ranked Match-----------------------------------------
    @POST("pro-category-data")
    suspend fun getProCategoryData(@Body request: ApiRequest): Response<TrainingModel>

    /**
     * This GET carries only the optional x-user-id header, which is omitted when userId is null.
     */
    @GET("get-categories")
    suspend fun getCategories(@Header("x-user-id") userId: Int?): Response<RatingModel>

    //==============================================================================================
    // --------------------------------- END TRAINING ---------------------------------
    //==============================================================================================
    @POST("complete-session")
    suspend fun completeSession(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Reads the current training notification settings as a TrainingNotificationModel.
     * saveUserTrainingNotification writes them back.
     */
    @GET("get-user-training-notification")
    suspend fun getUserTrainingNotification(): Response<TrainingNotificationModel>

    /**
     * Posts a TrainingNotificationRequest, and the reply carries only a SuccessMessage.
     */
    @POST("save-user-training-notification")
    suspend fun saveUserTrainingNotification(@Body request: TrainingNotificationRequest): Response<SuccessMessage>


    //==============================================================================================
    // --------------------------------- START IDP ---------------------------------
    //==============================================================================================

    @GET("get-seasons")
    suspend fun getSeasons(): Response<IDPSeasonModel>

    /**
     * Takes the generic ApiRequest and parses the reply into IDPModel.
     */
    @POST("get-idp-data")
    suspend fun getIdpData(@Body request: ApiRequest): Response<IDPModel>

    /**
     * Sends both the x-user-id header and an IDPPlanReviewRequest body. If the header is null it
     * is omitted, and the body is still sent.
     */
    @POST("save-idp-data")
    suspend fun saveIdpData(@Header("x-user-id") userId: Int?, @Body request: IDPPlanReviewRequest): Response<SuccessMessage>

    /**
     * Uses the same header rule as saveIdpData, with a generic ApiRequest body and an IDPPlanModel
     * reply.
     */
    @POST("get-plans-data")
    suspend fun getPlansData(@Header("x-user-id") userId: Int?, @Body request: ApiRequest): Response<IDPPlanModel>

    //==============================================================================================
    // --------------------------------- END IDP ---------------------------------
    //==============================================================================================

    //---------------------------------------Notification-------------------------------------------
    @GET("get-unread-count")
    suspend fun getUnreadCount(): Response<NotificationCountModel>

    /**
     * The ApiRequest body carries whatever selection the caller sets, and the reply is parsed into
     * NotificationModel.
     */
    @POST("get-all-notifications")
    suspend fun getAllNotifications(@Body request: ApiRequest): Response<NotificationModel>
    //==============================================================================================
    // --------------------------------- END NOTIFICATION ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START CHALLENGE ---------------------------------
    //==============================================================================================

    @POST("get-challange-deatils")
    suspend fun getChallengeDetails(@Body request: ApiRequest): Response<ChallengeDetailsModel>

    /**
     * The reply is parsed into PlayerModel. savePlayersInformation writes using a dedicated
     * PlayerInputRequest type instead of ApiRequest.
     */
    @POST("get-players-information")
    suspend fun getPlayersInformation(@Body request: ApiRequest): Response<PlayerModel>

    /**
     * Combines the optional x-user-id header with an ApiRequest body, and the reply is parsed as
     * TrainingHoursModel.
     */
    @POST("get-hours-spent")
    suspend fun getHoursSpent(@Header("x-user-id") userId: Int?, @Body request: ApiRequest): Response<TrainingHoursModel>

    /**
     * Posts a PlayerInputRequest, and only a SuccessMessage comes back.
     */
    @POST("save-players-information")
    suspend fun savePlayersInformation(@Body request: PlayerInputRequest): Response<SuccessMessage>

    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("delete-challange")
    suspend fun deleteChallenge(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("like-challenge-match-vote")
    suspend fun likeChallengeMatchVote(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Is a different path from getMatchesByExerciseOrHashtagId below, which ends in -id. This one
     * is parsed into ExerciseChallengeModel, and that one into ChallengeModel.
     */
    @POST("get-matches-by-exercise-or-hashtag")
    suspend fun getMatchesByExerciseOrHashtag(@Body request: ApiRequest): Response<ExerciseChallengeModel>

    /**
     * Shares ChallengeModel as its response type with getDashboardChallenges.
     */
    @POST("get-matches-by-exercise-or-hashtag-id")
    suspend fun getMatchesByExerciseOrHashtagId(@Body request: ApiRequest): Response<ChallengeModel>

    /**
     * This GET has no parameters, and the reply is parsed into MyAllChallengesModel.
     */
    @GET("get-challanges")
    suspend fun getChallenges(): Response<MyAllChallengesModel>

    /**
     * Takes an ApiRequest and parses the reply into ChallengeUserModel.
     */
    @POST("get-all-users")
    suspend fun getAllUsers(@Body request: ApiRequest): Response<ChallengeUserModel>

    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("like-challenge-match-result-or-quote-or-story")
    suspend fun likeChallengeMatchResultOrQuoteOrStory(@Body request: ApiRequest): Response<SuccessMessage>
    //==============================================================================================
    // --------------------------------- END CHALLENGE ---------------------------------
    //==============================================================================================


    //==============================================================================================
    // --------------------------------- START FEATURED SESSION ---------------------------------
    //==============================================================================================

    @POST("get-all-featured-session")
    suspend fun getAllFeaturedSessions(@Body request: ApiRequest): Response<FeaturedSessionModel>

    /**
     * Takes an ApiRequest and parses the reply into TrainerSession.
     */
    @POST("get-trainer-info")
    suspend fun getTrainerInfo(@Body request: ApiRequest): Response<TrainerSession>

    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("join-session")
    suspend fun joinSession(@Body request: ApiRequest): Response<SuccessMessage>

    //==============================================================================================
    // --------------------------------- END FEATURED SESSION ---------------------------------
    //==============================================================================================


    //==============================================================================================
    // --------------------------------- START SUPPORTERS ---------------------------------
    //==============================================================================================

    @POST("get-supporters")
    suspend fun getSupporters(@Body request: ApiRequest): Response<SupporterUserModel>

    /**
     * getSupporters and getSupportings hit different paths but parse into the same
     * SupporterUserModel.
     */
    @POST("get-supportings")
    suspend fun getSupportings(@Body request: ApiRequest): Response<SupporterUserModel>

    /**
     * This and the following support calls each take an ApiRequest and return only a
     * SuccessMessage.
     */
    @POST("unsupport")
    suspend fun removeSupport(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Follows the same pattern as removeSupport, differing only in the path.
     */
    @POST("cancel-support-request")
    suspend fun cancelSupportRequest(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * A single endpoint serves both accept and reject. The fields set on the ApiRequest are the
     * only thing that tells the two apart.
     */
    @POST("accept-reject-support-request")
    suspend fun acceptRejectSupportRequest(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Follows the same pattern as removeSupport, differing only in the path.
     */
    @POST("send-support-request")
    suspend fun sendSupportRequest(@Body request: ApiRequest): Response<SuccessMessage>

    //==============================================================================================
    // --------------------------------- END SUPPORTERS ---------------------------------
    //==============================================================================================

    //==============================================================================================
    // --------------------------------- START PROGRAMS ---------------------------------
    //==============================================================================================

    @GET("select-program")
    suspend fun selectProgram(): Response<ProgramModel>

    /**
     * The body is a SubscriptionRequest named purchase, and the reply is parsed into
     * SubscriptionModel.
     */
    @POST("validate-android-receipt")
    suspend fun validateAndroidReceipt(@Body purchase: SubscriptionRequest): Response<SubscriptionModel>

    /**
     * Posts a CreateProgramRequest and returns only a SuccessMessage.
     */
    @POST("create-program")
    suspend fun createProgram(@Body createProgramRequest: CreateProgramRequest): Response<SuccessMessage>

    /**
     * Reuses the SignUpRequest type as the body for this endpoint and parses the reply as
     * UpdateClub.
     */
    @POST("update-code")
    suspend fun updateCode(@Body request: SignUpRequest): Response<UpdateClub>

    //==============================================================================================
    // --------------------------------- END PROGRAMS ---------------------------------
    //==============================================================================================

    /**
     * Team resources
     */
    @GET("get-teams")
    suspend fun getTeams(): Response<TeamModel>

    /**
     * This GET has no parameters, and the reply is parsed into ZaldaNixFilterModel.
     */
    @GET("team-resource-filter-data")
    suspend fun getTeamResourceFilterData(): Response<ZaldaNixFilterModel>

    /**
     * Takes an ApiRequest and parses the reply into TeamResourceModel.
     */
    @POST("team-resource-data")
    suspend fun getTeamResourceData(@Body request: ApiRequest): Response<TeamResourceModel>

    @GET("get-team-resource-detail-by-id/{id}")
    suspend fun getTeamResourceDetailById(@Path("id") id: Int): Response<TeamResourceModel>


    /**
     * This multipart POST holds a single raw part. The form name comes from the MultipartBody.Part
     * the caller builds, not from the parameter name video.
     */
    @Multipart
    @POST("upload-profile-image")
    suspend fun uploadProfileImage(@Part video: MultipartBody.Part?): Response<SuccessMessage>

    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("delete-profile-image")
    suspend fun deleteProfileImage(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Takes an ApiRequest and parses the reply into GalleryModel.
     */
    @POST("get-profile-images")
    suspend fun getProfileImages(@Body request: ApiRequest): Response<GalleryModel>

    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("save-game-result")
    suspend fun saveGameResult(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * College Ready APIs
     */
    @GET("college-prep-filter-data")
    suspend fun getGalroRenFilterData(): Response<SchoolFilterModel>

    /**
     * Sends the optional x-user-id header together with an ApiRequest body, and the reply is
     * parsed into SchoolModel.
     */
    @POST("get-school-list")
    suspend fun getSchoolList(
        @Header("x-user-id") userId: Int?,
        @Body apiRequest: ApiRequest
    ): Response<SchoolModel>

    /**
     * Uses the same header handling as getSchoolList, but the body is a SaveSchoolRequest.
     */
    @POST("save-school")
    suspend fun saveSchool(
        @Header("x-user-id") userId: Int?,
        @Body apiRequest: SaveSchoolRequest
    ): Response<SuccessMessage>

    /**
     * This GET carries only the optional header, and the reply lists checklist fields as
     * SchoolCheckListModel.
     */
    @GET("get-fields-of-checklist")
    suspend fun getFieldsOfChecklist(
        @Header("x-user-id") userId: Int?
    ): Response<SchoolCheckListModel>

    /**
     * Posts a SaveCheckListRequest under the optional x-user-id header.
     */
    @POST("save-school-data")
    suspend fun saveSchoolData(
        @Header("x-user-id") userId: Int?,
        @Body apiRequest: SaveCheckListRequest
    ): Response<SuccessMessage>

    /**
     * This path is declared again in getPlayerNoteEvaluations, which uses POST with a
     * PlayerNotesRequest body and parses an EvaluationNoteModel. Here it is a GET with only the
     * header, parsed as NotesModel.
     */
    @GET("get-player-notes")
    suspend fun getPlayerNotes(@Header("x-user-id") userId: Int?): Response<NotesModel>

    /**
     * Posts a PlayerNotesRequest and parses the reply as EvaluationUpdateNoteModel rather than a
     * SuccessMessage.
     */
    @POST("update-player-notes")
    suspend fun updatePlayerNotes(@Body apiRequest: PlayerNotesRequest): Response<EvaluationUpdateNoteModel>


    /**
     * Sends the optional x-user-id header with an ApiRequest body, and the reply is parsed into
     * EvteBexModel.
     */
    @POST("get-resource-list")
    suspend fun getResourceList(
        @Header("x-user-id") userId: Int?,
        @Body apiRequest: ApiRequest
    ): Response<EvteBexModel>

    /**
     * Takes an ApiRequest and parses the reply into PlayerProgramModel.
     */
    @POST("view-resources")
    suspend fun viewResources(@Body request: ApiRequest): Response<PlayerProgramModel>

    /**
     * The token travels inside the generic ApiRequest body, and only a SuccessMessage comes back.
     */
    @POST("update-device-token")
    suspend fun updateDeviceToken(@Body apiRequest: ApiRequest): Response<SuccessMessage>


    @GET("get-tactical-video-analysis-deatil-by-id/{id}")
    suspend fun getTacticalVideoAnalysisDetailById(@Path("id") id: Int): Response<VideoAnalysisModel>

    /**
     * Takes an ApiRequest and parses the reply into VideoAnalysisModel.
     */
    @POST("tactical-video-analysis-data")
    suspend fun getTacticalVideoAnalysisData(@Body request: ApiRequest): Response<VideoAnalysisModel>

    /**
     * This GET has no parameters, and the reply is parsed into VideoAnalysisFilterModel.
     */
    @GET("tactical-video-analysis-filter-data")
    suspend fun getTacticalVideoAnalysisFilterData(): Response<VideoAnalysisFilterModel>


    /**
     * This GET has no parameters, and the reply is parsed into ClubProgramModel.
     */
    @GET("get-club-customized-data")
    suspend fun getClubCustomizedData(): Response<ClubProgramModel>

    /**
     * This GET has no parameters. The path string must match the server exactly, whatever the
     * method is named.
     */
    @GET("select-rendom-opponent")
    suspend fun selectRandomOpponent(): Response<RandomOpponent>


    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("cancel-program")
    suspend fun cancelProgram(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * This is the second declaration of get-program-data. getProgramData parses the reply into
     * AlvoZoModel, while this one parses the same kind of ApiRequest call into ProgramEventModel.
     */
    @POST("get-program-data")
    suspend fun getProgramEvents(@Body request: ApiRequest): Response<ProgramEventModel>


//    ==================================================================================
//    ============================ Coach Evaluation Report =============================
//    ==================================================================================

    @POST("get-team-evaluation-sections")
    suspend fun getPelveRaSections(@Body request: ApiRequest): Response<PelveRaReviewModel>

    /**
     * Mirrors getPelveRaSections for players, parsing into PlayerEvaluationReviewModel.
     */
    @POST("get-player-evaluation-sections")
    suspend fun getPlayerEvaluationSections(@Body request: ApiRequest): Response<PlayerEvaluationReviewModel>

    /**
     * Team and player evaluation writes share the EvaluationReviewRequest body type and differ
     * only in the path.
     */
    @POST("add-team-evaluation-values")
    suspend fun addPelveRaValues(@Body request: EvaluationReviewRequest): Response<SuccessMessage>

    /**
     * Has the same body type as addPelveRaValues but targets the player path.
     */
    @POST("add-player-evaluation-values")
    suspend fun addPlayerEvaluationValues(@Body request: EvaluationReviewRequest): Response<SuccessMessage>

    /**
     * This POST variant of get-player-notes sends a PlayerNotesRequest body instead of the
     * x-user-id header.
     */
    @POST("get-player-notes")
    suspend fun getPlayerNoteEvaluations(@Body request: PlayerNotesRequest): Response<EvaluationNoteModel>

    /**
     * Is a POST with no parameters, so, as with deleteUserAccount, Retrofit sends an empty body.
     */
    @POST("get-topics")
    suspend fun getTopics(): Response<TopicModel>


    /**
     * Takes an ApiRequest and returns only a SuccessMessage.
     */
    @POST("save-work-summary")
    suspend fun saveWorkSummary(@Body request: ApiRequest): Response<SuccessMessage>

    /**
     * Returns a PrivateMatchResultModel rather than a SuccessMessage, so callers can read result
     * data from the reply.
     */
    @POST("submit-private-result")
    suspend fun submitPrivateResult(@Body request: ApiRequest): Response<PrivateMatchResultModel>

//    ==================================================================================
//    ============================ End Coach Evaluation Report =============================
//    ==================================================================================


    /**
     * Coaches or Clubs
     */
    @POST("get-coache-all-players")
    suspend fun getCoachAllPlayers(@Body request: ApiRequest): Response<CoachPlayerModel>

    /**
     * Schedules team
     */
    @POST("get-team-schedules")
    suspend fun getTeamSchedules(@Body request: ApiRequest): Response<ScheduleModel>

    /**
     * Pro screen
     */
    @POST("pro-home-screen")
    suspend fun getProHomeScreen(@Body request: ApiRequest): Response<ProModel>

    /**
     * pro-category-data is declared three times, and all use an ApiRequest body.
     * getProCategoryData parses TrainingModel, this one parses ProCategorySectionModel and
     * getProSessionCategories parses BelroVexModel.
     */
    @POST("pro-category-data")
    suspend fun getProCategorySection(@Body request: ApiRequest): Response<ProCategorySectionModel>

    /**
     * Shares AlvoZoCompleteModel as its reply type with completeProTestingVideoExercise.
     */
    @POST("complete-program-video-exercise")
    suspend fun completeProgramVideoExercise(@Body request: ApiRequest): Response<AlvoZoCompleteModel>

    /**
     * Takes an ApiRequest and parses the reply into ClubModel.
     */
    @POST("get-club-philosophy-session-resource")
    suspend fun getClubPhilosophySessionResource(@Body request: ApiRequest): Response<ClubModel>

    /**
     * Takes an ApiRequest and parses the reply into ProSessionModel.
     */
    @POST("pro-sessions-data")
    suspend fun getProSessionData(@Body request: ApiRequest): Response<ProSessionModel>

    /**
     * This is the third mapping of pro-category-data. Only the response model differs from the
     * other two.
     */
    @POST("pro-category-data")
    suspend fun getProSessionCategories(@Body request: ApiRequest): Response<BelroVexModel>

    /**
     * Takes an ApiRequest and parses into MelsaNixModel. The other completion endpoints that
     * return MelsaNixModel send a MelsaNixRequest instead.
     */
    @POST("complete-pro-session-video-exercise")
    suspend fun completeProSessionVideoExercise(@Body request: ApiRequest): Response<MelsaNixModel>

    /**
     * Players information
     */
    @GET("get-data")
    suspend fun getTrainModes(): Response<TrainModesModel>

    /**
     * HashTags
     */
    @POST("hash-tags")
    suspend fun getHashTags(@Body request: ApiRequest): Response<HashTagModel>


    /**
     * Takes an ApiRequest and parses the reply into FeedModel.
     */
    @POST("get-news-feeds")
    suspend fun getNewsFeed(@Body request: ApiRequest): Response<FeedModel>

//    ==================================================================================
//    ============================ Functional and Fitness ==============================
//    ==================================================================================


    @POST("complete-functional-video-exercise")
    suspend fun completeFunctionalFitnessVideoExercise(@Body request: MelsaNixRequest): Response<MelsaNixModel>


    /**
     * MelsaNixRequest is posted to four completion paths: functional, learn, individual and
     * career. All four are parsed into MelsaNixModel, so a caller can switch between them by
     * changing only the method.
     */
    @POST("complete-learn-video-exercise")
    suspend fun completeLearnVideoExercise(@Body request: MelsaNixRequest): Response<MelsaNixModel>


    /**
     * Pro Testing
     */
    @POST("complete-pro-testing-video-exercise")
    suspend fun completeProTestingVideoExercise(@Body request: ApiRequest): Response<AlvoZoCompleteModel>

    /**
     * pro-testing-data is declared twice, once here and once in getProTestingData, with identical
     * ApiRequest bodies. This one parses AlvoZoModel and the other parses ProTestingModel.
     */
    @POST("pro-testing-data")
    suspend fun getProTestingExercises(@Body request: ApiRequest): Response<AlvoZoModel>

    /**
     * The request is the same as getProTestingExercises, and only the response model differs.
     */
    @POST("pro-testing-data")
    suspend fun getProTestingData(@Body request: ApiRequest): Response<ProTestingModel>


    /**
     * Individual training
     */
    @POST("complete-individual-video-exercise")
    suspend fun completeIndividualVideos(@Body request: MelsaNixRequest): Response<MelsaNixModel>


    /**
     * Careers training and leader boards
     */
    @POST("complete-career-video-exercise")
    suspend fun completeCareerVideoExercise(@Body request: MelsaNixRequest): Response<MelsaNixModel>

    /**
     * The path's mixed case is part of the URL and must match exactly. The optional x-user-id
     * header is omitted when null.
     */
    @POST("rankLeaderBoard")
    suspend fun getRankLeaderBoard(
        @Header("x-user-id") userId: Int?,
        @Body request: RankRequest
    ): Response<RankModel>

    /**
     * Posts the same RankRequest type to a different leaderboard path and parses the reply as
     * CallUpModel instead of RankModel.
     */
    @POST("postionLeaderBoard")
    suspend fun getPositionRankLeaderBoard(
        @Header("x-user-id") userId: Int?,
        @Body request: RankRequest
    ): Response<CallUpModel>


    /**
     * Challenges
     */
    @Multipart
    @POST("accept-challange")
    suspend fun acceptChallengeMatch(
        @Part video: MultipartBody.Part?,
        @Part thumbnail: MultipartBody.Part?,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<SuccessMessage>

}
