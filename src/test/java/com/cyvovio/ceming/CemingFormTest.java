/*
 * Robolectric tests that open MainActivity2, switch to the name-test tab and drive the form
 * through the TestSupport helpers. They seed saved keys before the activity starts and check what
 * the form then shows. They also check which toast text submit yields for each kind of bad name
 * (null when there is none), the intent a valid submit starts, and that the birthday field asks
 * for a date and then a time.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The name-test form, its checks and its birthday picker. */
@RunWith(RobolectricTestRunner.class)
public class CemingFormTest {

    private MainActivity2 main;

    /**
     * Starts a fresh MainActivity2 on each call, so saved values must be written before calling
     * this.
     */
    private void openForm() {
        main = startMain().get();
        selectTab(main, R.id.navigation_ceming);
    }

    private EditText text(int id) {
        return main.findViewById(id);
    }

    private RadioButton radio(int id) {
        return main.findViewById(id);
    }

    @Test
    public void savedInputReturnsSubmitOpensTheResultAndInputIsSavedAgain() {
        // Saved "2" for both the surname type and the gender should tick Double and Female.
        MainActivity2.saveKeyValueData("SS_CM_XM", "欧阳修文", app());
        MainActivity2.saveKeyValueData("SS_CM_XS", "2", app());
        MainActivity2.saveKeyValueData("SS_CM_XB", "2", app());
        MainActivity2.saveKeyValueData("SS_CM_SR", "2020-01-05 07:05", app());
        openForm();
        assertEquals("欧阳修文", text(R.id.editTextTextName).getText().toString());
        assertTrue(radio(R.id.radioButtonDouble).isChecked());
        assertTrue(radio(R.id.radioButtonFemale).isChecked());
        assertEquals("2020-01-05 07:05", text(R.id.editTextTextBirthday).getText().toString());

        assertNull(submit(main));
        Intent result = nextStarted(main);
        assertEquals(MmtActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("姓名测试结果", result.getStringExtra("title"));
        assertEquals("ceming", result.getStringExtra("flag"));
        // The expected URL shows the mapping: saved gender 2 is sent as gen=1 and surname type 2
        // as typ=2, the name is UTF-8 percent-encoded, and the birthday's space and colon become +
        // and %3A.
        assertEquals("https://m.namesite.example/m/ceming.aspx?xm=%E6%AC%A7%E9%98%B3%E4%BF%AE%E6%96%87"
                + "&gen=1&typ=2&bth=2020-01-05+07%3A05&android=isandroid&disablebz=0", result.getStringExtra("url"));

        text(R.id.editTextTextName).setText("李白");
        radio(R.id.radioButtonMale).setChecked(true);
        // Typing a two-character name picks Single by itself, as the next test shows, so leaving
        // through the expert link stores the new name and "1" for both choices.
        main.findViewById(R.id.textViewExpert).performClick();
        idle();
        assertEquals(R.id.navigation_expert, selectedTab(main));
        assertEquals("李白", MainActivity2.getKeyValueData("SS_CM_XM", main));
        assertEquals("1", MainActivity2.getKeyValueData("SS_CM_XS", main));
        assertEquals("1", MainActivity2.getKeyValueData("SS_CM_XB", main));
    }

    @Test
    public void typedLengthPicksSingleOrDoubleSurname() {
        openForm();
        // Typing alone moves the radio: four Chinese characters choose Double, two choose Single,
        // and Latin text leaves the last choice.
        text(R.id.editTextTextName).setText("司马相如");
        assertTrue(radio(R.id.radioButtonDouble).isChecked());
        text(R.id.editTextTextName).setText("张三");
        assertTrue(radio(R.id.radioButtonSingle).isChecked());
        radio(R.id.radioButtonDouble).setChecked(true);
        text(R.id.editTextTextName).setText("abcd");
        assertTrue("non-Chinese text leaves the choice", radio(R.id.radioButtonDouble).isChecked());
    }

    @Test
    public void eachBadInputGetsItsToast() {
        openForm();
        // Each row holds a name, a surname choice and the expected toast; every row must block
        // submission, so nothing is started.
        String[][] cases = {
                {"", "single", "请输入要测试的姓名"},
                {"Li Bai", "single", "姓名只能输入汉字"},
                {"李", "single", "姓名应为2到4个汉字"},
                {"司马相如大", "double", "姓名应为2到4个汉字"},
                {"司马相如", "single", "4个字的姓名请选择复姓"},
                {"李白", "double", "2个字的姓名不能是复姓，请选择单姓"},
        };
        for (String[] c : cases) {
            text(R.id.editTextTextName).setText(c[0]);
            radio(c[1].equals("single") ? R.id.radioButtonSingle : R.id.radioButtonDouble).setChecked(true);
            assertEquals(c[0], c[2], submit(main));
            assertNull(nextStarted(main));
        }
        text(R.id.editTextTextName).setText("诸葛亮");
        radio(R.id.radioButtonDouble).setChecked(true);
        assertNull("three characters pass with either choice", submit(main));
        assertNotNull(nextStarted(main));
    }

    @Test
    public void birthdayPickerAsksDateThenTime() {
        openForm();
        text(R.id.editTextTextBirthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and is written as 03.
        date.updateDate(2019, 2, 4);
        press(date, DialogInterface.BUTTON_POSITIVE);
        // After the date step the text shows 00:00 until the time dialog is confirmed.
        assertEquals("2019-03-04 00:00", text(R.id.editTextTextBirthday).getText().toString());

        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 9);
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2019-03-04 08:09", text(R.id.editTextTextBirthday).getText().toString());
    }
}
