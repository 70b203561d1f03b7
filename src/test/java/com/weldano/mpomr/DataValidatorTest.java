package com.weldano.mpomr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.weldano.mpomr.common.DataValidator;
import com.weldano.mpomr.data.MPOMRData;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataValidatorTest {
    private static MPOMRData request(String oc, String message, int recipients) {
        MPOMRData data = new MPOMRData();
        data.putString("OC", oc);
        data.putString("AK", "KEY");
        data.putString("MESSAGE", message);
        data.putStringArrayList("RECV_MDN_LIST", new ArrayList<>(Collections.nCopies(recipients, "01011112222")));
        return data;
    }

    @Test
    public void smsLengthIsCountedInEucKrBytes() {
        DataValidator validator = new DataValidator();
        assertTrue(validator.checkValidData(request("SEND_SMS", "가".repeat(160), 1)));
        assertFalse(validator.checkValidData(request("SEND_SMS", "가".repeat(161), 1)));
        assertEquals("1401", validator.getResultCode());
    }

    @Test
    public void emptyMessageIsRefusedForSmsButNotForMms() {
        DataValidator validator = new DataValidator();
        assertFalse(validator.checkValidData(request("SEND_SMS", "", 1)));
        assertEquals("1300", validator.getResultCode());
        assertTrue(new DataValidator().checkValidData(request("SEND_MMS", "", 1)));
        assertFalse(validator.checkValidData(request("SMS_SEND", "", 1)));
        assertEquals("1300", validator.getResultCode());
        assertFalse(validator.checkValidData(request("MMS_SEND", "hi", 0)));
        assertEquals("2102", validator.getResultCode());
    }

    @Test
    public void groupSendOverFiveHundredAndNullValuesAreRefused() {
        DataValidator validator = new DataValidator();
        assertFalse(validator.checkValidData(request("SEND_GROUP_SMS", "hi", 501)));
        assertEquals("2103", validator.getResultCode());
        MPOMRData withNull = request("SEND_SMS", "hi", 1);
        withNull.putString("MN", null);
        assertFalse(validator.checkValidData(withNull));
        assertEquals("2100", validator.getResultCode());
    }
}
