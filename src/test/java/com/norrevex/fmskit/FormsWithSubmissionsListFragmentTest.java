/*
 * Checks the forms kit's submissions list against the stub server. One test lists the signed-in
 * user's submission, opens it, and reads its answers from the details screen. The other test signs
 * in with a different token and expects the empty placeholder. HostActivity gives the list
 * fragment a screen to live in, taking its category from the intent. setUp and tearDown start and
 * stop the stub around every test.
 */
package com.norrevex.fmskit;

import static com.norrevex.fmskit.FmsTestSupport.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.fmskit.activities.BaseFormActivity;
import com.norrevex.fmskit.activities.SubmissionDetailsActivity;
import com.norrevex.fmskit.list.FormsWithSubmissionsListFragment;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.ViewExtensionsKt;
import com.norrevex.genesisapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's submissions are listed, and one opens with its answers. */
@RunWith(RobolectricTestRunner.class)
public class FormsWithSubmissionsListFragmentTest {

    /** A screen of the kit hosting the list, as the app's screens do, for the category in its intent (none: all). */
    public static class HostActivity extends BaseFormActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reuses the form details layout for the frameContainer it provides, which the
            // fragment replaces.
            setContentView(R.layout.activity_form_details);
            // commitNow attaches the fragment synchronously, so its recycler view and placeholder
            // exist by the time setup() returns and the tests look them up.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameContainer, FormsWithSubmissionsListFragment.newInstance(getIntent().getStringExtra(Constants.argCategoryId))).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        FmsTestSupport.start();
    }

    @After
    public void tearDown() {
        FmsTestSupport.stop();
    }

    @Test
    public void listsMySubmissionsAndOpensOne() {
        // Built with no extra, so the fragment gets a null category.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView list = host.findViewById(R.id.fmsFormSubmissionsRecyclerView);
        // Waits until the adapter holds exactly one item; any other count keeps polling until
        // awaitUntil gives up.
        awaitUntil("the submissions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying the list out by hand at 1000 by 2000 pixels makes it create and
        // bind its rows, so getChildAt(0) returns the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("Fall Retreat Registration",
                ((TextView) row.findViewById(R.id.submissionFormNameTextView)).getText().toString());

        row.performClick();
        // The started intent is checked for its target class and then replayed to build the
        // details screen.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SubmissionDetailsActivity.class.getName(), opened.getComponent().getClassName());

        SubmissionDetailsActivity details = Robolectric.buildActivity(SubmissionDetailsActivity.class, opened).setup().get();
        // texts puts each visible TextView on its own line, so a label followed by its answer
        // reads as label, newline, answer, which the checks below rely on.
        String shown = texts(details.findViewById(R.id.submissionContentLayout));
        assertTrue(shown, shown.contains("Fall Retreat Registration"));
        assertTrue(shown, shown.contains("Full name\nAnna Berg"));
        assertTrue(shown, shown.contains("T-shirt size\nSmall"));
        assertTrue(shown, shown.contains("Agreements\nI agree to the rules"));
    }

    @Test
    public void anotherUsersTokenSeesNoneOfThem() throws Exception {
        // Replaces the session FmsTestSupport started with one that has the same user id but
        // another token. The test then expects the load to fail and the placeholder to show.
        com.norrevex.fmskit.models.FmsUserSession.start(FmsTestSupport.USER_ID, "fms-token-502", java.util.Collections.emptyList());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        TextView noItems = host.findViewById(R.id.noItemsTextView);
        awaitUntil("the failure", () -> noItems.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.no_items_placeholder), noItems.getText().toString());
    }

    /**
     * Each view's own visibility is checked, not its parents', unlike isShown in the example
     * class.
     */
    private static String texts(ViewGroup root) {
        StringBuilder out = new StringBuilder();
        for (View v : ViewExtensionsKt.getNestedChildren(root)) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                out.append(((TextView) v).getText()).append('\n');
            }
        }
        return out.toString();
    }
}
