/*
 * Shows an item screen filled from intent extras, runs a two-phase simulated progress display on a
 * worker thread while copying an asset into app-private storage, then moves on through an
 * interstitial ad. onCreate reads the stored consent flag into personalizedAds, which decides
 * whether ad requests carry the "npa" extra. onResume loads an interstitial when none is held, and
 * either outcome of that load then loads the banner. The reset button sets shouldLaunchNext and
 * shows the interstitial; dismissal or show failure reaches proceedToNext, which starts
 * ConsentAdActivity with the same five extras or finishes.
 */
package com.altalor.weaponsgunsmod;

import android.content.Context;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Written by the worker thread during both phases, read later by runnables posted to the UI
     * thread, and reset to zero by the reset button.
     */
    private int progress = 0;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * posted runnables may touch views.
     */
    private Handler uiHandler = new Handler();

    private Button startButton;

    private Button resetButton;

    private TextView descriptionText;
    private TextView statusText;

    /**
     * Used both for the drawable name in onCreate and as the start of the asset file name copied
     * by the start button.
     */
    String assetPrefix;

    private ProgressBar progressBar;

    private TextView percentText;

    private TextView titleText;
    private TextView subtitleText;

    String title;
    String subtitle;
    String description;
    String outputFileName;
    private AdView bannerAd;
    private ConsentForm consentForm;
    /**
     * True sends plain ad requests; false adds the AdMob "npa" extra.
     */
    private boolean personalizedAds;
    public static final String PREFS_NAME = "Ahx2dz0fmq";
    private static final String CONSENT_KEY = "Aygyqup";

    /**
     * Set true only by the reset button and cleared by finish(), so proceedToNext launches the
     * next screen only after a reset.
     */
    private boolean shouldLaunchNext;

    /**
     * Held only from a successful load until the ad shows, fails to show, or a load fails; each of
     * those paths sets it back to null.
     */
    private InterstitialAd interstitialAd;

    /**
     * If the string resource is not a valid URL, the exception is ignored and the builder receives
     * null. Consent changes update personalizedAds at once, but ad requests already sent are not
     * repeated.
     */
    private void loadConsentForm() {
        URL url = null;
        try {
            url = new URL(getString(R.string.Ycgmzm5gqnhldibiz));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, url)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown as soon as it finishes loading, so one menu tap both
                        // loads and opens it.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including an unknown one, is saved
                        // as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizedConsent(true);
                        } else {
                            savePersonalizedConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * The stored flag is the opposite of the argument: true stores false and false stores true.
     * commit() writes synchronously before returning, and the field follows as onCreate reads it.
     */
    private void savePersonalizedConsent(boolean value) {
        boolean nonPersonalizedAds = !value;
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(CONSENT_KEY, nonPersonalizedAds)
                .commit();
        personalizedAds = value;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rw4acjmhud5, menu);
        return true;
    }

    /**
     * The banner becomes visible only in onAdLoaded; a failed load leaves its visibility
     * unchanged. The listener is attached right after loadAd is called.
     */
    private void loadBannerAd() {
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
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Builds the request the same way as loadBannerAd, with the ad unit ID taken from a string
     * resource. Success and failure both go on to load the banner, so the banner request always
     * follows an interstitial attempt.
     */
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
        InterstitialAd.load(this, getString(R.string.xl633xapy7xq), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Dismissal and show failure both continue to proceedToNext;
                        // onAdShowedFullScreenContent clears the field so a later finish() does
                        // not try to show the same ad again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedToNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceedToNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * The banner is hidden before the full-screen ad; with no ad loaded the flow continues at
     * once.
     */
    private void showInterstitialAd() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedToNext();
        }
    }

    /**
     * Passes the extras under the same keys onCreate reads. This activity is not finished after
     * starting the next one, so going back returns here and onResume loads a new interstitial.
     */
    private void proceedToNext() {
        if (shouldLaunchNext) {
            Intent nextActivity = new Intent(LoadingActivity.this, ConsentAdActivity.class);
            nextActivity.putExtra("unlokqy5vkdhkn2", assetPrefix);
            nextActivity.putExtra("Zhtxgny", title);
            nextActivity.putExtra("Ccqpexcsybn", subtitle);
            nextActivity.putExtra("Bkqnsgjnwbapbi", description);
            nextActivity.putExtra("Yzq0krviu7", outputFileName);
            startActivity(nextActivity);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Clearing the flag first means the ad's dismissal calls proceedToNext, which calls
        // finish() again; by then the field is null, so super.finish runs.
        shouldLaunchNext = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so a new interstitial is
        // requested whenever the previous one was used or failed.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.y6uvtxiql);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Missing preference reads as true, so non-personalized ads are the default until consent
        // is saved.
        if (prefs.getBoolean(CONSENT_KEY, true)) {
            // The stored value is inverted: true means non-personalized.
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }
        bannerAd = findViewById(R.id.bannerAdView);

        assetPrefix = getIntent().getStringExtra("unlokqy5vkdhkn2");
        title = getIntent().getStringExtra("Zhtxgny");
        subtitle = getIntent().getStringExtra("Ccqpexcsybn");
        description = getIntent().getStringExtra("Bkqnsgjnwbapbi");
        outputFileName = getIntent().getStringExtra("Yzq0krviu7");

        ImageView imageView = findViewById(R.id.Cvpktqenmpgkx);

        // For example, assetPrefix "3" gives "svsfs4ej9mi6iycwj3a"; getIdentifier returns 0 when
        // no drawable has that name.
        String drawableName = "svsfs4ej9mi6iycwj" + assetPrefix + "a";
        int resID = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        imageView.setImageResource(resID);

        titleText = findViewById(R.id.ym3qk2ka);
        subtitleText = findViewById(R.id.m7dkl826r);
        descriptionText = findViewById(R.id.wshlfingah);

        titleText.setText(title);
        subtitleText.setText(subtitle);
        descriptionText.setText(description);

        startButton = findViewById(R.id.Yjdvhmujangnc);
        resetButton = findViewById(R.id.ekrknomvi);
        statusText = findViewById(R.id.lrijglu8firqxe);
        progressBar = findViewById(R.id.qbbuns0kmwl7ja40l);
        percentText = findViewById(R.id.Isj4kvh);

        resetButton.setVisibility(View.INVISIBLE);

        // Runs on a new thread per start tap: a 1726 ms pause, phase one to 100, a 1826 ms pause,
        // then phase two to 100, with all view changes posted through uiHandler.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1726);
                while (progress < 100) {
                    Random random = new Random();
                    // nextInt(425) gives 0..424, so each step takes 5..429 ms and
                    // this phase lasts about 0.5 to 43 seconds.
                    int millisToWait = random.nextInt(425) + 5;
                    progress += 1;
                    SystemClock.sleep(millisToWait);
                    // The posted runnable reads progress when it runs, not when it was posted, so
                    // it may show a later value.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.R2ly3sjbjwgadwa));
                    }
                });
                SystemClock.sleep(1826);
                // Reset on the worker thread without resetting the bar, so the bar drops from 100
                // to 1 at the first update of phase two.
                progress = 0;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.vhescjm));
                    }
                });
                while (progress < 100) {
                    Random random = new Random();
                    // nextInt(365) gives 0..364, so each step takes 5..369 ms and this phase lasts
                    // about 0.5 to 37 seconds.
                    int millisToWait = random.nextInt(365) + 5;
                    progress += 1;
                    SystemClock.sleep(millisToWait);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                // The final post is the only place the reset button becomes visible after a start,
                // so reset cannot run while the worker is counting.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        resetButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.kkusbsop8p7xb));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until reset so only one worker thread runs at a time over the shared
                // progress field.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Zmuatpkm));
                statusText.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.INVISIBLE);
                Thread thread = new Thread(progressRunnable);
                thread.start();

                // The copy runs on the UI thread right after the worker starts. The asset name is
                // assetPrefix plus a string resource; MODE_PRIVATE replaces any existing file of
                // that name. try-with-resources closes both streams, and an IOException is only
                // printed while the progress display carries on.
                try (InputStream inputStream =  getAssets().open(assetPrefix + getString(R.string.Fc5mplt));
                     FileOutputStream outputStream = openFileOutput(outputFileName, Context.MODE_PRIVATE)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Returns the views to their state before start, then hands off to the interstitial and
        // the next screen.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                resetButton.setVisibility(View.INVISIBLE);
                progress = 0;
                percentText.setText("");
                // Set before showInterstitialAd so that proceedToNext, whether called at once or
                // after dismissal, launches the next screen instead of finishing.
                shouldLaunchNext = true;
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // One item opens the consent form; the other opens the same string-resource URL through
        // ACTION_VIEW, with any exception, such as no app to handle the URL, ignored.
        if (id == R.id.Lmcdxulrwlplca) {
            try {
                loadConsentForm();
            } catch (Exception e) {
            }
        } else if (id == R.id.zllvembc) {
            Uri uri = Uri.parse(getString(R.string.Ycgmzm5gqnhldibiz));
            try {
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(privacyPolicyIntent);
            } catch (Exception e) {
            }
        }

        // Returns true for every item, including ones matching neither ID.
        return true;
    }

}
