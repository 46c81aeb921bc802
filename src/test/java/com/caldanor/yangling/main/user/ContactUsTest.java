/*
 * Checks the contact row on the my tab: clicking it shows a dialog whose message is the tel_phone
 * string, and pressing the positive button starts a dial intent for that same number, read back
 * from the activity's started intents.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.click;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contact us on the my tab: the number in a dialog, "呼叫" opens the dialer with it. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void theDialogDialsTheNumber() throws Exception {
        MainActivity main = Account.myTab();
        click(main, R.id.contact_rl);
        // The dialog is taken as the latest one Robolectric recorded, so it must be the one the
        // click just showed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.tel_phone), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the button posts work to the main looper; idling runs it before the started
        // intent is read.
        shadowOf(getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is put into a tel: URI with no formatting added.
        assertEquals("tel:" + main.getString(R.string.tel_phone), dial.getDataString());
    }
}
