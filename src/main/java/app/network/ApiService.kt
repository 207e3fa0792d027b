package app.network

import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordRequest
import com.cyrelin.app.ui.authentication.signin.SignInRequest
import com.cyrelin.app.ui.authentication.signup.SignUpRequest
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import com.cyrelin.app.ui.common.model.ErrorMessage
import com.cyrelin.app.ui.common.model.EvaluationNote
import com.cyrelin.app.ui.common.model.IDPPlanReviewRequest
import com.cyrelin.app.ui.common.model.SaveCheckListRequest
import com.cyrelin.app.ui.common.model.SaveSchoolRequest
import com.cyrelin.app.ui.common.model.PlayerInputRequest
import com.cyrelin.app.ui.common.model.PlayerNotesRequest
import com.cyrelin.app.ui.common.model.SubscriptionRequest
import com.cyrelin.app.ui.common.model.TrainingNotification
import com.cyrelin.app.ui.common.model.TrainingNotificationModel
import com.cyrelin.app.ui.common.model.TrainingNotificationRequest
import com.cyrelin.app.ui.home.ranking.rank.RankRequest
import com.cyrelin.app.ui.home.train.career.tournament.TournamentRequest
import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreRequest
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingRequest
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewRequest
import com.cyrelin.app.ui.home.train.functional.FunctionalRequest
import com.cyrelin.app.ui.home.train.functional.training.ZalneBexRequest
import com.cyrelin.app.ui.home.train.learn.LearnRequest
import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingRequest
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixRequest
import com.cyrelin.app.ui.home.train.skill.DorvaVelRequest
import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import java.io.IOException

/**
 * The calls the ViewModels make, each on its endpoint of the Retrofit [network.ApiService], answered as an
 * [ApiResult]: a body is [ApiResult.Success] with the server's message, 401 is [ApiResult.UnauthorizedAccess],
 * another error is [ApiResult.ApiError] with the server's error message, no connection is [ApiResult.Idle].
 */
class ApiService(private val service: network.ApiService, private val moshi: Moshi) {

    private val errorAdapter = moshi.adapter(ErrorMessage::class.java)

    /** Runs one Retrofit call and turns its answer into an [ApiResult]. */
    private suspend fun <T> call(request: suspend () -> Response<T>): ApiResult<T> = try {
        val response = request()
        when {
            response.isSuccessful -> ApiResult.Success(response.body(), messageOf(response.body()))
            response.code() == 401 -> ApiResult.UnauthorizedAccess()
            else -> ApiResult.ApiError(errorMessageOf(response))
        }
    } catch (e: JsonEncodingException) {
        ApiResult.ServerError(e.message ?: "Malformed server answer")
    } catch (e: JsonDataException) {
        ApiResult.ServerError(e.message ?: "Unexpected server answer")
    } catch (e: IOException) {
        ApiResult.Idle
    }

    /** The `message` every answer model carries, read through its getter. */
    private fun messageOf(body: Any?): String? = body?.javaClass?.methods
        ?.firstOrNull { it.name == "getMessage" && it.parameterTypes.isEmpty() }
        ?.invoke(body) as? String

    /** The `message` of an error body, else the HTTP status text. */
    private fun errorMessageOf(response: Response<*>): String? {
        val message = try {
            response.errorBody()?.string()?.let { errorAdapter.fromJson(it)?.message }
        } catch (e: IOException) {
            null
        } catch (e: JsonDataException) {
            null
        }
        return message?.takeIf { it.isNotEmpty() } ?: response.message()
    }

    /** Form fields without the empty entries, which Retrofit's @PartMap refuses. */
    private fun Map<out String?, RequestBody?>.parts(): Map<String, RequestBody> =
        entries.mapNotNull { (key, value) -> if (key != null && value != null) key to value else null }.toMap()

