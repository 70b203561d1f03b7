package com.weldano.mpomr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;
import com.weldano.mpomr.data.MPOMRData;
import com.weldano.mpomr.service.MPOMRClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.LoopbackRoutes;
import standin.MprGateway;
import standin.TestTls;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPOMRClientTest {
    private MprGateway gateway;
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestTls tls = TestTls.forHosts("mpr.example", "203.0.113.197");
        gateway = new MprGateway(tls.server);
        LoopbackRoutes.install().route("mpr.example", 8443, gateway.port()).route("203.0.113.197", 8443, gateway.port());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        gateway.stop();
        LoopbackRoutes.uninstall();
    }

    private static MPOMRData sms(String message, String... recipients) {
        MPOMRData request = new MPOMRData();
        request.putStringArrayList("RECV_MDN_LIST", new ArrayList<>(Arrays.asList(recipients)));
        request.putString("CALL_MDN", "01012345678");
        request.putString("MESSAGE", message);
        request.putString("OC", "SEND_SMS");
        return request;
    }

    @Test
    public void sendsSmsThroughGatewayAndReportsFreeCountLeft() {
        gateway.registerAppKey("TWORLD-KEY");
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");

        MPOMRData result = new MPOMRClient("TWORLD-KEY", context).integrateCallAPI(sms("안녕하세요", "01011112222", "01033334444"));

        assertEquals(result.getString("RM"), "0", result.getString("RC"));
        assertEquals("48", result.getString("FREE_CNT"));
        Map<String, String> sent = gateway.sent().get(0);
        assertEquals("01012345678", sent.get("MN"));
        assertEquals("01011112222;01033334444;", sent.get("RECV_MDN_LIST"));
        assertEquals("안녕하세요", sent.get("MESSAGE"));
    }

    @Test
    public void sendsMmsWithImageToTheDashKeyServer() {
        gateway.registerAppKey("-TWORLD-KEY");
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
        MPOMRData request = sms("", "01011112222");
        request.putString("OC", "SEND_MMS");
        request.putFileData("image/jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});

        MPOMRData result = new MPOMRClient("-TWORLD-KEY", context).integrateCallAPI(request);

        assertEquals(result.getString("RM"), "0", result.getString("RC"));
        assertEquals("1", gateway.sent().get(0).get("FILES"));
    }

    @Test
    public void withoutLineNumberTheGatewayDecidesInsteadOfLocalNullFailure() {
        gateway.registerAppKey("TWORLD-KEY");

        MPOMRData result = new MPOMRClient("TWORLD-KEY", context).integrateCallAPI(sms("hi", "01011112222"));

        assertEquals("2104", result.getString("RC"));
    }

    @Test
    public void refusedSessionKeyEndsTheCallWithTheGatewayCode() {
        MPOMRData result = new MPOMRClient("UNKNOWN-KEY", context).integrateCallAPI(sms("hi", "01011112222"));

        assertEquals("2001", result.getString("RC"));
        assertEquals(0, gateway.sent().size());
    }
}
