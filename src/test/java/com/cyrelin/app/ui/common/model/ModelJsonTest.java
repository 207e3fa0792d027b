package com.cyrelin.app.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrelin.app.AppModuleKt;
import com.cyrelin.app.data.remote.SingleToArray;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingRequest;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** Server answers and requests of each model family through the app's Moshi (as AppModule builds it) and the project's adapters. */
public class ModelJsonTest {
    private final Moshi moshi = AppModuleKt.buildMoshi();

    @Test
    public void signInWritesTheRequestAndReadsTheLoggedInUser() throws IOException {
        String body = moshi.adapter(SignInRequest.class).toJson(new SignInRequest("ana@club.org", "s3cret", "fcm-1", "dev-9"));
        assertEquals("{\"email\":\"ana@club.org\",\"password\":\"s3cret\",\"device_token\":\"fcm-1\",\"device_id\":\"dev-9\"}", body);

        UserModel answer = moshi.adapter(UserModel.class).fromJson("{\"data\":{\"id\":42,\"email\":\"ana@club.org\","
                + "\"first_name\":\"Ana\",\"is_registrationComplete\":1,\"club_id\":3,\"unknown\":[1,2]},"
                + "\"message\":\"Login successfully\",\"meta\":{\"is_db_update\":0,\"token\":\"jwt.abc\"}}");
        assertEquals(42, answer.getUser().getId());
        assertEquals("Ana", answer.getUser().getFirstName());
        assertEquals(1, answer.getUser().isRegistrationComplete());
        assertEquals("jwt.abc", answer.getUserMeta().getToken());
    }

    @Test
    public void trainingReadsIsCompleteSentAsStringAndWritesTheRequest() throws IOException {
        TrainingModel answer = moshi.adapter(TrainingModel.class).fromJson("{\"message\":\"ok\",\"tranings\":["
                + "{\"id\":3,\"is_complete\":\"1\",\"is_unlock\":1,\"name\":\"Juggling\",\"seq_no\":2,\"duration\":45,\"max_score\":30},"
                + "{\"id\":4,\"is_complete\":0,\"name\":\"Passing\"}]}");
        List<Training> trainings = answer.getCareerTrainings();
        assertEquals(2, trainings.size());
        assertEquals(Integer.valueOf(1), trainings.get(0).isComplete());
        assertEquals(Integer.valueOf(0), trainings.get(1).isComplete());
        assertEquals(45, trainings.get(0).getDuration());
        assertEquals("Passing", trainings.get(1).getName());

        assertEquals("{\"type\":\"training_sections\",\"info_id\":4}",
                moshi.adapter(CareerTrainingRequest.class).toJson(new CareerTrainingRequest("training_sections", 4)));
    }

    @Test
    public void challengeReadsPlayersAndWritesTheRecordIdAsId() throws IOException {
        ChallengeModel answer = moshi.adapter(ChallengeModel.class).fromJson("{\"data\":[{\"challenge_id\":11,"
                + "\"from_user_id\":5,\"from_user_name\":\"Leo\",\"opponent_user_id\":6,\"opponent_user_name\":\"Kai\","
                + "\"from_user_video\":\"https://cdn/v1.mp4\",\"total_votes\":3,\"is_winner\":5}],"
                + "\"message\":\"ok\",\"nextPage\":2,\"page\":1,\"status\":200,\"totalCounts\":9}");
        Challenge challenge = answer.getData().get(0);
        assertEquals(Integer.valueOf(11), challenge.getChallengeId());
        assertEquals("Kai", challenge.getOpponentUserName());
        assertEquals("https://cdn/v1.mp4", challenge.getFromUserVideo());
        assertEquals(Integer.valueOf(3), challenge.getTotalVotes());
        assertEquals(Integer.valueOf(2), answer.getNextPage());

        ChallengeUser user = moshi.adapter(ChallengeUserModel.class).fromJson(
                "{\"data\":[{\"id\":6,\"name\":\"Kai\",\"overall_rating\":81,\"points\":\"1200\"}],\"status\":200}").getData().get(0);
        assertEquals(Integer.valueOf(81), user.getOverallRating());

        ApiRequest request = new ApiRequest();
        request.setRecordId(11);
        assertEquals("{\"id\":11}", moshi.adapter(ApiRequest.class).toJson(request));
    }