    // authentication and profile
    suspend fun login(request: SignInRequest) = call { service.login(request) }
    suspend fun signUp(request: SignUpRequest) = call { service.register(request) }
    suspend fun forgotPassword(request: ForgotPasswordRequest) = call { service.forgotPassword(request) }
    suspend fun completeProfile(photo: MultipartBody.Part?, data: Map<out String?, RequestBody?>) =
        call { service.completeRegistrationStep(photo, data.parts()) }
    suspend fun editProfile(photo: MultipartBody.Part?, data: Map<out String?, RequestBody?>) =
        call { service.completeRegistrationStep(photo, data.parts()) }
    suspend fun updatePassword(request: ChangePasswordRequest) = call { service.changePassword(request) }
    suspend fun deleteAccount() = call { service.deleteUserAccount() }
    suspend fun getTermsPrivacy() = call { service.getTermsPrivacy() }
    suspend fun updateClubCode(request: SignUpRequest) = call { service.updateCode(request) }
    suspend fun updateDeviceToken(request: ApiRequest) = call { service.updateDeviceToken(request) }
    suspend fun verifyReceipt(request: SubscriptionRequest) = call { service.validateAndroidReceipt(request) }
    suspend fun uploadProfileImage(image: MultipartBody.Part?) = call { service.uploadProfileImage(image) }
    suspend fun deleteGalleryImage(request: ApiRequest) = call { service.deleteProfileImage(request) }
    suspend fun fetchSupporters(request: ApiRequest) = call { service.getSupporters(request) }
    suspend fun fetchSupporting(request: ApiRequest) = call { service.getSupportings(request) }
    suspend fun playerNotes(playerId: Int?) = call { service.getPlayerNotes(playerId) }
    suspend fun rating(userId: Int?) = call { service.getCategories(userId) }
    suspend fun trainingNotification() = call { service.getUserTrainingNotification() }
    suspend fun saveTrainingNotifications(model: TrainingNotificationModel) = call {
        val type = Types.newParameterizedType(List::class.java, TrainingNotification::class.java)
        val data = moshi.adapter<List<TrainingNotification>>(type).toJson(model.data ?: emptyList())
        service.saveUserTrainingNotification(TrainingNotificationRequest(data))
    }
    suspend fun getNotificationCount() = call { service.getUnreadCount() }
    // profile, supporters and alerts
    suspend fun getProfile(userId: Int?) = call { service.getProfile(userId) }
    suspend fun getProfileImages(request: ApiRequest) = call { service.getProfileImages(request) }
    suspend fun logout() = call { service.logout() }
    suspend fun sendSupportRequest(request: ApiRequest) = call { service.sendSupportRequest(request) }
    suspend fun cancelSupportRequest(request: ApiRequest) = call { service.cancelSupportRequest(request) }
    suspend fun removeSupport(request: ApiRequest) = call { service.removeSupport(request) }
    suspend fun getAllNotifications(request: ApiRequest) = call { service.getAllNotifications(request) }
    suspend fun acceptRejectSupportRequest(request: ApiRequest) = call { service.acceptRejectSupportRequest(request) }

    // feed, challenges and ranking
    suspend fun fetchFeed(request: ApiRequest) = call { service.getNewsFeed(request) }
    suspend fun likeMatch(request: ApiRequest) = call { service.likeChallengeMatchResultOrQuoteOrStory(request) }
    suspend fun voteMatch(request: ApiRequest) = call { service.likeChallengeMatchVote(request) }
    suspend fun getChallengeExercise() = call { service.getChallengeExercise() }
    suspend fun getChallengeDetails(request: ApiRequest) = call { service.getChallengeDetails(request) }
    suspend fun getMyAllChallenges() = call { service.getChallenges() }
    suspend fun getMyChallenges() = call { service.getDashboardChallenges() }
    suspend fun getExerciseHashTags(request: ApiRequest) = call { service.getMatchesByExerciseOrHashtag(request) }
    suspend fun getExerciseHashTagsChallenges(request: ApiRequest) = call { service.getMatchesByExerciseOrHashtagId(request) }
    suspend fun searchHashTags(request: ApiRequest) = call { service.getHashTags(request) }
    suspend fun searchUser(request: ApiRequest) = call { service.getAllUsers(request) }
    suspend fun getRandomOpponent() = call { service.selectRandomOpponent() }
    suspend fun createChallenge(
        video: MultipartBody.Part?,
        thumbnail: MultipartBody.Part?,
        fields: Map<out String?, RequestBody?>
    ) = call { service.createChallenge(video, thumbnail, fields.parts()) }
    suspend fun acceptRejectChallenge(
        video: MultipartBody.Part?,
        thumbnail: MultipartBody.Part?,
        fields: Map<out String?, RequestBody?>
    ) = call { service.acceptChallengeMatch(video, thumbnail, fields.parts()) }
    suspend fun createStory(
        video: MultipartBody.Part,
        thumbnail: MultipartBody.Part?,
        fields: Map<out String?, RequestBody?>
    ) = call { service.createStory(video, thumbnail, fields.parts()) }
    suspend fun deleteChallenge(request: ApiRequest) = call { service.deleteChallenge(request) }
    suspend fun submitPrivateMatchResult(request: ApiRequest) = call { service.submitPrivateResult(request) }
    suspend fun getRanks(selectedId: Int?, request: RankRequest) = call { service.getRankLeaderBoard(selectedId, request) }
    suspend fun getCallUp(selectedId: Int?, request: RankRequest) =
        call { service.getPositionRankLeaderBoard(selectedId, request) }

