package app.signin;

import android.os.Bundle;
import android.view.View;

import app.coach.CoachOptionsAdapter;
import app.coach.CoachOptionsSheet;
import app.coach.OptionsData;
import app.constants.ImagePickerDialog;
import app.goalsetting.GoalSettingViewModel;
import app.training.session.EditWeightDialog;
import app.training.sessions.ResourceCoachAdapter;
import app.ui.base.BaseListAdapter;
import app.ui.challenges.ChallengeOptionsSheet;
import app.ui.filter.ImagePickerUtils;

import kotlin.collections.CollectionsKt;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.signin.SignInFragment;
import com.cyrelin.app.ui.common.model.Answer;
import com.cyrelin.app.ui.common.model.IDPPlan;
import com.cyrelin.app.ui.common.model.IDPPlanReviewRequest;
import com.cyrelin.app.ui.common.model.PlayerData;
import com.cyrelin.app.ui.common.model.TournamentUserScore;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.home.resource.goal.setting.idp.preseason.NordeRelFragment;
import com.cyrelin.app.ui.home.train.career.tournament.proplayerrating.TournamentProPlayerRatingFragment;


import app.util.CoroutineUtils;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.squareup.moshi.Moshi;

import navargs.TitleInfoBundleWriter;

import rating.IndividualRatingViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

    public final int id;

    public final Object target;

    public ActionClickListener(int i, Object obj) {
        id = i;
        target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = id;
        int i2 = 0;
        String str4 = null;
        switch (i) {
            case 0:
                SignInFragment this$0 = (SignInFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CoroutineUtils.navigate(this$0, R.id.signInFragment_to_signUpFragment);
                return;
            case 1:
                ImagePickerDialog this$02 = (ImagePickerDialog) target;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                ImagePickerUtils.reset();
                ImagePickerUtils.SourceListener listener = this$02.getSourceListener();
                if (listener != null) {
                    listener.onGallerySelected();
                }
                this$02.dismiss();
                return;
            case 2:
                View this_apply = (View) target;
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                CoroutineUtils.navigate(this_apply, R.id.global_action_profile);
                return;
            case 3:
                ChallengeOptionsSheet challengeOptionsSheet = (ChallengeOptionsSheet) target;
                Intrinsics.checkNotNullParameter(challengeOptionsSheet, "this$0");
                challengeOptionsSheet.dismiss();
                return;
            case 4:
                EditWeightDialog this$03 = (EditWeightDialog) target;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.dismiss();
                return;
            case 5:
                ResourceCoachAdapter.ResourceCoachViewHolder this$04 = (ResourceCoachAdapter.ResourceCoachViewHolder) target;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                int c = this$04.getBindingAdapterPosition();
                int i9 = R.id.action_menuPro_to_trackingFragment;
                if (c != 0) {
                    if (c == 1) {
                        i9 = R.id.action_menuPro_to_pelveRaFragment;
                    } else if (c == 2) {
                        i9 = R.id.action_menuPro_to_playerEvaluationFragment;
                    }
                }
                CoroutineUtils.navigate(view, i9);
                return;
            case 6:
                CoachOptionsSheet this$05 = (CoachOptionsSheet) target;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                CoachOptionsAdapter coachOptionsAdapter = this$05.getCoachOptionsAdapter();
                if (coachOptionsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coachOptionsAdapter");
                    throw null;
                }
                OptionsData optionsData = coachOptionsAdapter.getSelectedOption();
                String str;
                if (!((optionsData == null || (str = optionsData.getName()) == null || str.length() <= 0) ? false : true) || Intrinsics.areEqual(optionsData.getName(), "null")) {
                    this$05.dismiss();
                    return;
                }
                Function1<? super OptionsData, ?> function1 = this$05.getOnOptionSelected();
                if (function1 != null) {
                    function1.invoke(optionsData);
                }
                this$05.dismiss();
                return;
            case 7:
                NordeRelFragment this$06 = (NordeRelFragment) target;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                List<Answer> list;
                List<Answer> list2;
                List<Answer> list3;
                Answer answer;
                Answer answer3;
                ArrayList arrayList = new ArrayList();
                BaseListAdapter<IDPPlan> baseListAdapter = this$06.section1PlanAdapter;
                if (baseListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("section1PlanAdapter");
                    throw null;
                }
                Iterable iterable = baseListAdapter.getItems();
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    IDPPlan iDPPlan = (IDPPlan) it.next();
                    Integer num2 = iDPPlan != null ? iDPPlan.getIdpSectionMappings() : null;
                    Integer num3 = iDPPlan != null ? iDPPlan.getSectionId() : null;
                    String str2 = (iDPPlan == null || (list = iDPPlan.getAnswer()) == null || (answer3 = CollectionsKt.getOrNull(list, 0)) == null) ? null : answer3.getUserAnswer();
                    arrayList2.add(new PlayerData(num2, num3, null, str2, null, null));
                }
                arrayList.addAll(arrayList2);
                BaseListAdapter<IDPPlan> baseListAdapter2 = this$06.section2PlanAdapter;
                if (baseListAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("section2PlanAdapter");
                    throw null;
                }
                int i12 = 0;
                for (Object obj : baseListAdapter2.getItems()) {
                    int i13 = i12 + 1;
                    if (i12 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    IDPPlan iDPPlan2 = (IDPPlan) obj;
                    if (iDPPlan2 != null && (list3 = iDPPlan2.getSectionFields()) != null) {
                        int i14 = 0;
                        for (Object obj2 : list3) {
                            int i15 = i14 + 1;
                            if (i14 < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            Answer answer4 = (Answer) obj2;
                            arrayList.add(new PlayerData(iDPPlan2.getIdpSectionMappings(), iDPPlan2.getSectionId(), Integer.valueOf(i15), answer4 != null ? answer4.getUserAnswer() : null, null, null));
                            i14 = i15;
                        }
                    }
                    i12 = i13;
                }
                BaseListAdapter<IDPPlan> baseListAdapter3 = this$06.section3PlanAdapter;
                if (baseListAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("section3PlanAdapter");
                    throw null;
                }
                Iterable iterable2 = baseListAdapter3.getItems();
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                Iterator it2 = iterable2.iterator();
                while (it2.hasNext()) {
                    IDPPlan iDPPlan3 = (IDPPlan) it2.next();
                    Integer num4 = iDPPlan3 != null ? iDPPlan3.getIdpSectionMappings() : null;
                    Integer num5 = iDPPlan3 != null ? iDPPlan3.getSectionId() : null;
                    String str3 = (iDPPlan3 == null || (list2 = iDPPlan3.getAnswer()) == null || (answer = CollectionsKt.getOrNull(list2, 0)) == null) ? null : answer.getUserAnswer();
                    arrayList3.add(new PlayerData(num4, num5, null, str3, null, null));
                }
                arrayList.addAll(arrayList3);
                String json = new Moshi.Builder().build().adapter(List.class).toJson(arrayList);
                IDPPlanReviewRequest iDPPlanReviewRequest = new IDPPlanReviewRequest(json, 1);
                GoalSettingViewModel viewModel = this$06.getViewModel();
                int i16 = this$06.requireArguments().getInt("INTENT_EXTRA_USER_ID", -1);
                viewModel.saveIdpPlanReview(i16, iDPPlanReviewRequest);
                return;
            case 8:
                TournamentProPlayerRatingFragment this$07 = (TournamentProPlayerRatingFragment) target;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                Bundle bundle = this$07.getArguments();
                Training training = bundle != null ? (Training) bundle.getParcelable("INTENT_EXTRA_TRAINING") : null;
                Bundle bundle2 = this$07.getArguments();
                TournamentUserScore tournamentUserScore = bundle2 != null ? (TournamentUserScore) bundle2.getParcelable("INTENT_EXTRA_USER_SCORE") : null;
                Integer num2;
                Integer num3;
                Integer num4;
                boolean z = tournamentUserScore != null && (num2 = tournamentUserScore.isTournamentComplete()) != null && num2.intValue() == 1;
                boolean z2 = tournamentUserScore != null && (num3 = tournamentUserScore.isMatchComplete()) != null && num3.intValue() == 1;
                if (tournamentUserScore != null && (num4 = tournamentUserScore.isExerciseWon()) != null && num4.intValue() == 1) {
                    i2 = 1;
                }
                Integer num5 = tournamentUserScore != null ? tournamentUserScore.isTournamentWon() : null;
                Integer num6 = tournamentUserScore != null ? tournamentUserScore.isMatchWon() : null;
                String string;
                String string2;
                if (z) {
                    if (num5 == null || num5.intValue() != 1) {
                        string = this$07.getString(R.string.label_tournament_lost);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_tournament_lost)");
                        Object[] objArr = new Object[1];
                        if (training != null) {
                            str4 = training.getName();
                        }
                        objArr[0] = str4;
                        string2 = this$07.getString(R.string.label_tournament_completed_but_lost, objArr);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label…but_lost, training?.name)");
                    } else {
                        string = this$07.getString(R.string.label_win_congrats);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_win_congrats)");
                        Object[] objArr2 = new Object[1];
                        if (training != null) {
                            str4 = training.getName();
                        }
                        objArr2[0] = str4;
                        string2 = this$07.getString(R.string.label_tournament_win_trophy, objArr2);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label…n_trophy, training?.name)");
                    }
                } else if (z2) {
                    if (num6 == null || num6.intValue() != 1) {
                        string = this$07.getString(R.string.label_tournament_lost);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_tournament_lost)");
                        string2 = this$07.getString(R.string.label_match_completed_but_lost);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label_match_completed_but_lost)");
                    } else {
                        string = this$07.getString(R.string.label_win_congrats);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_win_congrats)");
                        Object[] objArr3 = new Object[1];
                        if (training != null) {
                            str4 = training.getName();
                        }
                        objArr3[0] = str4;
                        string2 = this$07.getString(R.string.label_match_win_trophy, objArr3);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label…n_trophy, training?.name)");
                    }
                } else if (i2 != 0) {
                    string = this$07.getString(R.string.label_win_congrats);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_win_congrats)");
                    string2 = this$07.getString(R.string.label_exercise_win);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label_exercise_win)");
                } else {
                    string = this$07.getString(R.string.label_tournament_lost);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_tournament_lost)");
                    string2 = this$07.getString(R.string.label_match_completed_but_lost);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label_match_completed_but_lost)");
                }
                this$07.getViewModel().getCompleted().setValue(Boolean.TRUE);
                CoroutineUtils.navigate(this$07, R.id.action_proPlayerRatingFragment_to_completeDialog, new TitleInfoBundleWriter(string, string2));
                return;
            default:
                com.wdullaer.materialdatetimepicker.time.TimePickerDialog picker = (com.wdullaer.materialdatetimepicker.time.TimePickerDialog) target;
                ((com.wdullaer.materialdatetimepicker.time.RadialPickerLayout) picker.requireView().findViewById(R.id.mdtp_time_picker)).setCurrentItemShowing(1, true);
                picker.tryVibrate();
                return;
        }
    }
}