    @Test
    public void programReadsExercisesWithMaxScoreAsStringAndWritesANewProgram() throws IOException {
        AlvoZoModel answer = moshi.adapter(AlvoZoModel.class).fromJson("{\"data\":[{\"id\":1,\"name\":\"Sprint\","
                + "\"sets\":\"3\",\"reps\":\"10\",\"max_score\":\"20\",\"is_complete\":1},"
                + "{\"id\":2,\"name\":\"Rest\",\"max_score\":null},{\"id\":3,\"max_score\":\"n/a\"}],\"message\":\"ok\"}");
        List<AlvoZo> exercises = answer.getData();
        assertEquals(Integer.valueOf(20), exercises.get(0).getMaxScore());
        assertEquals("10", exercises.get(0).getReps());
        assertNull(exercises.get(1).getMaxScore());
        assertNull(exercises.get(2).getMaxScore());
        assertTrue(moshi.adapter(AlvoZo.class).toJson(exercises.get(0)).contains("\"max_score\":20"));

        ProgramModel programs = moshi.adapter(ProgramModel.class).fromJson(
                "{\"message\":\"ok\",\"status\":200,\"userPrograms\":[{\"id\":8,\"program_name\":\"Preseason\",\"length\":6}]}");
        assertEquals("Preseason", programs.getUserPrograms().get(0).getProgramName());

        CreateProgramRequest create = new CreateProgramRequest(2, 6, "Preseason", 1, 3, null, "custom", "Speed");
        assertEquals("{\"conditioning\":2,\"length\":6,\"program_name\":\"Preseason\",\"spa\":1,\"strength\":3,"
                + "\"type\":\"custom\",\"program_goal\":\"Speed\"}", moshi.adapter(CreateProgramRequest.class).toJson(create));
    }

    @Test
    public void evaluationReadsSectionsAndWritesRatingsAsTheAppDoes() throws IOException {
        PlayerEvaluationReviewModel answer = moshi.adapter(PlayerEvaluationReviewModel.class).fromJson(
                "{\"data\":[{\"id\":4,\"season_id\":2,\"title\":\"Spring review\",\"player_evaluation_sections\":[]}],\"status\":200}");
        assertEquals("Spring review", answer.getData().get(0).getTitle());

        // the screens serialize the list with a raw List adapter, which reaches each element's generated adapter
        String notes = moshi.adapter(List.class).toJson(Arrays.asList(
                new EvaluationSectionRequestData(1, "Good first touch"), new EvaluationSubCategoryRequestData(7, 4)));
        assertEquals("[{\"section_id\":1,\"note\":\"Good first touch\"},{\"id\":7,\"rating\":4}]", notes);
        String body = moshi.adapter(EvaluationReviewRequest.class).toJson(new EvaluationReviewRequest(9, 3, notes, null));
        assertTrue(body, body.startsWith("{\"player_id\":9,\"team_id\":3,\"evaluationdata\":\"[{\\\"section_id\\\":1"));
    }

    @Test
    public void coachGameReadsPlayerInputsAndWritesThemBack() throws IOException {
        PlayerModel answer = moshi.adapter(PlayerModel.class).fromJson("{\"data\":[{\"name\":\"Kai\",\"player_id\":6,"
                + "\"input\":[{\"id\":30,\"attendance\":\"present\",\"min\":70,\"performance\":4,\"workrate\":5,\"team_event_id\":12}]}],\"status\":200}");
        Player player = answer.getData().get(0);
        Input input = player.getInput().get(0);
        assertEquals("present", input.getAttendance());
        assertEquals(Integer.valueOf(70), input.getMin());
        input.setCoachNotes("Strong second half");

        String playerData = moshi.adapter(List.class).toJson(Collections.singletonList(player));
        assertTrue(playerData, playerData.contains("\"coach_notes\":\"Strong second half\""));
        assertTrue(playerData, playerData.contains("\"player_id\":6"));
        assertEquals(Integer.valueOf(5), moshi.adapter(PlayerModel.class).fromJson("{\"data\":" + playerData + "}")
                .getData().get(0).getInput().get(0).getWorkrate());
    }

    @Test
    public void aMissingRequiredFieldIsRejected() throws IOException {
        try {
            moshi.adapter(com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordRequest.class).fromJson("{}");
            fail();
        } catch (JsonDataException e) {
            assertEquals("Required value 'newPassword' (JSON name 'new_password') missing at $", e.getMessage());
        }
    }

    @Test
    public void aNullWhereNoneIsAllowedIsRejected() throws IOException {
        try {
            moshi.adapter(UserModel.class).fromJson("{\"data\":{\"id\":42,\"email\":null}}");
            fail();
        } catch (JsonDataException e) {
            assertEquals("Non-null value 'email' was null at $.data.email", e.getMessage());
        }
    }
    /** An answer whose list the server may send as one object; no model of the tree uses @SingleToArray yet. */
    static class ModesAnswer {
        @SingleToArray
        List<Mode> data;
    }

    @Test
    public void aSingleObjectWhereSingleToArrayExpectsAListIsReadAsAListOfOne() throws IOException {
        ModesAnswer one = moshi.adapter(ModesAnswer.class).fromJson("{\"data\":{\"id\":1,\"name\":\"Skill\"}}");
        assertEquals(1, one.data.size());
        assertEquals("Skill", one.data.get(0).getName());
        ModesAnswer two = moshi.adapter(ModesAnswer.class).fromJson("{\"data\":[{\"id\":1},{\"id\":2,\"title\":\"Pro\"}]}");
        assertEquals("Pro", two.data.get(1).getTitle());
        assertEquals("", two.data.get(0).getTitle());
    }
}
