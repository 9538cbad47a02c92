/*
 * Binds NeutronService in Robolectric and queues PMAC checks through its NeutronBinder against a
 * PmacServer, collecting each PopupInfo the callback receives. Results arrive through the
 * callback, so they are handed to a blocking queue that the test polls with a ten-second limit.
 * Each test gets a fresh service and server, and teardown destroys the service before stopping the
 * server.
 */
package com.pelsavio.neutron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.pelsavio.neutron.callback.PopupCallback;
import com.pelsavio.neutron.callback.PopupInfo;
import com.pelsavio.neutron.model.Record;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.PmacServer;

/** The bound task service: a PMAC check queued through NeutronBinder runs on the scheduler. */
@RunWith(RobolectricTestRunner.class)
public class NeutronServiceTest {
    private PmacServer server;
    private ServiceController<NeutronService> controller;
    private NeutronBinder binder;
    /**
     * LinkedBlockingQueue lets the callback add results from whichever thread delivers them, while
     * the test thread waits in poll.
     */
    private final LinkedBlockingQueue<PopupInfo> popups = new LinkedBlockingQueue<PopupInfo>();

    private final PopupCallback callback = new PopupCallback() {
        @Override
        public void onPopup(PopupInfo result) {
            popups.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new PmacServer();
        controller = Robolectric.buildService(NeutronService.class).create();
        // onBind is called directly with a null intent, and its result is cast to NeutronBinder.
        binder = (NeutronBinder) controller.get().onBind(null);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Builds the POST Record whose JSON body carries the device id, the locale and the last popup
     * name, Base64-encoded without line breaks. PID is included only when withPid is true, which
     * is how the failure test triggers the missing-PID refusal.
     */
    private Record request(String host, String lastPopup, boolean withPid) {
        String body = "{\"UniqueID\":\"dev1\"," + (withPid ? "\"PID\":\"UT20\"," : "")
                + "\"Locale\":\"en-US\",\"IsSSL\":\"0\",\"LastPopupName\":\""
                + Base64.encodeToString(lastPopup.getBytes(), Base64.NO_WRAP) + "\"}";
        return new Record("POST", host, null, body);
    }

    @Test
    public void checkPmacByDeviceDeliversThePopup() throws Exception {
        server.setPopup("spring", "{\"NOTIFICATION_ACTION\":\"GOTOURL\"}");
        // A queued check returns a positive value. The popup set on the server then comes back
        // with return code 0, needPopup set, and the server's name and content, after exactly one
        // request.
        assertTrue(binder.checkPmacByDevice(true, request(server.address(), "", true), callback) > 0);
        PopupInfo info = popups.poll(10, TimeUnit.SECONDS);
        assertEquals(0, info.returnCode);
        assertTrue(info.needPopup);
        assertEquals("spring", info.popupName);
        assertEquals("{\"NOTIFICATION_ACTION\":\"GOTOURL\"}", info.popupContent);
        assertEquals(1, server.requests.size());

        // a host given with its scheme is used as it is; the popup already shown is not offered
        binder.checkPmacByDevice(true, request("http://" + server.address(), "spring", true), callback);
        info = popups.poll(10, TimeUnit.SECONDS);
        assertEquals(0, info.returnCode);
        assertFalse(info.needPopup);
    }

    @Test
    public void failuresReachTheCallbackWithoutPopup() throws Exception {
        // missing PID: refused before anything is sent
        assertEquals(0, binder.checkPmacByDevice(true, request(server.address(), "", false), callback));
        PopupInfo info = popups.poll(10, TimeUnit.SECONDS);
        // The PID-less request gets 0 from the binder and return code 15 in the callback, with no
        // popup.
        assertEquals(15, info.returnCode);
        assertFalse(info.needPopup);

        server.stop();
        // With the server stopped, the check ends with return code 1. The request count stays 0,
        // which also confirms that the PID-less request never reached the server.
        binder.checkPmacByDevice(true, request(server.address(), "", true), callback);
        info = popups.poll(10, TimeUnit.SECONDS);
        assertEquals(1, info.returnCode);
        assertFalse(info.needPopup);
        assertEquals(0, server.requests.size());
    }
}
