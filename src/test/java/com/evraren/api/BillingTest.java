/*
 * Exercises the billing side of the bridge, checking the JSON each callback sends to its game
 * object. It covers Google Play setup, inventory, purchase, consume and signature verification,
 * and the T store plugin's commands. The static paid flag and signingKey of PlayBillingService
 * switch the billing service between unpaid checkouts and signed, paid ones. Tests that set them
 * reset both in finally, so later tests start unpaid and unsigned. Purchases run through
 * BridetroPurchaseActivity, and payAtCheckout feeds the checkout's result back to it.
 */
package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.evraren.purchase.BridetroPurchaseActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import host.UnityHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import storestub.PlayBillingService;

public class BillingTest extends BridgeTestBase {

	private static void iabInit() throws Exception {
		// An empty public key still sets up, but no purchase will verify under it.
		iabInit("");
	}

	private static void iabInit(String publicKey) throws Exception {
		call("EvraRenBridge.IABInit(\"IAB\", \"" + publicKey + "\", false)");
		// Setup must report success before a test goes on.
		assertEquals("Setup successful.", only("IAB", "onIABInit").getString("result"));
	}

	/** The store's key pair: the stand-in signs with the private key; the public one is the app's key (Base64, X.509). */
	private static String storeKey() throws Exception {
		// A fresh RSA pair on each call. The billing service signs purchase data with the private
		// key, and the public key is returned in the X.509 Base64 form that verify decodes.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		PlayBillingService.signingKey = pair.getPrivate();
		return Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	/** The store's checkout answers the purchase activity as paid. */
	private static void payAtCheckout() throws Exception {
		// Several activities may be started for a result; the loop skips them until it reaches the
		// one with the checkout's request code.
		Activity purchaseActivity = BridetroPurchaseActivity.sActivity;
		ShadowActivity.IntentForResult checkout;
		do {
			checkout = shadowOf(purchaseActivity).getNextStartedActivityForResult();
		} while (checkout.requestCode != 16571);
		// The checkout's own intent is handed back as the result data with RESULT_OK, so the
		// purchase data and signature it carries reach the purchase activity.
		shadowOf(purchaseActivity).receiveResult(checkout.intent, Activity.RESULT_OK, checkout.intent);
		UnityHost.settle();
	}

	@Test
	public void iabInitBindsTheBillingServiceAndReportsItsSetup() throws Exception {
		call("EvraRenBridge.IABInit(\"IAB\", \"\", false)");
		// Setup success is reported with statusCode 1000, and the billing service also supports
		// subscriptions.
		assertEquals("{\"result\":\"Setup successful.\",\"statusCode\":1000}", only("IAB", "onIABInit").toString());
		assertEquals("true", call("EvraRenBridge.areSubscriptionsSupported()"));
	}

	@Test
	public void queryInventoryReportsTheDetailsOfTwoSkusAndNoPurchase() throws Exception {
		iabInit();
		// SKUs are joined by the separator SpliteString, here gemA and gemB.
		call("EvraRenBridge.queryInventory(\"gemAskuSpliteStringgemB\")");
		JSONObject result = only("IAB", "onQueryInventory").getJSONObject("result");
		assertEquals(0, result.getJSONArray("purchase").length());
		assertEquals(2, result.getJSONArray("skuinfo").length());
		assertEquals("gemB", result.getJSONArray("skuinfo").getJSONObject(1).getString("productId"));
		// Each product's title is expected to equal its id in the service's answer.
		assertEquals("gemB", result.getJSONArray("skuinfo").getJSONObject(1).getString("title"));
	}

	@Test
	public void aPurchaseEndsNotPaidAndIsReportedAsAFailure() throws Exception {
		iabInit();
		// With paid left false the purchase ends as NOT_PAID, reported with statusCode 911, and
		// the purchase activity is finishing.
		call("EvraRenBridge.purchaseProduct(\"gemA\")");
		JSONObject failed = only("IAB", "onFailedToPurchaseProduct");
		assertEquals(911, failed.getInt("statusCode"));
		assertEquals(PlayBillingService.Billing.NOT_PAID, failed.getInt("response"));
		assertTrue(BridetroPurchaseActivity.sActivity.isFinishing());
	}

	@Test
	public void consumeProductsV2AnswersMalformedJsonAndTwoSkus() throws Exception {
		iabInit();
		// Malformed JSON is reported as success with empty consumed and failed lists, not as a
		// failure.
		call("EvraRenBridge.consumeProductsV2(\"{not json\")");
		assertEquals("{\"result\":{\"consumed\":[],\"failed\":[]},\"statusCode\":1000}",
				only("IAB", "onConsumeProducts").toString());
		// Neither SKU is owned, so both land in failed and the whole call reports 911.
		call("EvraRenBridge.consumeProductsV2(\"{\\\"gemA\\\":true,\\\"gemB\\\":false}\")");
		JSONObject failed = only("IAB", "onFailedToConsumeProducts");
		assertEquals(911, failed.getInt("statusCode"));
		assertEquals(2, failed.getJSONObject("result").getJSONArray("failed").length());
	}

	@Test
	public void billingCallsAfterUnbindFailWith910() throws Exception {
		iabInit();
		// After unbinding, a consume fails with 910 and subscriptions read as unsupported.
		call("EvraRenBridge.unbindService()");
		call("EvraRenBridge.consumeProduct(\"gemA\")");
		assertEquals(910, only("IAB", "onFailedToConsumeProduct").getInt("statusCode"));
		assertEquals("false", call("EvraRenBridge.areSubscriptionsSupported()"));
	}

	@Test
	public void aPaidPurchaseIsConsumedOnceAfterTheHubTakesItsReceipt() throws Exception {
		PlayBillingService.paid = true;
		try {
			call("EvraRenBridge.login()");
			messages();
			// The login comes first because the test expects the receipt POST in the hub log. The
			// app key matches the signing key, so the paid purchase verifies.
			iabInit(storeKey());
			call("EvraRenBridge.purchaseProduct(\"gemA\", \"payload-1\")");
			payAtCheckout();
			JSONObject purchase = only("IAB", "onPurcahseProduct").getJSONObject("result").getJSONObject("purchase");
			assertEquals("gemA", purchase.getString("productId"));
			assertEquals("payload-1", purchase.getString("developerPayload"));

			call("EvraRenBridge.consumeProduct(\"gemA\")");
			assertEquals(purchase.getString("purchaseToken"), only("IAB", "onConsumeProduct")
					.getJSONObject("result").getJSONObject("purchase").getString("purchaseToken"));
			assertTrue(hubLog().contains("POST /account/iap/v1/receipt"));
			// The purchase was already consumed, so consuming it again lists it under failed with
			// 911.
			call("EvraRenBridge.consumeProducts(\"gemA\")");
			assertEquals("{\"productId\":\"gemA\",\"statusCode\":911}", only("IAB", "onFailedToConsumeProducts")
					.getJSONObject("result").getJSONArray("failed").getString(0));
		} finally {
			PlayBillingService.paid = false;
			PlayBillingService.signingKey = null;
		}
	}

	@Test
	public void withoutTheAppsKeyASignedPurchaseFailsVerificationAndIsNotInTheInventory() throws Exception {
		PlayBillingService.paid = true;
		// The service signs, but setup gets an empty key, so verify fails. The purchase is refused
		// with -1003, and queryInventory also leaves the signed purchase out.
		storeKey();
		try {
			iabInit();
			call("EvraRenBridge.purchaseProduct(\"gemA\", \"payload-2\")");
			payAtCheckout();
			JSONObject failed = only("IAB", "onFailedToPurcahseProduct");
			assertEquals(-1003, failed.getInt("response"));
			assertEquals("Purchase signature verification failed.", failed.getString("result"));
			call("EvraRenBridge.queryInventory(\"gemA\")");
			assertEquals(0, only("IAB", "onQueryInventory").getJSONObject("result").getJSONArray("purchase").length());
		} finally {
			PlayBillingService.paid = false;
			PlayBillingService.signingKey = null;
		}
	}

	@Test
	public void tstoreCommandsReportThroughTheTstoreCallback() throws Exception {
		call("EvraRenBridge.BridetroTstoreInit(\"TS\", \"app-1\", true)");
		// Products are split on tStoreProductSpliteString, and the command name selects the
		// TSTORE_COMMAND.
		call("EvraRenBridge.BridetroTstoreReqeustCommand(\"request_product_info\", \"p1tStoreProductSpliteStringp2\", null)");
		assertEquals(2, only("TS", "onReqeustCommand").getJSONArray("product").length());
		call("EvraRenBridge.BridetroTstoreReqeustCommand(\"change_product_properties\", \"p1\", \"no_such_action\")");
		// An unknown action name is expected to fail with -5.
		assertEquals("-5", only("TS", "onFailedToReqeustCommand").getJSONObject("result").getString("errorCode"));
		call("EvraRenBridge.BridetroTstoreRequestPayment(\"p1\", \"Gem\", \"t-1\", \"info\")");
		// Payment and point subtraction fail at the service with 9200 and 9100, so no receipt is
		// stored and getReceipt returns empty strings.
		assertEquals("9200", only("TS", "onFailedToReqeustCommand").getJSONObject("result").getString("errorCode"));
		call("EvraRenBridge.substractPoints(\"p1\", true)");
		assertEquals("9100", only("TS", "onFailedToReqeustCommand").getJSONObject("result").getString("errorCode"));
		assertEquals("{\"productId\":\"p1\",\"txid\":\"\",\"receipt\":\"\"}", call("EvraRenBridge.getBridetroTstoreReceitpString(\"p1\")"));
		call("EvraRenBridge.BridetroTstoreUnbindService()");
		call("EvraRenBridge.BridetroTstoreReqeustCommand(\"request_purchase_history\", \"p1\", null)");
		// After unbinding, send rejects with -1 before contacting the service.
		assertEquals("-1", only("TS", "onFailedToReqeustCommand").getJSONObject("result").getString("errorCode"));
	}
}
