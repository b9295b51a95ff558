/*
 * Covers the services around the game. These are the interstitial ad, loaded at start and shown on
 * a return to the menu once enough time has passed since the last one, the ad callbacks, the
 * store's VIP offer and its billing answer, and the timed reward button's count-down and claim.
 * Callback results are gathered in heard in the order they arrive and compared as one list.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.GameServer;
import renteno.baseapp.ads.AdsAdapter;
import renteno.baseapp.ads.AdsListener;
import renteno.baseapp.store.BaseStore;
import renteno.baseapp.store.InstallHandler;
import renteno.baseapp.store.PurchaseHandler;
import renteno.baseapp.store.RestoreHandler;
import renteno.holdem.component.TimeRewardButton;
import renteno.holdem.stage.LeaderboardStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.Transaction;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ServicesTest extends AppTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void adsLoadAtStartAndShowOnAReturnToTheMenuAfterThreeMinutes() {
        // The ad view is read from a private field of the launcher activity.
        InterstitialAd ad = Ui.field(device.launcher, "adView");
        device.frameUntil(ad::isLoaded, 5000);
        assertTrue(ad.isLoaded());

        register("tia@example.com", "pw");
        MainMenuStage menu = signIn("tia@example.com", "pw");
        long fourMinutesAgo = System.currentTimeMillis() - 4 * 60 * 1000;
        // Moving lastAdsShown four minutes into the past makes the next return to the menu
        // eligible for an ad.
        Ui.setField(menu, "lastAdsShown", fourMinutesAgo);
        device.tap(Ui.field(Ui.field(menu, "bottomBar"), "leaderboardButton"));
        awaitStage(LeaderboardStage.class);
        // Waits for the leaderboard's loading message to go before tapping Back.
        device.frameUntil(() -> Ui.find("Please Wait...") == null, 5000);
        tap("Back");
        awaitStage(MainMenuStage.class);
        // The field moving past the forced value shows an ad was shown on the return.
        device.frameUntil(() -> (long) Ui.field(menu, "lastAdsShown") > fourMinutesAgo, 5000);
        assertTrue((long) Ui.field(menu, "lastAdsShown") > fourMinutesAgo);
        device.frameUntil(ad::isLoaded, 5000);
        assertTrue(ad.isLoaded()); // loaded again for next time

        // the callbacks reach the listener on the game thread, the time open and no click with the closing
        AdsAdapter adsAdapter = Ui.assets().getAdsAdapter();
        adsAdapter.setListener(new AdsListener() {
            @Override
            public void onAdsOpenComplete(long adsOpenTime, boolean hasClick) {
                heard.add("closed, open " + (adsOpenTime >= 0) + ", clicked " + hasClick);
            }

            @Override
            public void onAdsFailedToLoad() {
                heard.add("failed");
            }

            @Override
            public void onAdsLoaded() {
                heard.add("loaded");
            }
        });
        adsAdapter.show();
        // Waiting for the close report before calling load keeps the two callbacks in a fixed
        // order.
        device.frameUntil(() -> heard.size() == 1, 5000);
        adsAdapter.load();
        device.frameUntil(() -> heard.size() == 2, 5000);
        // The close report comes first, with a non-negative open time and no click, then the
        // loaded report.
        assertEquals(List.of("closed, open true, clicked false", "loaded"), heard);
    }

    @Test
    public void storeOffersVipAndTheBillingAnswersUnpaid() {
        BaseStore store = Ui.assets().getStore();
        PurchaseManagerConfig config = Ui.field(store, "purchaseManagerConfig");
        assertEquals(OfferType.ENTITLEMENT, config.getOffer("VIP").getType());
        // The Google Play store parameter must be the IAP key read from the app's string
        // resources.
        assertEquals(device.launcher.getString(R.string.IAPKey), config.getStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE));

        store.install(new InstallHandler() {
            @Override
            public void onSucceeded() {
                heard.add("installed");
            }

            @Override
            public void onError(Throwable e) {
                heard.add("install failed");
            }
        });
        store.requestPurchase("VIP", new PurchaseHandler() {
            @Override
            public void onSucceeded(Transaction transaction) {
                heard.add("paid");
            }

            @Override
            public void onCanceled() {
                heard.add("unpaid");
            }

            @Override
            public void onError(Throwable e) {
                heard.add("purchase failed");
            }
        });
        store.requestPurchaseRestore(new RestoreHandler() {
            @Override
            public void restore(Transaction transaction) {
                heard.add("restored " + transaction.getIdentifier());
            }

            @Override
            public void onError(Throwable e) {
                heard.add("restore failed");
            }
        });
        // Only the install and a cancelled purchase are heard, and nothing has reached the restore
        // handler by the time of the assert.
        assertEquals(List.of("installed", "unpaid"), heard);
    }

    @Test
    public void timedRewardCountsDownThenClaims() {
        // Shortens the server's reward wait to 2 seconds, so the count-down ends within the
        // five-second waits.
        servers.game.rewardMillis = 2000;
        register("uma@example.com", "pw");
        MainMenuStage menu = signIn("uma@example.com", "pw");
        TimeRewardButton button = new TimeRewardButton(Ui.assets(), "Bonus", Ui.assets().getSkin(), "green_button",
                "holdem_ads_reward", type -> {
                    Ui.assets().getNetManager().sendClaimReward(type);
                    return true;
                });
        menu.addActor(button);
        device.frame();
        // Right after being added, the button shows placeholder dots until the remaining time is
        // known.
        assertEquals("Bonus (...)", button.getText().toString());
        // A remaining time under ten seconds reads as Bonus(0:00:0, with no space before the
        // bracket, unlike the placeholder.
        device.frameUntil(() -> button.getText().toString().startsWith("Bonus(0:00:0"), 5000);
        assertTrue(button.isDisabled());
        device.frameUntil(() -> !button.isDisabled(), 5000);
        assertEquals("Bonus", button.getText().toString());
        device.tap(button);
        GameServer.Account uma = servers.game.account("uma@example.com");
        // The client waits for cash of 10500, while the server account must hold the starting cash
        // plus one reward.
        device.frameUntil(() -> "10500".equals(Ui.assets().getNetManager().getMyValueProfile().getCash()), 5000);
        assertEquals(GameServer.STARTING_CASH + GameServer.REWARD_COINS, uma.cash);
        // After the claim the button is disabled and counts down again.
        assertTrue("counts down again", device.frameUntil(
                () -> button.isDisabled() && button.getText().toString().startsWith("Bonus(0:00:0"), 5000));
    }
}
