/*
 * Tests the naming form on MainActivity2's qiming tab. On open, saved values fill the fields.
 * Submit builds a result URL from them and starts the result page, and switching tabs saves the
 * form back. submit() returns the toast text for bad input, or null when the form passed and an
 * intent was started.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The baby-naming form and its checks. */
@RunWith(RobolectricTestRunner.class)
public class QimingFormTest {

    private MainActivity2 main;

    private void openForm() {
        main = startMain().get();
        selectTab(main, R.id.navigation_qiming);
    }

    private EditText text(int id) {
        return main.findViewById(id);
    }

    private RadioButton radio(int id) {
        return main.findViewById(id);
    }

    @Test
    public void savedInputReturnsSubmitOpensTheResultAndInputIsSavedAgain() {
        MainActivity2.saveKeyValueData("SS_QM_XS", "欧阳", app());
        // Stored codes pick the radio buttons: SS_CM_TP 3 checks radioButtonTrible, and SS_CM_XB 2
        // checks female.
        MainActivity2.saveKeyValueData("SS_CM_TP", "3", app());
        MainActivity2.saveKeyValueData("SS_CM_XB", "2", app());
        MainActivity2.saveKeyValueData("SS_CM_SR", "2021-06-01 12:30", app());
        MainActivity2.saveKeyValueData("SS_CM_YW", "健康 快乐", app());
        openForm();
        assertEquals("欧阳", text(R.id.editTextTextXingShi).getText().toString());
        assertTrue(radio(R.id.radioButtonTrible).isChecked());
        assertTrue(radio(R.id.radioButtonFemale).isChecked());
        assertEquals("2021-06-01 12:30", text(R.id.editTextTextBirthday).getText().toString());

        assertNull(submit(main));
        Intent result = nextStarted(main);
        assertEquals("宝宝起名结果", result.getStringExtra("title"));
        assertEquals("qiming", result.getStringExtra("flag"));
        // The query carries codes one lower than the stored ones, so TP 3 becomes typ=2 and XB 2
        // becomes gen=1. Values are form-encoded, so the space in the birthday turns into + and
        // the colon into %3A.
        assertEquals("https://m.namesite.example/m/qiming.aspx?xs=%E6%AC%A7%E9%98%B3&gen=1&typ=2"
                + "&bth=2021-06-01+12%3A30&wsh=%E5%81%A5%E5%BA%B7+%E5%BF%AB%E4%B9%90&android=isandroid",
                result.getStringExtra("url"));

        // With single and male checked, the query becomes typ=0 and gen=0, and the surname is
        // percent-encoded UTF-8.
        radio(R.id.radioButtonSingle).setChecked(true);
        radio(R.id.radioButtonMale).setChecked(true);
        text(R.id.editTextTextXingShi).setText("李");
        assertNull(submit(main));
        assertTrue(nextStarted(main).getStringExtra("url").contains("?xs=%E6%9D%8E&gen=0&typ=0&"));

        // The vip link opens its page in another activity through the "url" extra.
        main.findViewById(R.id.textViewVip).performClick();
        assertEquals("https://m.namesite.example/m/vip.aspx", nextStarted(main).getStringExtra("url"));

        // Switching to the expert tab saves the form. Each code is stored one higher than in the
        // query, so typ=0 is saved as "1" and gen=0 as "1".
        main.findViewById(R.id.textViewExpert).performClick();
        idle();
        assertEquals(R.id.navigation_expert, selectedTab(main));
        assertEquals("李", MainActivity2.getKeyValueData("SS_QM_XS", main));
        assertEquals("1", MainActivity2.getKeyValueData("SS_CM_TP", main));
        assertEquals("1", MainActivity2.getKeyValueData("SS_CM_XB", main));
    }

    @Test
    public void eachBadInputGetsItsToast() {
        openForm();
        // Each row holds a surname, the wishes and the expected toast: empty, Latin letters, three
        // characters, and 21 wish characters. Every row is refused and nothing is started.
        String[][] cases = {
                {"", "", "请输入宝宝的姓氏"},
                {"Li", "", "姓氏只能输入汉字"},
                {"司马相", "", "姓氏应为1到2个汉字"},
                {"王", "一二三四五六七八九十一二三四五六七八九十一", "起名愿望不能超过20个字"},
        };
        for (String[] c : cases) {
            text(R.id.editTextTextXingShi).setText(c[0]);
            text(R.id.editTextTextWishes).setText(c[1]);
            assertEquals(c[0], c[2], submit(main));
            assertNull(nextStarted(main));
        }
        // The limits are inclusive: a two-character surname and exactly twenty wish characters
        // pass and start the result page.
        text(R.id.editTextTextXingShi).setText("司马");
        text(R.id.editTextTextWishes).setText("一二三四五六七八九十一二三四五六七八九十");
        assertNull("twenty characters of wishes pass", submit(main));
        assertNotNull(nextStarted(main));
    }
}
