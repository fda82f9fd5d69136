package com.dralero.android.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.Activity.MainActivity;
import com.dralero.android.AppTest;
import com.dralero.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J11: a teacher enters a school code and sees the students of that school. */
public class StudentFragmentTest extends AppTest {

    private View openStudentsAndSubmit(String code) {
        signIn("name", "Mr Rao", "user_type", "teacher", "school_name", "Sunrise School");
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.btn_student);
        View tab = main.getSupportFragmentManager().findFragmentByTag("f4").getView();
        ((TextView) tab.findViewById(R.id.school_code)).setText(code);
        tab.findViewById(R.id.students_details).performClick();
        idle();
        return tab;
    }

    @Test
    public void schoolCodeListsItsStudentsWithCount() {
        await(rtdb().child("district_schools").child("7").setValue(
                map("district", "Surat", "school", "Sunrise School", "school_code", "SUR7")));
        await(rtdb().child("users").child("s1").setValue(map("name", "Asha", "school_name", "Sunrise School")));
        await(rtdb().child("users").child("s2").setValue(map("name", "Ravi", "school_name", "Other School")));
        View tab = openStudentsAndSubmit("SUR7");
        assertEquals("Sunrise School( Students - 2)", ((TextView) tab.findViewById(R.id.school_name)).getText().toString());
        RecyclerView list = tab.findViewById(R.id.rec_view);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Mr Rao", "Asha")), names);
    }

    @Test
    public void unknownCodeFindsNoStudents() {
        View tab = openStudentsAndSubmit("NOPE");
        assertEquals("No students found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.rec_view)).getAdapter().getItemCount());
    }
}
