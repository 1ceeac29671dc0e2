package com.example.online;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityPageTest {

    @Test
    public void forgetPasswordFormIsTheSuccessPageUnderTheTitleBar() throws Exception {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        LoadPageTest.waitFor(() -> a.loadPage.state == 5);
        View page = LoadPageTest.shownChild(a.loadPage);
        assertNotNull(page.findViewById(R.id.btnNextStep));
        assertNotNull(page.findViewById(R.id.etUserName));
        assertEquals("忘记密码", a.titleView.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ibBack).getVisibility());
        assertSame(a.findViewById(R.id.layout_view), a.loadPage.getParent());
    }
}
