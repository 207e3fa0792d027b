/*
 * Routes a click on a list row to the handling for one of thirteen numbered adapter kinds, or to a
 * default kind, chosen by the classId given at construction. Each instance holds one adapter and
 * one view holder. onClick casts both to the concrete types for its classId and reads the row's
 * model from the adapter's list, mostly at holder.c(). It then navigates through
 * CoroutineUtils.navigate with an argument builder that receives the same adapter and holder,
 * hands the row to the adapter's own listener, changes selection state and redraws, or does
 * nothing. The caller must pair classId with matching adapter and holder types, because a mismatch
 * fails at the cast.
 */
package alerts;

import app.util.CoroutineUtils;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StateAdapter;
import app.challenge.handlers.MyChallengeAdapter;
import app.challenge.handlers.ChallengeDetailsNavigation;
import app.challenge.handlers.ChallengeIdNavigation;
import app.challenge.handlers.ChallengeNavigation;
import app.challenge.handlers.ChallengeRowNamesKt;
import app.coach.PelveRaOptionsAdapter;
import app.feed.ChallengeArgsNavigator;
import app.feed.FeedAdapter;
import app.program.session.TrainingPreviewAdapter;
import app.belroVex.SectionAdapter;
import app.belroVex.SectionNavigationExtras;
import app.training.sessions.ProCategoryAdapter;
import app.training.sessions.ProCategoryNavigationArgs;
import app.ui.base.BaseListAdapter;
import app.ui.challenges.PastChallengesAdapter;
import app.ui.challenges.ReplayUrlExtraSetter;
import app.ui.tournament.TournamentAdapter;
import app.ui.tournament.TournamentExercisesNavigation;
import obrinix.FeaturedSessionAdapter;
import obrinix.FeaturedSessionsNavigation;
import functional.FunctionalAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import matches.ProfileClickAction;
import matches.ProfileFragment;
import f4.ProgramSelectFragment;
import app.util.ViewUtils;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.Notification;
import com.cyrelin.app.ui.common.model.Section;
import com.cyrelin.app.ui.common.model.States;
import com.cyrelin.app.ui.common.model.PelveRaReview;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.common.model.User;

