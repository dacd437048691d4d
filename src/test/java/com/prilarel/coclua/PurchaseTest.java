/*
 * Checks SDKBeldelin.purchase through the baidudanji channel's DKPlatform pay step. A paid order
 * reaches Lua with its amount and coins and is tracked to PartyTrack once; an unpaid order reaches
 * neither, and a non-numeric price throws. The proxy's purchase is then called directly, with
 * Mockito replacing Beldelin.getOrder's answer, to see the code and message the channel gives its
 * listener when an order fails or carries unusable data.
 */
package com.prilarel.coclua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.duoku.platform.single.DKPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Coclua coclua;

    @Before
    public void launch() throws Exception {
        coclua = App.launch().get();
    }

    @Test
    public void paidPurchaseReachesLuaAndPartyTrack() throws Exception {
        // Makes only the next DKPlatform pay succeed; without it, as in the next test, the pay
        // step stays unpaid.
        DKPlatform.getInstance().payNext();
        SDKBeldelin.purchase("gem", "120", "10", "order-1", 5);
        // The pay line carries an order id in the channel-dash-uuid form that Beldelin.getOrder
        // builds, here starting with baidudanji-.
        assertTrue(App.logged("DKPlatform", "pay: baidudanji-"));
        JSONObject data = new JSONObject(App.lua(5)).getJSONObject("data");
        // Price 120 at rate 10: the proxy confirms pay_amount 120 and pay_coins 120 × 10 = 1200
        // before Lua hears.
        assertEquals(120, data.getInt("pay_amount"));
        assertEquals(1200, data.getInt("pay_coins"));
        // Tracked once, with count x1 and the price as a float.
        assertTrue(App.logged("Track", "payment: gem, 120.0 JPY x1"));
    }

    @Test
    public void unpaidPurchaseReachesNoLua() {
        SDKBeldelin.purchase("gem", "120", "10", "order-1", 5);
        assertTrue(App.logged("DKPlatform", "pay: baidudanji-"));
        assertNull(App.lua(5));
        assertFalse(App.logged("Track", "payment"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericPriceThrowsToTheCaller() {
        // SDKBeldelin lets the NumberFormatException from parsing the price propagate to its
        // caller.
        SDKBeldelin.purchase("gem", "a lot", "10", "order-1", 5);
    }

    @Test
    public void failedPurchaseTellsTheListenerItsCode() {
        // Before any mock, an unpaid pay gives the listener code 3015 and the message unpaid.
        assertEquals("3015 unpaid", purchaseAnswer());
        // CALLS_REAL_METHODS keeps every other Beldelin static real; only getOrder is replaced,
        // and only until close.
        MockedStatic<Beldelin> beldelin = Mockito.mockStatic(Beldelin.class, Mockito.CALLS_REAL_METHODS);
        try {
            // A failed order: the channel passes getOrder's code and message straight on to the
            // listener.
            answerOrder(beldelin, 7, "busy", null);
            assertEquals("7 busy", purchaseAnswer());
            // A successful order whose data has no order_id: the channel answers -1, and its
            // message text is not checked.
            answerOrder(beldelin, 0, "ok", new BeldelinDataEntity("{\"id\":1}"));
            assertTrue(purchaseAnswer().startsWith("-1 "));
        } finally {
            // Static mocks stay active on this thread until closed, so without this a later
            // mockStatic of Beldelin would fail.
            beldelin.close();
        }
    }

    private String purchaseAnswer() {
        final List<String> answers = new ArrayList<String>();
        // Price 120 and rate 10 are ints here; every onComplete call is collected in answers.
        BeldelinProxy.getInstance().purchase(coclua, "gem", 120, 10, "order-1", new Beldelin.PurchaseDialogListener() {
            public void onComplete(int retCode, String retMsg) {
                answers.add(retCode + " " + retMsg);
            }
        });
        // The answer must arrive exactly once and before purchase returns; no answer, or two
        // answers, fails here.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static void answerOrder(MockedStatic<Beldelin> beldelin, final int code, final String message,
            final BeldelinDataEntity data) {
        beldelin.when(new MockedStatic.Verification() {
            public void apply() {
                Beldelin.getOrder(anyString(), any(Beldelin.GetOrderListener.class));
            }
        }).thenAnswer(new Answer<Void>() {
            public Void answer(InvocationOnMock invocation) {
                // Answers the listener at argument index 1 at once, so the order reply arrives
                // synchronously, as it does from Beldelin.getOrder.
                invocation.<Beldelin.GetOrderListener>getArgument(1).onComplete(code, message, data);
                return null;
            }
        });
    }
}
