/*
 * Routes a click on a RecyclerView row to the action for the screen the row belongs to, chosen by
 * the integer index given at construction. Each index expects one adapter class and its matching
 * holder class, and onClick casts the stored adapter and holder to that pair before reading the
 * clicked row. Most branches call CoroutineUtils.navigate with the clicked view, a destination id
 * and an argument object built from the adapter and holder, or from the row's item. The remaining
 * branches update selection state held by the adapter and then call notifyDataSetChanged so the
 * list redraws. Any index outside 0 to 10 falls to the profile tab branch.
 */
package alerts;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SchoolFilterAdapter;
import videoanalysis.AnalysisAdapter;
import videoanalysis.AnalysisClickListener;
import app.challenge.handlers.FeedItemNavigation;
import app.challenge.handlers.MyExercisesAdapter;
import app.coach.StringOptionAdapter;
import kotlin.collections.CollectionsKt;
import app.constants.AppConstants;
import app.util.ViewUtils;
import app.util.CoroutineUtils;
import app.feed.FeedAdapter;
import app.feed.Player2UserIdNavigator;
import app.profile.ProfileTabAdapter;
import kotlin.text.StringsKt;
import app.train.ModeBundleWriter;
import app.train.CareerModeBundleWriter;
import app.train.FunctionalModeBundleWriter;
import app.train.IndividualModeBundleWriter;
import app.train.LearnModeBundleWriter;
import app.train.TrainModeAdapter;
import app.training.preview.NavigationArgsBuilder;
import app.training.preview.TrainingPreviewAdapter;
import app.training.sessions.TrainerAdapter;
import app.training.sessions.TrainerNavigationArgs;
import app.ui.challenges.PastChallengesAdapter;
import app.ui.challenges.ThumbnailUrlExtraSetter;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Notification;
import com.cyrelin.app.ui.common.model.NotificationData;
import com.cyrelin.app.ui.common.model.SchoolFilter;
import com.cyrelin.app.ui.common.model.TrainMode;

import matches.ProfileFragment;
import matches.StoryClickListener;

public final class ClickRouter implements View.OnClickListener {
      /**
       * Selects the onClick branch and so fixes which adapter and holder classes this listener
       * must be given.
       */
      public final int index;
      /**
       * Cast in onClick to the class that index expects; a mismatched pair fails with a
       * ClassCastException at click time, not at construction.
       */
      public final RecyclerView.Adapter<?> adapter;
      /**
       * Supplies the clicked row's position, read at click time rather than stored, so the row's
       * current position is used.
       */
      public final RecyclerView.ViewHolder holder;

