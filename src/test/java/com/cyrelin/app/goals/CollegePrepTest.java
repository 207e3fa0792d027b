package com.cyrelin.app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.common.model.EvteBex;
import com.cyrelin.app.ui.common.model.School;
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** College prep from the Pro tab's goal-setting tile: resources, schools and the checklist. */
@RunWith(RobolectricTestRunner.class)
public class CollegePrepTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private CollagePrepFragment openCollegePrep(boolean online) throws Exception {
        standIn = new ProStandIn(true);
        return openCollegePrep(standIn, online);
    }

    /** Pro tab → goal setting → "College prep" (the second tile), with its resources tab loaded; offline, the
     * connection is lost once the Pro tab is shown. */
    static CollagePrepFragment openCollegePrep(ProStandIn standIn, boolean online) throws Exception {
        View pro = standIn.open(R.id.menuPro).requireView();
        RecyclerView tiles = pro.findViewById(R.id.goalSettingRecyclerView);
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.activity);
        PlanPurchase.buy();
        if (!online) standIn.stopServer();
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        CollagePrepFragment prep = (CollagePrepFragment) standIn.current();
        standIn.settle();
        return prep;
    }

    /** Clicks row [position] of the current tab's list (resources or schools). */
    static void clickRow(CollagePrepFragment prep, int position) {
        RecyclerView list = prep.requireView().<ApiViewStateConstraintLayout>findViewById(R.id.progressLayout).getRecyclerView();
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Clicks row [position] of the list [listId] in the sheet the screen shows with the tag "Filter". */
    private static void pick(CollagePrepFragment prep, int listId, int position) {
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) prep.getChildFragmentManager().findFragmentByTag("Filter");
        RecyclerView options = sheet.requireView().findViewById(listId);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void submitSheet(CollagePrepFragment prep) {
        DialogFragment sheet = (DialogFragment) prep.getChildFragmentManager().findFragmentByTag("Filter");
        sheet.requireView().findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void resourcesPageSearchAndFilterByGrade() throws Exception {
        CollagePrepFragment prep = openCollegePrep(true);
        assertEquals(20, prep.getEvteBexAdapter().getItemCount());   // first page of 23
        assertTrue(ProStandIn.texts(prep.requireView()).contains("Contacting coaches"));

        RecyclerView list = prep.requireView().<ApiViewStateConstraintLayout>findViewById(R.id.progressLayout).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.scrollBy(0, 100000);   // to the end of the list: the next page loads
        standIn.settle();
        assertEquals(23, prep.getEvteBexAdapter().getItemCount());
        assertEquals("Recovery and sleep", prep.getEvteBexAdapter().getItem(22).getTitle());

        ((EditText) prep.requireView().findViewById(R.id.resourceSearchEditText)).setText("coach");
        standIn.settle();
        List<EvteBex> found = prep.getEvteBexAdapter().getItems();
        assertEquals(3, found.size());
        assertEquals("Contacting coaches", found.get(0).getTitle());
        ((EditText) prep.requireView().findViewById(R.id.resourceSearchEditText)).setText("");
        standIn.settle();
        assertEquals(20, prep.getEvteBexAdapter().getItemCount());

        prep.requireView().findViewById(R.id.gradeButton).performClick();
        pick(prep, R.id.optionsRecyclerView, 4);   // "Senior" (instead of "All")
        submitSheet(prep);
        standIn.settle();
        assertEquals("Senior", prep.getViewModel().getCollegeSearchQuery());
        assertEquals(4, prep.getEvteBexAdapter().getItemCount());
        assertEquals("Athletic scholarships", prep.getEvteBexAdapter().getItem(0).getTitle());
    }

    @Test
    public void schoolsFilterByDivisionAndGenderAndCheckASchool() throws Exception {
        CollagePrepFragment prep = openCollegePrep(true);
        prep.requireView().findViewById(R.id.schoolsButton).performClick();
        standIn.settle();
        assertEquals(8, prep.getSchoolAdapter().getItemCount());

        prep.requireView().findViewById(R.id.genderDivFilterButton).performClick();
        pick(prep, R.id.optionsRecyclerView, 0);   // D1
        pick(prep, R.id.genderRecyclerView, 1);    // Women
        submitSheet(prep);
        standIn.settle();
        List<School> schools = prep.getSchoolAdapter().getItems();
        assertEquals(3, schools.size());
        assertEquals("Bayview University", schools.get(0).getSchoolName());

        RecyclerView list = prep.requireView().<ApiViewStateConstraintLayout>findViewById(R.id.progressLayout).getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkImageView).performClick();
        standIn.settle();
        assertEquals(Integer.valueOf(1), prep.getSchoolAdapter().getItem(0).getIschecked());

        prep.requireView().findViewById(R.id.resourceButton).performClick();   // the list comes again from the server
        standIn.settle();
        prep.requireView().findViewById(R.id.schoolsButton).performClick();
        standIn.settle();
        assertEquals(Integer.valueOf(1), prep.getSchoolAdapter().getItem(0).getIschecked());
        assertEquals(Integer.valueOf(0), prep.getSchoolAdapter().getItem(1).getIschecked());
    }

    /** The checklist row of the checked school (row 0 is the header): its rank and its field views. */
    private static View checklistRow(CollagePrepFragment prep) {
        RecyclerView table = prep.requireView().findViewById(R.id.recyclerView);
        table.measure(0, 0);
        table.layout(0, 0, 2000, 2000);
        return table.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void checklistOfTheCheckedSchoolIsSubmittedAndKept() throws Exception {
        CollagePrepFragment prep = openCollegePrep(true);
        prep.requireView().findViewById(R.id.schoolsButton).performClick();
        standIn.settle();
        RecyclerView list = prep.requireView().<ApiViewStateConstraintLayout>findViewById(R.id.progressLayout).getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkImageView).performClick();   // Bayview
        standIn.settle();

        prep.requireView().findViewById(R.id.checklistButton).performClick();
        standIn.settle();
        assertEquals(2, prep.getCheckListAdapter().getItemCount());
        View row = checklistRow(prep);
        assertTrue(ProStandIn.texts(row).contains("Bayview University (W)"));
        ((EditText) row.findViewById(R.id.rankTextView)).setText("3");
        ViewGroupFields fields = new ViewGroupFields(row);
        fields.field(0).findViewById(R.id.filedTextView).performClick();   // "Emailed coach" done
        row = checklistRow(prep);
        new ViewGroupFields(row).field(3).<EditText>findViewById(R.id.filedEditText).setText("8");   // my rating
        prep.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();

        prep.requireView().findViewById(R.id.checklistButton).performClick();   // read back from the server
        standIn.settle();
        row = checklistRow(prep);
        assertEquals("3", ((TextView) row.findViewById(R.id.rankTextView)).getText().toString());
        assertEquals(View.VISIBLE, new ViewGroupFields(row).field(0).findViewById(R.id.checkImageView).getVisibility());
        assertEquals("8", new ViewGroupFields(row).field(3).<EditText>findViewById(R.id.filedEditText).getText().toString());

        new ViewGroupFields(row).field(3).<EditText>findViewById(R.id.filedEditText).setText("11");
        prep.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();
        assertEquals("A rating must be from 1 to 10.",
                ((TextView) standIn.activity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        CollagePrepFragment prep = openCollegePrep(false);
        assertTrue(ProStandIn.texts(prep.requireView()).contains(prep.getString(R.string.no_internet_title)));
    }

    /** The field views of a checklist row after its rank and program: one per checklist field. */
    private static final class ViewGroupFields {
        private final android.view.ViewGroup layout;

        ViewGroupFields(View row) {
            layout = row.findViewById(R.id.layout);
        }

        View field(int index) {
            return layout.getChildAt(index + 2);
        }
    }
}
