/*
 * One Robolectric test seeds a saved birthday and opens the form from the qiming tab. It checks
 * that the date dialog starts at that date and the time dialog at that time, so confirming both
 * leaves the text unchanged.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The birthday picker's text: from a saved value, and two-digit months, days, hours and minutes. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    @Test
    public void startsAtTheShownBirthdayAndWritesTwoDigitFields() {
        MainActivity2.saveKeyValueData("SS_CM_SR", "2001-12-25 23:45", app());
        MainActivity2 main = startMain().get();
        selectTab(main, R.id.navigation_qiming);
        EditText birthday = main.findViewById(R.id.editTextTextBirthday);
        birthday.performClick();

        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = date.getDatePicker();
        assertEquals(2001, picker.getYear());
        // December reads as 11 because DatePicker months start at 0.
        assertEquals(11, picker.getMonth());
        assertEquals(25, picker.getDayOfMonth());
        press(date, DialogInterface.BUTTON_POSITIVE);
        // Confirming the date sets the time part to 00:00 for now; the time dialog that follows is
        // preset to the saved 23:45.
        assertEquals("2001-12-25 00:00", birthday.getText().toString());

        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2001-12-25 23:45", birthday.getText().toString());
    }
}
