package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.authentication.AuthenticationActivity;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.ProfileModal;
import com.cyrelin.app.ui.profile.editprofile.EditProfileFragment;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Edit profile, reached from the player's own profile: the save reaches the server, an empty name is refused, log out
 * and account deletion end on the sign-in landing, the training calendar lists the week.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private EditProfileFragment open() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        ((NavHostFragment) standIn.activity.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        standIn.navController.navigate(R.id.global_action_profile);
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.editProfileButton).performClick();
        standIn.settle();
        Fragment edit = standIn.current();
        assertTrue(String.valueOf(edit), edit instanceof EditProfileFragment);
        return (EditProfileFragment) edit;
    }

    private static Object call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static ProfileModal myProfile() throws Exception {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        return (ProfileModal) ((ApiResult.Success<?>) call((scope, cont) -> api.getProfile(1, (Continuation) cont))).getData();
    }

    @Test
    public void theEditedNameIsSavedOnTheServer() throws Exception {
        EditProfileFragment edit = open();
        EditText name = edit.requireView().findViewById(R.id.nameEditText);
        assertEquals("Alex Morgan", name.getText().toString());
        name.setText("Alex M. Morgan");
        edit.requireView().findViewById(R.id.saveButton).performClick();
        standIn.settle();
        assertEquals("Alex M. Morgan", myProfile().getUser().getName());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        EditProfileFragment edit = open();
        ((EditText) edit.requireView().findViewById(R.id.nameEditText)).setText("");
        edit.requireView().findViewById(R.id.saveButton).performClick();
        standIn.settle();
        assertTrue(ProStandIn.texts(edit.requireActivity().getWindow().getDecorView()).contains(edit.getString(R.string.error_msg_name)));
        assertEquals("Alex Morgan", myProfile().getUser().getName());
    }

    /** The screen has left home for the sign-in landing. */
    private void assertSignInLanding() {
        android.content.Intent next = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(standIn.activity.isFinishing());
    }

    @Test
    public void logOutSignsOutAndGoesBackToTheSignInLanding() throws Exception {
        EditProfileFragment edit = open();
        edit.requireView().findViewById(R.id.logoutButton).performClick();
        standIn.settle();
        assertNull(((PreferenceStore) KoinJavaComponent.get(PreferenceStore.class)).getUser());
        assertSignInLanding();
    }

    @Test
    public void backFromTheCalendarLogOutLeavesForTheSignInLandingOnce() throws Exception {
        EditProfileFragment edit = open();
        edit.requireView().findViewById(R.id.trainingCalButton).performClick();
        standIn.settle();
        standIn.navController.popBackStack();
        standIn.settle();
        edit.requireView().findViewById(R.id.logoutButton).performClick();
        standIn.settle();
        assertSignInLanding();
        assertNull(Shadows.shadowOf(standIn.activity).getNextStartedActivity());
    }

    @Test
    public void theTrainingCalendarListsTheWeek() throws Exception {
        EditProfileFragment edit = open();
        edit.requireView().findViewById(R.id.trainingCalButton).performClick();
        standIn.settle();
        ApiViewStateConstraintLayout layout = standIn.current().requireView().findViewById(R.id.progressLayout);
        assertEquals(7, layout.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void theDeleteAccountDialogDeletesTheAccount() throws Exception {
        EditProfileFragment edit = open();
        edit.requireView().findViewById(R.id.deleteAccountButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ProStandIn.texts(dialog.getWindow().getDecorView()).contains(edit.getString(R.string.msg_confirm_delete_account)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        standIn.settle();
        assertTrue(String.valueOf(edit.getViewModel().getDeleteAccountState().getValue()),
                edit.getViewModel().getDeleteAccountState().getValue() instanceof ApiResult.Success);
        assertNull(((PreferenceStore) KoinJavaComponent.get(PreferenceStore.class)).getToken());
        assertSignInLanding();
        ApiService api = KoinJavaComponent.get(ApiService.class);
        Object login = call((scope, cont) -> api.login(new SignInRequest("player@footy.test", "secret123", "", "android"), (Continuation) cont));
        assertTrue(String.valueOf(login), login instanceof ApiResult.ApiError);
    }
}