      /**
       * Does no checking; the caller must pass an adapter and holder of the classes the chosen
       * index casts to.
       */
      public ClickRouter(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int i) {
            this.index = i;
            this.adapter = adapter;
            this.holder = holder;
      }

      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
            // These locals start as null and are filled only on some paths, so a missing
            // notification, data object or filter leaves them null.
            String str = null;
            Integer num = null;
            Integer num2 = null;
            // The index selects which adapter and holder this listener was created for.
            switch (this.index) {
                  case 0:
                        AlertsAdapter pageAdapter = (AlertsAdapter) this.adapter;
                        AlertsAdapter.AlertViewHolder pageHolder = (AlertsAdapter.AlertViewHolder) this.holder;
                        // The notification is looked up at the position returned by the holder's
                        // c(), and each null step in the chain leaves str null.
                        Notification notification = pageAdapter.notifications.get(pageHolder.c());
                        if (notification != null) {
                              NotificationData notificationData = notification.data;
                              if (notificationData != null) {
                                    str = notificationData.fromName;
                              }
                        }
                        // Kotlin's ignore-case equals treats "Admin" or "ADMIN" like "admin", so
                        // those senders open no profile; a null str does not equal "admin", so a
                        // notification without a sender name still navigates.
                        if (!StringsKt.equals(str, "admin", true)) {
                              CoroutineUtils.navigate(view, R.id.global_action_profile, new ProfileNavigation(pageAdapter, pageHolder));
                              return;
                        }
                        // Clicks on admin notifications are consumed with no action.
                        return;
                  case 1:
                        MyExercisesAdapter hashTagAdapter = (MyExercisesAdapter) this.adapter;
                        MyExercisesAdapter.HashTagViewHolder hashTagViewHolder = (MyExercisesAdapter.HashTagViewHolder) this.holder;
                        int i = MyExercisesAdapter.DEFAULT_INDEX;
                        // The argument object gets the adapter and holder, not a looked-up item,
                        // so any row reading happens there.
                        CoroutineUtils.navigate(view, R.id.action_menuChallenge_to_storyViewFragment, new FeedItemNavigation(hashTagAdapter, hashTagViewHolder));
                        return;
                  case 2:
                        ProfileFragment profileFragment = (ProfileFragment) this.adapter;
                        ProfileFragment.ProfileViewHolder profileViewHolder = (ProfileFragment.ProfileViewHolder) this.holder;
                        int i2 = ProfileFragment.ProfileViewHolder.defaultStoryCount;
                        // Despite the profile destination, the argument object here is built from
                        // the fragment and its holder.
                        CoroutineUtils.navigate(view, R.id.global_action_profile, new StoryClickListener(profileFragment, profileViewHolder));
                        return;
                  case 3:
                        PastChallengesAdapter pastChallengesAdapter = (PastChallengesAdapter) this.adapter;
                        PastChallengesAdapter.PastChallengeViewHolder pastChallengeViewHolder = (PastChallengesAdapter.PastChallengeViewHolder) this.holder;
                        int i3 = PastChallengesAdapter.PastChallengeViewHolder.DEFAULT_KEY;
                        CoroutineUtils.navigate(view, R.id.global_action_full_screen_video, new ThumbnailUrlExtraSetter(pastChallengesAdapter, pastChallengeViewHolder));
                        return;
                  case 4:
                        FeedAdapter feedAdapter = (FeedAdapter) this.adapter;
                        FeedAdapter.VoteViewHolder voteViewHolder = (FeedAdapter.VoteViewHolder) this.holder;
                        CoroutineUtils.navigate(view, R.id.global_action_profile, new Player2UserIdNavigator(feedAdapter, voteViewHolder));
                        return;
                  case 5:
                        AnalysisAdapter analysisAdapter = (AnalysisAdapter) this.adapter;
                        AnalysisAdapter.AnalysisHolder analysisHolder = (AnalysisAdapter.AnalysisHolder) this.holder;
                        int i5 = AnalysisAdapter.AnalysisHolder.DEFAULT_POSITION;
                        // Opens the analysis details screen from the analysis list with arguments
                        // drawn from the clicked holder.
                        CoroutineUtils.navigate(view, R.id.action_videoAnalysisFragment_to_videoAnalysisDetailsFragment, new AnalysisClickListener(analysisAdapter, analysisHolder));
                        return;
                  case 6:
                        TrainerAdapter trainerAdapter = (TrainerAdapter) this.adapter;
                        TrainerAdapter.TrainerViewHolder trainerViewHolder = (TrainerAdapter.TrainerViewHolder) this.holder;
                        int i6 = RecyclerView.NO_POSITION;
                        int destinationId;
                        // The same trainer row leads to a different navigation action depending on
                        // whether the adapter is showing pro access, since each action starts from
                        // a different screen.
                        if (trainerAdapter.getShowProAccess()) {
                              destinationId = R.id.action_proSessionsFragment_to_proTrainerProfileFragment;
                        } else {
                              destinationId = R.id.action_menuTrain_to_proTrainerProfileFragment;
                        }
                        CoroutineUtils.navigate(view, destinationId, new TrainerNavigationArgs(trainerAdapter, trainerViewHolder));
                        return;
                  case 7:
                        StringOptionAdapter stringOptionAdapter = (StringOptionAdapter) this.adapter;
                        StringOptionAdapter.StringHolder stringHolder = (StringOptionAdapter.StringHolder) this.holder;
                        int i7 = StringOptionAdapter.DEFAULT_POSITION;
                        // getOrNull returns null for an out-of-range index, so a holder at
                        // RecyclerView.NO_POSITION (-1) or past the list end changes nothing
                        // instead of throwing.
                        String str2 = CollectionsKt.getOrNull(stringOptionAdapter.getOptions(), stringHolder.getBindingAdapterPosition());
                        if (str2 != null) {
                              // The whole list is redrawn because the previously selected row also
                              // has to change its look.
                              stringOptionAdapter.setSelectedOption(str2);
                              stringOptionAdapter.notifyDataSetChanged();
                              return;
                        }
                        return;
                  case 8:
                        SchoolFilterAdapter schoolFilterAdapter = (SchoolFilterAdapter) this.adapter;
                        SchoolFilterAdapter.SchoolFilterViewHolder schoolFilterViewHolder = (SchoolFilterAdapter.SchoolFilterViewHolder) this.holder;
                        int i8 = SchoolFilterAdapter.DEFAULT_TYPE;
                        // Every read of the clicked filter repeats this lookup by c(), so all of
                        // them see the same entry as long as the list is not changed during the
                        // click.
                        SchoolFilter schoolFilter = schoolFilterAdapter.filters.get(schoolFilterViewHolder.c());
                        // Filters with a positive id toggle; any other filter becomes the only selection.
                        if (CoroutineUtils.orZero(schoolFilter != null ? schoolFilter.id : null) > 0) {
                              SparseBooleanArray sparseBooleanArray = schoolFilterAdapter.selectedIds;
                              SchoolFilter schoolFilter2 = schoolFilterAdapter.filters.get(schoolFilterViewHolder.c());
                              // A missing entry in selectedIds counts as unselected, because false
                              // is passed as the default.
                              if (sparseBooleanArray.get(CoroutineUtils.orZero(schoolFilter2 != null ? schoolFilter2.id : null), false)) {
                                    SparseBooleanArray sparseBooleanArray2 = schoolFilterAdapter.selectedIds;
                                    SchoolFilter schoolFilter3 = schoolFilterAdapter.filters.get(schoolFilterViewHolder.c());
                                    if (schoolFilter3 != null) {
                                          num = schoolFilter3.id;
                                    }
                                    // Toggle off: with selectedIds holding 3 and 5, clicking
                                    // filter 3 passes 3 to ViewUtils.remove and leaves 5 selected.
                                    ViewUtils.remove(sparseBooleanArray2, CoroutineUtils.orZero(num));
                              } else {
                                    SparseBooleanArray sparseBooleanArray3 = schoolFilterAdapter.selectedIds;
                                    SchoolFilter schoolFilter4 = schoolFilterAdapter.filters.get(schoolFilterViewHolder.c());
                                    if (schoolFilter4 != null) {
                                          num = schoolFilter4.id;
                                    }
                                    // Toggle on: with 3 selected, clicking filter 5 puts 5 as
                                    // true, so both 3 and 5 are selected.
                                    sparseBooleanArray3.put(CoroutineUtils.orZero(num), true);
                              }
                              schoolFilterAdapter.notifyDataSetChanged();
                              return;
                        }
                        // A filter whose id is not above zero after orZero clears every other
                        // selection first; with 3 and 5 selected, clicking it leaves only its own
                        // id in selectedIds.
                        schoolFilterAdapter.selectedIds.clear();
                        SparseBooleanArray sparseBooleanArray4 = schoolFilterAdapter.selectedIds;
                        SchoolFilter schoolFilter5 = schoolFilterAdapter.filters.get(schoolFilterViewHolder.c());
                        if (schoolFilter5 != null) {
                              num = schoolFilter5.id;
                        }
                        sparseBooleanArray4.put(CoroutineUtils.orZero(num), true);
                        schoolFilterAdapter.notifyDataSetChanged();
                        return;
                  case 9:
                        TrainModeAdapter trainModeAdapter = (TrainModeAdapter) this.adapter;
                        TrainModeAdapter.TrainModeViewHolder trainModeViewHolder = (TrainModeAdapter.TrainModeViewHolder) this.holder;
                        int i9 = TrainModeAdapter.VIEW_TYPE_ITEM;
                        // Only a mode whose id is 1 to 4 navigates; a null mode or any other id
                        // reaches the final return and does nothing.
                        TrainMode trainMode = trainModeAdapter.getModes().get(trainModeViewHolder.getBindingAdapterPosition());
                        if (trainMode != null) {
                              num2 = trainMode.id;
                        }
                        if (num2 != null && num2.intValue() == 1) {
                              // The non-short-circuit | evaluates both getters; if either is true,
                              // the dialog route is taken and the shared flag is cleared first, so
                              // a later click reaches the dialog again only if the flag is set
                              // again elsewhere or the adapter is selectable.
                              if (trainModeAdapter.getSelectable() | AppConstants.INSTANCE.getSharedFlag()) {
                                    AppConstants.INSTANCE.setSharedFlag(false);
                                    CoroutineUtils.navigate(view, R.id.action_menuTrain_to_dorvaVelDialog, new ModeBundleWriter(trainMode));
                                    return;
                              }
                              // With neither the adapter selectable nor the shared flag set, mode
                              // 1 goes straight to the career screen and skips the dialog.
                              CoroutineUtils.navigate(view, R.id.action_menuTrain_to_careerFragment, new CareerModeBundleWriter(trainMode));
                              return;
                        } else if (num2 != null && num2.intValue() == 2) {
                              // Modes 2, 3 and 4 each pair one destination with one bundle writer
                              // class built from the same TrainMode.
                              CoroutineUtils.navigate(view, R.id.action_menuTrain_to_functionalFragment, new FunctionalModeBundleWriter(trainMode));
                              return;
                        } else if (num2 != null && num2.intValue() == 3) {
                              CoroutineUtils.navigate(view, R.id.action_menuTrain_to_individualFragment, new IndividualModeBundleWriter(trainMode));
                              return;
                        } else if (num2 != null && num2.intValue() == 4) {
                              CoroutineUtils.navigate(view, R.id.action_menuTrain_to_learnFragment, new LearnModeBundleWriter(trainMode));
                              return;
                        }
                        return;
                  case 10:
                        TrainingPreviewAdapter trainingPreviewAdapter = (TrainingPreviewAdapter) this.adapter;
                        TrainingPreviewAdapter.ViewHolder viewHolder = (TrainingPreviewAdapter.ViewHolder) this.holder;
                        // Opens the training video screen, building its arguments from the preview
                        // adapter and the clicked holder.
                        CoroutineUtils.navigate(view, R.id.action_trainingPreviewModule_to_trainingVideoFragment, new NavigationArgsBuilder(trainingPreviewAdapter, viewHolder));
                        return;
                  default:
                        // Reached for index 11 and any other value outside 0 to 10, so a wrong
                        // index ends up in these casts.
                        ProfileTabAdapter profileTabAdapter = (ProfileTabAdapter) this.adapter;
                        ProfileTabAdapter.TabViewHolder tabViewHolder = (ProfileTabAdapter.TabViewHolder) this.holder;
                        int i11 = ProfileTabAdapter.DEFAULT_TAB;
                        // The selected position is stored before the adapter's own listener runs,
                        // so that listener is called after the new tab is recorded.
                        profileTabAdapter.setSelectedPosition(tabViewHolder.getBindingAdapterPosition());
                        profileTabAdapter.getOnClickListener().onClick(view);
                        // Redrawing last lets both the old and the new tab update their look after
                        // the forwarded click is handled.
                        profileTabAdapter.notifyDataSetChanged();
                        return;
            }
      }
}
