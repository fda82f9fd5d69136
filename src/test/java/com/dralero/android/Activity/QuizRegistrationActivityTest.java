/*
 * Goes from the Register row to QuizRegistrationActivity and back. A first submit with no school
 * and a five-digit phone must flag those fields and write nothing. A corrected submit must store
 * the registration and finish the form. The list is built through a kept controller so that
 * pausing and resuming it can show the row reloaded.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralero.android.AppTest;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register on the quiz list opens the form; its details are stored and the row then reads Registered. */
public class QuizRegistrationActivityTest extends AppTest {

    private static TextInputLayout field(QuizRegistrationActivity form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void formChecksFieldsStoresRegistrationAndListShowsRegistered() {
        String uid = signIn("name", "Asha");
        QuizActivityTest.quiz("olympiad", "q1", 24 * 60);
        ActivityController<QuizActivity> list = Robolectric.buildActivity(QuizActivity.class,
                new Intent(app, QuizActivity.class).putExtra("competitionName", "olympiad")).setup();
        idle();
        QuizActivityTest.tapRow(list.get(), 0);
        QuizRegistrationActivity form = launch(QuizRegistrationActivity.class, nextStarted());
        // The class field is prefilled from the quiz's className.
        assertEquals("Class 8", field(form, R.id.class_name).getEditText().getText().toString());
        int[] ids = {R.id.student_name, R.id.father_name, R.id.block_name, R.id.district, R.id.phone};
        String[] values = {"Ravi Kumar", "Mohan Kumar", "Sadar", "Lucknow", "98765"};
        for (int i = 0; i < ids.length; i++) field(form, ids[i]).getEditText().setText(values[i]);
        tap(form, R.id.submit);
        assertEquals("Enter school name", field(form, R.id.school_name).getError());
        // Only the failing fields get an error; the filled name stays clear.
        assertEquals("Enter valid number", field(form, R.id.phone).getError());
        assertNull(field(form, R.id.student_name).getError());
        assertNull(rtdbValue("quiz_registrations"));
        assertFalse(form.isFinishing());

        field(form, R.id.school_name).getEditText().setText("GIC Aliganj");
        field(form, R.id.phone).getEditText().setText("9876543210");
        tap(form, R.id.submit);
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Map<?, ?> stored = (Map<?, ?>) rtdbValue("quiz_registrations/olympiad/q1/" + uid);
        // registered_on is removed before the map comparison because it holds the submit time.
        // Parsed back, it must lie within the last minute.
        long age = System.currentTimeMillis() - Helper.parseDateTimeNumber((String) stored.remove("registered_on")).getTime();
        assertTrue(age >= 0 && age < 60000);
        // Besides the typed fields and the class, the stored record starts with attempted and
        // disqualified both false.
        assertEquals(map("studentName", "Ravi Kumar", "fatherName", "Mohan Kumar", "schoolName", "GIC Aliganj", "blockName", "Sadar",
                "district", "Lucknow", "phone", "9876543210", "className", "Class 8", "attempted", false, "disqualified", false), stored);

        // After the pause and resume the list is loaded again and the row picks up the new
        // registration.
        list.pause().resume();
        idle();
        assertEquals("Registered", QuizActivityTest.row(list.get(), 0, R.id.btnStart).getText().toString());
    }
}