    // train: modes, career, tournaments, functional, learn, skills
    suspend fun getTrainModes() = call { service.getTrainModes() }
    suspend fun getCareerTraining(request: CareerTrainingRequest) = call { service.getCareerTrainingData(request) }
    /** An exercise list to preview, from the endpoint of its kind: functional, individual, learn, else career. */
    suspend fun trainingPreview(request: TrainingPreviewRequest) = call {
        when (request.type) {
            "exercise" -> service.getZalneBexPreview(request)
            "INDIVIDUAL_TRAINING_PREVIEW_TYPE" -> service.getIndividualTrainingData(
                com.cyrelin.app.ui.home.train.individual.rating.IndividualTrainingPreviewRequest(id = request.id))
            "learn" -> service.getLearnTrainingDetails(
                com.cyrelin.app.ui.home.train.learn.training.LearnTrainingRequest("learn", request.id ?: 0))
            else -> service.getCareerTrainingPreview(request)
        }
    }
    suspend fun getTournaments(request: TournamentRequest) = call { service.getCareerTournamentData(request) }
    suspend fun submitUserScore(request: TournamentUserScoreRequest) = call { service.saveCareerRaldaVo(request) }
    suspend fun getFunctional() = call { service.getFunctionalData(FunctionalRequest()) }
    suspend fun fetchZalneBex(request: ZalneBexRequest) = call { service.getZalneBexData(request) }
    suspend fun fetchLearn() = call { service.getLearnData(LearnRequest()) }
    suspend fun fetchSessions(request: LearnTrainingRequest) = call { service.getLearnTrainingData(request) }
    suspend fun trainingExercises(request: MelsaNixRequest) = call { service.completeCareerVideoExercise(request) }
    suspend fun learnExercises(request: MelsaNixRequest) = call { service.completeLearnVideoExercise(request) }
    suspend fun exercises(request: MelsaNixRequest) = call { service.completeFunctionalFitnessVideoExercise(request) }
    suspend fun addSkills(request: DorvaVelRequest) = call { service.addStartingPoint(request) }

    // pro: home, programs, testing, sessions, featured sessions, trainers
    suspend fun getProData(request: ApiRequest) = call { service.getProHomeScreen(request) }
    suspend fun getPrograms() = call { service.selectProgram() }
    suspend fun createProgram(request: CreateProgramRequest) = call { service.createProgram(request) }
    suspend fun cancelProgram(request: ApiRequest) = call { service.cancelProgram(request) }
    suspend fun getProgramEvents(request: ApiRequest) = call { service.getProgramEvents(request) }
    suspend fun getProgramExercise(request: ApiRequest) = call { service.getProgramData(request) }
    suspend fun completeProgramExercise(request: ApiRequest) = call { service.completeProgramVideoExercise(request) }
    suspend fun programRating(request: ApiRequest) = call { service.completeProgramVideoExercise(request) }
    suspend fun getProTestingSection(request: ApiRequest) = call { service.getProTestingData(request) }
    suspend fun getExercise(request: ApiRequest) = call { service.getProTestingExercises(request) }
    suspend fun completeTestingExercise(request: ApiRequest) = call { service.completeProTestingVideoExercise(request) }
    suspend fun exerciseRating(request: ApiRequest) = call { service.completeProTestingVideoExercise(request) }
    suspend fun getEfforts() = call { service.getEfforts() }
    suspend fun saveEffort(request: ApiRequest) = call { service.saveWorkSummary(request) }
    suspend fun getProSessions(request: ApiRequest) = call { service.getProSessionData(request) }
    suspend fun getProCategories(request: ApiRequest) = call { service.getProSessionCategories(request) }
    suspend fun getProCategorySections(request: ApiRequest) = call { service.getProCategorySection(request) }
    suspend fun getProSectionExercises(request: ApiRequest) = call { service.getProCategoryData(request) }
    suspend fun getMelsaNix(request: ApiRequest) = call { service.completeProSessionVideoExercise(request) }
    suspend fun completeSession(request: ApiRequest) = call { service.completeSession(request) }
    suspend fun getSessions(request: ApiRequest) = call { service.getAllFeaturedSessions(request) }
    suspend fun joinSession(request: ApiRequest) = call { service.joinSession(request) }
    suspend fun getTrainerSessions(request: ApiRequest) = call { service.getTrainerInfo(request) }
    suspend fun getClubCustomization() = call { service.getClubCustomizedData() }

    // team and club resources, player programs
    suspend fun getZaldaNix(teamId: Int) = call { service.getTeamResourceDetailById(teamId) }
    suspend fun getZaldaNixFilter() = call { service.getTeamResourceFilterData() }
    suspend fun getZaldaNixPage(request: ApiRequest) = call { service.getTeamResourceData(request) }
    suspend fun getVideoAnalyses(request: ApiRequest) = call { service.getTacticalVideoAnalysisData(request) }
    suspend fun getPlayerProgram(request: ApiRequest) = call { service.viewResources(request) }
    suspend fun getClub(request: ApiRequest) = call { service.getClubPhilosophySessionResource(request) }
    suspend fun getTopics() = call { service.getTopics() }

