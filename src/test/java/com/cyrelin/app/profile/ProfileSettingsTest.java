package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelKt;
import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import app.profile.EditProfileCoroutine;
import app.profile.ProfileViewModel;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.ProfileModal;
import com.cyrelin.app.ui.common.model.SuccessMessage;
import com.cyrelin.app.ui.common.model.SupporterUser;
import com.cyrelin.app.ui.common.model.SupporterUserModel;
import com.cyrelin.app.ui.common.model.TrainingNotification;
import com.cyrelin.app.ui.common.model.TrainingNotificationModel;
import com.cyrelin.app.ui.common.model.UserModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's settings through the ProfileViewModel members their screens call (the edit-profile and schedule screens
 * and the profile's support button are not in the build yet): support / un-support / cancel, edit the profile,
 * log out and delete the account, the training-reminder schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    private ProStandIn standIn;
    private ProfileViewModel viewModel;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private void start() throws Exception {
        standIn = new ProStandIn(true);
        viewModel = KoinJavaComponent.get(ProfileViewModel.class);
    }

    private static Object await(java.util.function.Supplier<ApiResult<?>> state) throws InterruptedException {
        HomeStandIn.idleUntil(() -> state.get() != null && !(state.get() instanceof ApiResult.Loading));
        return state.get();
    }

    private static <T> T data(Object result) {
        assertTrue(String.valueOf(result), result instanceof ApiResult.Success);
        return (T) ((ApiResult.Success<?>) result).getData();
    }

    private static Object call(Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private SupporterUser supportedUser() throws Exception {
        viewModel.setSupportingList(true);
        viewModel.fetchSupporters("", false, false, false);
        SupporterUserModel list = data(await(() -> viewModel.getSupportersResponse().getValue()));
        return list.getData().get(0);
    }

    private static SupporterUser withState(SupporterUser user, int isRequested, int isSupport) {
        return new SupporterUser(user.getAge(), user.getEmail(), user.getGender(), user.getId(), user.getImage(),
                isRequested, isSupport, user.getName(), user.getStatus(), user.getUsername());
    }

    private String support(SupporterUser user) throws Exception {
        viewModel.updateSupport(user);
        Object result = await(() -> viewModel.getProfileActionState().getValue());
        return result instanceof ApiResult.ApiError ? ((ApiResult.ApiError) result).getApiErrorMessage()
                : ((SuccessMessage) data(result)).getMessage();
    }

    private ProfileModal profileOf(int userId) throws Exception {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        return data(call((scope, cont) -> api.getProfile(userId, (Continuation) cont)));
    }

    @Test
    public void supportIsStoppedRequestedAndCancelled() throws Exception {
        start();
        SupporterUser jo = supportedUser();
        assertEquals("Jo Reyes", jo.getName());
        assertEquals("You no longer support this user.", support(jo));
        assertEquals("Support request sent.", support(withState(jo, 0, 0)));
        assertEquals(Integer.valueOf(1), profileOf(jo.getId()).getUser().isRequested());
        assertEquals("Support request cancelled.", support(withState(jo, 1, 0)));
        assertEquals(Integer.valueOf(0), profileOf(jo.getId()).getUser().isRequested());
    }

    @Test
    public void supportingYourselfIsRefused() throws Exception {
        start();
        SupporterUser me = new SupporterUser(0, "", "", 1, "", 0, 0, "Alex Morgan", 1, "player");
        assertEquals("Choose another user.", support(me));
    }

    private Object editProfile(String name, String jersey) throws Exception {
        HashMap<String, RequestBody> fields = new HashMap<>();
        String[][] form = {{"type", "profile"}, {"user_id", "1"}, {"name", name}, {"username", "player"},
                {"dob", "2008-05-04"}, {"gender", "Female"}, {"email", "player@footy.test"},
                {"player_position_id", "2"}, {"jersey_number", jersey}, {"is_notification", "0"}};
        for (String[] field : form) fields.put(field[0], RequestBody.create(field[1], (MediaType) null));
        viewModel.getApiState().setValue(new ApiResult.Loading(false, false));
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (Function2) new EditProfileCoroutine(viewModel, new AtomicReference<MultipartBody.Part>(), fields));
        return await(() -> viewModel.getApiState().getValue());
    }

    @Test
    public void editedProfileIsSavedAndReadBack() throws Exception {
        start();
        UserModel saved = data(editProfile("Alex M. Morgan", "10"));
        assertEquals("Alex M. Morgan", saved.getUser().getName());
        ProfileModal profile = profileOf(1);
        assertEquals("Alex M. Morgan", profile.getUser().getName());
        assertEquals(Integer.valueOf(10), profile.getUser().getJerseyNumber());
        assertEquals(Integer.valueOf(0), profile.getUser().isNotification());
    }

    @Test
    public void invalidJerseyIsRefusedAndNothingChanges() throws Exception {
        start();
        Object result = editProfile("Someone Else", "ten");
        assertEquals("The jersey number must be a number.", ((ApiResult.ApiError) result).getApiErrorMessage());
        assertEquals("Alex Morgan", profileOf(1).getUser().getName());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        start();
        viewModel.logout();
        data(await(() -> viewModel.getLogoutState().getValue()));
        assertNull(((PreferenceStore) KoinJavaComponent.get(PreferenceStore.class)).getToken());
        viewModel.loadProfile(null);
        assertTrue(await(() -> viewModel.getProfileState().getValue()) instanceof ApiResult.UnauthorizedAccess);
    }

    @Test
    public void deletedAccountCannotSignInAgain() throws Exception {
        start();
        viewModel.deleteAccount();
        data(await(() -> viewModel.getDeleteAccountState().getValue()));
        ApiService api = KoinJavaComponent.get(ApiService.class);
        Object login = call((scope, cont) -> api.login(new SignInRequest("player@footy.test", "secret123", "", "android"), (Continuation) cont));
        assertTrue(String.valueOf(login), login instanceof ApiResult.ApiError);
    }

    private ArrayList<TrainingNotification> schedule() throws Exception {
        viewModel.getTrainingNotifications();
        TrainingNotificationModel model = data(await(() -> viewModel.getNotificationsState().getValue()));
        return new ArrayList<>(model.getData());
    }

    private Object save(ArrayList<TrainingNotification> days) throws Exception {
        viewModel.saveTrainingNotifications(new ArrayList<>(days));
        return await(() -> viewModel.getSaveState().getValue());
    }

    @Test
    public void trainingScheduleIsSavedAndReadBack() throws Exception {
        start();
        ArrayList<TrainingNotification> days = schedule();
        assertEquals(7, days.size());
        days.get(0).setSwitch(1);
        days.get(0).setScheduleOn(1);
        days.get(0).setLength("30");
        days.get(0).setTime("18:00");
        data(save(days));
        viewModel.getNotificationsState().setValue(null);
        TrainingNotification monday = schedule().get(0);
        assertEquals(Integer.valueOf(1), monday.isScheduleOn());
        assertEquals("30", monday.getLength());
        assertEquals("18:00", monday.getTime());
    }

    @Test
    public void daySwitchedOnWithoutLengthIsRefused() throws Exception {
        start();
        ArrayList<TrainingNotification> days = schedule();
        days.get(2).setSwitch(1);
        days.get(2).setScheduleOn(1);
        Object result = save(days);
        assertEquals("Choose a length for Wednesday.", ((ApiResult.ApiError) result).getApiErrorMessage());
    }
}
