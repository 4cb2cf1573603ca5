/*
 * Walks the app from the package's launch intent through each screen, building every next activity
 * from the intent the previous one started rather than creating screens directly. The helpers
 * chain: launch opens ConsentActivity, main records a status so the form is skipped, detail opens
 * the first entry, and consentAdScreen and adGate each run the progress and press the next button.
 * The ad and consent calls post their results to the main looper, so most steps are followed by
 * idle; a started intent is checked as absent before idling, which shows an interstitial came
 * first. The tests share the application's shared preferences and ShadowDialog's latest dialog.
 */
package com.altalor.weaponsgunsmod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Every job, run from the launcher and moved on by the intents the app itself starts. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Keys of the five string extras that the screens pass along; extras reads them in this order,
     * so index 0 holds the entry number.
     */
    private static final String[] EXTRAS = {"unlokqy5vkdhkn2", "Zhtxgny", "Ccqpexcsybn", "Bkqnsgjnwbapbi", "Yzq0krviu7"};
    /**
     * The application the activities run in; its preferences and package manager are the ones the
     * screens see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // An unknown status shows the form; the choice is stored (inverted) and MainActivity opens.
    @Test
    public void firstStartShowsConsentFormAndStoresChoice() {
        // No status has been recorded yet, so the consent lookup answers UNKNOWN and the form is
        // built and shown.
        Activity consent = launch();
        assertTrue(consent instanceof ConsentActivity);
        choose(DialogInterface.BUTTON_POSITIVE);
        // storedFlag also reads false when nothing is stored, so the finish and the start below
        // are what show the choice was handled.
        assertFalse(storedFlag());
        assertTrue(consent.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordedConsentSkipsTheForm() {
        // With this status recorded before launch, the consent lookup answers NON_PERSONALIZED and
        // no form is built.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Activity consent = launch();
        // No dialog of any kind was created, not merely none still showing.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(storedFlag());
        next(consent, MainActivity.class);
    }

    // The content shows once the interstitial load settles; an entry opens through the ad.
    @Test
    public void mainListOpensEntryThroughInterstitial() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        Activity consent = launch();
        // Driven step by step instead of setup() so that a task can be queued between postCreate
        // and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(consent).getNextStartedActivity()).create().start().postCreate(null);
        MainActivity main = controller.get();
        // Runs after onResume, before the ads SDK answers: only the loading layout shows.
        int[] beforeLoad = new int[2];
        // Queued now, this task sits ahead of anything onResume posts, so FIFO order runs it
        // before the load result arrives.
        new Handler(Looper.getMainLooper()).post(() -> {
            beforeLoad[0] = main.findViewById(R.id.Pajm3qmhkyqg).getVisibility();
            beforeLoad[1] = main.findViewById(R.id.z3sg6rcv5jaj).getVisibility();
        });
        // Running resume drains the looper, so both the snapshot task and the posted load result
        // have run by the next line.
        controller.resume().visible();
        assertArrayEquals(new int[] {View.VISIBLE, View.GONE}, beforeLoad);
        assertEquals(View.GONE, main.findViewById(R.id.Pajm3qmhkyqg).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.z3sg6rcv5jaj).getVisibility());

        // Third row of the list, matching entry number "3" below.
        main.findViewById(R.id.c5wh8hgbdfhn).performClick();
        // peekNextStartedActivity leaves the intent in place; nothing is started until the ad's
        // callback runs on the looper.
        assertNull("the interstitial comes first", shadowOf(main).peekNextStartedActivity());
        idle();
        // getNextStartedActivity removes the intent, so a later call sees the next start.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("unlokqy5vkdhkn2"));
        assertEquals(app.getString(R.string.tgyxiinulyj2m589), detail.getStringExtra("Zhtxgny"));
        assertEquals(app.getString(R.string.xwm3zqnmvbp888), detail.getStringExtra("Ccqpexcsybn"));
        assertEquals(app.getString(R.string.h1kbkxxr67xzbn), detail.getStringExtra("Bkqnsgjnwbapbi"));
        assertEquals(app.getString(R.string.Dxzczvspule9f8y), detail.getStringExtra("Yzq0krviu7"));
    }

    @Test
    public void eachRowAndItsButtonOpenTheSameEntry() {
        MainActivity main = main();
        // Each pair is a row and its button, in list order; pair i is entry i + 1.
        int[][] entries = {{R.id.Nsj8cmtefqi1i9, R.id.kjz3kvsq7bf}, {R.id.He3r0bj, R.id.f2kcye7},
                {R.id.c5wh8hgbdfhn, R.id.vvtzi0jw4sephphcr}, {R.id.Vdazixd0z8palv, R.id.Bapb1oag2qhhhp},
                {R.id.ar7zsgtn94utm, R.id.titorucwppawn}, {R.id.Duejtdfr, R.id.Voi9rjymatzpope},
                {R.id.Ufq4std9okqxwc, R.id.Uhlpbvudiqnlgix}};
        for (int i = 0; i < entries.length; i++) {
            // click idles before reading, so the ad's callback has started the screen; for i = 0
            // the number must be "1".
            String[] fromRow = extras(click(main, entries[i][0]));
            assertEquals(String.valueOf(i + 1), fromRow[0]);
            // All five extras must match, not just the number.
            assertArrayEquals(fromRow, extras(click(main, entries[i][1])));
        }
    }

    // Image, texts, both progress phases, the asset copied under the entry's file name.
    @Test
    public void detailScreenCopiesAssetAndOpensConsentAdScreen() throws Exception {
        LoadingActivity detail = detail();
        assertImage(detail, "svsfs4ej9mi6iycwj1a");
        assertEquals(app.getString(R.string.Et9rcqb9lz), text(detail, R.id.ym3qk2ka));
        assertEquals(app.getString(R.string.c7ybmjqnif6f), text(detail, R.id.wshlfingah));

        // The copy happens during the progress run, so the file is checked only after it ends.
        runProgress(detail, R.id.Yjdvhmujangnc, R.string.kkusbsop8p7xb);
        // The copy is named by one string resource while its source asset is "1" followed by
        // another; comparing the bytes fails on a partial or wrong copy.
        File copied = new File(detail.getFilesDir(), app.getString(R.string.l52iww5refocxr));
        try (InputStream asset = detail.getAssets().open("1" + app.getString(R.string.Fc5mplt))) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copied.toPath()));
        }
        Intent next = clickThroughAd(detail, R.id.ekrknomvi);
        assertEquals(ConsentAdActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the same five extras unchanged.
        assertArrayEquals(extras(detail.getIntent()), extras(next));
    }

    @Test
    public void missingAssetIsOnlyLoggedAndProgressCompletes() {
        // Only two extras are set, and "none.pack" names no asset, so opening it fails inside the
        // progress work.
        Intent intent = new Intent(app, LoadingActivity.class).putExtra("unlokqy5vkdhkn2", "9")
                .putExtra("Yzq0krviu7", "none.pack");
        LoadingActivity detail = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // runProgress still demands 100% and the done text, so a failed copy must not stop the
        // progress.
        runProgress(detail, R.id.Yjdvhmujangnc, R.string.kkusbsop8p7xb);
        // No empty or partial file may be left under that name.
        assertFalse(new File(detail.getFilesDir(), "none.pack").exists());
    }

    @Test
    public void consentAdScreenRunsItsPhasesAndOpensAdGate() {
        ConsentAdActivity screen = consentAdScreen();
        assertImage(screen, "svsfs4ej9mi6iycwj1b");
        assertEquals(app.getString(R.string.ei8bome4owaa), text(screen, R.id.m7dkl826r));
        runProgress(screen, R.id.uu8pqmprkmmkqw, R.string.I0spv56jasmfia);
        Intent next = clickThroughAd(screen, R.id.ekrknomvi);
        assertEquals(AdGateActivity.class.getName(), next.getComponent().getClassName());
        // The extras are passed on again, so the gate sees the entry that opened the chain.
        assertArrayEquals(extras(screen.getIntent()), extras(next));
    }

    // Open-app without the target package shows the dialog; Continue returns to the list.
    @Test
    public void adGateOpensAppOrExplainsAndContinuesToMain() {
        // Nothing is registered for the target package in this test, so the app finds no launch
        // intent for it.
        AdGateActivity gate = adGate();
        assertImage(gate, "svsfs4ej9mi6iycwj1a");
        assertEquals(app.getString(R.string.Et9rcqb9lz), text(gate, R.id.ym3qk2ka));
        gate.findViewById(R.id.Ehrpeeh1glm0oy).performClick();
        assertEquals(app.getString(R.string.dwruhxn9cjyl), dialogTitle());
        // The open button starts nothing when the app is absent; it only shows the dialog.
        assertNull(shadowOf(gate).peekNextStartedActivity());

        // Continue also goes through the interstitial before MainActivity opens.
        Intent main = clickThroughAd(gate, R.id.Y7algcc20r);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void adGateLaunchesTheInstalledApp() {
        String target = app.getString(R.string.Omkcaghikmpdiha);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = target;
        info.activityInfo.name = target + ".Start";
        // The package manager now resolves the launcher query for that package to this entry, so
        // the app can find a launch intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(target), info);
        AdGateActivity gate = adGate();
        gate.findViewById(R.id.Ehrpeeh1glm0oy).performClick();
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(target, started.getComponent().getPackageName());
        // NEW_TASK must be set on the intent that starts the other app.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // The rating prompt, once per install.
    @Test
    public void highRatingOpensStoreListingOnce() {
        AdGateActivity gate = adGate();
        // Four stars is enough to count as a high rating here.
        rate(4);
        Intent store = shadowOf(gate).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());

        Dialog first = ShadowDialog.getLatestDialog();
        // A second gate screen from the same intent must not show a new prompt; the identity check
        // below sees any new dialog.
        Robolectric.buildActivity(AdGateActivity.class, gate.getIntent()).setup();
        assertTrue("no second prompt", first == ShadowDialog.getLatestDialog());
    }

    @Test
    public void highRatingFallsBackToWebListingWithoutStore() {
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With checking on, a start whose intent resolves to no activity throws, so the market:
        // link fails and only the web link below can open.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        AdGateActivity gate = adGate();
        // Five stars takes the same high path as four.
        rate(5);
        assertEquals(Uri.parse(web), shadowOf(gate).getNextStartedActivity().getData());
    }

    @Test
    public void lowRatingThanks() {
        AdGateActivity gate = adGate();
        // Three stars is below the high cutoff: nothing opens and a thank-you toast shows.
        rate(3);
        assertNull(shadowOf(gate).peekNextStartedActivity());
        assertEquals(app.getString(R.string.rkjdovz), ShadowToast.getTextOfLatestToast());
    }

    // The options menu of each inner screen.
    @Test
    public void optionsMenuOpensPrivacyPolicyAndConsentForm() {
        LoadingActivity detail = detail();
        ConsentAdActivity consentAd = consentAdScreen();
        Activity[] screens = {main(), detail, consentAd, adGate()};
        for (Activity screen : screens) {
            // Checking off lets the privacy link start even though no browser is registered.
            shadowOf(app).checkActivities(false);
            menu(screen).performIdentifierAction(R.id.zllvembc, 0);
            Intent privacy = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertEquals(Uri.parse(app.getString(R.string.Ycgmzm5gqnhldibiz)), privacy.getData());
            // With checking on, the same link has no handler; the call must return without
            // throwing for the loop to go on.
            shadowOf(app).checkActivities(true);
            menu(screen).performIdentifierAction(R.id.zllvembc, 0);

            // Negative then positive on each screen, so the flag is seen flipping both ways: true
            // after negative, false after positive.
            for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                menu(screen).performIdentifierAction(R.id.Lmcdxulrwlplca, 0);
                choose(button);
                // The class name in the message tells which screen failed.
                assertEquals(screen.getClass().getSimpleName(), button == DialogInterface.BUTTON_NEGATIVE, storedFlag());
            }
        }
    }

    // Leaving an inner screen shows the loaded interstitial, then closes.
    @Test
    public void leavingInnerScreensShowsInterstitialFirst() {
        LoadingActivity detail = detail();
        ConsentAdActivity consentAd = consentAdScreen();
        for (Activity screen : new Activity[] {detail, consentAd, adGate()}) {
            // The ad fails to show while its screen is paused: the screen still closes.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
            // Lets this copy's interstitial finish loading before the pause.
            idle();
            Activity paused = controller.pause().get();
            paused.finish();
            // Runs at most 20 posted tasks, one at a time, stopping once the screen is finishing.
            for (int i = 0; i < 20 && !paused.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(screen.getClass().getSimpleName(), paused.isFinishing());

            // The original screen is still resumed, so finish shows the ad first instead of
            // closing, and the banner is hidden meanwhile.
            screen.finish();
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
            assertEquals(View.GONE, screen.findViewById(R.id.bannerAdView).getVisibility());
            // Running the ad's dismissal callback is what finally closes the screen.
            idle();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
            // Leaving only closes; no other screen is started.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    // The banner shows once loaded; its request carries npa=1 when the stored flag is true.
    @Test
    public void bannerRequestFollowsStoredFlag() {
        // No stored choice yet counts as no consent.
        MainActivity unasked = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This screen was built with no launch, so no choice is stored, and its request still
        // carries npa set to "1".
        assertEquals("1", bannerRequest(unasked).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Clearing both stores makes the form show again on each pass.
            app.getSharedPreferences(ConsentActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
            ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
            Activity consent = launch();
            choose(button);
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(consent).getNextStartedActivity()).setup().get();
            // The banner becomes visible only after its posted load result has run, which setup's
            // idling allows.
            assertEquals(View.VISIBLE, main.findViewById(R.id.bannerAdView).getVisibility());
            AdRequest request = bannerRequest(main);
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
            } else {
                // After the positive choice the request has no AdMobAdapter extras at all, not an
                // npa of "0".
                assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
            }
        }
        // A choice made in a screen's menu rules that screen's next requests.
        ActivityController<AdGateActivity> gate = Robolectric.buildActivity(AdGateActivity.class).setup();
        menu(gate.get()).performIdentifierAction(R.id.Lmcdxulrwlplca, 0);
        choose(DialogInterface.BUTTON_NEGATIVE);
        // Continue starts MainActivity, but the gate object stays usable here; pause and resume
        // then make it issue a new request after the choice.
        clickThroughAd(gate.get(), R.id.Y7algcc20r);
        gate.pause().resume();
        idle();
        assertEquals("1", bannerRequest(gate.get()).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    private static AdRequest bannerRequest(Activity screen) {
        // Reads the request that AdView.loadAd stored; it stays null until a load, and the callers
        // would then fail on it.
        return ReflectionHelpers.getField(screen.findViewById(R.id.bannerAdView), "request");
    }

    private Activity launch() {
        // The launcher entry from the manifest; the check below fails if it stops pointing at
        // ConsentActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(ConsentActivity.class, launch).setup().get();
        assertEquals(ConsentActivity.class.getName(), launch.getComponent().getClassName());
        // Runs the posted consent-lookup result, which either shows the form or starts the next
        // screen.
        idle();
        return activity;
    }

    private MainActivity main() {
        // A recorded PERSONALIZED status skips the form and leaves the stored flag false.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        return next(launch(), MainActivity.class);
    }

    private LoadingActivity detail() {
        MainActivity main = main();
        // The first row opens entry "1", the entry the later screens carry.
        main.findViewById(R.id.Nsj8cmtefqi1i9).performClick();
        idle();
        return next(main, LoadingActivity.class);
    }

    private ConsentAdActivity consentAdScreen() {
        return afterProgress(detail(), R.id.Yjdvhmujangnc, R.string.kkusbsop8p7xb, ConsentAdActivity.class);
    }

    private AdGateActivity adGate() {
        return afterProgress(consentAdScreen(), R.id.uu8pqmprkmmkqw, R.string.I0spv56jasmfia, AdGateActivity.class);
    }

    /**
     * Shared step for the screens that end in a progress run followed by the next button.
     */
    private <T extends Activity> T afterProgress(Activity screen, int startId, int doneText, Class<T> type) {
        runProgress(screen, startId, doneText);
        screen.findViewById(R.id.ekrknomvi).performClick();
        idle();
        return next(screen, type);
    }

    /** Builds the screen that `from` started last, as Android would, and lets its ads load. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the stack, so each started screen is built once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, as Android would on a launch.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Presses Start, lets the worker thread run on Robolectric's clock, checks the end state. */
    private void runProgress(Activity screen, int startId, int doneText) {
        View nextButton = screen.findViewById(R.id.ekrknomvi);
        screen.findViewById(startId).performClick();
        // The start control is disabled at once, so a second press cannot start a second run.
        assertFalse(screen.findViewById(startId).isEnabled());
        // Up to 500 rounds of 10 ms, about five seconds of real time: sleeping lets the worker
        // thread advance, idle runs the updates it posts.
        for (int i = 0; i < 500 && nextButton.getVisibility() != View.VISIBLE; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(View.VISIBLE, nextButton.getVisibility());
        // The end state must show 100% in the text, the done string and a full bar together.
        assertEquals("100%", text(screen, R.id.Isj4kvh));
        assertEquals(app.getString(doneText), text(screen, R.id.lrijglu8firqxe));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.qbbuns0kmwl7ja40l)).getProgress());
    }

    /** Clicks a button whose screen shows its loaded interstitial first; returns what opens after. */
    private Intent clickThroughAd(Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        // The button's target is not started until the interstitial is dismissed through a posted
        // callback.
        assertNull("the interstitial comes first", shadowOf(screen).peekNextStartedActivity());
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private void rate(int stars) {
        // The rating prompt is the appcompat AlertDialog, while the consent form below is the
        // platform one; casting to the wrong class throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.u4kdgw8tsssi9nf), dialogTitle());
        ((RatingBar) dialog.findViewById(R.id.Yhp2jhyzyx6t9g)).setRating(stars);
        // The positive button reads the rating just set; idle then runs whatever it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an option of the consent form shown last and lets its callbacks run. */
    private void choose(int button) {
        // Idling first lets the posted loaded callback run, which is when the form gets shown.
        idle();
        android.app.AlertDialog form = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is an older one that is no longer showing.
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        idle();
    }

    private String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks up appcompat's title view, so it serves dialogs built by appcompat's AlertDialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static Menu menu(Activity screen) {
        // The screens' action bar is a Toolbar under appcompat's action_bar id; its menu holds the
        // options items.
        return ((Toolbar) screen.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private boolean storedFlag() {
        // A missing key reads as false, the same as a stored false.
        return app.getSharedPreferences(ConsentActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("Aygyqup", false);
    }

    private void assertImage(Activity screen, String drawable) {
        ImageView image = screen.findViewById(R.id.Cvpktqenmpgkx);
        // getIdentifier answers 0 for an unknown name, which the next line rejects before
        // comparing.
        int expected = app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
        assertTrue(expected != 0);
        // Compares the resource the drawable was created from, not its pixels.
        assertEquals(expected, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String[] extras(Intent intent) {
        String[] values = new String[EXTRAS.length];
        // Each key must be present; a missing extra fails with the key's name as the message.
        for (int i = 0; i < EXTRAS.length; i++) {
            values[i] = intent.getStringExtra(EXTRAS[i]);
            assertNotNull(EXTRAS[i], values[i]);
        }
        return values;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including tasks that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