    // coach tracking, evaluations, notes, IDP, college prep
    suspend fun getTeams() = call { service.getTeams() }
    suspend fun getSeasons() = call { service.getSeasons() }
    suspend fun getTeamSchedules(request: ApiRequest) = call { service.getTeamSchedules(request) }
    suspend fun saveEvent(request: ApiRequest) = call { service.saveEvent(request) }
    suspend fun saveGameResult(request: ApiRequest) = call { service.saveGameResult(request) }
    suspend fun deleteEvent(request: ApiRequest) = call { service.deleteEvent(request) }
    suspend fun getPlayerGraph(request: ApiRequest) = call { service.getPlayerPerformanceGraph(request) }
    suspend fun getPlayerInformation(request: ApiRequest) = call { service.getPlayersInformation(request) }
    suspend fun savePlayerInfo(request: PlayerInputRequest) = call { service.savePlayersInformation(request) }
    suspend fun getPlayerInfo(request: ApiRequest) = call { service.getCoachAllPlayers(request) }
    suspend fun getPlayerEvaluations(request: ApiRequest) = call { service.getPlayerEvaluationSections(request) }
    suspend fun getTeamEvaluations(request: ApiRequest) = call { service.getPelveRaSections(request) }
    suspend fun getEvaluationNotes(request: ApiRequest) = call {
        service.getPlayerNoteEvaluations(
            PlayerNotesRequest(seasonId = request.seasonId, page = request.page, pagesize = request.pagesize)
        )
    }
    suspend fun postPlayerNotes(request: PlayerNotesRequest) = call { service.updatePlayerNotes(request) }
    suspend fun updateEvaluationNote(selfEvaluationId: Int?, notes: String, note: EvaluationNote?) = call {
        service.updatePlayerNotes(PlayerNotesRequest(id = selfEvaluationId ?: note?.id, notes = notes, mode = "update"))
    }
    suspend fun getIdpData(request: ApiRequest) = call { service.getIdpData(request) }
    suspend fun getIdpPlan(userId: Int?, request: ApiRequest) = call { service.getPlansData(userId, request) }
    suspend fun getIdpReview(userId: Int?, request: ApiRequest) = call { service.getReviewData(userId, request) }
    suspend fun saveIdpPlanReview(userId: Int?, request: IDPPlanReviewRequest) = call { service.saveIdpData(userId, request) }
    suspend fun getCollegeResources(userId: Int?, request: ApiRequest) = call { service.getResourceList(userId, request) }
    suspend fun getCheckList(userId: Int?) = call { service.getFieldsOfChecklist(userId) }
    suspend fun getSchoolList(userId: Int?, request: ApiRequest) = call { service.getSchoolList(userId, request) }
    suspend fun getGalroRenFilterData() = call { service.getGalroRenFilterData() }
    suspend fun saveSchool(userId: Int?, request: SaveSchoolRequest) = call { service.saveSchool(userId, request) }
    suspend fun saveSchoolData(userId: Int?, request: SaveCheckListRequest) = call { service.saveSchoolData(userId, request) }

    // train
    suspend fun getCareerData(request: com.cyrelin.app.ui.home.train.career.CareerRequest) = call { service.getCareerData(request) }

    // profile
    suspend fun getHoursSpent(userId: Int?, request: ApiRequest) = call { service.getHoursSpent(userId, request) }
    suspend fun getIndividual() = call { service.getIndividualData(com.cyrelin.app.ui.home.train.individual.IndividualRequest()) }
    suspend fun completeIndividualVideos(request: MelsaNixRequest) = call { service.completeIndividualVideos(request) }
    // resources
    suspend fun getVideoAnalysis(id: Int) = call { service.getTacticalVideoAnalysisDetailById(id) }
    suspend fun getVideoAnalysisFilters() = call { service.getTacticalVideoAnalysisFilterData() }
    // evaluations
    suspend fun getEvaluationNotes(request: com.cyrelin.app.ui.common.model.PlayerNotesRequest) = call { service.getPlayerNoteEvaluations(request) }
    suspend fun addTeamEvaluation(request: com.cyrelin.app.ui.common.model.EvaluationReviewRequest) = call { service.addPelveRaValues(request) }
    suspend fun addPlayerEvaluation(request: com.cyrelin.app.ui.common.model.EvaluationReviewRequest) = call { service.addPlayerEvaluationValues(request) }
}