/**
 * Item click listener shared by several list adapters; classId selects which adapter's handling runs.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 12 each select a named adapter type, and any other value,
     * negative ones included, falls to the FunctionalAdapter branch.
     */
    public final int classId;
    /**
     * Held as a wildcard adapter and cast in onClick to the type that classId implies. It is also
     * passed unchanged to the navigation argument builders.
     */
    public final RecyclerView.Adapter<?> adapter;
    /**
     * The clicked row. Its index is read inside onClick, at click time, not at construction.
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * Nothing checks that adapter and holder match classId, so a wrong pairing shows up only as a
     * ClassCastException on the first click.
     */
    public ItemClickListener(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int classId) {
        this.classId = classId;
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Every branch returns right after its action, so one click causes at most one navigation,
     * listener call or selection change.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.classId) {
            case 0: {
                AlertsAdapter adapter = (AlertsAdapter) this.adapter;
                AlertsAdapter.AlertViewHolder holder = (AlertsAdapter.AlertViewHolder) this.holder;
                // This read is kept and reused by the first completion check and by the fallback
                // check near the end. The other checks read the same index again.
                Notification notification = adapter.notifications.get(holder.c());
                Notification notification2 = adapter.notifications.get(holder.c());
                // For challenge-creation alerts, a completed challenge (isComplete exactly 1)
                // opens challenge details. Otherwise only private challenges go on to the preview
                // checks. A null isComplete counts as not complete.
                if (Intrinsics.areEqual(notification2 != null ? notification2.type : null, "challange_create")) {
                    if (notification != null && notification.userChallengeData != null
                            && notification.userChallengeData.isComplete != null
                            && notification.userChallengeData.isComplete.intValue() == 1) {
                        // This creation path builds its arguments with ChallengeIdBundleInit,
                        // while the fallback at the end uses ChallengeIdOnlyBundleInit.
                        CoroutineUtils.navigate(view, R.id.action_menuAlerts_to_challengeDetailsFragment, new ChallengeIdBundleInit(adapter, holder));
                        return;
                    }
                    // Any non-private type ends here without navigating, and so does a missing
                    // userChallengeData, since its type then reads as null.
                    if (!Intrinsics.areEqual(notification != null && notification.userChallengeData != null ? notification.userChallengeData.type : null, "private")) {
                        return;
                    }
                    // The sender may open the preview while their own result is still "0"
                    boolean openPreview = false;
                    Notification notification3 = adapter.notifications.get(holder.c());
                    if (notification3 != null && notification3.userChallengeData != null
                            && notification3.userChallengeData.isComplete != null
                            && notification3.userChallengeData.isComplete.intValue() == 0) {
                        Notification notification4 = adapter.notifications.get(holder.c());
                        // The sender path needs fromId to equal adapter.viewType. For example,
                        // isComplete 0, fromId 42, viewType 42 and fromUserResult "0" set
                        // openPreview and skip the receiver checks.
                        if (notification4 != null && notification4.fromId != null && notification4.fromId.intValue() == adapter.viewType) {
                            Notification notification5 = adapter.notifications.get(holder.c());
                            if (Intrinsics.areEqual(notification5 != null && notification5.userChallengeData != null ? notification5.userChallengeData.fromUserResult : null, "0")) {
                                openPreview = true;
                            }
                        }
                    }
                    // Otherwise the receiver may open it while their own result is still "0"
                    if (!openPreview) {
                        // Each receiver check returns on failure. Reaching the preview therefore
                        // needs isComplete 0, toId equal to adapter.viewType and toUserResult
                        // exactly "0". A null result string fails, because areEqual(null, "0") is
                        // false.
                        Notification notification6 = adapter.notifications.get(holder.c());
                        if (!(notification6 != null && notification6.userChallengeData != null
                                && notification6.userChallengeData.isComplete != null
                                && notification6.userChallengeData.isComplete.intValue() == 0)) {
                            return;
                        }
                        Notification notification7 = adapter.notifications.get(holder.c());
                        if (!(notification7 != null && notification7.toId != null && notification7.toId.intValue() == adapter.viewType)) {
                            return;
                        }
                        Notification notification8 = adapter.notifications.get(holder.c());
                        String str = notification8 != null && notification8.userChallengeData != null ? notification8.userChallengeData.toUserResult : null;
                        if (!Intrinsics.areEqual(str, "0")) {
                            return;
                        }
                    }
                    // The sender path and the receiver path both arrive here and open the match
                    // preview.
                    CoroutineUtils.navigate(view, R.id.action_menuAlerts_to_matchPreviewFragment, new TrainingViewModel(adapter, holder));
                    return;
                }
                // The remaining alert types are tested in order. The first matching type decides
                // the action, and an unknown type falls through to the completion check at the
                // end.
                Notification notification10 = adapter.notifications.get(holder.c());
                if (Intrinsics.areEqual(notification10 != null ? notification10.type : null, "new_video_analysis")) {
                    CoroutineUtils.navigate(view, R.id.action_menuAlerts_to_videoAnalysisDetailsFragment, new NotificationIdBundleInit(adapter, holder));
                    return;
                }
                Notification notification11 = adapter.notifications.get(holder.c());
                if (Intrinsics.areEqual(notification11 != null ? notification11.type : null, "new_team_resource")) {
                    // The notification is set as the view's tag before the adapter's
                    // onClickListener is called, so that listener can read the row from the view
                    // it is given. The customized-program case below does the same.
                    view.setTag(adapter.notifications.get(holder.c()));
                    adapter.onClickListener.onClick(view);
                    return;
                }
                Notification notification12 = adapter.notifications.get(holder.c());
                if (Intrinsics.areEqual(notification12 != null ? notification12.type : null, "new_coach_customized_program")) {
                    view.setTag(adapter.notifications.get(holder.c()));
                    adapter.onClickListener.onClick(view);
                    return;
                }
                Notification notification13 = adapter.notifications.get(holder.c());
                // Support requests take the click and do nothing.
                if (Intrinsics.areEqual(notification13 != null ? notification13.type : null, "support_request")) {
                    return;
                }
                // Any other type opens challenge details when its challenge is completed, or when
                // the type is "voting_begun" whatever its completion. Everything else returns
                // without action.
                if (!(notification != null && notification.userChallengeData != null
                        && notification.userChallengeData.isComplete != null
                        && notification.userChallengeData.isComplete.intValue() == 1)) {
                    Notification notification14 = adapter.notifications.get(holder.c());
                    if (!Intrinsics.areEqual(notification14 != null ? notification14.type : null, "voting_begun")) {
                        return;
                    }
                }
                CoroutineUtils.navigate(view, R.id.action_menuAlerts_to_challengeDetailsFragment, new ChallengeIdOnlyBundleInit(adapter, holder));
                return;
            }
            case 1: {
                MyChallengeAdapter adapter = (MyChallengeAdapter) this.adapter;
                MyChallengeAdapter.ChallengeViewHolder holder = (MyChallengeAdapter.ChallengeViewHolder) this.holder;
                // A null entry in challenges opens the create-challenge screen with no arguments,
                // before any field of the challenge is read.
                if (adapter.challenges.get(holder.c()) == null) {
                    CoroutineUtils.navigate(view, R.id.action_menuChallenge_to_createChallengeFragment);
                    return;
                }
                Challenge challenge = adapter.challenges.get(holder.c());
                // Integer.valueOf(1).equals is false for a null isComplete, so a missing flag
                // never opens details here.
                if (challenge != null && Integer.valueOf(1).equals(challenge.isComplete())) {
                    CoroutineUtils.navigate(view, R.id.global_challenge_details_fragment, new ChallengeNavigation(adapter, holder));
                    return;
                }
                Challenge challenge2 = adapter.challenges.get(holder.c());
                // Public challenges the opponent has accepted (isOpponentAccept 1) open details,
                // the same as completed ones.
                if (Intrinsics.areEqual(challenge2 != null ? challenge2.getType() : null, "public")) {
                    Challenge challenge3 = adapter.challenges.get(holder.c());
                    if (challenge3 != null && challenge3.isOpponentAccept() != null && challenge3.isOpponentAccept().intValue() == 1) {
                        CoroutineUtils.navigate(view, R.id.global_challenge_details_fragment, new ChallengeNavigation(adapter, holder));
                        return;
                    }
                }
                Challenge challenge4 = adapter.challenges.get(holder.c());
                // The remaining public challenges end in this block. A user who is not the
                // creator, on a challenge not yet accepted (isOpponentAccept 0), opens
                // create-challenge with the challenge's arguments. Every other public case returns
                // at the end of the block, so public challenges never reach the private checks.
                if (Intrinsics.areEqual(challenge4 != null ? challenge4.getType() : null, "public")) {
                    User user = adapter.currentUser;
                    Integer userId = user != null ? user.getId() : null;
                    Challenge challenge5 = adapter.challenges.get(holder.c());
                    // areEqual counts two nulls as equal, so with no current user and no
                    // fromUserId the user is treated as the creator and nothing opens.
                    if (!Intrinsics.areEqual(userId, challenge5 != null ? challenge5.getFromUserId() : null)) {
                        Challenge challenge6 = adapter.challenges.get(holder.c());
                        if (challenge6 != null && challenge6.isOpponentAccept() != null && challenge6.isOpponentAccept().intValue() == 0) {
                            CoroutineUtils.navigate(view, R.id.action_menuChallenge_to_createChallengeFragment, new ChallengeIdNavigation(adapter, holder));
                            return;
                        }
                    }
                    return;
                }
                // The creator may open the preview while the challenge is not finished
                boolean openPreview = false;
                Challenge challenge7 = adapter.challenges.get(holder.c());
                // The creator path needs a private challenge whose fromUserId equals the current
                // user's id and whose getChallengerDone value is exactly "0".
                if (challenge7 != null && "private".equals(challenge7.getType())) {
                    Challenge challenge8 = adapter.challenges.get(holder.c());
                    Integer creatorId = challenge8 != null ? challenge8.getFromUserId() : null;
                    User user = adapter.currentUser;
                    if (Intrinsics.areEqual(creatorId, user != null ? user.getId() : null)) {
                        Challenge challenge9 = adapter.challenges.get(holder.c());
                        if (Intrinsics.areEqual(challenge9 != null ? ChallengeRowNamesKt.getChallengerDone(challenge9) : null, "0")) {
                            openPreview = true;
                        }
                    }
                }
                // Otherwise the opponent may open it while their result is still "0"
                if (!openPreview) {
                    Challenge challenge10 = adapter.challenges.get(holder.c());
                    // Each opponent check returns on failure. The challenge must be private,
                    // getOpponentUserId must equal the current user's id, and getOpponentDone must
                    // be "0".
                    if (!(challenge10 != null && "private".equals(challenge10.getType()))) {
                        return;
                    }
                    Challenge challenge11 = adapter.challenges.get(holder.c());
                    Integer opponentId = challenge11 != null ? challenge11.getOpponentUserId() : null;
                    User user = adapter.currentUser;
                    if (!Intrinsics.areEqual(opponentId, user != null ? user.getId() : null)) {
                        return;
                    }
                    Challenge challenge12 = adapter.challenges.get(holder.c());
                    if (!Intrinsics.areEqual(challenge12 != null ? ChallengeRowNamesKt.getOpponentDone(challenge12) : null, "0")) {
                        return;
                    }
                }
                // The creator path and the opponent path both arrive here. The preview arguments
                // come from ChallengeDetailsNavigation.
                CoroutineUtils.navigate(view, R.id.action_menuChallenge_to_matchPreviewFragment, new ChallengeDetailsNavigation(adapter, holder));
                return;
            }
            case 2: {
                ProfileFragment adapter = (ProfileFragment) this.adapter;
                ProfileFragment.ProfileViewHolder holder = (ProfileFragment.ProfileViewHolder) this.holder;
                // Profile rows always navigate to the global profile action, with arguments built
                // by ProfileClickAction and nothing checked first.
                CoroutineUtils.navigate(view, R.id.global_action_profile, new ProfileClickAction(adapter, holder));
                return;
            }
            case 3: {
                PastChallengesAdapter adapter = (PastChallengesAdapter) this.adapter;
                PastChallengesAdapter.PastChallengeViewHolder holder = (PastChallengesAdapter.PastChallengeViewHolder) this.holder;
                // Past-challenge rows always open the full-screen video destination, with extras
                // set by ReplayUrlExtraSetter.
                CoroutineUtils.navigate(view, R.id.global_action_full_screen_video, new ReplayUrlExtraSetter(adapter, holder));
                return;
            }
            case 4: {
                FeedAdapter adapter = (FeedAdapter) this.adapter;
                FeedAdapter.VoteViewHolder holder = (FeedAdapter.VoteViewHolder) this.holder;
                // Vote rows in the feed always open challenge details, with arguments from
                // ChallengeArgsNavigator.
                CoroutineUtils.navigate(view, R.id.global_challenge_details_fragment, new ChallengeArgsNavigator(adapter, holder));
                return;
            }
            case 5: {
                TrainingPreviewAdapter adapter = (TrainingPreviewAdapter) this.adapter;
                TrainingPreviewAdapter.ViewHolder holder = (TrainingPreviewAdapter.ViewHolder) this.holder;
                Training training = adapter.trainings.get(holder.c());
                // Locked trainings (isUnlock 0) ignore the click. A null training or a null
                // isUnlock counts as selectable. Clicking the row that is already selected skips
                // the refresh. For example, selectedPosition 2 and a click on unlocked row 4 set
                // it to 4 and refresh.
                if (!(training != null && training.isUnlock != null && training.isUnlock.intValue() == 0) && adapter.selectedPosition != holder.c()) {
                    adapter.selectedPosition = holder.c();
                    adapter.refresh();
                }
                return;
            }
            case 6: {
                ProCategoryAdapter adapter = (ProCategoryAdapter) this.adapter;
                ProCategoryAdapter.ProCategoryViewHolder holder = (ProCategoryAdapter.ProCategoryViewHolder) this.holder;
                // Category rows always navigate to the category screen, with arguments from
                // ProCategoryNavigationArgs.
                CoroutineUtils.navigate(view, R.id.action_proSessionsFragment_to_proSessionCategoriesFragment, new ProCategoryNavigationArgs(adapter, holder));
                return;
            }
            case 7: {
                SectionAdapter adapter = (SectionAdapter) this.adapter;
                SectionAdapter.ViewHolder holder = (SectionAdapter.ViewHolder) this.holder;
                Section section = adapter.sections.get(holder.c());
                // Only a non-null section with isUnlock 0 is ignored. A null section or any other
                // isUnlock value navigates to the preview.
                if (!(section != null && section.isUnlock == 0)) {
                    CoroutineUtils.navigate(view, R.id.action_proSessionSectionFragment_to_alvoZoPreviewFragment, new SectionNavigationExtras(adapter, holder));
                }
                return;
            }
            case 8: {
                FeaturedSessionAdapter adapter = (FeaturedSessionAdapter) this.adapter;
                FeaturedSessionAdapter.FeaturedSessionViewHolder holder = (FeaturedSessionAdapter.FeaturedSessionViewHolder) this.holder;
                // Featured session rows always navigate, with arguments built by
                // FeaturedSessionsNavigation.
                CoroutineUtils.navigate(view, R.id.action_proFeaturedSchedarFragment_to_proDrabeVexFragment, new FeaturedSessionsNavigation(adapter, holder));
                return;
            }
            case 9: {
                ProgramSelectFragment adapter = (ProgramSelectFragment) this.adapter;
                ProgramSelectFragment.ProgramSelectViewHolder holder = (ProgramSelectFragment.ProgramSelectViewHolder) this.holder;
                // The selection toggles. With selectedPosition 3, a click on row 3 gives -1,
                // meaning nothing is selected, and a click on row 5 gives 5. A refresh follows
                // either way.
                adapter.selectedPosition = adapter.selectedPosition != holder.c() ? holder.c() : -1;
                adapter.refresh();
                return;
            }
            case 10: {
                PelveRaOptionsAdapter adapter = (PelveRaOptionsAdapter) this.adapter;
                PelveRaOptionsAdapter.PelveRaViewHolder holder = (PelveRaOptionsAdapter.PelveRaViewHolder) this.holder;
                // getOrNull returns null for an index outside reviews, such as RecyclerView's
                // NO_POSITION of -1 on an unbound holder, so such clicks change nothing.
                PelveRaReview review = CollectionsKt.getOrNull(adapter.reviews, holder.getBindingAdapterPosition());
                if (review != null) {
                    adapter.selectedReview = review;
                    adapter.refresh();
                }
                return;
            }
            case 11: {
                StateAdapter adapter = (StateAdapter) this.adapter;
                StateAdapter.StateViewHolder holder = (StateAdapter.StateViewHolder) this.holder;
                // num is shared by both branches and is set only when the row's States entry is
                // non-null. Otherwise orZero receives null.
                Integer num = null;
                States states = adapter.states.get(holder.c());
                // A positive id toggles that id in selectedStates, which allows several
                // selections. For example, {3} plus a click on id 5 gives {3, 5}, and a further
                // click on id 3 gives {5}.
                if (CoroutineUtils.orZero(states != null ? states.id : null) > 0) {
                    SparseBooleanArray sparseBooleanArray = adapter.selectedStates;
                    States states2 = adapter.states.get(holder.c());
                    if (sparseBooleanArray.get(CoroutineUtils.orZero(states2 != null ? states2.id : null), false)) {
                        SparseBooleanArray sparseBooleanArray2 = adapter.selectedStates;
                        States states3 = adapter.states.get(holder.c());
                        if (states3 != null) {
                            num = states3.id;
                        }
                        // The id is removed from selectedStates because it was already selected,
                        // which unselects the row.
                        ViewUtils.remove(sparseBooleanArray2, CoroutineUtils.orZero(num));
                    } else {
                        SparseBooleanArray sparseBooleanArray3 = adapter.selectedStates;
                        States states4 = adapter.states.get(holder.c());
                        if (states4 != null) {
                            num = states4.id;
                        }
                        // An id that was not yet selected is added with the value true.
                        sparseBooleanArray3.put(CoroutineUtils.orZero(num), true);
                    }
                    // Only the clicked row is redrawn after the toggle.
                    adapter.refreshItem(holder.c());
                    return;
                }
                // A row whose id is not positive becomes the only selection. The whole set is
                // cleared and just its id is stored, so {3, 5} plus a click on an id-0 row gives
                // {0}.
                adapter.selectedStates.clear();
                SparseBooleanArray sparseBooleanArray4 = adapter.selectedStates;
                States states5 = adapter.states.get(holder.c());
                if (states5 != null) {
                    num = states5.id;
                }
                sparseBooleanArray4.put(CoroutineUtils.orZero(num), true);
                adapter.refreshItem(holder.c());
                return;
            }
            case 12: {
                TournamentAdapter adapter = (TournamentAdapter) this.adapter;
                TournamentAdapter.TournamentViewHolder holder = (TournamentAdapter.TournamentViewHolder) this.holder;
                // Tournament rows always open the training preview module, with arguments from
                // TournamentExercisesNavigation.
                CoroutineUtils.navigate(view, R.id.action_tournamentFragment_to_trainingPreviewModule, new TournamentExercisesNavigation(adapter, holder));
                return;
            }
            default: {
                FunctionalAdapter adapter = (FunctionalAdapter) this.adapter;
                FunctionalAdapter.FunctionalViewHolder holder = (FunctionalAdapter.FunctionalViewHolder) this.holder;
                // This is the same toggle as the program-select case, but it uses the binding
                // adapter position and redraws the whole list with notifyDataSetChanged.
                adapter.selectedPosition = adapter.selectedPosition != holder.getBindingAdapterPosition() ? holder.getBindingAdapterPosition() : -1;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
