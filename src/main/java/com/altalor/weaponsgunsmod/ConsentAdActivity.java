/*
 * Shows a screen built from intent extras: an image picked by a code, plus a title, subtitle and
 * description. When the start button is tapped, a two-phase progress display runs on a background
 * thread. The next button then shows an interstitial ad and, afterwards, opens AdGateActivity with
 * the same extras. The consent choice is kept in shared preferences as a non-personalized flag:
 * onCreate reads it into personalizedAds, the consent form writes it back, and both ad loaders
 * build their requests from that field. onResume loads the interstitial when none is held, and
 * that load's callback, on success or failure, then loads the banner.
 */
package com.altalor.weaponsgunsmod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ConsentAdActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private Button startButton;
    private Button nextButton;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView percentView;
    private ConsentForm consentForm;
    public static final String PREFS_NAME = "Ahx2dz0fmq"; // SharedPrefs name
    private static final String CONSENT_KEY = "Aygyqup";
    private boolean personalizedAds;
    String imageCode;
    String titleText;
    String subtitleText;
    String descriptionText;
    String outputFileName;
    /**
     * Set by the next button and cleared by finish; proceedAfterAd reads it to choose between
     * opening AdGateActivity and closing this screen.
     */
    private boolean launchResultOnFinish;
    /**
     * Written by the worker thread and read by the runnables it posts; it counts from 1 to 100 in
     * each of the two phases.
     */
    private int progressCount = 0;
    /**
     * Created with no looper argument during activity construction, so it posts to the main
     * thread, which is where the worker's view updates must run.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oqtigxj5);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean nonPersonalized = sharedPreferences.getBoolean(CONSENT_KEY, true);
        // True when the stored flag is false. A missing flag reads as true, so a first launch with
        // no saved choice counts as no consent.
        personalizedAds = !nonPersonalized;

        bannerAd = findViewById(R.id.bannerAdView);
        imageCode = getIntent().getStringExtra("unlokqy5vkdhkn2");
        titleText = getIntent().getStringExtra("Zhtxgny");
        subtitleText = getIntent().getStringExtra("Ccqpexcsybn");
        descriptionText = getIntent().getStringExtra("Bkqnsgjnwbapbi");
        outputFileName = getIntent().getStringExtra("Yzq0krviu7");

        ImageView imageView = findViewById(R.id.Cvpktqenmpgkx);
        // The drawable name is the image code placed between a fixed prefix and a trailing "b";
        // getIdentifier returns 0 when no drawable of that name exists.
        String strName = "svsfs4ej9mi6iycwj"+imageCode+"b";
        imageView.setImageResource(getResources().getIdentifier(strName,"drawable", getPackageName()));
        titleView = findViewById(R.id.ym3qk2ka);
        subtitleView = findViewById(R.id.m7dkl826r);
        descriptionView = findViewById(R.id.wshlfingah);

        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
        descriptionView.setText(descriptionText);

        startButton = findViewById(R.id.uu8pqmprkmmkqw);
        nextButton = findViewById(R.id.ekrknomvi);
        statusText = findViewById(R.id.lrijglu8firqxe);
        progressBar = findViewById(R.id.qbbuns0kmwl7ja40l);
        percentView = findViewById(R.id.Isj4kvh);

        // Stays hidden until the second progress phase ends, when the worker posts it visible.
        nextButton.setVisibility(View.INVISIBLE);

        // Runs two simulated progress phases with random delays, then reveals the next button
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Pauses on the worker thread, so the UI stays responsive before the first phase
                // starts.
                SystemClock.sleep(1681);
                while (progressCount < 100) {
                    Random r = new Random();
                    // nextInt(465) gives 0 to 464, so each step waits 5 to 469 ms, which is about
                    // 237 ms on average or roughly 24 s for 100 steps.
                    int millisToWait = r.nextInt(465) + 5;
                    progressCount++;
                    SystemClock.sleep(millisToWait);
                    // Views may only be changed on the main thread, so each update is posted; the
                    // posted runnable reads progressCount when it runs, not when it was posted.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressCount);
                            percentView.setText(String.valueOf(progressCount) + "%");
                        }
                    });
                }

                // Sets the text to 100% explicitly after the loop exits with progressCount at 100.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentView.setText("100%");
                        statusText.setText(getString(R.string.Rhg7wnq1z3k));
                    }
                });

                SystemClock.sleep(1781);

                // Reset so the second loop counts again from 1 to 100.
                progressCount = 0;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.eaxnomncxew0));
                    }
                });

                while (progressCount < 100) {
                    Random r = new Random();
                    // Uses a shorter range of 5 to 349 ms per step, about 177 ms on average or
                    // roughly 18 s for the phase.
                    int millisToWait = r.nextInt(345) + 5;
                    progressCount++;
                    SystemClock.sleep(millisToWait);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressCount);
                            percentView.setText(String.valueOf(progressCount) + "%");
                        }
                    });
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentView.setText("100%");
                        // Reset on the main thread so a later start begins again from zero.
                        progressCount = 0;
                        nextButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.I0spv56jasmfia));
                    }
                });

            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the worker runs; only the next button re-enables it.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentView.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.xatxkkq4kjc));
                statusText.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                // Each tap creates a new plain thread that runs the same runnable.
                Thread thread = new Thread(runnable);
                thread.start();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                progressCount = 0;
                percentView.setText("");
                // Marks that the ad flow should end in AdGateActivity rather than by closing this
                // screen.
                launchResultOnFinish = true;
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rw4acjmhud5, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Any exception thrown while building or loading the consent form is swallowed.
        if (itemId == R.id.Lmcdxulrwlplca) {
            try {
                showConsentForm();
            } catch (Exception ignored) {}
        } else if (itemId == R.id.zllvembc) {
            // Uses the same string resource as the consent form's privacy URL. The Intent opens in
            // whatever app handles ACTION_VIEW, and a missing handler's exception is caught below.
            String url = getString(R.string.Ycgmzm5gqnhldibiz);
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                startActivity(intent);
            } catch (Exception ignored) {}
        }
        // Returns true for every item, including items that match neither branch.
        return true;
    }

    private void showConsentForm() {
        // Stays null if the string is not a valid URL, and the builder then receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Ycgmzm5gqnhldibiz));
        } catch (MalformedURLException e) { }

        consentForm = new ConsentForm.Builder(ConsentAdActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only from this callback; showConsentForm itself only
                        // starts the load.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN, is saved as
                        // false. The new choice also rules this screen's next requests.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentChoice(true);
                        } else {
                            saveConsentChoice(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        // Loading is asynchronous and leads to onConsentFormLoaded, which shows the form.
        consentForm.load();
    }

    // Stores true when the user did not choose personalized ads
    private void saveConsentChoice(boolean personalized) {
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Boolean npa = true;
        if (personalized) {
            npa = false;
        }
        // commit writes synchronously, so the flag is stored before the in-memory field changes.
        sharedPreferences.edit().putBoolean(CONSENT_KEY, npa).commit();
        // Keeps the field in step with the stored flag so later ad requests use the new choice.
        personalizedAds = personalized;
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The npa extra set to "1" asks the AdMob adapter for non-personalized ads.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only here; a failed load leaves its visibility
                // unchanged.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The ad unit id comes from a string resource, and the request follows the same consent
        // choice as the banner.
        InterstitialAd.load(this, getString(R.string.Qezirtxgcqojvx9p), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal continues the flow. interstitialAd was already cleared when
                        // the ad was shown, so a finish() reached from here closes the activity.
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown so the used ad is not shown again and onResume loads
                        // a fresh one.
                        interstitialAd = null;
                    }
                });
                // The banner loads only after the interstitial request settles, in either
                // callback.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void showInterstitialAd() {
        // Hides the banner before the full-screen ad or the next step.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(ConsentAdActivity.this);
        } else {
            // With no ad ready, the flow continues at once.
            proceedAfterAd();
        }
    }

    /**
     * Called after an ad is dismissed or fails to show, or directly when no ad is held.
     */
    private void proceedAfterAd() {
        if (launchResultOnFinish) {
            Intent intent = new Intent(ConsentAdActivity.this, AdGateActivity.class);
            intent.putExtra("unlokqy5vkdhkn2", imageCode);
            intent.putExtra("Zhtxgny", titleText);
            intent.putExtra("Ccqpexcsybn", subtitleText);
            intent.putExtra("Bkqnsgjnwbapbi", descriptionText);
            intent.putExtra("Yzq0krviu7", outputFileName);
            startActivity(intent);
        } else {
            // Reached when finish() started the ad flow, since finish() clears the flag; this call
            // then closes the activity unless another interstitial is held.
            finish();
        }
    }

    /**
     * Any finish call shows a ready interstitial first, and the screen closes when that ad is
     * dismissed or fails to show, by way of proceedAfterAd.
     */
    @Override
    public void finish() {
        // Cleared so proceedAfterAd closes the screen instead of opening AdGateActivity.
        launchResultOnFinish = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(ConsentAdActivity.this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on first start and again after returning from a shown ad or from AdGateActivity,
        // since the held ad is cleared once shown.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

}
